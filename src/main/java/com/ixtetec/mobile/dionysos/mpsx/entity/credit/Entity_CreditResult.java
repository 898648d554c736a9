package com.ixtetec.mobile.dionysos.mpsx.entity.credit;

/**
 * One row of the credit results as Dal_Credit.select reads it, in the table's column order.
 */
public class Entity_CreditResult {
    /**
     * The field names keep the column names as they stand in the table, so each field maps to one
     * column by name.
     */
    private String BIZ_NO;
    private String TERM_SN;
    private String SEQ_NO;
    private String RES_CD;
    private String RES_MSG;
    private String TNO;
    private String CARD_CD;
    private String CARD_NM;
    private String APP_TIME;
    private String APP_NO;
    private String NOINF;
    private String QUOTA;
    private String REQ_TX;
    private String ASP_AMT;
    private String VAT_AMT;
    private String CALL_AMT;
    private String SEC_AMT;
    private String MOD_TYPE;
    private String MOD_DESCR;
    private String INS_DTTM;
    private String CONN1;
    private String CONN2;
    private String CONN3;

    public Entity_CreditResult() {}

    /**
     * All 23 arguments are positional Strings, so swapping two neighbours still compiles. Keep
     * this order in step with the columns Dal_Credit.select reads.
     */
    public Entity_CreditResult(String BIZ_NO, String TERM_SN, String SEQ_NO, String RES_CD, String RES_MSG, String TNO, String CARD_CD, String CARD_NM, String APP_TIME, String APP_NO, String NOINF, String QUOTA, String REQ_TX, String ASP_AMT, String VAT_AMT, String CALL_AMT, String SEC_AMT, String MOD_TYPE, String MOD_DESCR, String INS_DTTM, String CONN1, String CONN2, String CONN3) {
        this.BIZ_NO = BIZ_NO;
        this.TERM_SN = TERM_SN;
        this.SEQ_NO = SEQ_NO;
        this.RES_CD = RES_CD;
        this.RES_MSG = RES_MSG;
        this.TNO = TNO;
        this.CARD_CD = CARD_CD;
        this.CARD_NM = CARD_NM;
        this.APP_TIME = APP_TIME;
        this.APP_NO = APP_NO;
        this.NOINF = NOINF;
        this.QUOTA = QUOTA;
        this.REQ_TX = REQ_TX;
        this.ASP_AMT = ASP_AMT;
        this.VAT_AMT = VAT_AMT;
        this.CALL_AMT = CALL_AMT;
        this.SEC_AMT = SEC_AMT;
        this.MOD_TYPE = MOD_TYPE;
        this.MOD_DESCR = MOD_DESCR;
        this.INS_DTTM = INS_DTTM;
        this.CONN1 = CONN1;
        this.CONN2 = CONN2;
        this.CONN3 = CONN3;
    }
}
