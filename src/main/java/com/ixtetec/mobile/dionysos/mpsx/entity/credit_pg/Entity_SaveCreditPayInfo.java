/*
 * Plain holder with no Gson annotations and no defaults, whose getters return fields unchanged, so
 * unset values come back as null. Its five fields share names with the last five fields of
 * Entity_CreditReqPay. There, paymentType defaults to "LOCAL02" and getCardNo and getCardYM turn
 * null into "", so reading the same unset value can give null here and "" there.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg;

/**
 * Holds the installment months, payment type, card number, card expiry and check hash of a credit
 * payment.
 */
public class Entity_SaveCreditPayInfo {
    public String quotaMonths;
    public String paymentType;
    public String cardNo;
    public String cardYM;
    public String checkHash;

    public String getQuotaMonths() { return quotaMonths; }

    public String getPaymentType() { return paymentType; }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardYM() {
        return cardYM;
    }

    public String getCheckHash() {
        return checkHash;
    }

    public void setQuotaMonths(String quotaMonths) {
        this.quotaMonths = quotaMonths;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardYM(String cardYM) {
        this.cardYM = cardYM;
    }

    public void setCheckHash(String checkHash) {
        this.checkHash = checkHash;
    }
}
