package com.dravafen.telegram;

import com.dravafen.exception.BonaVanException;
import com.dravafen.info.PDAInfo;
import com.dravafen.info.TransInfo;
import com.dravafen.util.ClassUtil;
import com.dravafen.util.PaddingUtil;
import com.dravafen.util.Util;

import java.io.UnsupportedEncodingException;

/**
 * Telegram Header 정보 (4700)
 */
public class TelegramHeader4700 implements Telegram{
	/** 전문길이 */
    public static final int totalLength = 150;
	
	/** 시스템 구분(BK90) :0*/		
	private byte[] systemId = new byte[4];
	/** 전문구분(0800) :4*/		
	private byte[] telegramType = new byte[4];
	/** 업무구분코드(1100) :8*/	
	private byte[] transType = new byte[4];
	/** 응답코드 :12*/			
	private byte[] responseCode = new byte[3];
	/** 거래일자(YYYYMMDD) :15*/		
	private byte[] transDate = new byte[8];
	/** 거래시간(HHMMSS) :23*/		
	private byte[] transTime = new byte[6];
	/** PDA내부전문번호 :29*/		
	private byte[] pdaTransNo = new byte[5];
	/** 중계기관전문고유번호 :34*/	
	private byte[] relayTelegramNo = new byte[10];
	/** 거래금액 :44*/			
	private byte[] tranAmount = new byte[10];
	/** 주류결제금액 :54*/		
	private byte[] liquorsPayment = new byte[9];
	/** VAT :63*/					
	private byte[] vat = new byte[8];
	/** 고객사업자번호 :71*/		
	private byte[] customerBizNo = new byte[10];
	/** 고객사업자명 :81*/		
	private byte[] customerBizName = new byte[30];
	/** 수금금액 :111*/		
	private byte[] collect = new byte[8];
	/** 장기보증금액 :119*/		
	private byte[] deposit = new byte[8];
	/** 수수료금액 :127*/		
	private byte[] charge = new byte[8];
	/** PDA 가맹점코드 :135*/		
	private byte[] shopNo = new byte[12];
	/** Filler :147 */			
	private byte[] filler = new byte[3];

	/**
	 * 조회결재용 전문헤더 생성자
	 */
	public TelegramHeader4700() throws BonaVanException {
		// Every field is blank-filled first, so values shorter than their field keep trailing
		// spaces, and any field never set stays blank.
		ClassUtil.initializeFieldSpace(getFieldNameList(), this); //공백초기화(reflection)
		TransInfo ti = TransInfo.getInstance();
		
		// The system id is copied only when it is present; otherwise it stays blank.
		if(PDAInfo.getSys_id() != null && PDAInfo.getSys_id().length() > 0) {
			setSystemId(PDAInfo.getSys_id().getBytes());		      //시스템 구분
		}
		// This header is always sent as 0800, and the trade code is sent unchanged, with no
		// remapping.
		setTelegramType("0800".getBytes());		//전송데이터 상태(정상요청)
		setTransType(String.valueOf(ti.getTr_code()).getBytes());	//업무구분코드
		// Response code and relay number are taken from TransInfo as given; a value longer than
		// its field makes the copy throw.
		setResponseCode(ti.getAnswerCode().getBytes()); 					//응답코드
		setTransDate(Util.getDateFormat().getBytes());  					//거래일자
		setTransTime(Util.getTimeFormat().getBytes());              //거래시간
		setPdaTransNo(PaddingUtil.getLeftPaddingZeroInt(Util.getBonaVanTransNo(ti.getTr_code()), 5).getBytes());	//PDA내부전문번호
		setRelayTelegramNo(ti.getRelayNo().getBytes());	                            //중계기관전문고유번호
		// The amount here is 10 digits, not the 13 used in the general header, for example 15000
		// becomes "0000015000".
		setTranAmount(PaddingUtil.getLeftPaddingZeroLong(ti.getAmount(), 10).getBytes());  //거래금액		
		// Liquor amount is 9 digits here, one digit shorter than in the general header.
		setLiquorsPayment(PaddingUtil.getLeftPaddingZeroLong(ti.getAlc_amt(), 9).getBytes());  //주류결제금액
		setVat(PaddingUtil.getLeftPaddingZeroLong(ti.getAlc_vat(), 8).getBytes());    //VAT
		// The business number is copied in the default charset and must not exceed 10 bytes.
		setCustomerBizNo(ti.getCorp_no().getBytes());               //고객사업자번호
		try {
            // The name is encoded as KSC5601, so each Korean character takes two bytes and the
            // 30-byte field holds at most 15 such characters.
            setCustomerBizName(ti.getCorp_name().getBytes("KSC5601")); //고객사업자명
        } catch (UnsupportedEncodingException e) {
        	// 인코딩 미지원 시 공백 유지
        }
		// Collection, deposit and fee are each zero-padded to 8 digits.
		setCollect(PaddingUtil.getLeftPaddingZeroLong(ti.getRep_amt(), 8).getBytes());         //수금금액		
		setDeposit(PaddingUtil.getLeftPaddingZeroLong(ti.getGua_amt(), 8).getBytes());         //장기보증금액		
		setCharge(PaddingUtil.getLeftPaddingZeroLong(ti.getFee(), 8).getBytes());         //수수료금액		
		// Unlike the general header, the merchant number is not defaulted to zeros when it is
		// empty.
		setShopNo(PDAInfo.getMcht_no().getBytes());   //가맹점번호
	}
	
	/** 시스템 구분 get */
	public byte[] getSystemId() {return systemId;}
	/** 시스템 구분 set */
	public void setSystemId(byte[] systemId) {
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
	/** 거래금액 get */
	public byte[] getTranAmount() {return tranAmount;}
	/** 거래금액 set */
	public void setTranAmount(byte[] tranAmount) {
		System.arraycopy(tranAmount, 0, this.tranAmount, 0, tranAmount.length);
	}
	/** 주류결제금액 get */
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
	/** 고객사업자번호 get*/
	public byte[] getCustomerBizNo() { return customerBizNo;};
	/** 고객사업자번호 set*/
	public void setCustomerBizNo(byte[] customerBizNo) { 
		System.arraycopy(customerBizNo, 0, this.customerBizNo, 0, customerBizNo.length);
	}
	/** 고객사업자명 get*/
    public byte[] getCustomerBizName() { return customerBizName;};
    /** 고객사업자명 set*/
    public void setCustomerBizName(byte[] customerBizName) { 
        System.arraycopy(customerBizName, 0, this.customerBizName, 0, customerBizName.length);
    }
    /** 수금금액 get */
    public byte[] getCollect() {return collect;}
    /** 수금금액 set */
    public void setCollect(byte[] collect) {
        System.arraycopy(collect, 0, this.collect, 0, collect.length);
    }
    /** 장기보증금액 get */
    public byte[] getDeposit() {return deposit;}
    /** 장기보증금액 set */
    public void setDeposit(byte[] deposit) {
        System.arraycopy(deposit, 0, this.deposit, 0, deposit.length);
    }
    /** 수수료금액 get */
    public byte[] getCharge() {return charge;}
    /** 수수료금액 set */
    public void setCharge(byte[] charge) {
        System.arraycopy(charge, 0, this.charge, 0, charge.length);
    }
    /** PDA가맹점코드 get */
    public byte[] getShopNo() {return shopNo;}
    /** PDA가맹점코드 set */
    public void setShopNo(byte[] shopNo) {
        System.arraycopy(shopNo, 0, this.shopNo, 0, shopNo.length);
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
		// The order follows the offsets noted on the fields, from 0 through the filler at 147, and
		// the sizes sum to the 150-byte totalLength.
		String[] fieldNameList = {
				"systemId", "telegramType", "transType", "responseCode", "transDate", "transTime",
				"pdaTransNo", "relayTelegramNo", "tranAmount",
				"liquorsPayment", "vat", "customerBizNo", "customerBizName",
				"collect", "deposit", "charge", "shopNo", "filler"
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
