/*
 * Holds seven String values for card entry. Each getter maps a null field to an empty string, so
 * callers can concatenate or compare the results without null checks. Setters store null
 * unchanged.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.credit;

public class Entity_CreditCard {
    private String card_pay_method;
    private String card_no;
    private String quota;
    /**
     * The year and month are kept as separate Strings, and nothing checks their digits, length or
     * range.
     */
    private String expiry_yy;
    private String expiry_mm;
    private String cardauth;
    private String cardpwd;

    /**
     * Every getter returns an empty string until the matching setter runs.
     */
    public Entity_CreditCard() {}

    /**
     * The expiry year argument comes before the month. All seven arguments are String and are
     * stored without checks.
     */
    public Entity_CreditCard(String card_pay_method, String card_no, String quota, String expiry_yy, String expiry_mm, String cardauth, String cardpwd) {
        this.card_pay_method = card_pay_method;
        this.card_no = card_no;
        this.quota = quota;
        this.expiry_yy = expiry_yy;
        this.expiry_mm = expiry_mm;
        this.cardauth = cardauth;
        this.cardpwd = cardpwd;
    }

    public String getCard_pay_method() {
        return card_pay_method == null ? "" : card_pay_method;
    }

    public void setCard_pay_method(String card_pay_method) {
        this.card_pay_method = card_pay_method;
    }

    public String getCard_no() {
        return card_no == null ? "" : card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getQuota() {
        return quota == null ? "" : quota;
    }

    public void setQuota(String quota) {
        this.quota = quota;
    }

    public String getExpiry_yy() {
        return expiry_yy == null ? "" : expiry_yy;
    }

    public void setExpiry_yy(String expiry_yy) {
        this.expiry_yy = expiry_yy;
    }

    public String getExpiry_mm() {
        return expiry_mm == null ? "" : expiry_mm;
    }

    public void setExpiry_mm(String expiry_mm) {
        this.expiry_mm = expiry_mm;
    }

    public String getCardauth() {
        return cardauth == null ? "" : cardauth;
    }

    public void setCardauth(String cardauth) {
        this.cardauth = cardauth;
    }

    /**
     * An empty result cannot be told apart from a value that was set to an empty string, because
     * null is mapped to that same value.
     */
    public String getCardpwd() {
        return cardpwd == null ? "": cardpwd;
    }

    public void setCardpwd(String cardpwd) {
        this.cardpwd = cardpwd;
    }
}
