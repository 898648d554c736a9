package com.ixtetec.mobile.dionysos.mpsx.entity.bank;

/**
 * Holds one parsed balance response (5100 or Dongle 300): result of the VAN, the bank's answer and
 * the balances. Getters return fields as stored.
 */
public class Entity_BankResp5100 {
    private String ERR_CD       ;  //결과코드
    private String ERR_MSG      ;  //결과메세지
    private String BANK_ERR_CD  ;  //은행응답코드
    private String BANK_PROC_NO ;  //은행처리번호
    /**
     * The balances are longs, unlike the text fields, so a value never set reads 0, not null.
     */
    private long   BAL_AMT      ;  //계좌잔액
    private long   NT_BAL_AMT   ;  //미결제타점권

    /**
     * Text fields never set are returned as null.
     */
    public Entity_BankResp5100() {}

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
    public String getBANK_ERR_CD() {
        return BANK_ERR_CD;
    }
    public void setBANK_ERR_CD(String BANK_ERR_CD) {
        this.BANK_ERR_CD = BANK_ERR_CD;
    }
    public String getBANK_PROC_NO() {
        return BANK_PROC_NO;
    }
    public void setBANK_PROC_NO(String BANK_PROC_NO) {
        this.BANK_PROC_NO = BANK_PROC_NO;
    }
    public long getBAL_AMT() {
        return BAL_AMT;
    }
    public void setBAL_AMT(long BAL_AMT) {
        this.BAL_AMT = BAL_AMT;
    }
    public long getNT_BAL_AMT() {
        return NT_BAL_AMT;
    }
    public void setNT_BAL_AMT(long NT_BAL_AMT) {
        this.NT_BAL_AMT = NT_BAL_AMT;
    }
}
