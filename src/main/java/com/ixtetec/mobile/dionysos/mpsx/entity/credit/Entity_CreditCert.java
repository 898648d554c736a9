/*
 * Holds twelve String values, filled by the twelve-argument constructor or by setters. Each getter
 * replaces a null field with an empty string, so a reader never receives null, but unset and empty
 * look the same. Nothing validates or transforms the stored text.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.credit;

public class Entity_CreditCert {
    private String v_mxbizno;
    private String v_termsn;
    private String v_rescd;
    private String v_mxname;
    private String v_mxboss;
    private String v_mxaddr;
    private String v_mxpostno;
    private String v_mxtelno;
    /**
     * Entity_CreditComm has fields with these same names, but the two objects are not linked; any
     * copying between them is up to the caller.
     */
    private String v_merchantno;
    private String v_terminalid;
    private String v_secukey;
    private String v_resmsg;

    /**
     * All twelve fields start null and read back as empty strings.
     */
    public Entity_CreditCert() {}

    /**
     * Arguments map one to one onto the fields in declaration order. v_rescd is third while
     * v_resmsg is last, so the code and its message are not next to each other in the call.
     */
    public Entity_CreditCert(String v_mxbizno, String v_termsn, String v_rescd, String v_mxname, String v_mxboss, String v_mxaddr, String v_mxpostno, String v_mxtelno, String v_merchantno, String v_terminalid, String v_secukey, String v_resmsg) {
        this.v_mxbizno = v_mxbizno;
        this.v_termsn = v_termsn;
        this.v_rescd = v_rescd;
        this.v_mxname = v_mxname;
        this.v_mxboss = v_mxboss;
        this.v_mxaddr = v_mxaddr;
        this.v_mxpostno = v_mxpostno;
        this.v_mxtelno = v_mxtelno;
        this.v_merchantno = v_merchantno;
        this.v_terminalid = v_terminalid;
        this.v_secukey = v_secukey;
        this.v_resmsg = v_resmsg;
    }

    public String getV_mxbizno() {
        return v_mxbizno == null ? "" : v_mxbizno;
    }

    public void setV_mxbizno(String v_mxbizno) {
        this.v_mxbizno = v_mxbizno;
    }

    public String getV_termsn() {
        return v_termsn == null ? "" : v_termsn;
    }

    public void setV_termsn(String v_termsn) {
        this.v_termsn = v_termsn;
    }

    /**
     * Returns an empty string when unset, so a null test on the result never matches; callers
     * should test for emptiness instead.
     */
    public String getV_rescd() {
        return v_rescd == null ? "" : v_rescd;
    }

    public void setV_rescd(String v_rescd) {
        this.v_rescd = v_rescd;
    }

    public String getV_mxname() {
        return v_mxname == null ? "" : v_mxname;
    }

    public void setV_mxname(String v_mxname) {
        this.v_mxname = v_mxname;
    }

    public String getV_mxboss() {
        return v_mxboss == null ? "" : v_mxboss;
    }

    public void setV_mxboss(String v_mxboss) {
        this.v_mxboss = v_mxboss;
    }

    public String getV_mxaddr() {
        return v_mxaddr == null ? "" : v_mxaddr;
    }

    public void setV_mxaddr(String v_mxaddr) {
        this.v_mxaddr = v_mxaddr;
    }

    public String getV_mxpostno() {
        return v_mxpostno == null ? "" : v_mxpostno;
    }

    public void setV_mxpostno(String v_mxpostno) {
        this.v_mxpostno = v_mxpostno;
    }

    public String getV_mxtelno() {
        return v_mxtelno == null ? "" : v_mxtelno;
    }

    public void setV_mxtelno(String v_mxtelno) {
        this.v_mxtelno = v_mxtelno;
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

    /**
     * Returns the stored key text unchanged, or an empty string if it was never set.
     */
    public String getV_secukey() {
        return v_secukey == null ? "" : v_secukey;
    }

    public void setV_secukey(String v_secukey) {
        this.v_secukey = v_secukey;
    }

    /**
     * Like every getter here, it never returns null.
     */
    public String getV_resmsg() {
        return v_resmsg == null ? "" : v_resmsg;
    }

    public void setV_resmsg(String v_resmsg) {
        this.v_resmsg = v_resmsg;
    }
}
