/*
 * Holds device and merchant settings as public static fields, one copy for the whole process, each
 * with a static getter and setter. Because the fields are public, code can also assign them
 * directly and bypass the setters, and nothing validates or synchronizes access. Strings start
 * empty and ints start at 0 until something sets them.
 */
package com.dravafen.info;

public class PDAInfo {

    /* set info */
    public static String id			= "";			// 보나 VAN ID
    public static String prod_sn		= "";			// 제조 serial num
    public static String mcht_no		= "";			// merchant num
    public static String bank_code		= "";			// bank code
    public static String account		= "";			// account number
    public static String auth_key		= "";			// 인증 Key
    /**
     * Both connection values are plain ints defaulting to 0, and this class defines no particular
     * values for them.
     */
    public static int conn_bank		= 0;			// conn of bank
    public static int conn_erp		= 0;			// conn of erp
    public static String sys_id		= "";			// 공통호스트 ID
    public static String pay_type		= "";			// 결제용도 ( 표식)

    /* android add */
    public static String publicKey		= "";			// 암호키 데이터 (Hex)
    public static int pKeyPbyte		= 0 ;			// 암호키 데이터 길이
    public static int pKSN			= 0 ; 		// 암호키 SN




    public static String getId() {
        return id;
    }
    public static void setId(String id) {
        // Assigns through the class name because the parameter shadows the static field, and every
        // setter below follows the same pattern.
        PDAInfo.id = id;
    }
    public static String getProd_sn() {
        return prod_sn;
    }
    public static void setProd_sn(String prod_sn) {
        PDAInfo.prod_sn = prod_sn;
    }
    public static String getMcht_no() {
        return mcht_no;
    }
    public static void setMcht_no(String mcht_no) {
        PDAInfo.mcht_no = mcht_no;
    }
    public static String getBank_code() {
        return bank_code;
    }
    public static void setBank_code(String bank_code) {
        PDAInfo.bank_code = bank_code;
    }
    public static String getAccount() {
        return account;
    }
    public static void setAccount(String account) {
        PDAInfo.account = account;
    }
    public static String getAuth_key() {
        return auth_key;
    }
    public static void setAuth_key(String auth_key) {
        PDAInfo.auth_key = auth_key;
    }
    /**
     * The corp_ fields are declared beside their accessors but are ordinary static state like the
     * fields above, defaulting to empty.
     */
    public static String corp_no	= "" ;
    public static String getCorp_no() {
        return corp_no;
    }
    public static void setCorp_no(String corp_no) {
        PDAInfo.corp_no = corp_no;
    }
    public static String corp_name	= "" ;
    public static String getCorp_name() {
        return corp_name;
    }
    public static void setCorp_name(String corp_name) {
        PDAInfo.corp_name = corp_name;
    }
    public static String corp_pres	= "" ;
    public static String getCorp_pres() {
        return corp_pres;
    }
    public static void setCorp_pres(String corp_pres) {
        PDAInfo.corp_pres = corp_pres;
    }
    public static String corp_zip	= "" ;
    public static String getCorp_zip() {
        return corp_zip;
    }
    public static void setCorp_zip(String corp_zip) {
        PDAInfo.corp_zip = corp_zip;
    }
    public static String corp_addr	= "" ;
    public static String getCorp_addr() {
        return corp_addr;
    }
    public static void setCorp_addr(String corp_addr) {
        PDAInfo.corp_addr = corp_addr;
    }
    public static String corp_tel	= "" ;
    public static String getCorp_tel() {
        return corp_tel;
    }
    public static void setCorp_tel(String corp_tel) {
        PDAInfo.corp_tel = corp_tel;
    }

    /**
     * Getters return the current shared value, so a read sees whatever the last setter or direct
     * assignment stored.
     */
    public static int getConn_bank() {
        return conn_bank;
    }
    public static void setConn_bank(int conn_bank) {
        PDAInfo.conn_bank = conn_bank;
    }
    public static int getConn_erp() {
        return conn_erp;
    }
    public static void setConn_erp(int conn_erp) {
        PDAInfo.conn_erp = conn_erp;
    }
    public static String getSys_id() {
        return sys_id;
    }

    public static void setSys_id(String sys_id) {
        PDAInfo.sys_id = sys_id;
    }

    public static String getPay_type() {
        return pay_type;
    }

    public static void setPay_type(String pay_type) {
        PDAInfo.pay_type = pay_type;
    }

    /**
     * Like the corp_ fields, declared next to its accessors with an empty default.
     */
    public static String cash_eche	= "" ;
    public static String getCash_eche() {
        return cash_eche;
    }
    public static void setCash_eche(String cash_eche) {
        PDAInfo.cash_eche = cash_eche;
    }

    public static String getPublicKey() {
        return publicKey;
    }

    public static void setPublicKey(String publicKey) {
        PDAInfo.publicKey = publicKey;
    }

    /**
     * Accessor names follow the field spelling, so the key length and serial number are read with
     * getpKeyPbyte and getpKSN.
     */
    public static int getpKeyPbyte() {
        return pKeyPbyte;
    }

    public static void setpKeyPbyte(int pKeyPbyte) {
        PDAInfo.pKeyPbyte = pKeyPbyte;
    }

    public static int getpKSN() {
        return pKSN;
    }

    /**
     * Stores the int as given, with no range check, so zero or negative values are kept.
     */
    public static void setpKSN(int pKSN) {
        PDAInfo.pKSN = pKSN;
    }
}
