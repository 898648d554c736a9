/*
 * Holds thirteen String values for a credit payment request, filled by the thirteen-argument
 * constructor or by setters. Each getter maps null to an empty string, so callers can build
 * request text without null checks. Setters store any value as given, including null. Amounts,
 * currency and options stay as text, and no method parses, checks or relates them to each other.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.credit;

public class Entity_CreditComm {
    private String v_merchantno;
    private String v_terminalid;
    private String g_conf_site_name;
    private String pay_method;
    private String good_name;
    /**
     * The amount is kept as a String, so any text is accepted and nothing checks that it is
     * numeric.
     */
    private String good_mny;
    private String buyr_name;
    private String buyr_mail;
    /**
     * The two phone fields are independent, and neither is required by this class.
     */
    private String buyr_tel1;
    private String buyr_tel2;
    private String req_tx;
    private String currency;
    private String quotaopt;

    public Entity_CreditComm() {}

    /**
     * The thirteen arguments follow declaration order, from v_merchantno through quotaopt. All are
     * String, so a misordered call still compiles.
     */
    public Entity_CreditComm(String v_merchantno, String v_terminalid, String g_conf_site_name, String pay_method, String good_name, String good_mny, String buyr_name, String buyr_mail, String buyr_tel1, String buyr_tel2, String req_tx, String currency, String quotaopt) {
        this.v_merchantno = v_merchantno;
        this.v_terminalid = v_terminalid;
        this.g_conf_site_name = g_conf_site_name;
        this.pay_method = pay_method;
        this.good_name = good_name;
        this.good_mny = good_mny;
        this.buyr_name = buyr_name;
        this.buyr_mail = buyr_mail;
        this.buyr_tel1 = buyr_tel1;
        this.buyr_tel2 = buyr_tel2;
        this.req_tx = req_tx;
        this.currency = currency;
        this.quotaopt = quotaopt;
    }

    public String getV_merchantno() {
        return v_merchantno == null ? "" : v_merchantno;
    }

    public void setV_merchantno(String v_merchantno) {
        this.v_merchantno = v_merchantno;
    }

    public String getV_terminalid() {
        return v_terminalid == null ? "" : v_terminalid;
    }

    public void setV_terminalid(String v_terminalid) {
        this.v_terminalid = v_terminalid;
    }

    public String getG_conf_site_name() {
        return g_conf_site_name == null ? "" : g_conf_site_name;
    }

    public void setG_conf_site_name(String g_conf_site_name) {
        this.g_conf_site_name = g_conf_site_name;
    }

    public String getPay_method() {
        return pay_method == null ? "" : pay_method;
    }

    public void setPay_method(String pay_method) {
        this.pay_method = pay_method;
    }

    public String getGood_name() {
        return good_name == null ? "" : good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    /**
     * Returns an empty string when unset, and Long.parseLong on an empty string throws
     * NumberFormatException. Callers that convert the amount must therefore handle the empty case
     * first.
     */
    public String getGood_mny() {
        return good_mny == null ? "" : good_mny;
    }

    public void setGood_mny(String good_mny) {
        this.good_mny = good_mny;
    }

    public String getBuyr_name() {
        return buyr_name == null ? "" : buyr_name;
    }

    public void setBuyr_name(String buyr_name) {
        this.buyr_name = buyr_name;
    }

    public String getBuyr_mail() {
        return buyr_mail == null ? "" : buyr_mail;
    }

    public void setBuyr_mail(String buyr_mail) {
        this.buyr_mail = buyr_mail;
    }

    public String getBuyr_tel1() {
        return buyr_tel1 == null ? "" : buyr_tel1;
    }

    public void setBuyr_tel1(String buyr_tel1) {
        this.buyr_tel1 = buyr_tel1;
    }

    public String getBuyr_tel2() {
        return buyr_tel2 == null ? "" : buyr_tel2;
    }

    public void setBuyr_tel2(String buyr_tel2) {
        this.buyr_tel2 = buyr_tel2;
    }

    /**
     * Returns the stored value or an empty string; nothing here restricts which values are
     * allowed.
     */
    public String getReq_tx() {
        return req_tx == null ? "" : req_tx;
    }

    public void setReq_tx(String req_tx) {
        this.req_tx = req_tx;
    }

    public String getCurrency() {
        return currency == null ? "" : currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Returns an empty string when no option was set, so an unset option looks the same as one set
     * to an empty string.
     */
    public String getQuotaopt() {
        return quotaopt == null ? "" : quotaopt;
    }

    public void setQuotaopt(String quotaopt) {
        this.quotaopt = quotaopt;
    }
}
