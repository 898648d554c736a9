package com.ixtetec.mobile.dionysos.mpsx.util;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.ixtetec.mobile.dionysos.mpsx.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the app's version from its page in the store (Config.market_url + package name).
 */
public class MarketVersionChecker {

	/**
	 * Returns null when the page cannot be read or shows no version.
	 */
	public static String getMarketVersion(String packageName) {
		try {
			// Wrapping the connection with FirebasePerfUrlConnection makes this request show up in
			// Firebase Performance network traces.
			HttpURLConnection uc = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(Config.market_url + packageName).openConnection());
			// Each timeout is 10 seconds. A slow store page ends in the catch, and the method
			// returns null.
			uc.setConnectTimeout(10000);
			uc.setReadTimeout(10000);
			BufferedReader br = new BufferedReader(new InputStreamReader(uc.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
			// The lines were joined without breaks. For example, softwareVersion"> 1.2.3 </div>
			// gives "1.2.3".
			Matcher m = Pattern.compile("itemprop=\"softwareVersion\">\\s*([^<\\s]+)").matcher(sb);
			if (m.find()) {
				return m.group(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
