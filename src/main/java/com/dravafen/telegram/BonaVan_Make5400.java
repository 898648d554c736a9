/*
 * Builds the 272-byte 5400 result-query body from the PDA auth key and from TransInfo's search
 * flag and original transaction number. The constructor passes the field list to
 * ClassUtil.initializeFieldSpace and then copies each value into its fixed array, leaving the
 * filler as it is. getFieldNameList names the four arrays in telegram order.
 */
package com.dravafen.telegram;

import com.dravafen.info.PDAInfo;
import com.dravafen.info.TransInfo;
import com.dravafen.util.ClassUtil;

/**
 *  BonaVan 5400 전문 (처리결과조회)
 *  
 * 1. 인증키 pdaAuthKey 16
 * 2. 조회구분 schFlag 1 (1:최종거래, 2:원거래번호)
 * 3. 원거래번호 orgTransNo 10
 * 4. FILLER 245
 *  
 */
public class BonaVan_Make5400 implements Telegram {
	
	/**
	 * 16+1+10+245 = 272 bytes.
	 */
	private int totalLength = 272;
	private byte[] pdaAuthKey = new byte[16];
	private byte[] schFlag = new byte[1];
	private byte[] orgTransNo = new byte[10];
	private byte[] filler = new byte[245];
	
	public BonaVan_Make5400() 
	{
		ClassUtil.initializeFieldSpace(this.getFieldNameList(), this);
		
		TransInfo tro = TransInfo.getInstance();
		
		// Without an auth key, pdaAuthKey keeps whatever initializeFieldSpace left in it.
		if (PDAInfo.getAuth_key() != null && !PDAInfo.getAuth_key().equals("")) {
			this.setPdaAuthKey(PDAInfo.getAuth_key().getBytes());
		}
		// The flag is copied as its decimal text into a 1-byte field, so it must be a single
		// digit. For example, 1 becomes the byte '1'.
		this.setSchFlag(String.valueOf(tro.getSch_flag()).getBytes());
		// The original number must fit 10 bytes or the copy throws.
		if (tro.getTr_orgno() != null && !tro.getTr_orgno().equals("")) {
			this.setOrgTransNo(tro.getTr_orgno().getBytes());
		} else {
			// When no original number is set, ten '0' characters fill the field.
			this.setOrgTransNo("0000000000".getBytes());
		}
	}
	
	public byte[] getPdaAuthKey() {
		return pdaAuthKey;
	}
	public void setPdaAuthKey(byte[] pdaAuthKey) {
		// Each setter copies into the fixed array from index 0. A shorter source leaves the rest
		// of the array unchanged, and a longer one makes System.arraycopy throw an
		// IndexOutOfBoundsException.
		System.arraycopy(pdaAuthKey, 0, this.pdaAuthKey, 0, (pdaAuthKey).length);
	}
	
	public byte[] getSchFlag() {
		return schFlag;
	}
	public void setSchFlag(byte[] schFlag) {
		System.arraycopy(schFlag, 0, this.schFlag, 0, (schFlag).length);
	}
	
	public byte[] getOrgTransNo() {
		return orgTransNo;
	}
	public void setOrgTransNo(byte[] orgTransNo) {
		System.arraycopy(orgTransNo, 0, this.orgTransNo, 0, (orgTransNo).length);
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
				"schFlag",
				"orgTransNo",
				"filler"
				};
	}
	
	public int getTotalLength() {
		return totalLength;
	}

}
