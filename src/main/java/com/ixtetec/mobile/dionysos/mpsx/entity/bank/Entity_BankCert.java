/*
 * Holds one record of 41 values, an int IDX followed by 40 Strings, as a mutable bean with a
 * no-argument constructor, a full positional constructor and a getter/setter pair for every field.
 * No method validates, trims or converts anything: each setter stores its argument as given and
 * each getter returns what is stored, so null and empty strings pass straight through. The numbers
 * 0 to 40 at the ends of the field comments follow the declaration order, which is also the
 * parameter order of the full constructor. Instances share no static state, and the class refers
 * to no other type.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity.bank;

/**
 * There is no equals, hashCode or toString override, so two instances holding identical values are
 * unequal under equals and print as the default object identity.
 */
public class Entity_BankCert {
    /**
     * IDX is the only primitive field. After the no-argument constructor it holds 0, so a stored 0
     * cannot be told apart from a value that was never set.
     */
    private int      IDX;                         // 인덱스 index       ................... 0
    private String   ACC_NO;                      // 계좌번호              ................... 1
    private String   POST_NO;                     // 우편번호                ................... 2
    private String   ADDR;                        // 주소                  ................... 3
    private String   SYSTEM_ID;                   // 시스템ID               ................... 4
    private String   BANK_ID;                     // 뱅크ID                 ................... 5
    private String   BANK_CD;                     // 은행코드                ................... 6
    private String   BANK_NAME;                   // 은행이름               ................... 7
    private String   BUSINESS_NO;                 // 사업자번호             ................... 8
    private String   CON_TEL_NO1;                 // 연락처1                ................... 9
    private String   CON_TEL_NO2;                 // 연락처2                ................ 10
    private String   CS_TEL;                      // 고객센터번호           ................ 11
    private String   CTR_NO;                      // 관리번호               ................ 12
    private String   MXNM;                        // 가맹점명               ................ 13
    private String   MXID;                        // 가맹점ID               ................ 14
    /**
     * Like every other String field here, it starts as null and is stored and returned exactly as
     * given, with no transformation.
     */
    private String   MK;                          // Master Key             ................ 15
    private String   RK;                          //                        ................ 16
    private String   PK;                          //                        ................ 17
    private String   PWD;                         // 패스워드               ................ 18
    private String   REPR_NM;                     // 대표자                 ................ 19
    private String   SER_NO;                      // 시리얼번호             ................ 20
    private String   TEL_NO;                      // 전화번호               ................ 21
    private String   TERM_ID;                     // 단말기ID               ................ 22
    private String   TERM_SN;                     // 단말기 일련번호        ................ 23
    private String   VAN_NAME;                    // VAN 이름               ................ 24
    private String   VAN_TYP;                     // VAN 타입                ................ 25
    private String   VER;                         // 버전                    ................ 26
    /**
     * CREDIT_YN is a String rather than a boolean, and no code limits which text it may hold.
     */
    private String   CREDIT_YN;                   // 신용카드여부            ................ 27
    private String   ASC_FG;                      // ASCII_FG                ................ 28
    private String   PAY_TYP;                     // 결제타입 ................ 29
    private String   MX_MGR_NO;                   // 가맹점관리번호         ................ 30
    private String   MX_UPJONG_CD;                // 가맹점 업종코드        ................ 31
    private String   SIMPLE_TR;                   // 간편거래 구분          ................ 32
    /**
     * INS_DTTM and MOD_DTTM are plain Strings that are never parsed, so any ordering or comparison
     * of them depends on the format the caller writes.
     */
    private String   INS_DTTM;                    // 입력일시               ................ 33
    private String   MOD_DTTM;                    // 수정일시               ................ 34
    private String   INS_USER_ID;                 // 입력사용자ID           ................ 35
    private String   MOD_USER_ID;                 // 수정사용자ID           ................ 36
    /**
     * LMT_DATE is also an unparsed String, so no date format is enforced here.
     */
    private String   LMT_DATE;          //................37
    /**
     * CONN1 to CONN3 are declared last, so they are the final three arguments of the positional
     * constructor, positions 38 to 40.
     */
    private String   CONN1;                  //................38
    private String   CONN2;                  //................39
    private String   CONN3;                  //................40

    /**
     * Leaves all 40 String fields null and IDX at 0, so a caller building a record this way must
     * fill each value it needs through the setters.
     */
    public Entity_BankCert() {
    }

    /**
     * Takes one argument per field in declaration order. All parameters after IDX are Strings, so
     * two swapped arguments still compile. For example, passing a bank code in position 5 and a
     * bank ID in position 6 stores each value in the other's field without any error.
     */
    public Entity_BankCert( int IDX
            ,String ACC_NO
            ,String POST_NO
            ,String ADDR
            ,String SYSTEM_ID
            ,String BANK_ID
            ,String BANK_CD
            ,String BANK_NAME
            ,String BUSINESS_NO
            ,String CON_TEL_NO1
            ,String CON_TEL_NO2
            ,String CS_TEL
            ,String CTR_NO
            ,String MXNM
            ,String MXID
            ,String MK
            ,String RK
            ,String PK
            ,String PWD
            ,String REPR_NM
            ,String SER_NO
            ,String TEL_NO
            ,String TERM_ID
            ,String TERM_SN
            ,String VAN_NAME
            ,String VAN_TYP
            ,String VER
            ,String CREDIT_YN
            ,String ASC_FG
            ,String PAY_TYP
            ,String MX_MGR_NO
            ,String MX_UPJONG_CD
            ,String SIMPLE_TR
            ,String INS_DTTM
            ,String MOD_DTTM
            ,String INS_USER_ID
            ,String MOD_USER_ID
            ,String LMT_DATE
            ,String CONN1
            ,String CONN2
            ,String CONN3
    ) {
        // Assignments run in declaration order and do not depend on each other, so reordering them
        // changes nothing. Adding a field means adding a parameter in the matching position.
        this.IDX = IDX;
        this.ACC_NO = ACC_NO;
        this.POST_NO = POST_NO;
        this.ADDR = ADDR;
        this.SYSTEM_ID = SYSTEM_ID;
        this.BANK_ID = BANK_ID;
        this.BANK_CD = BANK_CD;
        this.BANK_NAME = BANK_NAME;
        this.BUSINESS_NO = BUSINESS_NO;
        this.CON_TEL_NO1 = CON_TEL_NO1;
        this.CON_TEL_NO2 = CON_TEL_NO2;
        this.CS_TEL = CS_TEL;
        this.CTR_NO = CTR_NO;
        this.MXNM = MXNM;
        this.MXID = MXID;
        this.MK = MK;
        this.RK = RK;
        this.PK = PK;
        this.PWD = PWD;
        this.REPR_NM = REPR_NM;
        this.SER_NO = SER_NO;
        this.TEL_NO = TEL_NO;
        this.TERM_ID = TERM_ID;
        this.TERM_SN = TERM_SN;
        this.VAN_NAME = VAN_NAME;
        this.VAN_TYP = VAN_TYP;
        this.VER = VER;
        this.CREDIT_YN = CREDIT_YN;
        this.ASC_FG = ASC_FG;
        this.PAY_TYP = PAY_TYP;
        this.MX_MGR_NO = MX_MGR_NO;
        this.MX_UPJONG_CD = MX_UPJONG_CD;
        this.SIMPLE_TR = SIMPLE_TR;
        this.INS_DTTM = INS_DTTM;
        this.MOD_DTTM = MOD_DTTM;
        this.INS_USER_ID = INS_USER_ID;
        this.MOD_USER_ID = MOD_USER_ID;
        this.LMT_DATE = LMT_DATE;
        this.CONN1 = CONN1;
        this.CONN2 = CONN2;
        this.CONN3 = CONN3;
    }


    /**
     * Returns the primitive value, so changing the result does not affect the stored IDX.
     */
    public int getIDX() {
        return IDX;
    }

    /**
     * Any int is accepted, including negative values, and nothing checks for uniqueness across
     * instances.
     */
    public void setIDX(int IDX) {
        this.IDX = IDX;
    }

    public String getACC_NO() {
        return ACC_NO;
    }

    /**
     * The value is stored untrimmed, so an account number with spaces or dashes stays exactly as
     * given.
     */
    public void setACC_NO(String ACC_NO) {
        this.ACC_NO = ACC_NO;
    }

    public String getPOST_NO() {
        return POST_NO;
    }

    public void setPOST_NO(String POST_NO) {
        this.POST_NO = POST_NO;
    }

    public String getADDR() {
        return ADDR;
    }

    public void setADDR(String ADDR) {
        this.ADDR = ADDR;
    }

    public String getSYSTEM_ID() {
        return SYSTEM_ID;
    }

    public void setSYSTEM_ID(String SYSTEM_ID) {
        this.SYSTEM_ID = SYSTEM_ID;
    }

    public String getBANK_ID() {
        return BANK_ID;
    }

    public void setBANK_ID(String BANK_ID) {
        this.BANK_ID = BANK_ID;
    }

    public String getBANK_CD() {
        return BANK_CD;
    }

    public void setBANK_CD(String BANK_CD) {
        this.BANK_CD = BANK_CD;
    }

    public String getBANK_NAME() {
        return BANK_NAME;
    }

    public void setBANK_NAME(String BANK_NAME) {
        this.BANK_NAME = BANK_NAME;
    }

    public String getBUSINESS_NO() {
        return BUSINESS_NO;
    }

    public void setBUSINESS_NO(String BUSINESS_NO) {
        this.BUSINESS_NO = BUSINESS_NO;
    }

    public String getCON_TEL_NO1() {
        return CON_TEL_NO1;
    }

    public void setCON_TEL_NO1(String CON_TEL_NO1) {
        this.CON_TEL_NO1 = CON_TEL_NO1;
    }

    public String getCON_TEL_NO2() {
        return CON_TEL_NO2;
    }

    public void setCON_TEL_NO2(String CON_TEL_NO2) {
        this.CON_TEL_NO2 = CON_TEL_NO2;
    }

    public String getCS_TEL() {
        return CS_TEL;
    }

    public void setCS_TEL(String CS_TEL) {
        this.CS_TEL = CS_TEL;
    }

    public String getCTR_NO() {
        return CTR_NO;
    }

    public void setCTR_NO(String CTR_NO) {
        this.CTR_NO = CTR_NO;
    }

    public String getMXNM() {
        return MXNM;
    }

    public void setMXNM(String MXNM) {
        this.MXNM = MXNM;
    }

    public String getMXID() {
        return MXID;
    }

    public void setMXID(String MXID) {
        this.MXID = MXID;
    }

    public String getMK() {
        return MK;
    }

    /**
     * A setter overwrites the previous value unconditionally. Passing null clears the field, and a
     * later getMK call then returns null.
     */
    public void setMK(String MK) {
        this.MK = MK;
    }

    public String getRK() {
        return RK;
    }

    public void setRK(String RK) {
        this.RK = RK;
    }

    public String getPK() {
        return PK;
    }

    public void setPK(String PK) {
        this.PK = PK;
    }

    public String getPWD() {
        return PWD;
    }

    /**
     * Same plain assignment as every other setter. Nothing masks or transforms the value before
     * storing it.
     */
    public void setPWD(String PWD) {
        this.PWD = PWD;
    }

    public String getREPR_NM() {
        return REPR_NM;
    }

    public void setREPR_NM(String REPR_NM) {
        this.REPR_NM = REPR_NM;
    }

    public String getSER_NO() {
        return SER_NO;
    }

    public void setSER_NO(String SER_NO) {
        this.SER_NO = SER_NO;
    }

    public String getTEL_NO() {
        return TEL_NO;
    }

    public void setTEL_NO(String TEL_NO) {
        this.TEL_NO = TEL_NO;
    }

    public String getTERM_ID() {
        return TERM_ID;
    }

    public void setTERM_ID(String TERM_ID) {
        this.TERM_ID = TERM_ID;
    }

    public String getTERM_SN() {
        return TERM_SN;
    }

    public void setTERM_SN(String TERM_SN) {
        this.TERM_SN = TERM_SN;
    }

    public String getVAN_NAME() {
        return VAN_NAME;
    }

    public void setVAN_NAME(String VAN_NAME) {
        this.VAN_NAME = VAN_NAME;
    }

    public String getVAN_TYP() {
        return VAN_TYP;
    }

    public void setVAN_TYP(String VAN_TYP) {
        this.VAN_TYP = VAN_TYP;
    }

    public String getVER() {
        return VER;
    }

    public void setVER(String VER) {
        this.VER = VER;
    }

    public String getCREDIT_YN() {
        return CREDIT_YN;
    }

    /**
     * Accepts any text, including values other than a yes/no pair, because no check is made.
     */
    public void setCREDIT_YN(String CREDIT_YN) {
        this.CREDIT_YN = CREDIT_YN;
    }

    public String getASC_FG() {
        return ASC_FG;
    }

    public void setASC_FG(String ASC_FG) {
        this.ASC_FG = ASC_FG;
    }

    public String getPAY_TYP() {
        return PAY_TYP;
    }

    public void setPAY_TYP(String PAY_TYP) {
        this.PAY_TYP = PAY_TYP;
    }

    public String getMX_MGR_NO() {
        return MX_MGR_NO;
    }

    public void setMX_MGR_NO(String MX_MGR_NO) {
        this.MX_MGR_NO = MX_MGR_NO;
    }

    public String getMX_UPJONG_CD() {
        return MX_UPJONG_CD;
    }

    public void setMX_UPJONG_CD(String MX_UPJONG_CD) {
        this.MX_UPJONG_CD = MX_UPJONG_CD;
    }

    public String getSIMPLE_TR() {
        return SIMPLE_TR;
    }

    public void setSIMPLE_TR(String SIMPLE_TR) {
        this.SIMPLE_TR = SIMPLE_TR;
    }

    public String getINS_DTTM() {
        return INS_DTTM;
    }

    /**
     * No format check is made, so a later comparison with MOD_DTTM relies entirely on the caller's
     * format.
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

    public void setMOD_USER_ID(String MOD_USER_ID) {
        this.MOD_USER_ID = MOD_USER_ID;
    }

    public String getLMT_DATE() {
        return LMT_DATE;
    }

    /**
     * The value is stored as written. A caller comparing limit dates must parse or compare the
     * text itself.
     */
    public void setLMT_DATE(String LMT_DATE) {
        this.LMT_DATE = LMT_DATE;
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

    /**
     * This is the last setter. Like the others, it returns nothing and does not report whether the
     * value changed.
     */
    public void setCONN3(String CONN3) {
        this.CONN3 = CONN3;
    }
}
