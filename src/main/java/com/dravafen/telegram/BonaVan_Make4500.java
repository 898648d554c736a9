/*
 * Builds the 320-byte data part describing a shop. The constructor sets business type, terminal
 * serial, business number and a zero bank code and account number. Shop name, owner, address,
 * postal code, phone, credit flag and association code are left for callers to set.
 */
package com.dravafen.telegram;

import com.dravafen.info.PDAInfo;
import com.dravafen.util.ClassUtil;

public class BonaVan_Make4500 implements Telegram {
	
	/**
	 * Equals the thirteen field widths summed; adding or resizing a field needs this value updated
	 * so the parser's copy length still matches.
	 */
	private int totalLength = 320;
	private byte[] bizType = new byte[1];
	private byte[] pdaSerialNo = new byte[15];
	private byte[] shopBizNo = new byte[10];
	/**
	 * Offsets follow getFieldNameList: shopName starts at 26, ceoName at 56, shopAddress at 76,
	 * zipCode at 140, telNo at 147, transBankCode at 160, the account number at 162, isCredit at
	 * 178, associationCode at 179 and filler at 180.
	 */
	private byte[] shopName = new byte[30];
	private byte[] ceoName = new byte[20];
	private byte[] shopAddress = new byte[64];
	private byte[] zipCode = new byte[7];
	private byte[] telNo = new byte[13];
	private byte[] transBankCode = new byte[2];
	private byte[] transBankAccountNo = new byte[16];
	private byte[] isCredit = new byte[1];
	private byte[] associationCode = new byte[1];
	private byte[] filler = new byte[140];

	public BonaVan_Make4500() 
	{
		ClassUtil.initializeFieldSpace(this.getFieldNameList(), this);
		
		this.setBizType("1".getBytes()); 
		this.setPdaSerialNo(PDAInfo.getProd_sn().getBytes());
		this.setShopBizNo(PDAInfo.getCorp_no().getBytes());
		// Bank code and account number are zero-filled to their full 2 and 16 bytes.
		this.setTransBankCode("00".getBytes());
		this.setTransBankAccountNo("0000000000000000".getBytes());
	}	
	
	public byte[] getBizType() {
		return bizType;
	}
	public void setBizType(byte[] bizType) {
		System.arraycopy(bizType, 0, this.bizType, 0, (bizType).length);
	}
	
	public byte[] getPdaSerialNo() {
		return pdaSerialNo;
	}
	public void setPdaSerialNo(byte[] pdaSerialNo) {
		System.arraycopy(pdaSerialNo, 0, this.pdaSerialNo, 0, (pdaSerialNo).length);
	}
	
	public byte[] getShopBizNo() {
		return shopBizNo;
	}
	public void setShopBizNo(byte[] shopBizNo) {
		System.arraycopy(shopBizNo, 0, this.shopBizNo, 0, (shopBizNo).length);
	}
	
	public byte[] getShopName() {
		return shopName;
	}
	public void setShopName(byte[] shopName) {
		// Widths count bytes, not characters: with Android's default UTF-8 each Hangul syllable
		// takes three bytes, so 30 bytes hold ten; longer input makes arraycopy throw, and shorter
		// input keeps the old tail bytes.
		System.arraycopy(shopName, 0, this.shopName, 0, (shopName).length);
	}
	
	public byte[] getCeoName() {
		return ceoName;
	}
	public void setCeoName(byte[] ceoName) {
		System.arraycopy(ceoName, 0, this.ceoName, 0, (ceoName).length);
	}
	
	public byte[] getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(byte[] shopAddress) {
		System.arraycopy(shopAddress, 0, this.shopAddress, 0, (shopAddress).length);
	}
	
	public byte[] getZipCode() {
		return zipCode;
	}
	public void setZipCode(byte[] zipCode) {
		System.arraycopy(zipCode, 0, this.zipCode, 0, (zipCode).length);
	}
	
	public byte[] getTelNo() {
		return telNo;
	}
	public void setTelNo(byte[] telNo) {
		System.arraycopy(telNo, 0, this.telNo, 0, (telNo).length);
	}
	
	public byte[] getTransBankCode() {
		return transBankCode;
	}
	public void setTransBankCode(byte[] transBankCode) {
		System.arraycopy(transBankCode, 0, this.transBankCode, 0, (transBankCode).length);
	}
	
	public byte[] getTransBankAccountNo() {
		return transBankAccountNo;
	}
	public void setTransBankAccountNo(byte[] transBankAccountNo) {
		System.arraycopy(transBankAccountNo, 0, this.transBankAccountNo, 0, (transBankAccountNo).length);
	}
	
	public byte[] getIsCredit() {
		return isCredit;
	}
	public void setIsCredit(byte[] isCredit) {
		System.arraycopy(isCredit, 0, this.isCredit, 0, (isCredit).length);
	}
	
	public byte[] getAssociationCode() {
		return associationCode;
	}
	public void setAssociationCode(byte[] associationCode) {
		System.arraycopy(associationCode, 0, this.associationCode, 0, (associationCode).length);
	}
	
	public byte[] getFiller() {
		return filler;
	}
	public void setFiller(byte[] filler) {
		System.arraycopy(filler, 0, this.filler, 0, (filler).length);
	}	
	
	public String[] getFieldNameList() {
		return new String[] { 
				"bizType",
				"pdaSerialNo",
				"shopBizNo",
				"shopName",
				"ceoName",
				"shopAddress",
				"zipCode",
				"telNo",
				"transBankCode",
				"transBankAccountNo",
				"isCredit",
				"associationCode",
				"filler"
				};
	}
	
	public int getTotalLength() {
		return totalLength;
	}

}
