/*
 * Builds the fixed 90-byte header of a bank transaction telegram as nineteen byte arrays of set
 * widths. The constructor first fills every listed field with spaces through
 * ClassUtil.initializeFieldSpace. It then writes constants, the current date and time, the
 * terminal ID and a zero-padded transaction number. It also writes values chosen from the
 * transaction code held by the TransInfo singleton. The getters return the live arrays, and
 * getFieldNameList supplies the names for the reflective space fill.
 */
package com.dravafen.telegram;

import com.dravafen.exception.BonaVanException;
import com.dravafen.info.PDAInfo;
import com.dravafen.info.TransInfo;
import com.dravafen.util.ClassUtil;
import com.dravafen.util.PaddingUtil;
import com.dravafen.util.Util;

public class TelegramHeaderDG implements Telegram {
	/**
	 * This is the sum of the field widths below, 9+3+8+6+8+2+4+3+1+1+8+4+8+1+10+6+2+5+1 = 90. It
	 * is not computed from them, so a width change leaves it stale.
	 */
	private int totalLength = 90;
	private byte[] systemId		= new byte[9]; //: 기관코드 (논리구분자)
	private byte[] bizId		= new byte[3]; //: 업무구분 (실전문:SUL, 영수증출력전문:RPR)
	private byte[] transDate	= new byte[8]; //: 일자
	private byte[] transTime	= new byte[6]; //: 시간
	private byte[] compCode		= new byte[8]; //: 가맹점 코드
	private byte[] bankCode		= new byte[2]; //: 은행코드 01:하나, 02:국민, 03:신한, 04:、환, 05:농협, 06:기업, 07:주택, 09:경남, 10:한미, 11:우리, 12:산업, 13:수협, 14:광주, 15:제일, 20:우체국, 22:신용협동조합, 23:새마울금고, 29:중앙회, 31:대구, 98:부산, 32:부산, 34:광주, 35:제주
	private byte[] telegramType	= new byte[4]; //: 전문종류 ex) 신용카드 거래는 0200(승인거래)과 0420(망취소거래)
	private byte[] bizType		= new byte[3]; //: 업무구분 ex)신용카드 : 100, 현금IC카드: 150, 현금MS카드 : 
	private byte[] flag			= new byte[1]; //: VAN 대리사 거래여부: V (V=대행, ' '=대행아님)
	private byte[] transCount	= new byte[1]; //: 거래횟수 (1부터 9까지) 
	private byte[] telegramNo	= new byte[8]; //: 전문 Seq Number
	private byte[] responseCode	= new byte[4]; //: 거래결과 코드 (0000:정상)
	private byte[] orgTransNo	= new byte[8]; //: 원거래 구별번호 (입력되지 않는 경우 0를 채움)
	private byte[] encType	    = new byte[1]; //: 암호화타입 (0:암호화하지않음, 1:암호화함) 
	private byte[] pdaId		= new byte[10]; //: 단말기번호 (PDA는 시리얼번호, 단말기는 디바이스ID)
	private byte[] transNo		= new byte[6]; //: 거래일련번호
	private byte[] traceNo		= new byte[2]; //: Spare
	private byte[] filler		= new byte[5]; //: VAN 대리사 거래여부8(R:반송, M:REQ, RES가 동일한 처리, I:주문)
	private byte[] end			= new byte[1]; //: 전문종료코드
	
	public TelegramHeaderDG() throws BonaVanException{
		// This must run before any setter. It fills every field with spaces, so a shorter value
		// written later keeps a space tail instead of a zero byte. For example, the 8-byte
		// "TAFTC007" in the 9-byte systemId leaves its last byte as a space.
		ClassUtil.initializeFieldSpace(getFieldNameList(), this);
		
		// The transaction code read here decides telegramType, bizType, encType and filler, so it
		// must be set before the header is built.
		TransInfo tInfo = TransInfo.getInstance();

		setSystemId("TAFTC007".getBytes());
		setBizId("SUL".getBytes());							//초기 업무처리구분자(실전문)
		setTransDate(Util.getDateFormat().getBytes());
		setTransTime(Util.getTimeFormat().getBytes());
		setCompCode("BONA".getBytes());
		setBankCode("31".getBytes());
		
		// Codes 100, 101, 110, 160, 180, 410, 150, 151, 170, 171, 300, 301, 400 and 401 give
		// "0200", and 4100 gives "0400". Any other code leaves telegramType as four spaces.
		if(     tInfo.getTr_code() == 100	

				|| tInfo.getTr_code() == 101
				
				|| tInfo.getTr_code() == 110
				
				|| tInfo.getTr_code() == 160
				
				|| tInfo.getTr_code() == 180	
				
				|| tInfo.getTr_code() == 410)
			
			setTelegramType("0200".getBytes());
		
		else if(tInfo.getTr_code() == 4100)
			
			setTelegramType("0400".getBytes());
		
		else if(tInfo.getTr_code() == 150 || tInfo.getTr_code() == 151 
				
				|| tInfo.getTr_code() == 170 || tInfo.getTr_code() == 171
				
				|| tInfo.getTr_code() == 300 || tInfo.getTr_code() == 301
				
				|| tInfo.getTr_code() == 400 || tInfo.getTr_code() == 401)
			
			setTelegramType("0200".getBytes());
		
		// Code 4100 maps to "100", and 301, 101, 151, 171 and 401 map to their base code, e.g. 151
		// gives "150". Any other code is written as its digits, e.g. 110 gives "110". A code of
		// more than three digits reaching the else branch is longer than the 3-byte field, and the
		// copy throws.
		if(tInfo.getTr_code() == 4100) setBizType(String.valueOf(100).getBytes());
		
		else if(tInfo.getTr_code() == 301) setBizType(String.valueOf(300).getBytes());
		
		else if(tInfo.getTr_code() == 101) setBizType(String.valueOf(100).getBytes());
		
		else if(tInfo.getTr_code() == 151) setBizType(String.valueOf(150).getBytes());
		
		else if(tInfo.getTr_code() == 171) setBizType(String.valueOf(170).getBytes());
		
		else if(tInfo.getTr_code() == 401) setBizType(String.valueOf(400).getBytes());
		
		else setBizType(String.valueOf(tInfo.getTr_code()).getBytes());
		
		setFlag("V".getBytes());
		setTransCount("1".getBytes());
		setTelegramNo("00000000".getBytes());					
		setResponseCode("0000".getBytes());
		setOrgTransNo("00000000".getBytes());
		
		// Only 4100 gets "0"; every other code gets "1".
		if(tInfo.getTr_code() == 4100)
			
			setEncType("0".getBytes());
		
		else setEncType("1".getBytes());
		
		// An ID shorter than 10 bytes keeps trailing spaces, and a longer one makes the copy
		// throw.
		setPdaId( PDAInfo.getId().getBytes() );
		// The counter is left-padded with zeros to six digits, e.g. 42 becomes "000042". A
		// seven-digit value is not cut and overflows the field.
		setTransNo(PaddingUtil.getLeftPaddingZeroInt(Util.getBonaVanTransNoDG(), 6).getBytes());
		setTraceNo("00".getBytes());
		
		// The five codes that bizType reduces to a base code get "I" plus four spaces, and all
		// others get "M" plus four spaces, filling all 5 bytes.
		if(	     tInfo.getTr_code() == 301

				|| tInfo.getTr_code() == 101
				
				|| tInfo.getTr_code() == 151
				
				|| tInfo.getTr_code() == 171
				
				|| tInfo.getTr_code() == 401)
			
			setFiller("I    ".getBytes());			// <-- 5bytes
		
		else setFiller("M    ".getBytes());
		
		setEnd("=".getBytes());
	}

	/**
	 * Like every getter here, this returns the field array itself, so writing into the result
	 * changes the header.
	 */
	public byte[] getSystemId() {
		return systemId;
	}
	/**
	 * Like every setter here, this copies val into the front of the existing array. A shorter val
	 * leaves the remaining bytes unchanged, and a longer one throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setSystemId(byte[] val) {
		System.arraycopy(val, 0, this.systemId, 0, val.length);
	}
	public byte[] getBizId() {
		return bizId;
	}
	public void setBizId(byte[] val) {
	    System.arraycopy(val, 0, this.bizId, 0, val.length);
	}
	public byte[] getTransDate() {
		return transDate;
	}
	public void setTransDate(byte[] val) {
	    System.arraycopy(val, 0, this.transDate, 0, val.length);
	}
	public byte[] getTransTime() {
		return transTime;
	}
	public void setTransTime(byte[] val) {
	    System.arraycopy(val, 0, this.transTime, 0, val.length);
	}
	public byte[] getCompCode() {
		return compCode;
	}
	public void setCompCode(byte[] val) {
	    System.arraycopy(val, 0, this.compCode, 0, val.length);
	}
	public byte[] getBankCode() {
		return bankCode;
	}
	public void setBankCode(byte[] val) {
	    System.arraycopy(val, 0, this.bankCode, 0, val.length);
	}
	public byte[] getTelegramType() {
		return telegramType;
	}
	public void setTelegramType(byte[] val) {
	    System.arraycopy(val, 0, this.telegramType, 0, val.length);
	}
	public byte[] getBizType() {
		return bizType;
	}
	public void setBizType(byte[] val) {
	    System.arraycopy(val, 0, this.bizType, 0, val.length);
	}
	public byte[] getFlag() {
		return flag;
	}
	public void setFlag(byte[] val) {
	    System.arraycopy(val, 0, this.flag, 0, val.length);
	}
	public byte[] getTransCount() {
		return transCount;
	}
	public void setTransCount(byte[] val) {
	    System.arraycopy(val, 0, this.transCount, 0, val.length);
	}
	public byte[] getTelegramNo() {
		return telegramNo;
	}
	public void setTelegramNo(byte[] val) {
	    System.arraycopy(val, 0, this.telegramNo, 0, val.length);
	}
	public byte[] getResponseCode() {
		return responseCode;
	}
	public void setResponseCode(byte[] val) {
	    System.arraycopy(val, 0, this.responseCode, 0, val.length);
	}
	public byte[] getOrgTransNo() {
		return orgTransNo;
	}
	public void setOrgTransNo(byte[] val) {
	    System.arraycopy(val, 0, this.orgTransNo, 0, val.length);
	}
	public byte[] getEncType() {
		return encType;
	}
	public void setEncType(byte[] val) {
	    System.arraycopy(val, 0, this.encType, 0, val.length);
	}
	public byte[] getPdaId() {
		return pdaId;
	}
	public void setPdaId(byte[] val) {
	    System.arraycopy(val, 0, this.pdaId, 0, val.length);
	}
	public byte[] getTransNo() {
		return transNo;
	}
	public void setTransNo(byte[] val) {
	    System.arraycopy(val, 0, this.transNo, 0, val.length);
	}
	public byte[] getTraceNo() {
		return traceNo;
	}
	public void setTraceNo(byte[] val) {
	    System.arraycopy(val, 0, this.traceNo, 0, val.length);
	}
	public byte[] getFiller() {
		return filler;
	}
	public void setFiller(byte[] val) {
	    System.arraycopy(val, 0, this.filler, 0, val.length);
	}
	public byte[] getEnd() {
		return end;
	}
	public void setEnd(byte[] val) {
	    System.arraycopy(val, 0, this.end, 0, val.length);
	}
	/**
	 * Each name must match a field with public set/get methods, because ClassUtil builds the
	 * method names from it. A field left out here is not space-filled.
	 */
	@Override
	public String[] getFieldNameList() {
		return new String[]{
			"systemId","bizId","transDate","transTime","compCode","bankCode","telegramType","bizType",
			"flag","transCount","telegramNo","responseCode","orgTransNo",
			"encType","pdaId","transNo","traceNo","filler","end",
		};
	}
	public int getTotalLength() {
		return totalLength;
	}
}
