/*
 * Assembles a 310-byte body of twenty fixed-width byte fields from the TransInfo singleton, the
 * static PDAInfo merchant number and the key data from BN_Bank. Unlike BonaVan_MakeBody, the
 * constructor copies string inputs without null or empty checks, so the card data, password, corp
 * number and merchant number must all be present. Monetary values are written as ten-digit
 * zero-padded text, and the trailing amount and charge fields are fixed at zero.
 * withdrawAccountName and filler stay as ClassUtil.initializeFieldSpace made them.
 */
package com.dravafen.telegram;

import com.dravafen.bonavan.BN_Bank;
import com.dravafen.info.PDAInfo;
import com.dravafen.info.TransInfo;
import com.dravafen.util.ClassUtil;
import com.dravafen.util.PaddingUtil;

public class BonaVan_MakeBodyDG implements Telegram {
	
	/**
	 * The declared widths below add up to exactly 310.
	 */
	private int totalLength = 310;

	private byte[] cardMsData             = new byte[112];		//카드트랙정보

	private byte[] password               = new byte[16];		//카드비밀번호

	private byte[] withdrawBankCode       = new byte[2];		//이체은행코드

	private byte[] bizNo                  = new byte[16];		//사업자등록번호

	private byte[] withdrawAccountName    = new byte[20];		//이체계좌명

	private byte[] supplyAmount           = new byte[10];		//공급가액

	private byte[] vat                    = new byte[10];		//부가세액

	private byte[] deposit                = new byte[10];		//보증금액

	private byte[] sign1                  = new byte[1];

	private byte[] collect                = new byte[10];

	private byte[] amount                 = new byte[10];

	private byte[] sign2                  = new byte[1];

	private byte[] nextAmount             = new byte[11];

	private byte[] charge                 = new byte[8];

	private byte[] inAmount               = new byte[10];

	private byte[] shopNo                 = new byte[11];

	private byte[] publicKeyVer           = new byte[2];		//공개키버전
	
	private byte[] publicKey              = new byte[45];		//공개키
	
	private byte[] society                = new byte[1];
	
	private byte[] filler                 = new byte[4];

	

	public BonaVan_MakeBodyDG() {
		ClassUtil.initializeFieldSpace(getFieldNameList(), this);
		TransInfo trans_info = TransInfo.getInstance();
		// Once encoded, the card data must fit in 112 bytes and the password in 16, or the setters
		// throw.
		setCardMsData(trans_info.getMsr_data().getBytes());
		setPassword(trans_info.getPasswd().getBytes());
		// The withdrawal bank code is always the constant 31, whatever TransInfo holds.
		setWithdrawBankCode("31".getBytes());
		setBizNo(trans_info.getCorp_no().getBytes());
		// Each amount is left-padded to ten digits, so an alc_amt of 15000 becomes "0000015000".
		setSupplyAmount(PaddingUtil.getLeftPaddingZeroLong(trans_info.getAlc_amt(),10).getBytes());
		setVat(PaddingUtil.getLeftPaddingZeroLong(trans_info.getAlc_vat(),10).getBytes());
		setDeposit(PaddingUtil.getLeftPaddingZeroLong(trans_info.getGua_amt(),10).getBytes());
		// The sign byte is "0" only for a positive rep_amt; a zero or negative total gives "1".
		setSign1(String.valueOf(trans_info.getRep_amt()>0 ? 0 : 1).getBytes());// 집계금액 부호
		setCollect(PaddingUtil.getLeftPaddingZeroLong(trans_info.getRep_amt(),10).getBytes());
		setAmount(PaddingUtil.getLeftPaddingZeroLong(trans_info.getTot_amt(),10).getBytes());
		setSign2("0".getBytes());
		// These three fields get zeros exactly as wide as each field: 11, 8 and 10 bytes.
		setNextAmount("00000000000".getBytes());
		setCharge("00000000".getBytes());
		setInAmount("0000000000".getBytes());
		// The merchant number must fit the 11-byte shopNo field once encoded.
		setShopNo(PDAInfo.getMcht_no().getBytes());
		// 공개키
		byte[] keyData = BN_Bank.getKeyData();
		// The key data must hold at least 47 bytes: bytes 0 to 44 become the public key and bytes
		// 45 and 46 the version. Both are copied into exactly sized arrays, so each setter fills
		// its whole field.
		byte[] publicKeyVer = new byte[2];
		byte[] publicKey = new byte[45];
		System.arraycopy(keyData,45, publicKeyVer, 0, 2);
		System.arraycopy(keyData,0, publicKey, 0, 45);
		setPublicKeyVer(publicKeyVer);
		setPublicKey(publicKey);
		// The flag is written as its String.valueOf text, so only a value whose text is one
		// character fits the 1-byte field; longer text makes the setter throw.
		setSociety(String.valueOf(trans_info.getSociety_flag()).getBytes());
	}

	/**
	 * Returns the internal array itself, not a copy.
	 */
	public byte[] getCardMsData() {
		return cardMsData;
	}
	/**
	 * Like every setter here, it copies into the front of the fixed array: longer input throws,
	 * and shorter input leaves the trailing bytes unchanged.
	 */
	public void setCardMsData(byte[] msData) {
		System.arraycopy(msData, 0, this.cardMsData, 0, msData.length);
	}

	public byte[] getPassword() {
		return password;
	}
	public void setPassword(byte[] password) {
		System.arraycopy(password, 0, this.password, 0, password.length);
	}

	public byte[] getWithdrawBankCode() {
		return withdrawBankCode;
	}
	public void setWithdrawBankCode(byte[] withdrawBankCode) {
		System.arraycopy(withdrawBankCode, 0, this.withdrawBankCode, 0, withdrawBankCode.length);
	}

	public byte[] getBizNo() {
		return bizNo;
	}
	public void setBizNo(byte[] bizNo) {
		System.arraycopy(bizNo, 0, this.bizNo, 0, bizNo.length);
	}

	public byte[] getWithdrawAccountName() {
		return withdrawAccountName;
	}
	public void setWithdrawAccountName(byte[] withdrawAccountName) {
		System.arraycopy(withdrawAccountName, 0, this.withdrawAccountName, 0, withdrawAccountName.length);
	}

	public byte[] getSupplyAmount() {
		return supplyAmount;
	}
	public void setSupplyAmount(byte[] supplyAmount) {
		System.arraycopy(supplyAmount, 0, this.supplyAmount, 0, supplyAmount.length);
	}

	public byte[] getVat() {
		return vat;
	}
	public void setVat(byte[] vat) {
		System.arraycopy(vat, 0, this.vat, 0, vat.length);
	}

	public byte[] getDeposit() {
		return deposit;
	}
	public void setDeposit(byte[] deposit) {
		System.arraycopy(deposit, 0, this.deposit, 0, deposit.length);
	}

	public byte[] getSign1() {
		return sign1;
	}
	public void setSign1(byte[] sign1) {
		System.arraycopy(sign1, 0, this.sign1, 0, sign1.length);
	}

	public byte[] getCollect() {
		return collect;
	}
	public void setCollect(byte[] collect) {
		System.arraycopy(collect, 0, this.collect, 0, collect.length);
	}

	public byte[] getAmount() {
		return amount;
	}
	public void setAmount(byte[] amount) {
		System.arraycopy(amount, 0, this.amount, 0, amount.length);
	}

	public byte[] getSign2() {
		return sign2;
	}
	public void setSign2(byte[] sign2) {
		System.arraycopy(sign2, 0, this.sign2, 0, sign2.length);
	}

	public byte[] getNextAmount() {
		return nextAmount;
	}
	public void setNextAmount(byte[] nextAmount) {
		System.arraycopy(nextAmount, 0, this.nextAmount, 0, nextAmount.length);
	}

	public byte[] getCharge() {
		return charge;
	}
	public void setCharge(byte[] charge) {
		System.arraycopy(charge, 0, this.charge, 0, charge.length);
	}

	public byte[] getInAmount() {
		return inAmount;
	}
	public void setInAmount(byte[] inAmount) {
		System.arraycopy(inAmount, 0, this.inAmount, 0, inAmount.length);
	}

	public byte[] getShopNo() {
		return shopNo;
	}
	public void setShopNo(byte[] shopNo) {
		System.arraycopy(shopNo, 0, this.shopNo, 0, shopNo.length);
	}

	public byte[] getPublicKeyVer() {
		return publicKeyVer;
	}
	public void setPublicKeyVer(byte[] publicKeyVer) {
		System.arraycopy(publicKeyVer, 0, this.publicKeyVer, 0, publicKeyVer.length);
	}

	public byte[] getPublicKey() {
		return publicKey;
	}
	public void setPublicKey(byte[] publicKey) {
		System.arraycopy(publicKey, 0, this.publicKey, 0, publicKey.length);
	}

	public byte[] getSociety() {
		return society;
	}
	public void setSociety(byte[] society) {
		System.arraycopy(society, 0, this.society, 0, society.length);
	}

	public byte[] getFiller() {
		return filler;
	}
	public void setFiller(byte[] filler) {
		System.arraycopy(filler, 0, this.filler, 0, filler.length);
	}


	/**
	 * The names follow declaration order and match the Java field names; the constructor passes
	 * this list to ClassUtil.initializeFieldSpace.
	 */
	public String[] getFieldNameList() {
		return new String[] {
				"cardMsData",
				"password",
				"withdrawBankCode",
				"bizNo",
				"withdrawAccountName",
				"supplyAmount",
				"vat",
				"deposit",
				"sign1",
				"collect",
				"amount",
				"sign2",
				"nextAmount",
				"charge",
				"inAmount",
				"shopNo",
				"publicKeyVer",
				"publicKey",
				"society",
				"filler" };
	}

	public int getTotalLength() {
		return totalLength;
	}

}
