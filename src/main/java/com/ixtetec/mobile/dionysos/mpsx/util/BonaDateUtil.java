package com.ixtetec.mobile.dionysos.mpsx.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the app stores and shows them: yyyyMMddHHmmss in telegrams and keys,
 * yyyy-MM-dd HH:mm:ss in the local DB and on screen.
 */
public class BonaDateUtil {

	public static String getDate() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}

	public static String getDateYMD() {
		// Each of these reads the clock again, so a date and a time from two separate calls can
		// fall on either side of midnight.
		return getDate().substring(0, 8);
	}

	public static String getDateHMS() {
		return getDate().substring(8, 14);
	}

	public static String getFormatDate() {
		return stringToFormatDate(getDate());
	}

	/**
	 * Puts the separators into a yyyyMMdd[HHmm[ss]] text as far as it goes, without reading it as a
	 * date, so "20240105240000" gives "2024-01-05 24:00:00".
	 */
	public static String stringToFormatDate(String date) {
		StringBuilder sb = new StringBuilder(date);
		String[] seps = {"-", "-", " ", ":", ":"};
		int[] pos = {4, 6, 8, 10, 12};
		// The separators go in from the last position backwards so that earlier inserts do not
		// shift the later positions. For example, "202401051230" gives "2024-01-05 12:30". A null
		// date throws.
		for (int i = pos.length - 1; i >= 0; i--) {
			if (date.length() > pos[i]) sb.insert(pos[i], seps[i]);
		}
		return sb.toString();
	}
}
