/*
 * Data part of 272 bytes whose constructor stamps only the date field from Util.getDateFormat. The
 * two 16-byte key fields and the filler are written later through their setters, for example by
 * TelegramParser from a received data part.
 */
package com.dravafen.telegram;

import com.dravafen.util.ClassUtil;
import com.dravafen.util.Util;

public class BonaVan_Make4300 implements Telegram {
	
	private int totalLength = 272;
	private byte[] pdaAuthKey = new byte[16];
	private byte[] encKey = new byte[16];
	private byte[] keyCDay = new byte[8];
	private byte[] filler = new byte[232];
	
	public BonaVan_Make4300() 
	{
		ClassUtil.initializeFieldSpace(this.getFieldNameList(), this);
		
		String sCalDate = Util.getDateFormat();
		
		// The date string must fit the 8-byte field; a longer one makes arraycopy throw.
		this.setKeyCDay(sCalDate.getBytes());
	}
	
	public byte[] getPdaAuthKey() {
		return pdaAuthKey;
	}
	public void setPdaAuthKey(byte[] pdaAuthKey) {
		System.arraycopy(pdaAuthKey, 0, this.pdaAuthKey, 0, (pdaAuthKey).length);
	}
	
	public byte[] getEncKey() {
		return encKey;
	}
	public void setEncKey(byte[] encKey) {
		System.arraycopy(encKey, 0, this.encKey, 0, (encKey).length);
	}
	
	public byte[] getKeyCDay() {
		return keyCDay;
	}
	public void setKeyCDay(byte[] keyCDay) {
		System.arraycopy(keyCDay, 0, this.keyCDay, 0, (keyCDay).length);
	}
	
	public byte[] getFiller() {
		return filler;
	}
	public void setFiller(byte[] filler) {
		System.arraycopy(filler, 0, this.filler, 0, (filler).length);
	}	
	
	public String[] getFieldNameList() {
		return new String[] { 
				"pdaAuthKey",
				"encKey",
				"keyCDay",
				"filler"
				};
	}
	
	public int getTotalLength() {
		return totalLength;
	}

}
