package com.ms.zcwoori.security;

import android.util.Log;

public class ZcWooriMSecurity {
	private static final String TAG = "ZcWooriMSecurity";

	static {
		try {
			// System.loadLibrary throws UnsatisfiedLinkError, an Error rather than an Exception,
			// for a missing library, so it is caught by name; the log text names a different file
			// than the one loaded.
			System.loadLibrary("zcwoorisecurity");
		} catch (Exception | UnsatisfiedLinkError e) {
			Log.e(TAG, "libmsecurity.so load error:" + e.getMessage(), e);
		}
	}

	/**
	 * Discards the int status from setKeydata, so a failed key setup is not reported to the
	 * caller.
	 */
	public void init() {
		setKeydata();
	}

	private native int setKeydata();

	public native byte[] msDecrypt(String systemId, byte[] data,
			int nOption, int reserved1, int reserved2);

	public native byte[] msEncrypt(String systemId, byte[] data,
			int nOption, int reserved1, int reserved2);
}
