// Stand-in for the bank's closed crypto library MSecurity4A: it takes the saved public key and passes
// telegrams through unchanged (no cipher).
package com.ms.security;

import android.content.Context;

public class MSecurity4A {

	public static void setSavePublicKey(Context context, String hexKey) {
	}

	public void init(Context context) throws Exception {
	}

	public byte[] msEncrypt(String systemId, byte[] source, int bodyPos, int bodySize) {
		return source.clone();
	}

	public byte[] msDecrypt(String systemId, byte[] source, int bodyPos, int bodySize) {
		return source.clone();
	}
}
