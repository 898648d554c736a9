/*
 * Holds one result record of 56 values, 44 Strings and 12 longs, as a mutable bean with a
 * no-argument constructor, a positional constructor taking every field in declaration order, and a
 * getter/setter pair for every field. No method checks, converts or derives anything, so amounts,
 * codes and messages come back exactly as stored. Several field names also appear in
 * Entity_BankCert in the same package: VAN_TYP, TERM_SN, BANK_CD, SYSTEM_ID, CTR_NO, TERM_ID,
 * CONN1 to CONN3, and the four INS_/MOD_ fields. Neither class refers to the other, and this class
 * has no IDX field.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.bank;

/**
 * There is no equals, hashCode or toString override, so equality is object identity and printing
 * shows the default class-and-hash form.
 */
public class Entity_BankDBResult {

    /**
     * VAN_TYP is the first constructor parameter here, whereas Entity_BankCert starts with IDX.
     * The two constructors therefore cannot share an argument list.
     */
    private String   VAN_TYP ;
    private String   TERM_SN ;
    private String   SYSTEM_CD ;
    /**
     * ERR_CD, ERR_MSG, REPLY_CD, REPLY_MSG and BANK_ERR_CD are independent fields. Nothing links
     * them, so a record can hold any combination, including an error code with an empty message.
     */
    private String   ERR_CD ;
    private String   ERR_MSG ;
    private String   BANK_CD ;
    private String   SYSTEM_ID ;
    /**
     * DATE and TIME are separate Strings that are never combined or parsed, so their formats are
     * whatever the caller supplies.
     */
    private String   DATE ;
    private String   TIME ;
    private String   TELEX_FG ;
    private String   JOB_FG ;
    private String   ORDER_NO ;
    /**
     * No check relates ORG_ORDER_NO to ORDER_NO. Both may be null, equal or unrelated.
     */
    private String   ORG_ORDER_NO ;
    private String   TR_CD ;
    private String   REPLY_CD ;
    private String   REPLY_MSG ;
    /**
     * TERM_COUNT is a String, so any numeric use requires the caller to parse it and to handle
     * null or non-digit text.
     */
    private String   TERM_COUNT ;
    private String   CTR_NO ;
    private String   BANK_PROC_NO ;
    /**
     * MX_ID has an underscore, while Entity_BankCert uses MXID, and CS_TEL_NO here matches CS_TEL
     * there. A mapping keyed on field names would not pair either of these.
     */
    private String   MX_ID ;
    private String   TERM_ID ;
    private String   MEMBER_ID ;
    private String   BANK_ERR_CD ;
    /**
     * The seven amounts from TOT_AMT to RETRV_AMT are longs that default to 0, so 0 cannot be told
     * apart from an amount never set. No relation between them is enforced. For example, TOT_AMT
     * 11000 with SUPP_AMT 10000 and VAT_AMT 1000 is stored just as readily as TOT_AMT 500 with the
     * same parts.
     */
    private long     TOT_AMT ;
    private long     ALC_AMT ;
    private long     NON_ALC_AMT ;
    private long     SUPP_AMT ;
    private long     VAT_AMT ;
    private long     GRNT_AMT ;
    private long     RETRV_AMT ;
    private String   SW_VER ;
    private String   MS_DATA ;
    private String   DEP_BANK_CD ;
    private String   DEP_BANK_NM ;
    private String   DEP_ACC_NO ;
    private String   DEP_NAME ;
    /**
     * DEP_AMT is another long with a 0 default and no range check.
     */
    private long     DEP_AMT ;
    /**
     * SIGN and BAL_SIGN are Strings stored independently of any amount. BAL_AMT is a signed long
     * that can itself be negative, and nothing reconciles it with BAL_SIGN.
     */
    private String   SIGN ;
    private String   BAL_SIGN ;
    private long     BAL_AMT ;
    private long     NT_BAL_AMT ;
    /**
     * CS_FEE and MX_FEE are longs too. Nothing subtracts them from or compares them with any
     * amount field.
     */
    private long     CS_FEE ;
    private long     MX_FEE ;
    private String   WR_BANK_CD ;
    private String   WR_BANK_NM ;
    private String   WR_BIZ_NO ;
    private String   WR_NM ;
    private String   WR_ACC_NO ;
    private String   CS_TEL_NO ;
    private String   CONN1 ;
    private String   CONN2 ;
    private String   CONN3 ;
    private String   INS_DTTM ;
    private String   MOD_DTTM ;
    private String   INS_USER_ID ;
    private String   MOD_USER_ID ;

    /**
     * Leaves the 44 String fields null and the 12 long fields at 0.
     */
    public Entity_BankDBResult() {
    }

    /**
     * Takes all 56 values positionally. Strings and longs are interleaved, so the compiler rejects
     * a String in a long slot. It does not catch two swapped neighbours of the same type, such as
     * ERR_CD and ERR_MSG at positions 4 and 5, or SUPP_AMT and VAT_AMT at positions 27 and 28.
     */
    public Entity_BankDBResult(String VAN_TYP
            ,String TERM_SN
            ,String SYSTEM_CD
            ,String ERR_CD
            ,String ERR_MSG
            ,String BANK_CD
            ,String SYSTEM_ID
            ,String DATE
            ,String TIME
            ,String TELEX_FG
            ,String JOB_FG
            ,String ORDER_NO
            ,String ORG_ORDER_NO
            ,String TR_CD
            ,String REPLY_CD
            ,String REPLY_MSG
            ,String TERM_COUNT
            ,String CTR_NO
            ,String BANK_PROC_NO
            ,String MX_ID
            ,String TERM_ID
            ,String MEMBER_ID
            ,String BANK_ERR_CD
            ,long TOT_AMT
            ,long ALC_AMT
            ,long NON_ALC_AMT
            ,long SUPP_AMT
            ,long VAT_AMT
            ,long GRNT_AMT
            ,long RETRV_AMT
            ,String SW_VER
            ,String MS_DATA
            ,String DEP_BANK_CD
            ,String DEP_BANK_NM
            ,String DEP_ACC_NO
            ,String DEP_NAME
            ,long DEP_AMT
            ,String SIGN
            ,String BAL_SIGN
            ,long BAL_AMT
            ,long NT_BAL_AMT
            ,long CS_FEE
            ,long MX_FEE
            ,String WR_BANK_CD
            ,String WR_BANK_NM
            ,String WR_BIZ_NO
            ,String WR_NM
            ,String WR_ACC_NO
            ,String CS_TEL_NO
            ,String CONN1
            ,String CONN2
            ,String CONN3
            ,String INS_DTTM
            ,String MOD_DTTM
            ,String INS_USER_ID
            ,String MOD_USER_ID) {
        // Plain assignments in declaration order with no dependency between them. A new field
        // needs a parameter at the matching position.
        this.VAN_TYP = VAN_TYP;
        this.TERM_SN = TERM_SN;
        this.SYSTEM_CD = SYSTEM_CD;
        this.ERR_CD = ERR_CD;
        this.ERR_MSG = ERR_MSG;
        this.BANK_CD = BANK_CD;
        this.SYSTEM_ID = SYSTEM_ID;
        this.DATE = DATE;
        this.TIME = TIME;
        this.TELEX_FG = TELEX_FG;
        this.JOB_FG = JOB_FG;
        this.ORDER_NO = ORDER_NO;
        this.ORG_ORDER_NO = ORG_ORDER_NO;
        this.TR_CD = TR_CD;
        this.REPLY_CD = REPLY_CD;
        this.REPLY_MSG = REPLY_MSG;
        this.TERM_COUNT = TERM_COUNT;
        this.CTR_NO = CTR_NO;
        this.BANK_PROC_NO = BANK_PROC_NO;
        this.MX_ID = MX_ID;
        this.TERM_ID = TERM_ID;
        this.MEMBER_ID = MEMBER_ID;
        this.BANK_ERR_CD = BANK_ERR_CD;
        // The long amounts are copied as given, so negative values and values near Long.MAX_VALUE
        // are accepted unchanged.
        this.TOT_AMT = TOT_AMT;
        this.ALC_AMT = ALC_AMT;
        this.NON_ALC_AMT = NON_ALC_AMT;
        this.SUPP_AMT = SUPP_AMT;
        this.VAT_AMT = VAT_AMT;
        this.GRNT_AMT = GRNT_AMT;
        this.RETRV_AMT = RETRV_AMT;
        this.SW_VER = SW_VER;
        this.MS_DATA = MS_DATA;
        this.DEP_BANK_CD = DEP_BANK_CD;
        this.DEP_BANK_NM = DEP_BANK_NM;
        this.DEP_ACC_NO = DEP_ACC_NO;
        this.DEP_NAME = DEP_NAME;
        this.DEP_AMT = DEP_AMT;
        this.SIGN = SIGN;
        this.BAL_SIGN = BAL_SIGN;
        this.BAL_AMT = BAL_AMT;
        this.NT_BAL_AMT = NT_BAL_AMT;
        this.CS_FEE = CS_FEE;
        this.MX_FEE = MX_FEE;
        this.WR_BANK_CD = WR_BANK_CD;
        this.WR_BANK_NM = WR_BANK_NM;
        this.WR_BIZ_NO = WR_BIZ_NO;
        this.WR_NM = WR_NM;
        this.WR_ACC_NO = WR_ACC_NO;
        this.CS_TEL_NO = CS_TEL_NO;
        this.CONN1 = CONN1;
        this.CONN2 = CONN2;
        this.CONN3 = CONN3;
        this.INS_DTTM = INS_DTTM;
        this.MOD_DTTM = MOD_DTTM;
        this.INS_USER_ID = INS_USER_ID;
        this.MOD_USER_ID = MOD_USER_ID;
    }

    public String getVAN_TYP() {
        return VAN_TYP;
    }

    public void setVAN_TYP(String VAN_TYP) {
        this.VAN_TYP = VAN_TYP;
    }

    public String getTERM_SN() {
        return TERM_SN;
    }

    public void setTERM_SN(String TERM_SN) {
        this.TERM_SN = TERM_SN;
    }

    public String getSYSTEM_CD() {
        return SYSTEM_CD;
    }

    public void setSYSTEM_CD(String SYSTEM_CD) {
        this.SYSTEM_CD = SYSTEM_CD;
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

    public String getBANK_CD() {
        return BANK_CD;
    }

    public void setBANK_CD(String BANK_CD) {
        this.BANK_CD = BANK_CD;
    }

    public String getSYSTEM_ID() {
        return SYSTEM_ID;
    }

    public void setSYSTEM_ID(String SYSTEM_ID) {
        this.SYSTEM_ID = SYSTEM_ID;
    }

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String DATE) {
        this.DATE = DATE;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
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

    public String getORDER_NO() {
        return ORDER_NO;
    }

    public void setORDER_NO(String ORDER_NO) {
        this.ORDER_NO = ORDER_NO;
    }

    public String getORG_ORDER_NO() {
        return ORG_ORDER_NO;
    }

    public void setORG_ORDER_NO(String ORG_ORDER_NO) {
        this.ORG_ORDER_NO = ORG_ORDER_NO;
    }

    public String getTR_CD() {
        return TR_CD;
    }

    public void setTR_CD(String TR_CD) {
        this.TR_CD = TR_CD;
    }

    public String getREPLY_CD() {
        return REPLY_CD;
    }

    public void setREPLY_CD(String REPLY_CD) {
        this.REPLY_CD = REPLY_CD;
    }

    public String getREPLY_MSG() {
        return REPLY_MSG;
    }

    public void setREPLY_MSG(String REPLY_MSG) {
        this.REPLY_MSG = REPLY_MSG;
    }

    public String getTERM_COUNT() {
        return TERM_COUNT;
    }

    public void setTERM_COUNT(String TERM_COUNT) {
        this.TERM_COUNT = TERM_COUNT;
    }

    public String getCTR_NO() {
        return CTR_NO;
    }

    public void setCTR_NO(String CTR_NO) {
        this.CTR_NO = CTR_NO;
    }

    public String getBANK_PROC_NO() {
        return BANK_PROC_NO;
    }

    public void setBANK_PROC_NO(String BANK_PROC_NO) {
        this.BANK_PROC_NO = BANK_PROC_NO;
    }

    public String getMX_ID() {
        return MX_ID;
    }

    public void setMX_ID(String MX_ID) {
        this.MX_ID = MX_ID;
    }

    public String getTERM_ID() {
        return TERM_ID;
    }

    public void setTERM_ID(String TERM_ID) {
        this.TERM_ID = TERM_ID;
    }

    public String getMEMBER_ID() {
        return MEMBER_ID;
    }

    public void setMEMBER_ID(String MEMBER_ID) {
        this.MEMBER_ID = MEMBER_ID;
    }

    public String getBANK_ERR_CD() {
        return BANK_ERR_CD;
    }

    public void setBANK_ERR_CD(String BANK_ERR_CD) {
        this.BANK_ERR_CD = BANK_ERR_CD;
    }

    /**
     * Returns a primitive copy, so arithmetic on the result never alters the stored total.
     */
    public long getTOT_AMT() {
        return TOT_AMT;
    }

    /**
     * Accepts any long, including negatives, and does not update SUPP_AMT, VAT_AMT or any other
     * amount.
     */
    public void setTOT_AMT(long TOT_AMT) {
        this.TOT_AMT = TOT_AMT;
    }

    public long getALC_AMT() {
        return ALC_AMT;
    }

    public void setALC_AMT(long ALC_AMT) {
        this.ALC_AMT = ALC_AMT;
    }

    public long getNON_ALC_AMT() {
        return NON_ALC_AMT;
    }

    public void setNON_ALC_AMT(long NON_ALC_AMT) {
        this.NON_ALC_AMT = NON_ALC_AMT;
    }

    public long getSUPP_AMT() {
        return SUPP_AMT;
    }

    public void setSUPP_AMT(long SUPP_AMT) {
        this.SUPP_AMT = SUPP_AMT;
    }

    public long getVAT_AMT() {
        return VAT_AMT;
    }

    public void setVAT_AMT(long VAT_AMT) {
        this.VAT_AMT = VAT_AMT;
    }

    public long getGRNT_AMT() {
        return GRNT_AMT;
    }

    public void setGRNT_AMT(long GRNT_AMT) {
        this.GRNT_AMT = GRNT_AMT;
    }

    public long getRETRV_AMT() {
        return RETRV_AMT;
    }

    public void setRETRV_AMT(long RETRV_AMT) {
        this.RETRV_AMT = RETRV_AMT;
    }

    public String getSW_VER() {
        return SW_VER;
    }

    public void setSW_VER(String SW_VER) {
        this.SW_VER = SW_VER;
    }

    public String getMS_DATA() {
        return MS_DATA;
    }

    public void setMS_DATA(String MS_DATA) {
        this.MS_DATA = MS_DATA;
    }

    public String getDEP_BANK_CD() {
        return DEP_BANK_CD;
    }

    public void setDEP_BANK_CD(String DEP_BANK_CD) {
        this.DEP_BANK_CD = DEP_BANK_CD;
    }

    public String getDEP_BANK_NM() {
        return DEP_BANK_NM;
    }

    public void setDEP_BANK_NM(String DEP_BANK_NM) {
        this.DEP_BANK_NM = DEP_BANK_NM;
    }

    public String getDEP_ACC_NO() {
        return DEP_ACC_NO;
    }

    public void setDEP_ACC_NO(String DEP_ACC_NO) {
        this.DEP_ACC_NO = DEP_ACC_NO;
    }

    public String getDEP_NAME() {
        return DEP_NAME;
    }

    public void setDEP_NAME(String DEP_NAME) {
        this.DEP_NAME = DEP_NAME;
    }

    public long getDEP_AMT() {
        return DEP_AMT;
    }

    public void setDEP_AMT(long DEP_AMT) {
        this.DEP_AMT = DEP_AMT;
    }

    /**
     * Returns the stored String as is, possibly null, because no default is ever assigned.
     */
    public String getSIGN() {
        return SIGN;
    }

    public void setSIGN(String SIGN) {
        this.SIGN = SIGN;
    }

    public String getBAL_SIGN() {
        return BAL_SIGN;
    }

    public void setBAL_SIGN(String BAL_SIGN) {
        this.BAL_SIGN = BAL_SIGN;
    }

    /**
     * The sign of this value is separate from BAL_SIGN, so a caller must decide which one to
     * trust.
     */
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

    public long getCS_FEE() {
        return CS_FEE;
    }

    public void setCS_FEE(long CS_FEE) {
        this.CS_FEE = CS_FEE;
    }

    public long getMX_FEE() {
        return MX_FEE;
    }

    public void setMX_FEE(long MX_FEE) {
        this.MX_FEE = MX_FEE;
    }

    public String getWR_BANK_CD() {
        return WR_BANK_CD;
    }

    public void setWR_BANK_CD(String WR_BANK_CD) {
        this.WR_BANK_CD = WR_BANK_CD;
    }

    public String getWR_BANK_NM() {
        return WR_BANK_NM;
    }

    public void setWR_BANK_NM(String WR_BANK_NM) {
        this.WR_BANK_NM = WR_BANK_NM;
    }

    public String getWR_BIZ_NO() {
        return WR_BIZ_NO;
    }

    public void setWR_BIZ_NO(String WR_BIZ_NO) {
        this.WR_BIZ_NO = WR_BIZ_NO;
    }

    public String getWR_NM() {
        return WR_NM;
    }

    public void setWR_NM(String WR_NM) {
        this.WR_NM = WR_NM;
    }

    public String getWR_ACC_NO() {
        return WR_ACC_NO;
    }

    public void setWR_ACC_NO(String WR_ACC_NO) {
        this.WR_ACC_NO = WR_ACC_NO;
    }

    public String getCS_TEL_NO() {
        return CS_TEL_NO;
    }

    /**
     * Overwrites CS_TEL_NO with no format check, so any text or null is kept.
     */
    public void setCS_TEL_NO(String CS_TEL_NO) {
        this.CS_TEL_NO = CS_TEL_NO;
    }

    public String getCONN1() {
        return CONN1;
    }

    public void setCONN1(String CONN1) {
        this.CONN1 = CONN1;
    }

    public String getCONN2() {
        return CONN2;
    }

    public void setCONN2(String CONN2) {
        this.CONN2 = CONN2;
    }

    public String getCONN3() {
        return CONN3;
    }

    public void setCONN3(String CONN3) {
        this.CONN3 = CONN3;
    }

    public String getINS_DTTM() {
        return INS_DTTM;
    }

    /**
     * Stores the insert timestamp text unchecked. Nothing sets it automatically on construction.
     */
    public void setINS_DTTM(String INS_DTTM) {
        this.INS_DTTM = INS_DTTM;
    }

    public String getMOD_DTTM() {
        return MOD_DTTM;
    }

    public void setMOD_DTTM(String MOD_DTTM) {
        this.MOD_DTTM = MOD_DTTM;
    }

    public String getINS_USER_ID() {
        return INS_USER_ID;
    }

    public void setINS_USER_ID(String INS_USER_ID) {
        this.INS_USER_ID = INS_USER_ID;
    }

    public String getMOD_USER_ID() {
        return MOD_USER_ID;
    }

    /**
     * This is the last setter. Like the rest, it assigns directly and does not notify anything of
     * the change.
     */
    public void setMOD_USER_ID(String MOD_USER_ID) {
        this.MOD_USER_ID = MOD_USER_ID;
    }
}
