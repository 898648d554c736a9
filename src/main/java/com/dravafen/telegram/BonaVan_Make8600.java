/*
 * Holds a fixed-length record of four byte-array fields whose widths, 16+16+8+280, equal the 320
 * returned by getTotalLength. The constructor hands the field-name list to
 * ClassUtil.initializeFieldSpace, then writes eight ASCII zeros into keyCDay.
 */
package com.dravafen.telegram;

import com.dravafen.util.ClassUtil;

public class BonaVan_Make8600 implements Telegram {

	private int totalLength = 320;

	private byte[] pdaAuthKey = new byte[16];

	private byte[] encKey = new byte[16];

	private byte[] keyCDay = new byte[8];

	private byte[] filler = new byte[280];

	public BonaVan_Make8600() {
		ClassUtil.initializeFieldSpace(getFieldNameList(), this);
		setKeyCDay("00000000".getBytes());
	}

	public byte[] getPdaAuthKey() {
		return pdaAuthKey;
	}

	/**
	 * Each setter copies its argument into the front of the existing array: a longer argument
	 * makes System.arraycopy throw, and a shorter one leaves the remaining bytes unchanged.
	 */
	public void setPdaAuthKey(byte[] pdaAuthKey) {
		System.arraycopy(pdaAuthKey, 0, this.pdaAuthKey, 0, pdaAuthKey.length);
	}

	public byte[] getEncKey() {
		return encKey;
	}

	public void setEncKey(byte[] encKey) {
		System.arraycopy(encKey, 0, this.encKey, 0, encKey.length);
	}

	public byte[] getKeyCDay() {
		return keyCDay;
	}

	public void setKeyCDay(byte[] keyCDay) {
		System.arraycopy(keyCDay, 0, this.keyCDay, 0, keyCDay.length);
	}

	public byte[] getFiller() {
		return filler;
	}

	public void setFiller(byte[] filler) {
		System.arraycopy(filler, 0, this.filler, 0, filler.length);
	}

	public String[] getFieldNameList() {
		return new String[] {
				"pdaAuthKey",
				"encKey",
				"keyCDay",
				"filler" };
	}

	public int getTotalLength() {
		return totalLength;
	}

}
