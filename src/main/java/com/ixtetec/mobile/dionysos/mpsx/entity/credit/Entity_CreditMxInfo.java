/*
 * Keeps one merchant and terminal record, filled all at once through the fourteen-argument
 * constructor. With no setters, its values cannot be changed through this class afterwards.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.credit;

/**
 * The merchant record of CREDIT_PAY_INFO, in the table's column order. Getters give "" in place of null.
 */
public class Entity_CreditMxInfo {
    private String BIZ_NO;
    private String TERM_SN;
    private String BIZ_NM;
    private String BOSS_NM;
    private String ADDR;
    private String POST_NO;
    private String TEL_NO;
    private String MX_NO;
    private String TERM_ID;
    private String SEC_KEY;
    private String CERT_DTTM;
    private String CONN1;
    private String CONN2;
    private String CONN3;

    /**
     * With this constructor every field stays null, so every getter below returns "".
     */
    public Entity_CreditMxInfo() {}

    /**
     * Every argument is a String taken by position in the field order above, so swapping two of
     * them compiles and quietly stores each in the other's field. Values are kept unchanged, nulls
     * included.
     */
    public Entity_CreditMxInfo(String BIZ_NO, String TERM_SN, String BIZ_NM, String BOSS_NM, String ADDR, String POST_NO, String TEL_NO, String MX_NO, String TERM_ID, String SEC_KEY, String CERT_DTTM, String CONN1, String CONN2, String CONN3) {
        this.BIZ_NO = BIZ_NO;
        this.TERM_SN = TERM_SN;
        this.BIZ_NM = BIZ_NM;
        this.BOSS_NM = BOSS_NM;
        this.ADDR = ADDR;
        this.POST_NO = POST_NO;
        this.TEL_NO = TEL_NO;
        this.MX_NO = MX_NO;
        this.TERM_ID = TERM_ID;
        this.SEC_KEY = SEC_KEY;
        this.CERT_DTTM = CERT_DTTM;
        this.CONN1 = CONN1;
        this.CONN2 = CONN2;
        this.CONN3 = CONN3;
    }

    /**
     * A null field and an empty one read alike here, so presence must be tested as emptiness, not
     * null.
     */
    public String getBIZ_NO() {
        return BIZ_NO == null ? "" : BIZ_NO;
    }

    public String getTERM_SN() {
        return TERM_SN == null ? "" : TERM_SN;
    }

    public String getBIZ_NM() {
        return BIZ_NM == null ? "" : BIZ_NM;
    }

    public String getBOSS_NM() {
        return BOSS_NM == null ? "" : BOSS_NM;
    }

    public String getADDR() {
        return ADDR == null ? "" : ADDR;
    }

    public String getPOST_NO() {
        return POST_NO == null ? "" : POST_NO;
    }

    public String getTEL_NO() {
        return TEL_NO == null ? "" : TEL_NO;
    }

    public String getMX_NO() {
        return MX_NO == null ? "" : MX_NO;
    }

    public String getTERM_ID() {
        return TERM_ID == null ? "" : TERM_ID;
    }

    public String getSEC_KEY() {
        return SEC_KEY == null ? "" : SEC_KEY;
    }

    public String getCONN1() {
        return CONN1 == null ? "" : CONN1;
    }

    public String getCONN2() {
        return CONN2 == null ? "" : CONN2;
    }

    public String getCONN3() {
        return CONN3 == null ? "" : CONN3;
    }
}
