/*
 * Models a JSON response that carries result codes and messages together with one nested
 * Entity_CreditCertResultDetail. Every field is @Expose and @SerializedName, so Gson maps it to
 * and from snake_case keys such as result_code, and any field absent from the JSON stays null.
 * bizKey and bizNo appear both here and inside the nested detail, and the code keeps no link
 * between the two copies.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Entity_CreditCertResultPG {
    @Expose
    @SerializedName("biz_key")
    public String bizKey;
    @Expose
    @SerializedName("biz_no")
    public String bizNo;
    @Expose
    @SerializedName("result_code")
    public String resultCode;
    @Expose
    @SerializedName("result_msg")
    public String resultMsg;
    /**
     * This second code and message pair is kept separately from result_code and result_msg. The
     * class reads neither pair and leaves any check of them to the caller.
     */
    @Expose
    @SerializedName("dresult_code")
    public String dresultCode;
    @Expose
    @SerializedName("dresult_msg")
    public String dresultMsg;
    @Expose
    @SerializedName("reserved01")
    public String reserved01;
    @Expose
    @SerializedName("reserved02")
    public String reserved02;
    /**
     * Despite its name, this field holds a single detail object, so the JSON value under "list"
     * must be an object. Gson cannot bind a JSON array to this field type, and the parse fails if
     * one arrives.
     */
    @Expose
    @SerializedName("list")
    public Entity_CreditCertResultDetail list;

    public String getBizKey() {
        return bizKey;
    }

    public String getBizNo() {
        return bizNo;
    }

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

    public String getReserved01() {
        return reserved01;
    }

    public String getReserved02() {
        return reserved02;
    }

    public Entity_CreditCertResultDetail getList() {
        return list;
    }

    public void setBizKey(String bizKey) {
        this.bizKey = bizKey;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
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

    public void setReserved01(String reserved01) {
        this.reserved01 = reserved01;
    }

    public void setReserved02(String reserved02) {
        this.reserved02 = reserved02;
    }

    public void setList(Entity_CreditCertResultDetail list) {
        this.list = list;
    }

    /**
     * Stores all nine values as given. The detail object is kept by reference, so later changes
     * made through its setters show through getList().
     */
    public Entity_CreditCertResultPG(String bizKey, String bizNo, String resultCode, String resultMsg, String dresultCode, String dresultMsg, String reserved01, String reserved02, Entity_CreditCertResultDetail list) {
        this.bizKey = bizKey;
        this.bizNo = bizNo;
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.dresultCode = dresultCode;
        this.dresultMsg = dresultMsg;
        this.reserved01 = reserved01;
        this.reserved02 = reserved02;
        this.list = list;
    }

    public Entity_CreditCertResultPG() {
    }
}
