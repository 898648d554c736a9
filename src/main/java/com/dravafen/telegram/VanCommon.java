/*
 * Builds a 42-byte common block (4+4+32+2) made of a system code, an error code, an error message
 * and a bank code. All fields are space-filled first. The constructor then sets the system code
 * from the transaction code and the bank code from PDAInfo. The error fields stay spaces until
 * their setters write them.
 */
package com.dravafen.telegram;

import com.dravafen.info.PDAInfo;
import com.dravafen.info.TransInfo;
import com.dravafen.util.ClassUtil;

public class VanCommon implements Telegram {
	public static final int totalLength = 42;
	private byte[] systemCode	= new byte[4];  //[BANK]
	private byte[] errorCode	= new byte[4];	 //정상일 경우 0000, 실패일 경우 PDA에러코드
	private byte[] errorMessage	= new byte[32]; //정상일 경우 NULL, 실패일 경우 실패사유
	private byte[] bankCode		= new byte[2];  //단말기 대행사 구분자
	
	public VanCommon(){
		ClassUtil.initializeFieldSpace(getFieldNameList(), this);
		
		TransInfo tInfo = TransInfo.getInstance();
		
		// Only codes 4500, 4400 and 4700 get "VCDD", and every other code gets "BANK".
		if(    tInfo.getTr_code() == 4500

					|| tInfo.getTr_code() == 4400
					
					|| tInfo.getTr_code() == 4700) {
			setSystemCode("VCDD".getBytes());
		} else{
			setSystemCode("BANK".getBytes());
		}
		
		// A bank code longer than 2 bytes makes the copy throw.
		setBankCode(PDAInfo.getBank_code().getBytes());
	}	
	public byte[] getSystemCode() {
		return systemCode;
	}
	public void setSystemCode(byte[] val) {
		System.arraycopy(val, 0, this.systemCode, 0, val.length);
	}
	public byte[] getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(byte[] val) {
		System.arraycopy(val, 0, this.errorCode, 0, val.length);
	}
	public byte[] getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(byte[] val) {
		System.arraycopy(val, 0, this.errorMessage, 0, val.length);
	}
	public byte[] getBankCode() {
		return bankCode;
	}
	public void setBankCode(byte[] val) {
		System.arraycopy(val, 0, this.bankCode, 0, val.length);
	}
	public String[] getFieldNameList() {
		return new String[]{
			"systemCode","errorCode","errorMessage","bankCode"};
	}
	public int getTotalLength() {
		return totalLength;
	}
}
