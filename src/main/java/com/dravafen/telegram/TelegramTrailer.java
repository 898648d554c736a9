/*
 * Holds the 48-byte key block, which is space-filled and then overwritten with the key bytes from
 * BN_Bank.
 */
package com.dravafen.telegram;

import com.dravafen.bonavan.BN_Bank;
import com.dravafen.util.ClassUtil;

public class TelegramTrailer implements Telegram {
	public static final int totalLength = 48;
	private byte[] publicKey = new byte[48];
	
	public TelegramTrailer(){
		ClassUtil.initializeFieldSpace(getFieldNameList(), this);
		// Key data shorter than 48 bytes keeps trailing spaces, and longer data makes the copy
		// throw.
		setPublicKey(BN_Bank.getKeyData());
	}

	/**
	 * @return the publicKey
	 */
	public byte[] getPublicKey() {
		return publicKey;
	}

	/**
	 * @param val the publicKey to set
	 */
	public void setPublicKey(byte[] val) {
		System.arraycopy(val, 0, this.publicKey, 0, val.length);
	}
	
	public String[] getFieldNameList() {
		return new String[]{
			"publicKey"};
	}
	public int getTotalLength() {
		return totalLength;
	}

}
