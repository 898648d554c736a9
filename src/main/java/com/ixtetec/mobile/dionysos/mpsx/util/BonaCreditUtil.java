package com.ixtetec.mobile.dionysos.mpsx.util;

import android.util.Base64;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.security.MessageDigest;

/**
 * BonaPG helpers: the SEED fields of the requests and the check hashes.
 * SEED/ECB/PKCS7 with the first 16 bytes of the SHA-256 of the key text (the business number), the
 * text as UTF-8 and the cipher text as Base64. A check hash is the SHA-256 of its fields joined in
 * order, the key last, as upper-case hex.
 */
public class BonaCreditUtil {

	/**
	 * A null text gives "". An encryption failure is printed and also gives "", so "" stands for
	 * both cases.
	 */
	public static String seedEncrypt(String plain, String key) {
		if (plain == null) {
			return "";
		}
		try {
			return Base64.encodeToString(seed(true, plain.getBytes("UTF-8"), key), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Gives "" for an empty value or one that does not decrypt with this key.
	 */
	public static String seedDecrypt(String cipher, String key) {
		if (cipher == null || cipher.equals("")) {
			return "";
		}
		try {
			return new String(seed(false, Base64.decode(cipher, Base64.NO_WRAP), key), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	private static byte[] seed(boolean encrypt, byte[] data, String key) throws Exception {
		byte[] k = new byte[16];
		// Only the first 16 bytes of the 32-byte digest are kept, because SEED takes a 128-bit
		// key. A null key throws here and comes back as "" from the public methods.
		System.arraycopy(MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8")), 0, k, 0, 16);

		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SEEDEngine());
		cipher.init(encrypt, new KeyParameter(k));
		// getOutputSize leaves room for padding, so out can be longer than the result. For
		// example, 5 plain bytes encrypt to 16 and 16 plain bytes to 32. ret is cut to the len
		// actually written.
		byte[] out = new byte[cipher.getOutputSize(data.length)];
		int len = cipher.processBytes(data, 0, data.length, out, 0);
		len += cipher.doFinal(out, len);

		byte[] ret = new byte[len];
		System.arraycopy(out, 0, ret, 0, len);
		return ret;
	}

	/** 결제 해시: mid + orderno + orderdt + ordertm + buy_reqamt + card_no(암호문) + key */
	public static String makeHashPay(String mid, String orderNo, String orderDt, String orderTm, String amt, String cardNo, String key) {
		// The fields are joined with no separators, so each must be passed exactly as sent. A null
		// field enters the hash as the text "null".
		return sha256(mid + orderNo + orderDt + orderTm + amt + cardNo + key);
	}

	/** 취소 해시: tid + mid + cancel_amt + key */
	public static String makeHashCancel(String tid, String mid, String amt, String key) {
		return sha256(tid + mid + amt + key);
	}

	private static String sha256(String text) {
		try {
			// For the 32-byte digest this gives 64 upper-case hex characters.
			return BonaStringUtil.byteArrayToHex(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
