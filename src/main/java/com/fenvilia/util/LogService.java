/*
 * Forwards messages to android.util.Log, splitting any message longer than MAX_LENGTH characters
 * so that each log entry holds at most 4048 characters. Each level method repeats the same loop:
 * write slices in order, stop at the first slice that Log reports as not written, and return how
 * many characters went out.
 */
package com.fenvilia.util;

import android.util.Log;

/**
 * Log 관리 클래스. MAX_LENGTH 보다 긴 메시지는 나누어 출력한다.
 * 
 */
public final class LogService {
	/**
	 * The limit is counted in chars, not encoded bytes.
	 */
	private static final int MAX_LENGTH = 4048;

	/**
	 * A message of exactly MAX_LENGTH goes out in one call and returns Log's own count. A longer
	 * one returns its character length, or the start index of the first slice that failed.
	 */
	public static int println(int priority, String tag, String msg) {
		if (msg.length() > MAX_LENGTH) {
			int length = 0;
			int count = 0;
			// For example, 10000 characters go out as slices of 4048, 4048 and 1904, with i taking
			// 0, 4048 and 8096.
			for (int i = 0; i < msg.length(); i += length) {
				if ((msg.length() - i) < MAX_LENGTH) {
					length = (msg.length() - i);
				} else {
					length = MAX_LENGTH;
				}
				count = Log.println(priority, tag, msg.substring(i,
						(i + length)));
				// Returning i reports how many characters were logged before the failure; the
				// remaining slices are dropped.
				if (count <= 0)
					return i;
			}
			return msg.length();
		} else {
			return Log.println(priority, tag, msg);
		}
	}

	public static int d(String tag, String msg) {
		if (msg.length() > MAX_LENGTH) {
			int length = 0;
			int count = 0;
			for (int i = 0; i < msg.length(); i += length) {
				if ((msg.length() - i) < MAX_LENGTH) {
					length = (msg.length() - i);
				} else {
					length = MAX_LENGTH;
				}
				count = Log.d(tag, msg.substring(i, (i + length)));
				if (count <= 0)
					return i;
			}
			return msg.length();
		} else {
			return Log.d(tag, msg);
		}
	}

	/**
	 * The throwable is attached to every slice, so its stack trace is printed once per slice of a
	 * long message.
	 */
	public static int d(String tag, String msg, Throwable tr) {
		if (msg.length() > MAX_LENGTH) {
			int length = 0;
			int count = 0;
			for (int i = 0; i < msg.length(); i += length) {
				if ((msg.length() - i) < MAX_LENGTH) {
					length = (msg.length() - i);
				} else {
					length = MAX_LENGTH;
				}
				count = Log.d(tag, msg.substring(i, (i + length)), tr);
				if (count <= 0)
					return i;
			}
			return msg.length();
		} else {
			return Log.d(tag, msg, tr);
		}
	}

	public static int e(String tag, String msg) {
		if (msg.length() > MAX_LENGTH) {
			int length = 0;
			int count = 0;
			for (int i = 0; i < msg.length(); i += length) {
				if ((msg.length() - i) < MAX_LENGTH) {
					length = (msg.length() - i);
				} else {
					length = MAX_LENGTH;
				}
				count = Log.e(tag, msg.substring(i, (i + length)));
				if (count <= 0)
					return i;
			}
			return msg.length();
		} else {
			return Log.e(tag, msg);
		}
	}

	/**
	 * As with d, the stack trace repeats with each slice of a long message.
	 */
	public static int e(String tag, String msg, Throwable tr) {
		if (msg.length() > MAX_LENGTH) {
			int length = 0;
			int count = 0;
			for (int i = 0; i < msg.length(); i += length) {
				if ((msg.length() - i) < MAX_LENGTH) {
					length = (msg.length() - i);
				} else {
					length = MAX_LENGTH;
				}
				count = Log.e(tag, msg.substring(i, (i + length)), tr);
				if (count <= 0)
					return i;
			}
			return msg.length();
		} else {
			return Log.e(tag, msg, tr);
		}
	}

	public static int i(String tag, String msg) {
		if (msg.length() > MAX_LENGTH) {
			int length = 0;
			int count = 0;
			for (int i = 0; i < msg.length(); i += length) {
				if ((msg.length() - i) < MAX_LENGTH) {
					length = (msg.length() - i);
				} else {
					length = MAX_LENGTH;
				}
				count = Log.i(tag, msg.substring(i, (i + length)));
				if (count <= 0)
					return i;
			}
			return msg.length();
		} else {
			return Log.i(tag, msg);
		}
	}

	/**
	 * Uses the same slicing and return rules as the other levels, at verbose priority.
	 */
	public static int v(String tag, String msg) {
		if (msg.length() > MAX_LENGTH) {
			int length = 0;
			int count = 0;
			for (int i = 0; i < msg.length(); i += length) {
				if ((msg.length() - i) < MAX_LENGTH) {
					length = (msg.length() - i);
				} else {
					length = MAX_LENGTH;
				}
				count = Log.v(tag, msg.substring(i, (i + length)));
				if (count <= 0)
					return i;
			}
			return msg.length();
		} else {
			return Log.v(tag, msg);
		}
	}

	/**
	 * Uses the same slicing and return rules, at warning priority.
	 */
	public static int w(String tag, String msg) {
		if (msg.length() > MAX_LENGTH) {
			int length = 0;
			int count = 0;
			for (int i = 0; i < msg.length(); i += length) {
				if ((msg.length() - i) < MAX_LENGTH) {
					length = (msg.length() - i);
				} else {
					length = MAX_LENGTH;
				}
				count = Log.w(tag, msg.substring(i, (i + length)));
				if (count <= 0)
					return i;
			}
			return msg.length();
		} else {
			return Log.w(tag, msg);
		}
	}

}
