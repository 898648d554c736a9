/*
 * Holds one detail record that Gson reads from or writes to JSON, nested as the "list" member of
 * Entity_CreditCertResultPG. Six fields are bound to snake_case JSON keys through @SerializedName
 * and marked @Expose. bizNo, bizKey and apiKey carry neither annotation, so they are filled
 * through the setters or the full constructor, and a Gson instance built with
 * excludeFieldsWithoutExposeAnnotation skips them in both directions.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Entity_CreditCertResultDetail {
    @Expose
    @SerializedName("mid")
    public String mid;
    @Expose
    @SerializedName("mid_name")
    public String midName;
    @Expose
    @SerializedName("addr")
    public String addr;
    @Expose
    @SerializedName("tel_no")
    public String telNo;
    @Expose
    @SerializedName("rep_name")
    public String repName;
    @Expose
    @SerializedName("rep_tel")
    public String repTel;
    /**
     * With no annotations, a plain Gson instance maps this field by its Java name "bizNo", while
     * an expose-only Gson instance ignores it together with bizKey and apiKey.
     */
    public String bizNo;
    public String bizKey;
    public String apiKey;

    public String getMid() {
        return mid;
    }

    public String getMidName() {
        return midName;
    }

    public String getAddr() {
        return addr;
    }

    public String getTelNo() {
        return telNo;
    }

    public String getRepName() {
        return repName;
    }

    public String getRepTel() {
        return repTel;
    }

    public String getBizNo() {
        return bizNo;
    }

    public String getBizKey() {
        return bizKey;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMidName(String midName) {
        this.midName = midName;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setTelNo(String telNo) {
        this.telNo = telNo;
    }

    public void setRepName(String repName) {
        this.repName = repName;
    }

    public void setRepTel(String repTel) {
        this.repTel = repTel;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    /**
     * Sets all nine fields in declaration order and stores each argument as given, with no null or
     * format checks.
     */
    public Entity_CreditCertResultDetail(String mid, String midName, String addr, String telNo, String repName, String repTel, String bizNo, String bizKey, String apiKey) {
        this.mid = mid;
        this.midName = midName;
        this.addr = addr;
        this.telNo = telNo;
        this.repName = repName;
        this.repTel = repTel;
        this.bizNo = bizNo;
        this.bizKey = bizKey;
        this.apiKey = apiKey;
    }

    /**
     * No-arg constructor that Gson can use when deserializing; every field stays null until JSON
     * or a setter fills it.
     */
    public Entity_CreditCertResultDetail() {
    }
}
