/*
 * Holds the outcome of a payment in one flat object: result codes, merchant fields, approval data,
 * card data and cancel data, every value a string. It has no Gson annotations, so any JSON mapping
 * uses the Java field names directly. It implements Serializable with a fixed serialVersionUID, so
 * Java serialization can write an instance and a build with compatibly changed fields can read it
 * back.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg;

import java.io.Serializable;

public class Entity_CreditResPay implements Serializable {
    /**
     * Fixed at 1L so Java serialization does not compute a version from the class shape. Adding a
     * field keeps old data readable, with the new field null after reading, but changing a field's
     * type breaks reading of older data.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All fields are public and also have getters and setters, so code may write them either way;
     * nothing here validates any value.
     */
    public String resultCode;
    public String resultMsg;
    public String dresultCode;
    public String dresultMsg;
    public String payMethod;       //지불수단
    public String reserved01;
    public String reserved02;
    public String mid;
    public String midNm;           //가맹점이름
    public String tid;
    public String bizNo;           //사업자번호
    public String phonNo;         //가맹점 전화번호
    public String orderNo;
    /**
     * Holds an API key value, and because the class is Serializable, this value is written along
     * with every other field whenever an instance is serialized.
     */
    public String apiKey;
    public String status;
    /**
     * approvNo, approvDt, approvTm and approvAmt are four independent strings; no date, time or
     * amount format is enforced.
     */
    public String approvNo;
    public String approvDt;
    public String approvTm;
    public String approvAmt;
    /**
     * issueCode/issueName and purchaseCode/purchaseName are stored as separate code-and-name
     * pairs; nothing here looks up a name from its code.
     */
    public String issueCode;
    public String issueName;
    public String purchaseCode;
    public String purchaseName;
    /**
     * noint and quotaMonths are kept apart as strings, and the class derives neither from the
     * other.
     */
    public String noint;
    public String quotaMonths;
    public String checkCd;
    /**
     * cardNo holds whatever string was set, with no masking applied in this class.
     */
    public String cardNo;
    public String custBizNo;
    public String custNm;          //사업자명
    /**
     * The cancel fields sit beside the approval fields in the same object. The class fills neither
     * group itself, so which one holds values depends on the caller.
     */
    public String cancelTid;
    public String cancelDt;
    public String cancelTm;
    public String cancelAmt;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getDresultCode() {
        return dresultCode;
    }

    public String getDresultMsg() {
        return dresultMsg;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getReserved01() {
        return reserved01;
    }

    public String getReserved02() {
        return reserved02;
    }

    public String getMid() {
        return mid;
    }

    public String getMidNm() {
        return midNm;
    }

    public String getTid() {
        return tid;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getStatus() {
        return status;
    }

    public String getApprovNo() {
        return approvNo;
    }

    public String getApprovDt() {
        return approvDt;
    }

    public String getApprovTm() {
        return approvTm;
    }

    public String getApprovAmt() {
        return approvAmt;
    }

    public String getIssueCode() {
        return issueCode;
    }

    public String getIssueName() {
        return issueName;
    }

    public String getPurchaseCode() {
        return purchaseCode;
    }

    public String getPurchaseName() {
        return purchaseName;
    }

    public String getNoint() {
        return noint;
    }

    public String getQuotaMonths() {
        return quotaMonths;
    }

    public String getCheckCd() {
        return checkCd;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getBizNo() {
        return bizNo;
    }

    public String getPhonNo() {
        return phonNo;
    }

    public String getCustBizNo() {
        return custBizNo;
    }

    public String getCustNm() {
        return custNm;
    }

    public String getCancelTid() {
        return cancelTid;
    }

    public String getCancelDt() {
        return cancelDt;
    }

    public String getCancelTm() {
        return cancelTm;
    }

    public String getCancelAmt() {
        return cancelAmt;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setDresultCode(String dresultCode) {
        this.dresultCode = dresultCode;
    }

    public void setDresultMsg(String dresultMsg) {
        this.dresultMsg = dresultMsg;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setReserved01(String reserved01) {
        this.reserved01 = reserved01;
    }

    public void setReserved02(String reserved02) {
        this.reserved02 = reserved02;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMidNm(String midNm) {
        this.midNm = midNm;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setApprovNo(String approvNo) {
        this.approvNo = approvNo;
    }

    public void setApprovDt(String approvDt) {
        this.approvDt = approvDt;
    }

    public void setApprovTm(String approvTm) {
        this.approvTm = approvTm;
    }

    public void setApprovAmt(String approvAmt) {
        this.approvAmt = approvAmt;
    }

    public void setIssueCode(String issueCode) {
        this.issueCode = issueCode;
    }

    public void setIssueName(String issueName) {
        this.issueName = issueName;
    }

    public void setPurchaseCode(String purchaseCode) {
        this.purchaseCode = purchaseCode;
    }

    public void setPurchaseName(String purchaseName) {
        this.purchaseName = purchaseName;
    }

    public void setNoint(String noint) {
        this.noint = noint;
    }

    public void setQuotaMonths(String quotaMonths) {
        this.quotaMonths = quotaMonths;
    }

    public void setCheckCd(String checkCd) {
        this.checkCd = checkCd;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setPhonNo(String phonNo) {
        this.phonNo = phonNo;
    }

    public void setCustNm(String custNm) {
        this.custNm = custNm;
    }

    public void setCustBizNo(String custBizNo) {
        this.custBizNo = custBizNo;
    }

    public void setCancelTid(String cancelTid) {
        this.cancelTid = cancelTid;
    }

    public void setCancelDt(String cancelDt) {
        this.cancelDt = cancelDt;
    }

    public void setCancelTm(String cancelTm) {
        this.cancelTm = cancelTm;
    }

    public void setCancelAmt(String cancelAmt) {
        this.cancelAmt = cancelAmt;
    }
}
