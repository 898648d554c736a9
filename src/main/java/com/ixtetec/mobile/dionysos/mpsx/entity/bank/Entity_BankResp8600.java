/*
 * Holds a shorter bank response with nine String fields. It has the same three status fields as
 * Entity_BankResp5400 and a common section like that class's, with REPLY_CD in place of TERM_ID
 * and BANK_PROC_NO, and no unique section. The fields are filled by the nine-argument constructor
 * or by setters. Getters return the raw value, which is null for any field never set.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.bank;

public class Entity_BankResp8600 {

    // 공통부
    private String SYSTEM_ID  ;  //전송매체명
    private String ERR_CD     ;  //결과코드
    private String ERR_MSG    ;  //결과메세지

    // 전문공통부
    private String TERM_SN     ;   //전문일련번호
    private String TELEX_FG    ;   //전문구분
    private String JOB_FG      ;   //업무구분
    private String REPLY_CD    ;   //응답코드
    private String BANK_ERR_CD ;    //은행오류코드
    private String TERM_KEY    ;   //단말기Key

    /**
     * Leaves all nine fields null until they are set.
     */
    public Entity_BankResp8600() {}

    /**
     * REPLY_CD comes between JOB_FG and BANK_ERR_CD here, so argument order copied from an
     * Entity_BankResp5400 call would misplace values without any compile error.
     */
    public Entity_BankResp8600(String SYSTEM_ID,      String ERR_CD,      String ERR_MSG,
                               String TERM_SN,        String TELEX_FG,    String JOB_FG,      String REPLY_CD,   String BANK_ERR_CD,   String TERM_KEY) {
        this.SYSTEM_ID     = SYSTEM_ID   ;
        this.ERR_CD        = ERR_CD      ;
        this.ERR_MSG       = ERR_MSG     ;

        this.TERM_SN      = TERM_SN     ;
        this.TELEX_FG     = TELEX_FG    ;
        this.JOB_FG       = JOB_FG      ;
        this.REPLY_CD     = REPLY_CD    ;
        this.BANK_ERR_CD  = BANK_ERR_CD ;
        this.TERM_KEY     = TERM_KEY    ;
    }

    public String getSYSTEM_ID() {
        return SYSTEM_ID;
    }

    public void setSYSTEM_ID(String SYSTEM_ID) {
        this.SYSTEM_ID = SYSTEM_ID;
    }

    public String getERR_CD() {
        return ERR_CD;
    }

    public void setERR_CD(String ERR_CD) {
        this.ERR_CD = ERR_CD;
    }

    public String getERR_MSG() {
        return ERR_MSG;
    }

    public void setERR_MSG(String ERR_MSG) {
        this.ERR_MSG = ERR_MSG;
    }

    public String getTERM_SN() {
        return TERM_SN;
    }

    public void setTERM_SN(String TERM_SN) {
        this.TERM_SN = TERM_SN;
    }

    public String getTELEX_FG() {
        return TELEX_FG;
    }

    public void setTELEX_FG(String TELEX_FG) {
        this.TELEX_FG = TELEX_FG;
    }

    public String getJOB_FG() {
        return JOB_FG;
    }

    public void setJOB_FG(String JOB_FG) {
        this.JOB_FG = JOB_FG;
    }

    /**
     * Returns null when no reply code was stored; nothing checks its value.
     */
    public String getREPLY_CD() {
        return REPLY_CD;
    }

    public void setREPLY_CD(String REPLY_CD) {
        this.REPLY_CD = REPLY_CD;
    }

    public String getBANK_ERR_CD() {
        return BANK_ERR_CD;
    }

    public void setBANK_ERR_CD(String BANK_ERR_CD) {
        this.BANK_ERR_CD = BANK_ERR_CD;
    }

    public String getTERM_KEY() {
        return TERM_KEY;
    }

    public void setTERM_KEY(String TERM_KEY) {
        this.TERM_KEY = TERM_KEY;
    }
}
