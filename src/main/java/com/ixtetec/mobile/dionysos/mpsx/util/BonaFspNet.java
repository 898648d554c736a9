package com.ixtetec.mobile.dionysos.mpsx.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * One transaction with the app's server: the request JSON (BonaJsonManager form) is posted to
 * server + app with the service name, and element 0 of the result is the response JSON, or an
 * error code that Activity_Base.checkRespMsg knows: -312 when nothing came back, -311 when the
 * reply is not JSON.
 */
public class BonaFspNet {

	public static String[] transaction(String server, String app, String service, String json) throws UnsupportedEncodingException {
		// Both values are URL-encoded because the JSON text can hold '&', '=' and '+', which would
		// break the form body.
		String resp = BonaNet.requestPostUrl(server + app,
				"SERVICE=" + URLEncoder.encode(service, "UTF-8") + "&DATA=" + URLEncoder.encode(json, "UTF-8"),
				"UTF-8", null);

		if (resp.equals("")) {
			return new String[] { Integer.toString(-312) };
		}
		// Leading white space before the brace is allowed. Element 0 keeps the reply untrimmed.
		if (!resp.trim().startsWith("{")) {
			return new String[] { Integer.toString(-311) };
		}
		return new String[] { resp };
	}
}
