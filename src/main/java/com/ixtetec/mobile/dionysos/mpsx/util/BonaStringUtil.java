package com.ixtetec.mobile.dionysos.mpsx.util;

import android.util.Patterns;

/**
 * String helpers for the screens, the receipts and the card data.
 */
public class BonaStringUtil {

	/**
	 * Pads str on the left with fill until it is len characters long, e.g. ("7", "0", 2) gives "07".
	 */
	public static String leftFill(String str, String fill, int len) {
		// fill is inserted whole, so a fill longer than one character can overshoot len. An empty
		// fill never ends the loop. A str already len long or longer comes back unchanged.
		StringBuilder sb = new StringBuilder(str);
		while (sb.length() < len) {
			sb.insert(0, fill);
		}
		return sb.toString();
	}

	/**
	 * Display width: a character that takes more than one byte counts as two columns.
	 */
	public static int getRealLen(String data) {
		int hanLen = 0;
		for (int i = 0; i < data.length(); i++) {
			// getBytes uses the platform charset, UTF-8 on Android, so a Korean syllable counts as
			// two columns. For example, "가a" gives 3.
			if (data.substring(i, i + 1).getBytes().length > 1) hanLen++;
		}
		return data.length() + hanLen;
	}

	public static String byteArrayToHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(byteToHex(b));
		}
		return sb.toString();
	}

	public static String byteToHex(byte b) {
		// The & 0xFF stops negative bytes from sign-extending, so the byte -1 gives "FF" and not
		// "FFFFFFFF".
		return String.format("%02X", b & 0xFF);
	}

	public static String addComma(String amount) {
		return BonaNumberUtil.stringToStringComma(amount);
	}

	/**
	 * "[code]name", as combo values are shown.
	 */
	public static String getCodeName(String code, String name) {
		return "[" + code + "]" + name;
	}

	public static boolean isEmail(String email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
