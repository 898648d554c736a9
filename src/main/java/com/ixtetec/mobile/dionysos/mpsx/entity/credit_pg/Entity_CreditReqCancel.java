/*
 * Builds the JSON body of a cancel request. Every field is @Expose and mapped by @SerializedName,
 * so Gson writes it under keys such as biz_key and cancel_amt. Three fields start with defaults
 * and the rest stay null until their setters run; Gson leaves null fields out of the output unless
 * serializeNulls is set. Amounts are held as strings, so no numeric check happens here.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Entity_CreditReqCancel {
    @Expose
    @SerializedName("mid")
    public String mid;
    @Expose
    @SerializedName("biz_key")
    public String bizKey;
    /**
     * These defaults apply when no setter overrides them: pay_method "CC", tax_yn "N" and tax_amt
     * "0". Entity_CreditReqPay starts with the same three defaults.
     */
    @Expose
    @SerializedName("pay_method")
    public String payMethod = "CC";
    @Expose
    @SerializedName("tid")
    public String tid;
    @Expose
    @SerializedName("cancel_amt")
    public String cancelAmt;
    @Expose
    @SerializedName("tax_yn")
    public String taxYN = "N";
    @Expose
    @SerializedName("tax_amt")
    public String taxAmt = "0";
    @Expose
    @SerializedName("reserved01")
    public String reserved01;
    @Expose
    @SerializedName("reserved02")
    public String reserved02;
    /**
     * This field is written under the camelCase key "checkHash", unlike the snake_case keys above.
     * Nothing here computes it; if it is never set, it stays null and Gson omits it by default.
     */
    @Expose
    @SerializedName("checkHash")
    public String checkHash;

    public String getMid() {
        return mid;
    }

    public String getBizKey() {
        return bizKey;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getTid() {
        return tid;
    }

    public String getCancelAmt() {
        return cancelAmt;
    }

    public String getTaxYN() {
        return taxYN;
    }

    public String getTaxAmt() {
        return taxAmt;
    }

    public String getReserved01() {
        return reserved01;
    }

    public String getReserved02() {
        return reserved02;
    }

    public String getCheckHash() {
        return checkHash;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setCancelAmt(String cancelAmt) {
        this.cancelAmt = cancelAmt;
    }

    public void setTaxYN(String taxYN) {
        this.taxYN = taxYN;
    }

    public void setTaxAmt(String taxAmt) {
        this.taxAmt = taxAmt;
    }

    public void setReserved01(String reserved01) {
        this.reserved01 = reserved01;
    }

    public void setReserved02(String reserved02) {
        this.reserved02 = reserved02;
    }

    public void setCheckHash(String checkHash) {
        this.checkHash = checkHash;
    }
}
