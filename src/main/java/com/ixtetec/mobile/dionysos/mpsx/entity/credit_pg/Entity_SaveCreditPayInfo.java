package com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg;

/**
 * These accessor names do not match the fields they touch. getMid and setMid read and write
 * quotaMonths, getBizKey and setBizKey handle paymentType, getReqType and setReqType handle
 * cardNo, getPayGroup and setPayGroup handle cardYM, and getPayMethod and setPayMethod handle
 * checkHash.
 */
public class Entity_SaveCreditPayInfo {
    public String quotaMonths;
    public String paymentType;
    public String cardNo;
    public String cardYM;
    public String checkHash;

    public String getMid() { return quotaMonths; }

    public String getBizKey() { return paymentType; }

    public String getReqType() {
        return cardNo;
    }

    public String getPayGroup() {
        return cardYM;
    }

    public String getPayMethod() {
        return checkHash;
    }

    public void setMid(String quotaMonths) {
        this.quotaMonths = quotaMonths;
    }

    public void setBizKey(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setReqType(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setPayGroup(String cardYM) {
        this.cardYM = cardYM;
    }

    public void setPayMethod(String checkHash) {
        this.checkHash = checkHash;
    }
}
