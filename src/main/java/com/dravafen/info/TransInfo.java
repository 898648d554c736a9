/*
 * Holds the data for one transaction in a single shared instance: getInstance creates it on first
 * use, setters fill it and getters read it back. clear drops the shared reference so the next
 * getInstance starts from defaults, while code still holding the old object keeps its values.
 * Strings default to empty and numbers to 0, except ic_data, which starts null.
 */
package com.dravafen.info;

public class TransInfo {

    /**
     * 승인처리시 서버통신에 필요한 Data를 담아두는 Class.
     * Transaction과 관련있는 정보를 가진다.
     */
    private static TransInfo transInfo;

    /**
     * Creation is lazy and unlocked: the first call builds the object, and later calls return the
     * same one until clear.
     */
    public static TransInfo getInstance(){
        if ( transInfo == null )
            transInfo = new TransInfo();
        return transInfo;
    }

    /**
     * Although this is an instance method, it resets the static reference, not this object's
     * fields. After clear, getInstance builds a new TransInfo while this object still keeps its
     * values.
     */
    public void clear(){
        transInfo = null;
    }

    /**
     * Stored as an int and zero until set; this class gives no meaning to particular codes.
     */
    private int tr_code;				// 거래구분

    /**
     * All amounts are long and start at 0, and none is derived from another here, so tot_amt does
     * not follow from amount, the fees or the other sums unless a caller sets it.
     */
    private long amount;			        // 총지불금액
    private long alc_amt;
    private long alc_vat;
    private long gua_amt;
    private long rep_amt;
    private long tot_amt;
    private long fee;
    private long mcht_fee;

    private String account = "";			    // 계좌번호
    private String rname = "";			        // 수취인(예금주)
    private String sname = "";			        // 송금인(고객)
    private String corp_no = "";

    private String msr_data = "";			    // 카드정보

    /**
     * A three-slot array with each slot initially empty.
     */
    private String[] cd = {"", "", ""};

    private String passwd = "";			    // 비밀번호
    private String tr_orgno = "";  			// 거래관련번호
    private String pdaver = "";			    // version

    /**
     * An int here, while PDAInfo keeps bank_code as a String, so values moving between the two
     * need conversion.
     */
    private int         bank_code;	        // 은행코드
    private int         isotrack;	        // iso track 구분 (iso1 or iso2)
    private int         trns_flag;
    private int         stl_class;
    private int         sch_flag;	        // 스케쥴 예약 여부
    private String      caldate = "";		    // 스케쥴 날짜
    private String      answerCode = "";
    private String      corp_name = "";
    private String      relayNo = "";
    private int         society_flag;
    // ic card data
    private String      ic_data;

    public int getTr_code() {
        return tr_code;
    }
    public void setTr_code(int tr_code) {
        this.tr_code = tr_code;
    }
    public long getAmount() {
        return amount;
    }
    public void setAmount(long amount) {
        this.amount = amount;
    }
    public long getAlc_amt() {
        return alc_amt;
    }
    public void setAlc_amt(long alc_amt) {
        this.alc_amt = alc_amt;
    }
    public long getAlc_vat() {
        return alc_vat;
    }
    public void setAlc_vat(long alc_vat) {
        this.alc_vat = alc_vat;
    }
    public long getGua_amt() {
        return gua_amt;
    }
    public void setGua_amt(long gua_amt) {
        this.gua_amt = gua_amt;
    }
    public long getRep_amt() {
        return rep_amt;
    }
    public void setRep_amt(long rep_amt) {
        this.rep_amt = rep_amt;
    }
    public long getTot_amt() {
        return tot_amt;
    }
    public void setTot_amt(long tot_amt) {
        this.tot_amt = tot_amt;
    }
    public long getFee() {
        return fee;
    }
    public void setFee(long fee) {
        this.fee = fee;
    }
    public long getMcht_fee() {
        return mcht_fee;
    }
    public void setMcht_fee(long mcht_fee) {
        this.mcht_fee = mcht_fee;
    }
    public int getBank_code() {
        return bank_code;
    }
    public void setBank_code(int bank_code) {
        this.bank_code = bank_code;
    }
    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public String getRname() {
        return rname;
    }
    public void setRname(String rname) {
        this.rname = rname;
    }
    public String getSname() {
        return sname;
    }
    public void setSname(String sname) {
        this.sname = sname;
    }
    public String getCorp_no() {
        return corp_no;
    }
    public void setCorp_no(String corp_no) {
        this.corp_no = corp_no;
    }
    public String getMsr_data() {
        return msr_data;
    }
    public void setMsr_data(String msr_data) {
        this.msr_data = msr_data;
    }
    public String getPasswd() {
        return passwd;
    }
    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }
    /**
     * Returns the internal array itself, so writes to its slots change this instance.
     */
    public String[] getCd() {
        return cd;
    }
    /**
     * Keeps the caller's array reference, which may have any length or be null, in place of the
     * three-slot default.
     */
    public void setCd(String[] cd) {
        this.cd = cd;
    }
    public String getTr_orgno() {
        return tr_orgno;
    }
    public void setTr_orgno(String tr_orgno) {
        this.tr_orgno = tr_orgno;
    }
    public String getPdaver() {
        return pdaver;
    }
    public void setPdaver(String pdaver) {
        this.pdaver = pdaver;
    }
    public int getIsotrack() {
        return isotrack;
    }
    public void setIsotrack(int isotrack) {
        this.isotrack = isotrack;
    }
    public int getTrns_flag() {
        return trns_flag;
    }
    public void setTrns_flag(int trns_flag) {
        this.trns_flag = trns_flag;
    }
    public int getStl_class() {
        return stl_class;
    }
    public void setStl_class(int stl_class) {
        this.stl_class = stl_class;
    }
    public int getSch_flag() {
        return sch_flag;
    }
    public void setSch_flag(int sch_flag) {
        this.sch_flag = sch_flag;
    }
    public String getCaldate() {
        return caldate;
    }
    public void setCaldate(String caldate) {
        this.caldate = caldate;
    }
    public String getAnswerCode() {
        return answerCode;
    }
    public void setAnswerCode(String answerCode) {
        this.answerCode = answerCode;
    }
    public String getCorp_name() {
        return corp_name;
    }
    public void setCorp_name(String corp_name) {
        this.corp_name = corp_name;
    }
    public String getRelayNo() {
        return relayNo;
    }
    public void setRelayNo(String relayNo) {
        this.relayNo = relayNo;
    }
    public int getSociety_flag() {
        return society_flag;
    }
    public void setSociety_flag(int society_flag) {
        this.society_flag = society_flag;
    }
    /**
     * May return null if setIc_data was never called, whereas the other string getters return
     * empty by default.
     */
    public String getIc_data() {
        return ic_data;
    }
    public void setIc_data(String ic_data) {
        this.ic_data = ic_data;
    }

}
