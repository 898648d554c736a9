// Stand-in for the performance-monitoring library's URL wrapper: hands the platform's connection
// and stream on unchanged.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class FirebasePerfUrlConnection {

	public static URLConnection instrument(URLConnection connection) {
		return connection;
	}

	public static InputStream openStream(URL url) throws IOException {
		return url.openStream();
	}
}
