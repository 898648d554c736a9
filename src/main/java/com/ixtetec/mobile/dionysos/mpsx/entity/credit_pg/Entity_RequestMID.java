/*
 * Builds a small Gson request body with three string fields mapped to the keys biz_no, biz_pass
 * and page. All three are @Expose, so an expose-only Gson instance still writes them.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Entity_RequestMID {
    @Expose
    @SerializedName("biz_no")
    public String bizNo;
    /**
     * The Java name bizPw is sent under the JSON key "biz_pass", so renaming the field does not
     * change the wire key.
     */
    @Expose
    @SerializedName("biz_pass")
    public String bizPw;
    /**
     * page is a string, so Gson writes it as a JSON string, not a number.
     */
    @Expose
    @SerializedName("page")
    public String page;

    public String getBizNo() {
        return bizNo;
    }

    public String getBizPw() {
        return bizPw;
    }

    public String getPage() {
        return page;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public void setBizPw(String bizPw) {
        this.bizPw = bizPw;
    }

    public void setPage(String page) {
        this.page = page;
    }


    public Entity_RequestMID(String bizNo, String bizPw, String page) {
        this.bizNo = bizNo;
        this.bizPw = bizPw;
        this.page = page;
    }

    public Entity_RequestMID() {
    }
}
