package com.ixtetec.mobile.dionysos.mpsx.entity.credit;

/**
 * Reply to a credit payment or cancel. The fields are public because BonaCreditNet fills them directly;
 * every getter gives "" in place of null.
 */
public class Entity_CreditResponse {
    /**
     * Each field stays null until the reply sets it. Read them through the getters so a missing
     * field comes back as "" instead of null.
     */
    public String res_cd;
    public String res_msg;
    public String tno;
    public String card_cd;
    public String card_name;
    public String app_time;
    public String app_no;
    public String noinf;
    public String quota;

    public Entity_CreditResponse() {}

    public String getRes_cd() {
        return res_cd == null ? "" : res_cd;
    }

    public void setRes_cd(String res_cd) {
        this.res_cd = res_cd;
    }

    public String getRes_msg() {
        return res_msg == null ? "" : res_msg;
    }

    public void setRes_msg(String res_msg) {
        this.res_msg = res_msg;
    }

    /**
     * tno and the fields below have no setter, so they are filled by writing the public field
     * itself.
     */
    public String getTno() {
        return tno == null ? "" : tno;
    }

    public String getCard_cd() {
        return card_cd == null ? "" : card_cd;
    }

    public String getCard_name() {
        return card_name == null ? "" : card_name;
    }

    public String getApp_time() {
        return app_time == null ? "" : app_time;
    }

    public String getApp_no() {
        return app_no == null ? "" : app_no;
    }

    public String getNoinf() {
        return noinf == null ? "" : noinf;
    }

    public String getQuota() {
        return quota == null ? "" : quota;
    }
}
