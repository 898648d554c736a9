package com.dravafen.telegram;

import com.dravafen.exception.BonaVanException;
import com.dravafen.info.PDAInfo;
import com.dravafen.info.TransInfo;
import com.dravafen.util.ClassUtil;
import com.dravafen.util.PaddingUtil;
import com.dravafen.util.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Telegram Header 정보
 */
public class TelegramHeader implements Telegram{
	/** 전문길이 */
	public static final int totalLength = 150;
	
	/** 시스템 구분(BK90) */		
	private byte[] systemId = new byte[4];
	/** 전문구분(0200/0800) */		
	private byte[] telegramType = new byte[4];
	/** 업무구분코드(1100) */	
	private byte[] transType = new byte[4];
	/** 응답코드 */			
	private byte[] responseCode = new byte[3];
	/** 거래일자(YYYYMMDD) */		
	private byte[] transDate = new byte[8];
	/** 거래시간(HHMMSS) */		
	private byte[] transTime = new byte[6];
	/** PDA내부전문번호 */		
	private byte[] pdaTransNo = new byte[5];
	/** 중계기관전문고유번호 */	
	private byte[] relayTelegramNo = new byte[10];
	/** 금결원전문번호 */		
	private byte[] bankProcessNo = new byte[10];
	/** PDA가맹정코드 */		
	private byte[] shopNo = new byte[12];
	/** 기기등록번호 */		
	private byte[] pdaId = new byte[10];
	/** 사용자 구분 */		
	private byte[] userId = new byte[16];
	/** 거래금액 */			
	private byte[] tranAmount = new byte[13];
	/** 매체구분(1,실물,7,폰페이) */
	private byte[] mediumType = new byte[1];
	/** ISO 3번 트랙 여부(3,Normal Track2/0,Track2 Read-Fail) */
	private byte[] isoTrack = new byte[1];
	/** 업무오류 코드 */		
	private byte[] bizErrorCode = new byte[6];
	/** 취소구분 */
	private byte[] cancelCode = new byte[2];
	/** 거래형태(0.일반/1.봉사료거래(실물신용/플라스틱머니 거래시 값 1로 셋팅)) */
	private byte[] transForm = new byte[1];
	/** 결제유형(0:일반/1:1회/2무이자/3:청구할인/4:포인트거래) */		
	private byte[] paymentType = new byte[2];
	/** 주류결제금액 */		
	private byte[] liquorsPayment = new byte[10];
	/** VAT */					
	private byte[] vat = new byte[8];
	/** PDA SW 버전 */		
	private byte[] pdaSW = new byte[4];
	/** REAL/TEST */
	private byte[] real = new byte[1];
	/** 필러(공백) */
	private byte[] filler = new byte[9];


	/**
	 * 조회결재용 전문헤더 생성자
	 */
	public TelegramHeader() throws BonaVanException {
		// Every field is blank-filled first, so any field a setter leaves short keeps trailing
		// spaces, and any field never set stays all blank.
		ClassUtil.initializeFieldSpace(getFieldNameList(), this); //공백초기화(reflection)
		TransInfo ti = TransInfo.getInstance();
		
		// System id is copied only when present; otherwise the 4 bytes stay blank from the
		// initializer.
		if(PDAInfo.getSys_id() != null && PDAInfo.getSys_id().length() > 0) {
			setSystemId(PDAInfo.getSys_id().getBytes());		//시스템 구분
		}
		
		//거래구분, 계산서 결제구분 --
		ti.setTrns_flag(0);
		ti.setStl_class(0);		
		// These side effects on the shared TransInfo singleton happen on every header build, and
		// stl_class is read again further down for the payment type.
		int tr_code = ti.getTr_code();
		switch (tr_code) {
		case 2300: //계산서결제
			ti.setStl_class(1);	
			break;

		case 1200:   //신용카드승인  
			ti.setTrns_flag(1);
			ti.setStl_class(1);	
			ti.setBank_code(0);
			break;
		case 2100: //신용카드취소	
			ti.setTrns_flag(1);
			ti.setStl_class(1);
			ti.setBank_code(0);
			break;
		case 2101: 	//포인트적립누적취소	
			ti.setTrns_flag(1);
			ti.setStl_class(1);
			ti.setBank_code(0);
			break;
		}		
		//--
		
		if(ti.getTr_code() == 8600) {
			setTelegramType("0800".getBytes());		//전송데이터 상태(정상요청)
		} else {
			setTelegramType("0200".getBytes());		//전송데이터 상태(정상요청)
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat stf = new SimpleDateFormat("HHmmss");
		// Date and time are both taken from this one Calendar instance, so the two fields describe
		// the same moment, even across midnight.
		Calendar cal = Calendar.getInstance();
		
		// 2101 and 5101 are sent under the base codes 2100 and 5100, and the original code is
		// still used below to set user, medium and form fields.
		if(ti.getTr_code() == 2101) {
			setTransType(String.valueOf(2100).getBytes());
		} else if(ti.getTr_code() == 5101) {
			setTransType(String.valueOf(5100).getBytes());
		} else {
			setTransType(String.valueOf(ti.getTr_code()).getBytes());	//업무구분코드
		}
		
		if(ti.getTr_code() == 4400 || ti.getTr_code() == 4500) {
			setResponseCode("000".getBytes()); //정상처리
		}
		
		// The yyyyMMdd pattern yields exactly 8 bytes and HHmmss yields exactly 6, matching the
		// field sizes.
		setTransDate(sdf.format(cal.getTime()).getBytes());         //거래일자
		setTransTime(stf.format(cal.getTime()).getBytes());			//거래시간
		// The internal number is left-padded with zeros to 5 digits, for example 42 becomes
		// "00042".
		setPdaTransNo(PaddingUtil.getLeftPaddingZeroInt(Util.getBonaVanTransNo(ti.getTr_code()), 5).getBytes());	//PDA내부전문번호
		setRelayTelegramNo("0000000000".getBytes());	//중계기관전문고유번호
		setBankProcessNo("0000000000".getBytes());		//금결원전문번호
		
		// A merchant number that is null, empty or a single space is replaced by twelve zeros.
		if(PDAInfo.getMcht_no() != null && !PDAInfo.getMcht_no().equals("") && !PDAInfo.getMcht_no().equals(" ")) {
			setShopNo(PDAInfo.getMcht_no().getBytes());   //가맹점번호
		} else {
			setShopNo("000000000000".getBytes()); //가맹점번호
		}
		
		if(PDAInfo.getId() != null && !PDAInfo.getId().equals("")) {
			setPdaId(PDAInfo.getId().getBytes());         //PDA ID
		} else {
			setPdaId("0000000000".getBytes()); //PDA ID
		}		
		
		// Only system BK05 marks point reversal trades 2101 and 5101 with a leading 1 in the
		// 16-byte user field.
		if("BK05".equals(PDAInfo.getSys_id())){
			if(ti.getTr_code() == 2101 || ti.getTr_code() == 5101){
				setUserId("1000000000000000".getBytes());     //사용자구분
			}else{
				setUserId("0000000000000000".getBytes());     //사용자구분		
			}
		}else{
			setUserId("0000000000000000".getBytes());     //사용자구분		
		}

		
		// The total amount is zero-padded to 13 digits, for example 15000 becomes "0000000015000".
		setTranAmount(String.valueOf(PaddingUtil.getLeftPaddingZeroLong(ti.getTot_amt(), 13)).getBytes());         //거래금액		

		// 매체구분 (1,실물,7,폰페이)
		if("BK91".equals(PDAInfo.getSys_id())) { //STB인 경우 포인트 환입거래는 매체구분 0
			if(ti.getTr_code() == 2101|| ti.getTr_code() == 5101) {	// 2101 : 포인트환입현금, 5101: 포인트 환입선불카드
				setMediumType("0".getBytes());         //매체구분
			} else {
				setMediumType("7".getBytes());         //매체구분
			}
		} else if("BK35".equals(PDAInfo.getSys_id())) { //안드로이드인 경우 
			if(ti.getTr_code() == 2101|| ti.getTr_code() == 5101) {	// 2101 : 포인트환입현금, 5101: 포인트 환입선불카드
				setMediumType("9".getBytes());         //매체구분
			} else {
				setMediumType("7".getBytes());         //매체구분
			}
		} else {
			setMediumType("7".getBytes());         //매체구분
		}
		
		//TRACK 2 정보여부
		if(ti.getTr_code() == 4300) {      //포인트카드조회
			if(PDAInfo.getSys_id() != null && PDAInfo.getSys_id().equals("BK35")){ //안드로이드인 경우 
				setIsoTrack("0".getBytes());         //ISO 3번 트랙 여부 IC카드리더기는 트랙정보를 안보냄.
			}else{
				setIsoTrack("1".getBytes());         //ISO 3번 트랙 여부
			}
		} else if(ti.getTr_code() == 5400) { //선물카드
			setIsoTrack("0".getBytes());         //ISO 3번 트랙 여부 IC카드리더기는 트랙정보를 안보냄.
		} else {
			setIsoTrack("3".getBytes());         //ISO 3번 트랙 여부
		}
		
		setBizErrorCode("000000".getBytes());     //업무오류코드
		setCancelCode("00".getBytes());           //취소구분
		// Trade form 1 is used only for codes 2100 and 2101.
		if(ti.getTr_code() == 2100 || ti.getTr_code() == 2101) {
			setTransForm("1".getBytes()); //거래형태
		} else {
			setTransForm("0".getBytes()); //거래형태
		}
		// For 2100 and 2101 the device pay type wins; otherwise stl_class, which the switch above
		// set to 1 for these codes, is sent as "01".
		if(ti.getTr_code() == 2100 || ti.getTr_code() == 2101) {
			if(PDAInfo.getPay_type() != null && !PDAInfo.getPay_type().equals("")) {
				setPaymentType(PDAInfo.getPay_type().getBytes());
			} else {
				setPaymentType(PaddingUtil.getLeftPaddingZeroInt(ti.getStl_class(), 2).getBytes());
			}
		} else {
			setPaymentType("00".getBytes());        	  //결제유형 
		}
		// The liquor amount is padded to 10 digits and the VAT to 8, matching the field sizes.
		setLiquorsPayment(String.valueOf(PaddingUtil.getLeftPaddingZeroLong(ti.getAlc_amt(), 10)).getBytes());  //주류결제금액
		setVat(String.valueOf(PaddingUtil.getLeftPaddingZeroLong(ti.getAlc_vat(), 8)).getBytes());    //VAT
		setPdaSW("0000".getBytes());                           // PDA SW 버전
		setReal("1".getBytes());
	}
	
	/** 시스템 구분 get */
	public byte[] getSystemId() {return systemId;}
	/** 시스템 구분 set */
	public void setSystemId(byte[] systemId) {
		// Each setter copies from offset 0; a shorter source leaves the tail as previously filled,
		// and a longer one throws IndexOutOfBoundsException.
		System.arraycopy(systemId, 0, this.systemId, 0, systemId.length);
	}
	/** 전문구분 get */
	public byte[] getTelegramType() {return telegramType;}
	/** 전문구분 set */
	public void setTelegramType(byte[] telegramType) {
		System.arraycopy(telegramType, 0, this.telegramType, 0, telegramType.length);
	}
	/** 업무구분코드 get */
	public byte[] getTransType() {return transType;}
	/** 업무구분코드 set */
	public void setTransType(byte[] transType) {
		System.arraycopy(transType, 0, this.transType, 0, transType.length);
	}
	/** 응답코드 get */
	public byte[] getResponseCode() {return responseCode;}
	/** 응답코드 set */
	public void setResponseCode(byte[] responseCode) {
		System.arraycopy(responseCode, 0, this.responseCode, 0, responseCode.length);
	}
	/** 거래일자 get */
	public byte[] getTransDate() {return transDate;}
	/** 거래일자 set */
	public void setTransDate(byte[] transDate) {
		System.arraycopy(transDate, 0, this.transDate, 0, transDate.length);
	}
	/** 거래시간 get */
	public byte[] getTransTime() {return transTime;}
	/** 거래시간 set */
	public void setTransTime(byte[] transTime) {
		System.arraycopy(transTime, 0, this.transTime, 0, transTime.length);
	}
	/** PDA내부전문번호 get */
	public byte[] getPdaTransNo() {return pdaTransNo;}
	/** PDA내부전문번호 set */
	public void setPdaTransNo(byte[] pdaTransNo) {
		System.arraycopy(pdaTransNo, 0, this.pdaTransNo, 0, pdaTransNo.length);
	}
	/** 중계기관전문고유번호 get */
	public byte[] getRelayTelegramNo() {return relayTelegramNo;}
	/** 중계기관전문고유번호 set */
	public void setRelayTelegramNo(byte[] relayTelegramNo) {
		System.arraycopy(relayTelegramNo, 0, this.relayTelegramNo, 0, relayTelegramNo.length);
	}
	/** 금결원전문번호 get */
	public byte[] getBankProcessNo() {return bankProcessNo;}
	/** 금결원전문번호 set */
	public void setBankProcessNo(byte[] bankProcessNo) {
		System.arraycopy(bankProcessNo, 0, this.bankProcessNo, 0, bankProcessNo.length);
	}
	/** PDA가맹점코드 get */
	public byte[] getShopNo() {return shopNo;}
	/** PDA가맹점코드 set */
	public void setShopNo(byte[] shopNo) {
		System.arraycopy(shopNo, 0, this.shopNo, 0, shopNo.length);
	}
	/** 기기등록번호 get */
	public byte[] getPdaId() {return pdaId;}
	/** 기기등록번호 set */
	public void setPdaId(byte[] pdaId) {
		System.arraycopy(pdaId, 0, this.pdaId, 0, pdaId.length);
	}
	/** 사용자구분 get */
	public byte[] getUserId() {return userId;}
	/** 사용자구분 set */
	public void setUserId(byte[] userId) {
		System.arraycopy(userId, 0, this.userId, 0, userId.length);
	}
	/** 거래금액 get */
	public byte[] getTranAmount() {return tranAmount;}
	/** 거래금액 set */
	public void setTranAmount(byte[] tranAmount) {
		System.arraycopy(tranAmount, 0, this.tranAmount, 0, tranAmount.length);
	}
	/** 매체구분 get */
	public byte[] getMediumType() {return mediumType;}
	/** 매체구분 set */
	public void setMediumType(byte[] mediumType) {
		System.arraycopy(mediumType, 0, this.mediumType, 0, mediumType.length);
	}
	/** ISO 3번 트랙 여부 get */
	public byte[] getIsoTrack() {return this.isoTrack;}
	/** ISO 3번 트랙 여부 set */
	public void setIsoTrack(byte[] isoTrack) {
		System.arraycopy(isoTrack, 0, this.isoTrack, 0, isoTrack.length);
	}
	/** 업무오류코드 get */
	public byte[] getBizErrorCode() {return bizErrorCode;}
	/** 업무오류코드 set */
	public void setBizErrorCode(byte[] bizErrorCode) {
		System.arraycopy(bizErrorCode, 0, this.bizErrorCode, 0, bizErrorCode.length);
	}
	/** 취소구분 get */
	public byte[] getCancelCode() {return cancelCode;}
	/** 취소구분 set */
	public void setCancelCode(byte[] cancelCode) {
		System.arraycopy(cancelCode, 0, this.cancelCode, 0, cancelCode.length);
	}
	/** 거래형태 get */
	public byte[] getTransForm() {return transForm;}
	/** 거래형태 set */
	public void setTransForm(byte[] transForm) {
		System.arraycopy(transForm, 0, this.transForm, 0, transForm.length);
	}
	/** 결제유형 get */
	public byte[] getPaymentType() {return paymentType;}
	/** 결제유형 set */
	public void setPaymentType(byte[] paymentType) {
		System.arraycopy(paymentType, 0, this.paymentType, 0, paymentType.length);
	}
	/** 주류거래금액 get */
	public byte[] getLiquorsPayment() {return liquorsPayment;}
	/** 주류거래금액 set */
	public void setLiquorsPayment(byte[] liquorsPayment) {
		System.arraycopy(liquorsPayment, 0, this.liquorsPayment, 0, liquorsPayment.length);
	}
	/** VAT get */
	public byte[] getVat() {return vat;}
	/** VAT set */
	public void setVat(byte[] vat) {
		System.arraycopy(vat, 0, this.vat, 0, vat.length);
	}
	/** PDA SW 버전 get */
	public byte[] getPdaSW() {return this.pdaSW;}
	/** PDA SW 버전 set */
	public void setPdaSW(byte[] pdaSW) {
		System.arraycopy(pdaSW, 0, this.pdaSW, 0, pdaSW.length);
	}
	/** REAL get*/
	public byte[] getReal() { return real;};
	/** REAL set*/
	public void setReal(byte[] real) { 
		System.arraycopy(real, 0, this.real, 0, real.length);
	}
	/** FILLER get*/
	public byte[] getFiller() { return filler;};
	/** FILLER set*/
	public void setFiller(byte[] filler) { 
		System.arraycopy(filler, 0, this.filler, 0, filler.length);
	}

	/**
	 * 전체 필드명을 배열형식으로 반환
	 * Reflection 사용시 필드순서와 상관없이, 데이터를 set하여 초기화 할 때 사용된다.
	 * @return [String] 필드명 배열 
	 */
	@Override
	public String[] getFieldNameList() {
		// The names must match the declared fields exactly for the reflective blank fill; their
		// sizes total 150 bytes, equal to totalLength.
		String[] fieldNameList = {
				"systemId", "telegramType", "transType", "responseCode", "transDate", "transTime",
				"pdaTransNo", "relayTelegramNo", "bankProcessNo", "shopNo", "pdaId", "userId",
				"tranAmount", "mediumType", "isoTrack", "bizErrorCode", "cancelCode",
				"transForm", "paymentType", "liquorsPayment", "vat", "pdaSW", "real", "filler"
		};
		return fieldNameList;
	}

	/**
	 * 전문항목 전체 자릿수를 반환
	 * @return int 전문항목 전체 자릿수
	 */
	@Override
	public int getTotalLength() {
		return totalLength;
	}

}
