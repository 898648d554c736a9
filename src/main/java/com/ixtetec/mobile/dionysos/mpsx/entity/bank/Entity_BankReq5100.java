package com.ixtetec.mobile.dionysos.mpsx.entity.bank;

/**
 * Holds one balance inquiry request: the card data, password and IC data read for it.
 */
public class Entity_BankReq5100 {
    /**
     * Every field starts null and stays so until its setter runs. Nothing here checks that a field
     * was set before use.
     */
    private String MS_DATA      ;  //카드정보
    private String PWD          ;  //비밀번호
    private String IC_DATA      ;  //IC 카드정보

    public Entity_BankReq5100() {}

    public String getMS_DATA() {
        return MS_DATA;
    }
    public void setMS_DATA(String MS_DATA) {
        this.MS_DATA = MS_DATA;
    }
    public String getPWD() {
        return PWD;
    }
    public void setPWD(String PWD) {
        this.PWD = PWD;
    }
    public String getIC_DATA() {
        return IC_DATA;
    }
    public void setIC_DATA(String IC_DATA) {
        this.IC_DATA = IC_DATA;
    }
}
