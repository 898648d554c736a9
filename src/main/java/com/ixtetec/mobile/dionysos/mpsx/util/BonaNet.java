/*
 * Sends one HTTP POST with a caller-supplied body, headers and character set, and returns the
 * response body as a single string, or what was read before an error.
 */
package com.ixtetec.mobile.dionysos.mpsx.util;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class BonaNet {
	public static String requestPostUrl(String url, String param, String encodeCd, String[][] requestProperties) throws UnsupportedEncodingException {
		URL u;
		HttpURLConnection uc;
		OutputStreamWriter wr;
		BufferedReader br;
		StringBuilder sb = new StringBuilder();
		String line = null;

		try {
			u = new URL(url);
			// Wrapped by Firebase Performance Monitoring so the request is recorded.
			uc = (HttpURLConnection) FirebasePerfUrlConnection.instrument(u.openConnection());

			if (requestProperties != null) {
				for (int i = 0; i < requestProperties.length; i++) {
					// Each entry is a pair: index 0 is the header name and index 1 its value.
					uc.addRequestProperty(requestProperties[i][0], requestProperties[i][1]);
				}
			}

			uc.setConnectTimeout(60000);
			uc.setDoOutput(true);
			wr = new OutputStreamWriter(uc.getOutputStream(), encodeCd);
			wr.write(param);
			wr.flush();
			Log.d("sf", "wr.getEncoding() : " + wr.getEncoding());
			br = new BufferedReader(new InputStreamReader(uc.getInputStream(), encodeCd));
			// readLine strips line endings, so response lines are joined without separators; each
			// line is also echoed to standard output.
			while ((line = br.readLine()) != null) {
				sb.append(line);
				System.out.println(new String(line.getBytes()).trim());
			}

			System.out.println();

			br.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Round-trips the text through the platform default charset.
		return new String(sb.toString().getBytes());
	}
}
