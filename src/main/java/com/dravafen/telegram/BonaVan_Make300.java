/*
 * Builds the 310-byte data part of a card transaction from the shared transaction info and the
 * bank key data. The constructor fills every field except filler, and the field-name order fixes
 * the layout: card data at 0, password at 112, sign at 128, amount at 129, cancel amount at 140,
 * key version at 151, public key at 153 and filler at 198.
 */
package com.dravafen.telegram;

import com.dravafen.bonavan.BN_Bank;
import com.dravafen.info.TransInfo;
import com.dravafen.util.ClassUtil;

/**
 *  BonaVan 300 전문
 * 
 *  1. 카드정보  cardMsData
 *  2. 비밀번호  password
 *  3. 전자서명  sign
 *  4. 금액     amount
 *  5. 취소금액  withdrawAmount
 *  6. 키번호    publicKeyVer
 *  7. 공개키    publicKey
 *  8. FILLER    
 *
 */
public class BonaVan_Make300 implements Telegram {
	private int totalLength = 310;
	/**
	 * The widths 16 + 48 + 48 give 112 bytes for the card data.
	 */
	private byte[] cardMsData = new byte[16 + 48 + 48];
	private byte[] password = new byte[16];
	private byte[] sign = new byte[1];
	private byte[] amount = new byte[11];
	private byte[] withdrawAmount = new byte[11];
	private byte[] publicKeyVer = new byte[2];
	private byte[] publicKey = new byte[45];
	private byte[] filler = new byte[112];

	public BonaVan_Make300()
	{
		// Runs before the setters, so the values written below are the ones that end up in those
		// fields.
		ClassUtil.initializeFieldSpace(this.getFieldNameList(), this);
		
		TransInfo tro = TransInfo.getInstance();
		
		// getBytes uses the platform charset, and each setter copies only the source length:
		// longer input throws, shorter input leaves the remaining bytes of the field unchanged.
		this.setCardMsData(tro.getMsr_data().getBytes());	
		this.setPassword(tro.getPasswd().getBytes());	

		this.setSign("0".getBytes());	
		this.setAmount("00000000000".getBytes());	
		this.setWithdrawAmount("00000000000".getBytes());	
		
		// The key data must hold at least 47 bytes, or the copies below throw.
		byte[] keyData = BN_Bank.getKeyData();
		
		byte[] pubKeyVer = new byte[2];
		byte[] pubKey = new byte[45];
		
		// key data: public key (0..44) followed by its version (45..46)
		System.arraycopy(keyData, 45, pubKeyVer, 0, 2);
		System.arraycopy(keyData, 0, pubKey, 0, 45);
		
		this.setPublicKeyVer(pubKeyVer);	
		this.setPublicKey(pubKey);
	}	
	
	
	public byte[] getCardMsData() {
		return cardMsData;
	}
	public void setCardMsData(byte[] cardMsData) {
		System.arraycopy(cardMsData, 0, this.cardMsData, 0, (cardMsData).length);
	}	
	
	public byte[] getPassword() {
		return password;
	}
	public void setPassword(byte[] password) {
		System.arraycopy(password, 0, this.password, 0, (password).length);
	}
	
	public byte[] getSign() {
		return sign;
	}
	public void setSign(byte[] sign) {
		System.arraycopy(sign, 0, this.sign, 0, (sign).length);
	}
	
	public byte[] getAmount() {
		return amount;
	}
	public void setAmount(byte[] amount) {
		System.arraycopy(amount, 0, this.amount, 0, (amount).length);
	}
	
	public byte[] getWithdrawAmount() {
		return withdrawAmount;
	}
	public void setWithdrawAmount(byte[] withdrawAmount) {
		System.arraycopy(withdrawAmount, 0, this.withdrawAmount, 0, (withdrawAmount).length);
	}
	
	public byte[] getPublicKeyVer() {
		return publicKeyVer;
	}
	public void setPublicKeyVer(byte[] publicKeyVer) {
		System.arraycopy(publicKeyVer, 0, this.publicKeyVer, 0, (publicKeyVer).length);
	}
	
	public byte[] getPublicKey() {
		return publicKey;
	}
	public void setPublicKey(byte[] publicKey) {
		System.arraycopy(publicKey, 0, this.publicKey, 0, (publicKey).length);
	}
	
	public byte[] getFiller() {
		return filler;
	}
	public void setFiller(byte[] filler) {
		System.arraycopy(filler, 0, this.filler, 0, (filler).length);
	}	
	
	public String[] getFieldNameList() {
		return new String[] { "cardMsData", "password", "sign", "amount", "withdrawAmount", "publicKeyVer"
				, "publicKey", "filler" };
	}

	public int getTotalLength() {
		return totalLength;
	}

}
