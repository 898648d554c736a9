/*
 * Builds the 320-byte data part from device and transaction info: business type 1, the terminal
 * serial, the business number, the transaction date and zero-filled totals. The order in
 * getFieldNameList puts the fields at offsets 0, 1, 16, 26, 34 and 85, and their widths add up to
 * totalLength.
 */
package com.dravafen.telegram;

import com.dravafen.info.PDAInfo;
import com.dravafen.info.TransInfo;
import com.dravafen.util.ClassUtil;

/**
 *  BonaVan 4400 전문
 *  
 * 1. 업무구분 bizType 1
 * 2. 단말기번호 pdaSerialNo 15
 * 3. 사업자번호 shopBizNo 10
 * 4. 일자 transDate 8
 * 5. 합계 totalAmt 51
 * 6. FILLER 235
 *  
 */

public class BonaVan_Make4400 implements Telegram {

	/**
	 * Must equal the sum of the field widths, since the parser allocates and copies exactly this
	 * many bytes.
	 */
	private int totalLength = 320;
	private byte[] bizType = new byte[1];
	private byte[] pdaSerialNo = new byte[15];
	private byte[] shopBizNo = new byte[10];
	private byte[] transDate = new byte[8];
	private byte[] totalAmt = new byte[51];
	private byte[] filler = new byte[235];

	public BonaVan_Make4400() 
	{
		ClassUtil.initializeFieldSpace(this.getFieldNameList(), this);
		
		TransInfo tro = TransInfo.getInstance();
		
		this.setBizType("1".getBytes()); 
		// Values are copied from index 0 as platform-charset bytes; a serial shorter than 15 bytes
		// leaves the tail unchanged, and a longer one throws.
		this.setPdaSerialNo(PDAInfo.getProd_sn().getBytes());
		this.setShopBizNo(PDAInfo.getCorp_no().getBytes());
		this.setTransDate(tro.getCaldate().getBytes());
		// Fifty-one zero digits fill the whole totals field.
		this.setTotalAmt("000000000000000000000000000000000000000000000000000".getBytes()); 
		
	}	
	
	public byte[] getTotalAmt() {
		return totalAmt;
	}
	public void setTotalAmt(byte[] totalAmt) {
		System.arraycopy(totalAmt, 0, this.totalAmt, 0, (totalAmt).length);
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
	
	public byte[] getTransDate() {
		return transDate;
	}
	public void setTransDate(byte[] transDate) {
		System.arraycopy(transDate, 0, this.transDate, 0, (transDate).length);
	}

	public byte[] getFiller() {
		return filler;
	}
	public void setFiller(byte[] filler) {
		System.arraycopy(filler, 0, this.filler, 0, (filler).length);
	}
	
	public String[] getFieldNameList() {
		return new String[] { "bizType", "pdaSerialNo", "shopBizNo", "transDate", "totalAmt", "filler" };
	}
	
	public int getTotalLength() {
		return totalLength;
	}
}
