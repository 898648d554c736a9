/*
 * Assembles a 272-byte transaction body from twenty fixed-width byte-array fields, filled at
 * construction from the TransInfo singleton and the static PDAInfo getters. The constructor first
 * passes the field-name list to ClassUtil.initializeFieldSpace, then overwrites fields. String
 * inputs are copied only when they are non-null and non-empty, numeric inputs become
 * left-zero-padded text, and the amount and charge fields are forced to all-zero digits. The
 * constructor does not touch transNo, depositHolderName, rmdSign, bizNo or depositName, so they
 * keep their initial content until a caller sets them.
 */
package com.dravafen.telegram;

import com.dravafen.info.PDAInfo;
import com.dravafen.info.TransInfo;
import com.dravafen.util.ClassUtil;
import com.dravafen.util.PaddingUtil;

public class BonaVan_MakeBody implements Telegram {
	
	/**
	 * Shared by every instance as a public static field; the field widths below sum to exactly
	 * 272.
	 */
	public static int totalLength = 272;

	private byte[] msrData         = new byte[104];

	private byte[] pdaAuthKey      = new byte[16];

	private byte[] cardPassword    = new byte[4];

	private byte[] depositBankCode = new byte[2];

	private byte[] depositBankAccount   = new byte[16];

	private byte[] depositHolderName   = new byte[20];

	private byte[] rmdSign         = new byte[1];

	private byte[] accountAmount   = new byte[13];

	private byte[] nPayAmount      = new byte[13];

	private byte[] charge          = new byte[7];

	private byte[] shopCharge      = new byte[7];

	private byte[] transNo         = new byte[12];

	private byte[] pCd1            = new byte[2];

	private byte[] pCd2            = new byte[2];

	private byte[] pCd3            = new byte[2];

	private byte[] orgTransNo      = new byte[10];

	private byte[] encType         = new byte[1];

	private byte[] encKey          = new byte[16];

	private byte[] bizNo           = new byte[10];

	private byte[] depositName     = new byte[14];

	public BonaVan_MakeBody() {
		ClassUtil.initializeFieldSpace(getFieldNameList(), this);
		TransInfo trans_info = TransInfo.getInstance();
		// Missing or empty card data leaves msrData as initializeFieldSpace set it.
		// String.getBytes uses the platform default charset, so a non-ASCII character can take
		// more than one of the 104 bytes.
		if (trans_info.getMsr_data() != null && !trans_info.getMsr_data().equals("")) {
			setMsrData(trans_info.getMsr_data().getBytes());
		}
		if (PDAInfo.getAuth_key() != null && !PDAInfo.getAuth_key().equals("")) {
			setPdaAuthKey(PDAInfo.getAuth_key().getBytes());
		}
		// cardPassword is only four bytes wide, so a password whose encoded form is longer makes
		// the setter throw.
		if (trans_info.getPasswd() != null && !trans_info.getPasswd().equals("")) {
			setCardPassword(trans_info.getPasswd().getBytes());
		}
		// The code is zero-padded to two digits, e.g. 4 becomes "04"; a code of 100 or more
		// overflows the 2-byte field.
		if (trans_info.getBank_code() != 0) {
			setDepositBankCode(PaddingUtil.getLeftPaddingZeroInt(trans_info.getBank_code(), 2).getBytes());
		}
		else {
			setDepositBankCode("00".getBytes());
		}
		if (trans_info.getAccount() != null && !trans_info.getAccount().equals("")) {
			setDepositBankAccount(trans_info.getAccount().getBytes());
		}
		// The amount and charge fields are always zero here, each string exactly as wide as its
		// field (13, 13, 7 and 7).
		setAccountAmount("0000000000000".getBytes());
		setNPayAmount("0000000000000".getBytes());
		setCharge("0000000".getBytes());
		setShopCharge("0000000".getBytes());
		// getCd() must return at least three entries, because indexes 0 to 2 are read; each null
		// or empty entry becomes "00".
		if(trans_info.getCd()[0] != null && !trans_info.getCd()[0].equals("")) {
			setPCd1(trans_info.getCd()[0].getBytes());
		}
		else {
			setPCd1("00".getBytes());
		}
		if(trans_info.getCd()[1] != null && !trans_info.getCd()[1].equals("")) {
			setPCd2(trans_info.getCd()[1].getBytes());
		}
		else {
			setPCd2("00".getBytes());
		}
		if(trans_info.getCd()[2] != null && !trans_info.getCd()[2].equals("")) {
			setPCd3(trans_info.getCd()[2].getBytes());
		}
		else {
			setPCd3("00".getBytes());
		}
		if (trans_info.getTr_orgno() != null && !trans_info.getTr_orgno().equals("")) {
			// The original transaction number is parsed as a long and left-padded to ten digits,
			// so "123" becomes "0000000123"; non-numeric text makes Long.valueOf throw
			// NumberFormatException.
			setOrgTransNo(PaddingUtil.getLeftPaddingZeroLong(Long.valueOf(trans_info.getTr_orgno()),10).getBytes());
		} else {
			// 원거래일련번호가 없으면 0으로 세팅
			setOrgTransNo("0000000000".getBytes());
		}
		setEncType("0".getBytes());
		// Only for system id BK35 does encKey get six ASCII zeros, which leaves its last ten bytes
		// as initialized; other systems keep the initial 16 bytes.
		if (PDAInfo.getSys_id().equals("BK35")) {
			setEncKey("000000".getBytes());
		}
	}

	/**
	 * Getters return the live internal array, so changes the caller makes to it alter this record.
	 */
	public byte[] getMsrData() {
		return msrData;
	}

	/**
	 * Setters copy into the front of the fixed array: an argument longer than the field throws
	 * from System.arraycopy, and a shorter one leaves the trailing bytes unchanged.
	 */
	public void setMsrData(byte[] msrData) {
		System.arraycopy(msrData, 0, this.msrData, 0, msrData.length);
	}


	public byte[] getPdaAuthKey() {
		return pdaAuthKey;
	}

	public void setPdaAuthKey(byte[] pdaAuthKey) {
		System.arraycopy(pdaAuthKey, 0, this.pdaAuthKey, 0, pdaAuthKey.length);
	}

	public byte[] getCardPassword() {
		return cardPassword;
	}

	public void setCardPassword(byte[] cardPassword) {
		System.arraycopy(cardPassword, 0, this.cardPassword, 0, cardPassword.length);
	}

	public byte[] getDepositBankCode() {
		return depositBankCode;
	}

	public void setDepositBankCode(byte[] depositBankCode) {
		System.arraycopy(depositBankCode, 0, this.depositBankCode, 0, depositBankCode.length);
	}

	public byte[] getDepositBankAccount() {
		return depositBankAccount;
	}

	public void setDepositBankAccount(byte[] depositBankAccount) {
		System.arraycopy(depositBankAccount, 0, this.depositBankAccount, 0, depositBankAccount.length);
	}

	public byte[] getDepositHolderName() {
		return depositHolderName;
	}

	public void setDepositHolderName(byte[] depositHolderName) {
		System.arraycopy(depositHolderName, 0, this.depositHolderName, 0, depositHolderName.length);
	}

	public byte[] getRmdSign() {
		return rmdSign;
	}

	public void setRmdSign(byte[] rmdSign) {
		System.arraycopy(rmdSign, 0, this.rmdSign, 0, rmdSign.length);
	}

	public byte[] getAccountAmount() {
		return accountAmount;
	}

	public void setAccountAmount(byte[] accountAmount) {
		System.arraycopy(accountAmount, 0, this.accountAmount, 0, accountAmount.length);
	}

	public byte[] getNPayAmount() {
		return nPayAmount;
	}

	public void setNPayAmount(byte[] payAmount) {
		System.arraycopy(payAmount, 0, this.nPayAmount, 0, payAmount.length);
	}

	public byte[] getCharge() {
		return charge;
	}

	public void setCharge(byte[] charge) {
		System.arraycopy(charge, 0, this.charge, 0, charge.length);
	}

	public byte[] getShopCharge() {
		return shopCharge;
	}

	public void setShopCharge(byte[] shopCharge) {
		System.arraycopy(shopCharge, 0, this.shopCharge, 0, shopCharge.length);
	}

	public byte[] getTransNo() {
		return transNo;
	}

	public void setTransNo(byte[] transNo) {
		System.arraycopy(transNo, 0, this.transNo, 0, transNo.length);
	}

	public byte[] getPCd1() {
		return pCd1;
	}

	public void setPCd1(byte[] cd1) {
		System.arraycopy(cd1, 0, this.pCd1, 0, cd1.length);
	}

	public byte[] getPCd2() {
		return pCd2;
	}

	public void setPCd2(byte[] cd2) {
		System.arraycopy(cd2, 0, this.pCd2, 0, cd2.length);
	}

	public byte[] getPCd3() {
		return pCd3;
	}

	public void setPCd3(byte[] cd3) {
		System.arraycopy(cd3, 0, this.pCd3, 0, cd3.length);
	}

	public byte[] getOrgTransNo() {
		return orgTransNo;
	}

	public void setOrgTransNo(byte[] orgTransNo) {
		System.arraycopy(orgTransNo, 0, this.orgTransNo, 0, orgTransNo.length);
	}

	public byte[] getEncType() {
		return encType;
	}

	public void setEncType(byte[] encType) {
		System.arraycopy(encType, 0, this.encType, 0, encType.length);
	}

	public byte[] getEncKey() {
		return encKey;
	}

	public void setEncKey(byte[] encKey) {
		System.arraycopy(encKey, 0, this.encKey, 0, encKey.length);
	}

	public byte[] getBizNo() {
		return bizNo;
	}

	public void setBizNo(byte[] bizNo) {
		System.arraycopy(bizNo, 0, this.bizNo, 0, bizNo.length);
	}

	public byte[] getDepositName() {
		return depositName;
	}

	public void setDepositName(byte[] depositName) {
		System.arraycopy(depositName, 0, this.depositName, 0, depositName.length);
	}

	/**
	 * The names match the Java field names exactly and follow declaration order; the constructor
	 * passes this list to ClassUtil.initializeFieldSpace.
	 */
	public String[] getFieldNameList() {
		return new String[] {
				"msrData",
				"pdaAuthKey",
				"cardPassword",
				"depositBankCode",
				"depositBankAccount",
				"depositHolderName",
				"rmdSign",
				"accountAmount",
				"nPayAmount",
				"charge",
				"shopCharge",
				"transNo",
				"pCd1",
				"pCd2",
				"pCd3",
				"orgTransNo",
				"encType",
				"encKey",
				"bizNo",
				"depositName" };
	}

	public int getTotalLength() {
		return totalLength;
	}

}
