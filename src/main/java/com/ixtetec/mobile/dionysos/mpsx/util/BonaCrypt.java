package com.ixtetec.mobile.dionysos.mpsx.util;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes a sensitive value (phone number, card number) for the servers: AES-128 with the first 16
 * bytes of the SHA-256 of the key text, as Base64.
 */
public class BonaCrypt {

	/**
	 * Unlike BonaCreditUtil, failures are thrown to the caller, and a null data or key throws as
	 * well.
	 */
	public static String encode(String data, String key) throws Exception {
		byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
