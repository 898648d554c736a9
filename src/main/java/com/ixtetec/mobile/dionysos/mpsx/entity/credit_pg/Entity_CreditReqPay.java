/*
 * Builds the JSON body of a payment request, which Gson serializes through the @SerializedName key
 * on each field. Six fields start with defaults, and the buyer, order, card and hash fields stay
 * null until set. Gson reads the fields directly rather than calling the getters. The empty-string
 * fallbacks in getBuyReqAmt, getCardNo and getCardYM therefore affect only Java callers, not the
 * JSON, where a null field is left out by default.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Entity_CreditReqPay {
    @Expose
    @SerializedName("mid")
    public String mid;
    @Expose
    @SerializedName("biz_key")
    public String bizKey;
    /**
     * Every new instance sends these defaults unless a setter replaces them: req_type "B",
     * pay_group "OPG" and pay_method "CC".
     */
    @Expose
    @SerializedName("req_type")
    public String reqType = "B";
    @Expose
    @SerializedName("pay_group")
    public String payGroup = "OPG";
    @Expose
    @SerializedName("pay_method")
    public String payMethod = "CC";
    @Expose
    @SerializedName("buy_itemnm")
    public String buyItemNm;
    /**
     * The amount is kept as a string. Its getter turns null into "", so callers that concatenate
     * or compare it never receive null.
     */
    @Expose
    @SerializedName("buy_reqamt")
    public String buyReqAmt;
    @Expose
    @SerializedName("buy_itemcd")
    public String buyItemCd;
    @Expose
    @SerializedName("buyer_id")
    public String buyerId;
    @Expose
    @SerializedName("buyer_nm")
    public String buyerNm;
    @Expose
    @SerializedName("buyer_email")
    public String buyerEmail;
    /**
     * orderno, orderdt and ordertm are separate strings, and nothing here checks their format or
     * their consistency with each other.
     */
    @Expose
    @SerializedName("orderno")
    public String orderNo;
    @Expose
    @SerializedName("orderdt")
    public String orderDt;
    @Expose
    @SerializedName("ordertm")
    public String orderTm;
    @Expose
    @SerializedName("reserved01")
    public String reserved01;
    @Expose
    @SerializedName("reserved02")
    public String reserved02;
    /**
     * The tax fields default to tax_yn "N" with tax_amt "0". Nothing here links the two, so a
     * caller changing one must keep the other consistent itself.
     */
    @Expose
    @SerializedName("tax_yn")
    public String taxYN = "N";
    @Expose
    @SerializedName("tax_amt")
    public String taxAmt = "0";
    @Expose
    @SerializedName("quota_months")
    public String quotaMonths;
    /**
     * Defaults to "LOCAL02", while the field of the same name in Entity_SaveCreditPayInfo has no
     * default.
     */
    @Expose
    @SerializedName("payment_type")
    public String paymentType = "LOCAL02";
    /**
     * card_no and card_ym are sent as given; nothing in this class masks or validates them.
     */
    @Expose
    @SerializedName("card_no")
    public String cardNo;
    @Expose
    @SerializedName("card_ym")
    public String cardYM;
    /**
     * Mapped to the camelCase key "checkHash". No hash is computed in this class, so the field
     * holds whatever setCheckHash stored, or null.
     */
    @Expose
    @SerializedName("checkHash")
    public String checkHash;

    public String getMid() { return mid; }

    public String getBizKey() { return bizKey; }

    public String getReqType() {
        return reqType;
    }

    public String getPayGroup() {
        return payGroup;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getBuyItemNm() {
        return buyItemNm;
    }

    public String getBuyReqAmt() {
        // Returns "" instead of null. For example, a fresh instance gives "" here while the field
        // itself stays null and is left out of Gson output.
        return (buyReqAmt == null) ? "" : buyReqAmt;
    }

    public String getBuyItemCd() {
        return buyItemCd;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public String getBuyerNm() {
        return buyerNm;
    }

    public String getBuyerEmail() {
        return buyerEmail;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderDt() {
        return orderDt;
    }

    public String getOrderTm() {
        return orderTm;
    }

    public String getReserved01() {
        return reserved01;
    }

    public String getReserved02() { return reserved02; }

    public String getTaxYN() {
        return taxYN;
    }

    public String getTaxAmt() {
        return taxAmt;
    }

    public String getQuotaMonths() {
        return quotaMonths;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public String getCardNo() {
        // Follows the same null-to-empty rule as getBuyReqAmt, so after setCardNo(null) this
        // getter still returns "".
        return (cardNo == null) ? "" : cardNo;
    }

    public String getCardYM() {
        return (cardYM== null) ? "" : cardYM;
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

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setPayGroup(String payGroup) {
        this.payGroup = payGroup;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setBuyItemNm(String buyItemNm) {
        this.buyItemNm = buyItemNm;
    }

    public void setBuyReqAmt(String buyReqAmt) {
        this.buyReqAmt = buyReqAmt;
    }

    public void setBuyItemCd(String buyItemCd) {
        this.buyItemCd = buyItemCd;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public void setBuyerNm(String buyerNm) {
        this.buyerNm = buyerNm;
    }

    public void setBuyerEmail(String buyerEmail) {
        this.buyerEmail = buyerEmail;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderDt(String orderDt) {
        this.orderDt = orderDt;
    }

    public void setOrderTm(String orderTm) {
        this.orderTm = orderTm;
    }

    public void setReserved01(String reserved01) {
        this.reserved01 = reserved01;
    }

    public void setReserved02(String reserved02) { this.reserved02 = reserved02; }

    public void setTaxYN(String taxYN) {
        this.taxYN = taxYN;
    }

    public void setTaxAmt(String taxAmt) {
        this.taxAmt = taxAmt;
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
