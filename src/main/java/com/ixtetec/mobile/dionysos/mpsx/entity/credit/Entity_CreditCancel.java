/*
 * Bundles six String values, filled by the six-argument constructor or by setters. Unlike the
 * other credit entities, its getters return null rather than an empty string for a field never
 * set.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.credit;

public class Entity_CreditCancel {
    private String MERCHANT_NO;
    private String TERM_ID;
    private String REQ_TX;
    private String MOD_TYPE;
    private String TNO;
    private String MOD_DESC;

    public Entity_CreditCancel() {}

    /**
     * This getter is declared before the constructor, but member order in the class has no effect
     * on behaviour.
     */
    public String getMERCHANT_NO() {
        return MERCHANT_NO;
    }

    /**
     * Parameters follow the field order, from MERCHANT_NO through MOD_DESC. All six are String, so
     * a swapped pair compiles without complaint.
     */
    public Entity_CreditCancel(String MERCHANT_NO, String TERM_ID, String REQ_TX, String MOD_TYPE, String TNO, String MOD_DESC) {
        this.MERCHANT_NO = MERCHANT_NO;
        this.TERM_ID = TERM_ID;
        this.REQ_TX = REQ_TX;
        this.MOD_TYPE = MOD_TYPE;
        this.TNO = TNO;
        this.MOD_DESC = MOD_DESC;
    }

    public void setMERCHANT_NO(String MERCHANT_NO) {
        this.MERCHANT_NO = MERCHANT_NO;
    }

    public String getTERM_ID() {
        return TERM_ID;
    }

    public void setTERM_ID(String TERM_ID) {
        this.TERM_ID = TERM_ID;
    }

    public String getREQ_TX() {
        return REQ_TX;
    }

    public void setREQ_TX(String REQ_TX) {
        this.REQ_TX = REQ_TX;
    }

    public String getMOD_TYPE() {
        return MOD_TYPE;
    }

    public void setMOD_TYPE(String MOD_TYPE) {
        this.MOD_TYPE = MOD_TYPE;
    }

    /**
     * Returns the stored TNO unchanged, or null if it was never set.
     */
    public String getTNO() {
        return TNO;
    }

    public void setTNO(String TNO) {
        this.TNO = TNO;
    }

    public String getMOD_DESC() {
        return MOD_DESC;
    }

    public void setMOD_DESC(String MOD_DESC) {
        this.MOD_DESC = MOD_DESC;
    }
}
