/*
 * Plain holder for the outcome of a cancel: result and dresult codes with their messages, tid and
 * cancelTid, the amount and the order number, all as strings. Unlike the request classes it has no
 * Gson annotations, so any Gson mapping uses the Java field names, such as resultCode or
 * cancelTid, as JSON keys, and an expose-only Gson instance would skip every field. It has only
 * the implicit no-arg constructor, so all fields stay null until set.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg;

public class Entity_CreditResCancel {
    public String resultCode;
    public String resultMsg;
    public String dresultCode;
    public String dresultMsg;
    /**
     * tid and cancelTid are two separate values, and the class keeps no rule tying one to the
     * other.
     */
    public String tid;
    public String mid;
    public String payMethod;
    public String orderNo;
    public String cancelTid;
    /**
     * The amount stays a string exactly as received or set. Nothing here parses it or compares it
     * with a requested amount.
     */
    public String cancelAmt;
    public String reserved01;
    public String reserved02;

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

    public String getTid() {
        return tid;
    }

    public String getMid() {
        return mid;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCancelTid() {
        return cancelTid;
    }

    public String getCancelAmt() {
        return cancelAmt;
    }

    public String getReserved01() {
        return reserved01;
    }

    public String getReserved02() {
        return reserved02;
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

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCancelTid(String cancelTid) {
        this.cancelTid = cancelTid;
    }

    public void setCancelAmt(String cancelAmt) {
        this.cancelAmt = cancelAmt;
    }

    public void setReserved01(String reserved01) {
        this.reserved01 = reserved01;
    }

    public void setReserved02(String reserved02) {
        this.reserved02 = reserved02;
    }
}
