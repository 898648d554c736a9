package com.dravafen.bonavan;

import android.content.Context;
import android.util.Log;

import com.dravafen.exception.BonaVanException;
import com.dravafen.info.PDAInfo;
import com.dravafen.info.PuDataInfo;
import com.dravafen.info.TransInfo;
import com.dravafen.listener.OnResponseListener;
import com.dravafen.util.Crypt;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BN_Bank 는 Bona Van Library 의 Call Interface 를 제공하는 Class 이다.
 * setIp , setPort , setKeyData , setSystemId 로 초기화후에
 * setOnResponseListener 로 응답 Listener 를 등록하고 각 전문 송신 함수를 호출한다.
 */
public class BN_Bank {

    private static String ip = "";
    private static String port = "";
    private static byte[] keyData;
    private static String systemId = "";
    private static boolean gateway;
    private static Context context;
    private static OnResponseListener listener;
    /**
     * All state in this class is static and shared, and the transfer object is taken once at class
     * load. Each send writes into the shared TransInfo and PDAInfo before sending, so two sends
     * running at once would overwrite each other's fields.
     */
    private static TelegramTransfer telegramTransfer = TelegramTransfer.getInstance();
    /**
     * The value is in milliseconds; the default is 10000, which is 10 seconds. It is only stored
     * here, and the transfer code reads it through getTimeOut.
     */
    private static int timeOut = 10000;
    /**
     * The read timeout is also 10000 ms by default and is kept separate from the connect timeout.
     */
    private static int readTimeOut = 10000;
    private static boolean isFirst = false;

    /**
     * Ip Address 를 Setting 한다.
     * @param ip Ip Address
     */
    public static void setIp(String ip) {
        BN_Bank.ip = ip;
    }

    /**
     * Ip Address 를 반환한다.
     * @return Ip Address
     */
    public static String getIp() {
        return ip;
    }

    /**
     * Port 번호를 Setting 한다.
     * @param port Port 번호
     */
    public static void setPort(String port) {
        BN_Bank.port = port;
    }

    /**
     * Port 번호를 반환한다.
     * @return Port 번호
     */
    public static String getPort() {
        return port;
    }

    /**
     * Hex 문자열의 Key Data 를 byte 배열로 변환하여 Setting 한다.
     * @param keyData Hex 문자열의 Key Data
     */
    public static void setKeyData(String keyData) {
        // The key is stored decoded from hex. getKeyData returns this same array, not the original
        // hex text.
        BN_Bank.keyData = Crypt.hex2Asc(keyData);
    }

    /**
     * byte 배열로 변환된 Key Data 를 반환한다.
     * @return Key Data
     */
    public static byte[] getKeyData() {
        return keyData;
    }

    /**
     * System ID 를 Setting 한다.
     * @param systemId System ID
     */
    public static void setSystemId(String systemId) {
        BN_Bank.systemId = systemId;
    }

    /**
     * System ID 를 반환한다.
     * @return System ID
     */
    public static String getSystemId() {
        return systemId;
    }

    /**
     * setOnResponseListener 로 등록된 Context 를 반환한다.
     * @return 등록된 Context
     */
    public static Context getContext() {
        return context;
    }

    /**
     * GW 사용 여부를 Setting 한다.
     * @param gateway GW 사용 여부
     */
    public static void setGW(boolean gateway) {
        BN_Bank.gateway = gateway;
    }

    /**
     * GW 사용 여부를 반환한다.
     * @return GW 사용 여부
     */
    public static boolean isGW() {
        return gateway;
    }

    /**
     * 응답 Listener 와 Context 를 등록한다.
     * @param listener OnResponseListener callback method 를 등록하여 설정한다.
     */
    public static void setOnResponseListener(Context activity, OnResponseListener listener) {
        // The Context is kept statically for getContext. Passing an Activity keeps it referenced
        // until it is replaced.
        BN_Bank.listener = listener;
        // The listener is handed to the transfer object as well as kept here. Failures reported
        // through telegramTransfer.setFail and the listener passed to sendTelegram then reach the
        // same callback. Calling this again replaces both.
        telegramTransfer.setListener(listener);
        BN_Bank.context = activity;
    }

    public static int getTimeOut() {
        return timeOut;
    }

    public static void setTimeOut(int timeOut) {
        BN_Bank.timeOut = timeOut;
    }

    public static int getReadTimeOut() {
        return readTimeOut;
    }

    public static void setReadTimeOut(int readTimeOut) {
        BN_Bank.readTimeOut = readTimeOut;
    }

    /**
     * This returns the last response held by the shared transfer object. It is only meaningful
     * after a send has completed.
     */
    public static byte[] getResponse(){
        return telegramTransfer.getResponse();
    }

    /**
     * This is only a stored flag. Nothing in this class reads it except getIsFirst.
     */
    public static void setIsFirst(boolean isFirst){
        BN_Bank.isFirst = isFirst;
    }

    public static boolean getIsFirst(){
        return isFirst;
    }

    /**
     * Tr Code 4500 전문을 송신한다.
     * @param prodSn 제품 Serial No
     * @param corpNo 사업자번호
     */
    public static void bnV4500(String prodSn, String corpNo){
        try {
            List<String> str = new ArrayList<String>();
            str.add(prodSn);
            str.add(corpNo);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                // When validation fails, the call only logs and returns. setFail is not called, so
                // the response listener gets no callback for this case.
                Log.i("BN_Bank", "Call Error : bnV4500------------------");
                return;
            }
            // TransInfo is a shared instance. Fields that this telegram does not set keep whatever
            // value an earlier call left in them.
            TransInfo transInfo = TransInfo.getInstance();
            // The system ID is copied into PDAInfo on every send. A later setSystemId therefore
            // takes effect on the next call, without any re-initialisation.
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(4500);
            PDAInfo.setProd_sn(prodSn);
            PDAInfo.setCorp_no(corpNo);
            Process process = new Process();
            process.sendTelegram(listener);
        }catch (BonaVanException e){
            try {
                // KSC5601 is expected to be available on Android. If it is not, the failure is
                // dropped without a callback.
                telegramTransfer.setFail("BN_Bank 4500", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                // Any other exception, such as a parse error or a null field, is wrapped with code
                // "999". Callers therefore always see a BonaVanException-shaped failure.
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 4500", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Tr Code 4400 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param prodSn 제품 Serial No
     * @param corpNo 사업자번호
     * @param calDate 일자
     */
    public static void bnV4400(String id, String mchtNo, String prodSn, String corpNo, String calDate){
        try {
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(prodSn);
            str.add(corpNo);
            str.add(calDate);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnV4400------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(4400);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            PDAInfo.setProd_sn(prodSn);
            PDAInfo.setCorp_no(corpNo);
            // calDate is stored as given. Its format is only checked by the validation call above.
            transInfo.setCaldate(calDate);
            Process process = new Process();
            process.sendTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 4400", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 4400", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Tr Code 4700 전문을 송신한다.
     * 상품코드가 비어있지 않은 항목만 상품 Data 로 설정된다.
     * @param answerCode 응답코드
     * @param relayNo 중계번호
     * @param amount 금액
     * @param alcAmt 공급가
     * @param alcVat 부가세
     * @param corpNo 사업자 번호
     * @param corpName 가맹점(사업자) 명
     * @param repAmt rep_amt 금액
     * @param guaAmt gua_amt 금액
     * @param fee 수수료
     * @param mchtNo 가맹점번호
     * @param goodcd_1 상품코드
     * @param sub_1 상품금액
     * @param cnt_1 상품수량
     * @param goodcd_2 상품코드
     * @param sub_2 상품금액
     * @param cnt_2 상품수량
     * @param goodcd_3 상품코드
     * @param sub_3 상품금액
     * @param cnt_3 상품수량
     * @param goodcd_4 상품코드
     * @param sub_4 상품금액
     * @param cnt_4 상품수량
     * @param goodcd_5 상품코드
     * @param sub_5 상품금액
     * @param cnt_5 상품수량
     * @param goodcd_6 상품코드
     * @param sub_6 상품금액
     * @param cnt_6 상품수량
     * @param goodcd_7 상품코드
     * @param sub_7 상품금액
     * @param cnt_7 상품수량
     * @param goodcd_8 상품코드
     * @param sub_8 상품금액
     * @param cnt_8 상품수량
     * @param goodcd_9 상품코드
     * @param sub_9 상품금액
     * @param cnt_9 상품수량
     * @param goodcd_10 상품코드
     * @param sub_10 상품금액
     * @param cnt_10 상품수량
     */
    public static void bnV4700(String answerCode, String relayNo, long amount, long alcAmt, long alcVat, String corpNo, String corpName,
                               long repAmt, long guaAmt, long fee, String mchtNo,
                               String goodcd_1, long sub_1, int cnt_1, String goodcd_2, long sub_2, int cnt_2, String goodcd_3, long sub_3, int cnt_3,
                               String goodcd_4, long sub_4, int cnt_4, String goodcd_5, long sub_5, int cnt_5, String goodcd_6, long sub_6, int cnt_6,
                               String goodcd_7, long sub_7, int cnt_7, String goodcd_8, long sub_8, int cnt_8, String goodcd_9, long sub_9, int cnt_9,
                               String goodcd_10, long sub_10, int cnt_10){
        try{
            List<String> str = new ArrayList<String>();
            str.add(answerCode);
            str.add(corpNo);
            str.add(corpName);
            str.add(mchtNo);
            // Only these four strings are checked here. relayNo and the ten product codes are not
            // passed to the validation, so a null among them is only caught later as an exception.
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnV4700------------------");
                return;
            }
            // The codes and the amounts/counts are kept in separate maps because the codes are
            // Strings and the others are boxed numbers. Keys follow the pattern "goodcd_N",
            // "sub_N" and "cnt_N" with N from 1 to 10, which the loop below rebuilds.
            Map<String, String> machtInfo = new HashMap<String, String>();
            machtInfo.put("answerCd", answerCode);
            machtInfo.put("bank_custno", corpNo);
            machtInfo.put("ower", corpName);
            machtInfo.put("comSn", mchtNo);
            machtInfo.put("goodcd_" + 1, goodcd_1);
            machtInfo.put("goodcd_" + 2, goodcd_2);
            machtInfo.put("goodcd_" + 3, goodcd_3);
            machtInfo.put("goodcd_" + 4, goodcd_4);
            machtInfo.put("goodcd_" + 5, goodcd_5);
            machtInfo.put("goodcd_" + 6, goodcd_6);
            machtInfo.put("goodcd_" + 7, goodcd_7);
            machtInfo.put("goodcd_" + 8, goodcd_8);
            machtInfo.put("goodcd_" + 9, goodcd_9);
            machtInfo.put("goodcd_" + 10, goodcd_10);
            Map<String, Object> machtNumbers = new HashMap<String, Object>();
            machtNumbers.put("sub_" + 1, sub_1);
            machtNumbers.put("cnt_" + 1, cnt_1);
            machtNumbers.put("sub_" + 2, sub_2);
            machtNumbers.put("cnt_" + 2, cnt_2);
            machtNumbers.put("sub_" + 3, sub_3);
            machtNumbers.put("cnt_" + 3, cnt_3);
            machtNumbers.put("sub_" + 4, sub_4);
            machtNumbers.put("cnt_" + 4, cnt_4);
            machtNumbers.put("sub_" + 5, sub_5);
            machtNumbers.put("cnt_" + 5, cnt_5);
            machtNumbers.put("sub_" + 6, sub_6);
            machtNumbers.put("cnt_" + 6, cnt_6);
            machtNumbers.put("sub_" + 7, sub_7);
            machtNumbers.put("cnt_" + 7, cnt_7);
            machtNumbers.put("sub_" + 8, sub_8);
            machtNumbers.put("cnt_" + 8, cnt_8);
            machtNumbers.put("sub_" + 9, sub_9);
            machtNumbers.put("cnt_" + 9, cnt_9);
            machtNumbers.put("sub_" + 10, sub_10);
            machtNumbers.put("cnt_" + 10, cnt_10);

            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(4700);
            transInfo.setAnswerCode(answerCode);
            // relayNo is already a String, so this resolves to String.valueOf(Object). A null
            // relayNo is stored as the text "null" instead of failing.
            transInfo.setRelayNo(String.valueOf(relayNo));
            transInfo.setAmount(amount);
            transInfo.setAlc_amt(alcAmt);
            transInfo.setAlc_vat(alcVat);
            transInfo.setCorp_no(corpNo);
            transInfo.setCorp_name(corpName);
            transInfo.setRep_amt(repAmt);
            transInfo.setGua_amt(guaAmt);
            transInfo.setFee(fee);
            PDAInfo.setMcht_no(mchtNo);

            PuDataInfo[] puDataInfos = PuDataInfo.getInstance();
            // All ten slots always get a fresh PuDataInfo, even when the code is empty. Items from
            // an earlier 4700 call on the shared array can never leak into this one. Slots with
            // empty codes stay as default-constructed objects.
            for(int idx=1;idx<=10;idx++){
                puDataInfos[idx-1] = new PuDataInfo();
                // A null product code throws here and ends up in the generic catch as code "999",
                // so the whole 4700 call fails. An empty code only skips the item. Callers should
                // pass "" for unused slots, not null.
                if(machtInfo.get("goodcd_"+idx).length()>0){
                    puDataInfos[idx-1].setDataType("1");
                    puDataInfos[idx-1].setGoodCd(machtInfo.get("goodcd_"+idx));
                    // The amount goes through the Object map as a boxed Long and is parsed back
                    // from its string form. For example, 15000L becomes "15000" and then 15000.
                    // The same round trip turns a boxed int count into an Integer on the next
                    // line.
                    puDataInfos[idx-1].setSub(Long.valueOf(machtNumbers.get("sub_"+idx)+""));
                    puDataInfos[idx-1].setGoodCnt(Integer.valueOf(machtNumbers.get("cnt_"+idx)+""));
                }
            }
            Process process = new Process();
            process.sendTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 4700", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 4700", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Tr Code 8600 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     */
    public static void bnV8600(String id, String mchtNo) {
        try {
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnV8600------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(8600);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            // The 8600 telegram always sends isotrack 3. No caller input changes it.
            transInfo.setIsotrack(3);
            Process process = new Process();
            process.sendTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 8600", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 8600", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Tr Code 4300 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     */
    public static void bnV4300(String id, String mchtNo){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnV4300------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(4300);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            Process process = new Process();
            process.sendTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 4300", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 4300", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Tr Code 5100 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param authKey Auth Key
     */
    public static void bnV5100(String id, String mchtNo, String msrData, String passwd, String authKey){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(authKey);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnV5100------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(5100);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            PDAInfo.setAuth_key(authKey);
            Process process = new Process();
            process.sendTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 5100", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 5100", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Tr Code 5101 (IC) 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param authKey Auth Key
     * @param icData IC DATA
     */
    public static void bnV5101(String id, String mchtNo, String msrData, String passwd, String authKey, String icData){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(authKey);
            str.add(icData);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnV5101------------------");
                return;
            }

            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(5101);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            PDAInfo.setAuth_key(authKey);
            // The IC data is set after the MSR fields, making 5101 the IC form of 5100 with the
            // same remaining fields.
            transInfo.setIc_data(icData);
            Process process = new Process();
            process.sendTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 5101", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 5101", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Tr Code 5200 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param authKey Auth Key
     * @param bankCode 은행코드
     * @param account 계좌번호
     * @param totAmt 총금액
     */
    public static void bnV5200(String id, String mchtNo,String msrData, String passwd,String authKey,
                               String bankCode, String account, long totAmt){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(authKey);
            str.add(bankCode);
            str.add(account);
            // The number is converted to text only so it can go through the same validation list
            // as the strings. Its value itself is not range-checked here.
            str.add(String.valueOf(totAmt));
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnV5200------------------");
                return;
            }

            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(5200);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            PDAInfo.setAuth_key(authKey);
            // bankCode must be numeric text. Leading zeros are dropped, so "004" becomes 4.
            // Non-numeric text throws NumberFormatException, which the generic catch reports as
            // failure "999".
            transInfo.setBank_code(Integer.parseInt(bankCode));
            transInfo.setAccount(account);
            transInfo.setTot_amt(totAmt);
            Process process = new Process();
            process.sendTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 5200", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 5200", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Tr Code 2200 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param authKey Auth Key
     * @param bankCode 은행코드
     * @param account 계좌번호
     * @param totAmt 총금액
     */
    public static void bnV2200(String id, String mchtNo,String msrData, String passwd,String authKey,
                               String bankCode, String account, long totAmt){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(authKey);
            str.add(bankCode);
            str.add(account);
            str.add(String.valueOf(totAmt));
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnV2200------------------");
                return;
            }

            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(2200);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            PDAInfo.setAuth_key(authKey);
            // The same rule as bnV5200 applies: the bank code is parsed to an int, so "004"
            // becomes 4 and non-numeric text fails with code "999".
            transInfo.setBank_code(Integer.parseInt(bankCode));
            transInfo.setAccount(account);
            transInfo.setTot_amt(totAmt);
            Process process = new Process();
            process.sendTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 2200", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 2200", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Tr Code 2100 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param authKey Auth Key
     * @param totAmt 총금액
     * @param alcAmt 공급가
     * @param alcVat 부가세
     * @param option System ID 가 BK05 이고 이 값이 2 이면 Tr Code 1200 으로 송신한다.
     */
    public static void bnV2100(String id, String mchtNo,String msrData, String passwd,String authKey,
                               long totAmt, long alcAmt, long alcVat, int option){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(authKey);
            str.add(String.valueOf(totAmt));
            str.add(String.valueOf(alcAmt));
            str.add(String.valueOf(alcVat));
            // option is checked as text along with the amounts. Its meaning is applied only in the
            // BK05 branch below.
            str.add(String.valueOf(option));
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnV2100------------------");
                return;
            }

            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(2100);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            PDAInfo.setAuth_key(authKey);
            transInfo.setTot_amt(totAmt);
            transInfo.setAlc_amt(alcAmt);
            transInfo.setAlc_vat(alcVat);
            // The check reads the system ID that was just copied from systemId, so it follows the
            // current setSystemId value. It runs after every other field is set, so only the Tr
            // Code changes. With BK05 and option 2, the telegram goes out as 1200 with the same
            // 2100 data. Any other system ID or option keeps 2100.
            if(PDAInfo.getSys_id().equals("BK05")){
                if(option == 2) transInfo.setTr_code(1200);
            }
            Process process = new Process();
            process.sendTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 2100", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 2100", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Tr Code 2101 (IC) 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param authKey Auth Key
     * @param totAmt 총금액
     * @param alcAmt 공급가
     * @param alcVat 부가세
     * @param option System ID 가 BK05 이고 이 값이 2 이면 Tr Code 1200 으로 송신한다.
     * @param icData IC DATA
     */
    public static void bnV2101(String id, String mchtNo,String msrData, String passwd,String authKey,
                               long totAmt, long alcAmt, long alcVat, int option, String icData){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(authKey);
            str.add(String.valueOf(totAmt));
            str.add(String.valueOf(alcAmt));
            str.add(String.valueOf(alcVat));
            str.add(String.valueOf(option));
            str.add(icData);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnV2101------------------");
                return;
            }

            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(2101);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            PDAInfo.setAuth_key(authKey);
            transInfo.setTot_amt(totAmt);
            transInfo.setAlc_amt(alcAmt);
            transInfo.setAlc_vat(alcVat);
            // The IC data is set before the BK05 check, so the 1200 switch keeps the IC data in
            // the telegram.
            transInfo.setIc_data(icData);
            // This is the same BK05/option 2 rule as in bnV2100, applied after the IC data is set.
            // The IC telegram is then sent with Tr Code 1200 instead of 2101.
            if(PDAInfo.getSys_id().equals("BK05")){
                if(option == 2) transInfo.setTr_code(1200);
            }
            Process process = new Process();
            process.sendTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 2101", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 2101", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Tr Code 2300 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param authKey Auth Key
     * @param bankCode 은행코드
     * @param account 계좌번호
     * @param totAmt 총금액
     * @param alcAmt 공급가
     * @param alcVat 부가세
     */
    public static void bnV2300(String id, String mchtNo,String msrData, String passwd,String authKey,
                               String bankCode, String account, long totAmt, long alcAmt, long alcVat){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(authKey);
            str.add(bankCode);
            str.add(account);
            str.add(String.valueOf(totAmt));
            str.add(String.valueOf(alcAmt));
            str.add(String.valueOf(alcVat));
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnV2300------------------");
                return;
            }

            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(2300);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            PDAInfo.setAuth_key(authKey);
            // The same rule as bnV5200 applies: the bank code is parsed to an int, so "004"
            // becomes 4 and non-numeric text fails with code "999".
            transInfo.setBank_code(Integer.parseInt(bankCode));
            transInfo.setAccount(account);
            transInfo.setTot_amt(totAmt);
            transInfo.setAlc_amt(alcAmt);
            transInfo.setAlc_vat(alcVat);

            Process process = new Process();
            process.sendTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 2300", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 2300", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Tr Code 5400 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param trOrgNo 원거래번호 (빈 값 또는 0000000000 이면 sch_flag 1, 그 외 2)
     * @param authKey Auth Key
     */
    public static void bnV5400(String id, String mchtNo,String trOrgNo, String authKey){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(trOrgNo);
            str.add(authKey);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnV5400------------------");
                return;
            }

            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(5400);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            // Both the empty string and ten zeros mean no original number. These send sch_flag 1
            // and any other value sends sch_flag 2. trOrgNo is stored as given in both cases.
            if(!"".equals(trOrgNo) && !"0000000000".equals(trOrgNo)){
                transInfo.setSch_flag(2);
            }else{
                transInfo.setSch_flag(1);
            }
            // The original number is stored even when it is empty or all zeros. sch_flag 1 tells
            // which case applies.
            transInfo.setTr_orgno(trOrgNo);
            PDAInfo.setAuth_key(authKey);
            Process process = new Process();
            process.sendTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 5400", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 5400", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Dongle Tr Code 4100 전문을 송신한다.
     * @param id 단말기 ID
     */
    public static void bnVD400(String id){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnVD4100------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(4100);
            PDAInfo.setId(id);
            Process process = new Process();
            // Dongle telegrams go out through sendDgTelegram instead of sendTelegram. The 4100
            // code here is the Dongle variant, not a host 4xxx code.
            process.sendDgTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 4100", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 4100", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Dongle Tr Code 300 전문을 송신한다.
     * @param id 단말기 ID
     * @param msrData MSR DATA
     * @param passwd PassWord
     */
    public static void bnVD300(String id, String msrData, String passwd){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(msrData);
            str.add(passwd);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnVD300------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(300);
            PDAInfo.setId(id);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            Process process = new Process();
            // This is the Dongle send path. Only id, the MSR data and the password are set, and no
            // merchant number is set for 300.
            process.sendDgTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 300", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 300", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Dongle Tr Code 301 (IC) 전문을 송신한다.
     * @param id 단말기 ID
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param icData IC cardData
     */
    public static void bnVD301(String id, String msrData, String passwd, String icData){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(msrData);
            str.add(passwd);
            str.add(icData);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnVD301------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(301);
            PDAInfo.setId(id);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            transInfo.setIc_data(icData);
            Process process = new Process();
            // This is the Dongle send path. It matches 300 with the IC data added, which is why
            // the code is 301.
            process.sendDgTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 301", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 301", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Dongle Tr Code 100 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param corpNo 사업자번호
     * @param alcAmt 공급가 (숫자 문자열)
     * @param alcVat 부가세 (숫자 문자열)
     * @param guaAmt gua_amt 금액 (숫자 문자열)
     * @param repAmt rep_amt 금액 (숫자 문자열)
     * @param totAmt 총금액 (숫자 문자열)
     * @param societyFlag society_flag 값 (숫자 문자열)
     */
    public static void bnVD100(String id, String mchtNo,String msrData, String passwd,String corpNo,
                               String alcAmt, String alcVat, String guaAmt, String repAmt, String totAmt, String societyFlag){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(corpNo);
            str.add(alcAmt);
            str.add(alcVat);
            str.add(guaAmt);
            str.add(repAmt);
            str.add(totAmt);
            str.add(societyFlag);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnVD100------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(100);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            transInfo.setCorp_no(corpNo);
            // The Dongle amounts arrive as strings and are parsed here. Text with separators or
            // spaces, such as "1,000", throws NumberFormatException and is reported as failure
            // "999". Values above Long.MAX_VALUE fail the same way.
            transInfo.setAlc_amt(Long.valueOf(alcAmt));
            transInfo.setAlc_vat(Long.valueOf(alcVat));
            transInfo.setGua_amt(Long.valueOf(guaAmt));
            transInfo.setRep_amt(Long.valueOf(repAmt));
            transInfo.setTot_amt(Long.valueOf(totAmt));
            // societyFlag must fit in an int. Anything else fails through the generic catch with
            // code "999".
            transInfo.setSociety_flag(Integer.parseInt(societyFlag));
            Process process = new Process();
            // All Dongle amount telegrams share this field layout and differ only in the Tr Code
            // set above.
            process.sendDgTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 100", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 100", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Dongle Tr Code 101 (IC) 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param corpNo 사업자번호
     * @param alcAmt 공급가 (숫자 문자열)
     * @param alcVat 부가세 (숫자 문자열)
     * @param guaAmt gua_amt 금액 (숫자 문자열)
     * @param repAmt rep_amt 금액 (숫자 문자열)
     * @param totAmt 총금액 (숫자 문자열)
     * @param societyFlag society_flag 값 (숫자 문자열)
     * @param icData IC CardData
     */
    public static void bnVD101(String id, String mchtNo,String msrData, String passwd,String corpNo,
                               String alcAmt, String alcVat, String guaAmt, String repAmt, String totAmt, String societyFlag, String icData){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(corpNo);
            str.add(alcAmt);
            str.add(alcVat);
            str.add(guaAmt);
            str.add(repAmt);
            str.add(totAmt);
            str.add(societyFlag);
            str.add(icData);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnVD101------------------");
                return;
            }

            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(101);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            transInfo.setCorp_no(corpNo);
            // The amount strings are parsed the same way as in bnVD100. Non-numeric text ends the
            // call with failure "999" before anything is sent.
            transInfo.setAlc_amt(Long.valueOf(alcAmt));
            transInfo.setAlc_vat(Long.valueOf(alcVat));
            transInfo.setGua_amt(Long.valueOf(guaAmt));
            transInfo.setRep_amt(Long.valueOf(repAmt));
            transInfo.setTot_amt(Long.valueOf(totAmt));
            transInfo.setSociety_flag(Integer.parseInt(societyFlag));
            // The IC data is set last, making this the IC form of the 100 telegram with the same
            // amount fields.
            transInfo.setIc_data(icData);
            Process process = new Process();
            process.sendDgTelegram(listener);

        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 101", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 101", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Dongle Tr Code 110 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param corpNo 사업자번호
     * @param alcAmt 공급가 (숫자 문자열)
     * @param alcVat 부가세 (숫자 문자열)
     * @param guaAmt gua_amt 금액 (숫자 문자열)
     * @param repAmt rep_amt 금액 (숫자 문자열)
     * @param totAmt 총금액 (숫자 문자열)
     * @param societyFlag society_flag 값 (숫자 문자열)
     */
    public static void bnVD110(String id, String mchtNo,String msrData, String passwd,String corpNo,
                               String alcAmt, String alcVat, String guaAmt, String repAmt, String totAmt, String societyFlag){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(corpNo);
            str.add(alcAmt);
            str.add(alcVat);
            str.add(guaAmt);
            str.add(repAmt);
            str.add(totAmt);
            str.add(societyFlag);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnVD110------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(110);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            transInfo.setCorp_no(corpNo);
            // The amount strings are parsed the same way as in bnVD100. Non-numeric text ends the
            // call with failure "999" before anything is sent.
            transInfo.setAlc_amt(Long.valueOf(alcAmt));
            transInfo.setAlc_vat(Long.valueOf(alcVat));
            transInfo.setGua_amt(Long.valueOf(guaAmt));
            transInfo.setRep_amt(Long.valueOf(repAmt));
            transInfo.setTot_amt(Long.valueOf(totAmt));
            transInfo.setSociety_flag(Integer.parseInt(societyFlag));
            Process process = new Process();
            process.sendDgTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 110", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 110", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Dongle Tr Code 150 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param corpNo 사업자번호
     * @param alcAmt 공급가 (숫자 문자열)
     * @param alcVat 부가세 (숫자 문자열)
     * @param guaAmt gua_amt 금액 (숫자 문자열)
     * @param repAmt rep_amt 금액 (숫자 문자열)
     * @param totAmt 총금액 (숫자 문자열)
     * @param societyFlag society_flag 값 (숫자 문자열)
     */
    public static void bnVD150(String id, String mchtNo,String msrData, String passwd,String corpNo,
                               String alcAmt, String alcVat, String guaAmt, String repAmt, String totAmt, String societyFlag){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(corpNo);
            str.add(alcAmt);
            str.add(alcVat);
            str.add(guaAmt);
            str.add(repAmt);
            str.add(totAmt);
            str.add(societyFlag);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnVD150------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(150);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            transInfo.setCorp_no(corpNo);
            // The amount strings are parsed the same way as in bnVD100. Non-numeric text ends the
            // call with failure "999" before anything is sent.
            transInfo.setAlc_amt(Long.valueOf(alcAmt));
            transInfo.setAlc_vat(Long.valueOf(alcVat));
            transInfo.setGua_amt(Long.valueOf(guaAmt));
            transInfo.setRep_amt(Long.valueOf(repAmt));
            transInfo.setTot_amt(Long.valueOf(totAmt));
            transInfo.setSociety_flag(Integer.parseInt(societyFlag));
            Process process = new Process();
            process.sendDgTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 150", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 150", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }
    /**
     * Dongle Tr Code 151 (IC) 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param corpNo 사업자번호
     * @param alcAmt 공급가 (숫자 문자열)
     * @param alcVat 부가세 (숫자 문자열)
     * @param guaAmt gua_amt 금액 (숫자 문자열)
     * @param repAmt rep_amt 금액 (숫자 문자열)
     * @param totAmt 총금액 (숫자 문자열)
     * @param societyFlag society_flag 값 (숫자 문자열)
     * @param icData IC DATA
     */
    public static void bnVD151(String id, String mchtNo,String msrData, String passwd,String corpNo,
                               String alcAmt, String alcVat, String guaAmt, String repAmt, String totAmt, String societyFlag, String icData){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(corpNo);
            str.add(alcAmt);
            str.add(alcVat);
            str.add(guaAmt);
            str.add(repAmt);
            str.add(totAmt);
            str.add(societyFlag);
            str.add(icData);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnVD151------------------");
                return;
            }

            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(151);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            transInfo.setCorp_no(corpNo);
            // The amount strings are parsed the same way as in bnVD100. Non-numeric text ends the
            // call with failure "999" before anything is sent.
            transInfo.setAlc_amt(Long.valueOf(alcAmt));
            transInfo.setAlc_vat(Long.valueOf(alcVat));
            transInfo.setGua_amt(Long.valueOf(guaAmt));
            transInfo.setRep_amt(Long.valueOf(repAmt));
            transInfo.setTot_amt(Long.valueOf(totAmt));
            transInfo.setSociety_flag(Integer.parseInt(societyFlag));
            // The IC data is set last, making this the IC form of 150.
            transInfo.setIc_data(icData);
            Process process = new Process();
            process.sendDgTelegram(listener);

        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 151", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 151", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Dongle Tr Code 160 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param corpNo 사업자번호
     * @param alcAmt 공급가 (숫자 문자열)
     * @param alcVat 부가세 (숫자 문자열)
     * @param guaAmt gua_amt 금액 (숫자 문자열)
     * @param repAmt rep_amt 금액 (숫자 문자열)
     * @param totAmt 총금액 (숫자 문자열)
     * @param societyFlag society_flag 값 (숫자 문자열)
     */
    public static void bnVD160(String id, String mchtNo,String msrData, String passwd,String corpNo,
                               String alcAmt, String alcVat, String guaAmt, String repAmt, String totAmt, String societyFlag){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(corpNo);
            str.add(alcAmt);
            str.add(alcVat);
            str.add(guaAmt);
            str.add(repAmt);
            str.add(totAmt);
            str.add(societyFlag);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnVD160------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(160);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            transInfo.setCorp_no(corpNo);
            // The amount strings are parsed the same way as in bnVD100. Non-numeric text ends the
            // call with failure "999" before anything is sent.
            transInfo.setAlc_amt(Long.valueOf(alcAmt));
            transInfo.setAlc_vat(Long.valueOf(alcVat));
            transInfo.setGua_amt(Long.valueOf(guaAmt));
            transInfo.setRep_amt(Long.valueOf(repAmt));
            transInfo.setTot_amt(Long.valueOf(totAmt));
            transInfo.setSociety_flag(Integer.parseInt(societyFlag));
            Process process = new Process();
            process.sendDgTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 160", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 160", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Dongle Tr Code 170 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param corpNo 사업자번호
     * @param alcAmt 공급가 (숫자 문자열)
     * @param alcVat 부가세 (숫자 문자열)
     * @param guaAmt gua_amt 금액 (숫자 문자열)
     * @param repAmt rep_amt 금액 (숫자 문자열)
     * @param totAmt 총금액 (숫자 문자열)
     * @param societyFlag society_flag 값 (숫자 문자열)
     */
    public static void bnVD170(String id, String mchtNo,String msrData, String passwd,String corpNo,
                               String alcAmt, String alcVat, String guaAmt, String repAmt, String totAmt, String societyFlag){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(corpNo);
            str.add(alcAmt);
            str.add(alcVat);
            str.add(guaAmt);
            str.add(repAmt);
            str.add(totAmt);
            str.add(societyFlag);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnVD170------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(170);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            transInfo.setCorp_no(corpNo);
            // The amount strings are parsed the same way as in bnVD100. Non-numeric text ends the
            // call with failure "999" before anything is sent.
            transInfo.setAlc_amt(Long.valueOf(alcAmt));
            transInfo.setAlc_vat(Long.valueOf(alcVat));
            transInfo.setGua_amt(Long.valueOf(guaAmt));
            transInfo.setRep_amt(Long.valueOf(repAmt));
            transInfo.setTot_amt(Long.valueOf(totAmt));
            transInfo.setSociety_flag(Integer.parseInt(societyFlag));
            Process process = new Process();
            process.sendDgTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 170", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 170", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Dongle Tr Code 171 (IC) 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param corpNo 사업자번호
     * @param alcAmt 공급가 (숫자 문자열)
     * @param alcVat 부가세 (숫자 문자열)
     * @param guaAmt gua_amt 금액 (숫자 문자열)
     * @param repAmt rep_amt 금액 (숫자 문자열)
     * @param totAmt 총금액 (숫자 문자열)
     * @param societyFlag society_flag 값 (숫자 문자열)
     * @param icData IC DATA
     */
    public static void bnVD171(String id, String mchtNo,String msrData, String passwd,String corpNo,
                               String alcAmt, String alcVat, String guaAmt, String repAmt, String totAmt, String societyFlag, String icData){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(corpNo);
            str.add(alcAmt);
            str.add(alcVat);
            str.add(guaAmt);
            str.add(repAmt);
            str.add(totAmt);
            str.add(societyFlag);
            str.add(icData);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnVD171------------------");
                return;
            }

            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(171);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            transInfo.setCorp_no(corpNo);
            // The amount strings are parsed the same way as in bnVD100. Non-numeric text ends the
            // call with failure "999" before anything is sent.
            transInfo.setAlc_amt(Long.valueOf(alcAmt));
            transInfo.setAlc_vat(Long.valueOf(alcVat));
            transInfo.setGua_amt(Long.valueOf(guaAmt));
            transInfo.setRep_amt(Long.valueOf(repAmt));
            transInfo.setTot_amt(Long.valueOf(totAmt));
            transInfo.setSociety_flag(Integer.parseInt(societyFlag));
            // The IC data is set last, making this the IC form of 170.
            transInfo.setIc_data(icData);
            Process process = new Process();
            process.sendDgTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 171", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 171", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }
    /**
     * Dongle Tr Code 180 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param corpNo 사업자번호
     * @param alcAmt 공급가 (숫자 문자열)
     * @param alcVat 부가세 (숫자 문자열)
     * @param guaAmt gua_amt 금액 (숫자 문자열)
     * @param repAmt rep_amt 금액 (숫자 문자열)
     * @param totAmt 총금액 (숫자 문자열)
     * @param societyFlag society_flag 값 (숫자 문자열)
     */
    public static void bnVD180(String id, String mchtNo,String msrData, String passwd,String corpNo,
                               String alcAmt, String alcVat, String guaAmt, String repAmt, String totAmt, String societyFlag){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(corpNo);
            str.add(alcAmt);
            str.add(alcVat);
            str.add(guaAmt);
            str.add(repAmt);
            str.add(totAmt);
            str.add(societyFlag);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnVD180------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(180);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            transInfo.setCorp_no(corpNo);
            // The amount strings are parsed the same way as in bnVD100. Non-numeric text ends the
            // call with failure "999" before anything is sent.
            transInfo.setAlc_amt(Long.valueOf(alcAmt));
            transInfo.setAlc_vat(Long.valueOf(alcVat));
            transInfo.setGua_amt(Long.valueOf(guaAmt));
            transInfo.setRep_amt(Long.valueOf(repAmt));
            transInfo.setTot_amt(Long.valueOf(totAmt));
            transInfo.setSociety_flag(Integer.parseInt(societyFlag));
            Process process = new Process();
            process.sendDgTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 180", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 180", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Dongle Tr Code 400 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param corpNo 사업자번호
     * @param alcAmt 공급가 (숫자 문자열)
     * @param alcVat 부가세 (숫자 문자열)
     * @param guaAmt gua_amt 금액 (숫자 문자열)
     * @param repAmt rep_amt 금액 (숫자 문자열)
     * @param totAmt 총금액 (숫자 문자열)
     * @param societyFlag society_flag 값 (숫자 문자열)
     */
    public static void bnVD0400(String id, String mchtNo,String msrData, String passwd,String corpNo,
                               String alcAmt, String alcVat, String guaAmt, String repAmt, String totAmt, String societyFlag){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(corpNo);
            str.add(alcAmt);
            str.add(alcVat);
            str.add(guaAmt);
            str.add(repAmt);
            str.add(totAmt);
            str.add(societyFlag);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnVD400------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(400);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            transInfo.setCorp_no(corpNo);
            // The amount strings are parsed the same way as in bnVD100. Non-numeric text ends the
            // call with failure "999" before anything is sent.
            transInfo.setAlc_amt(Long.valueOf(alcAmt));
            transInfo.setAlc_vat(Long.valueOf(alcVat));
            transInfo.setGua_amt(Long.valueOf(guaAmt));
            transInfo.setRep_amt(Long.valueOf(repAmt));
            transInfo.setTot_amt(Long.valueOf(totAmt));
            transInfo.setSociety_flag(Integer.parseInt(societyFlag));
            Process process = new Process();
            process.sendDgTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 400", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 400", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Dongle Tr Code 401 (IC) 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param corpNo 사업자번호
     * @param alcAmt 공급가 (숫자 문자열)
     * @param alcVat 부가세 (숫자 문자열)
     * @param guaAmt gua_amt 금액 (숫자 문자열)
     * @param repAmt rep_amt 금액 (숫자 문자열)
     * @param totAmt 총금액 (숫자 문자열)
     * @param societyFlag society_flag 값 (숫자 문자열)
     * @param icData IC DATA
     */
    public static void bnVD401(String id, String mchtNo,String msrData, String passwd,String corpNo,
                               String alcAmt, String alcVat, String guaAmt, String repAmt, String totAmt, String societyFlag, String icData){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(corpNo);
            str.add(alcAmt);
            str.add(alcVat);
            str.add(guaAmt);
            str.add(repAmt);
            str.add(totAmt);
            str.add(societyFlag);
            str.add(icData);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnVD401------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(401);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            transInfo.setCorp_no(corpNo);
            // The amount strings are parsed the same way as in bnVD100. Non-numeric text ends the
            // call with failure "999" before anything is sent.
            transInfo.setAlc_amt(Long.valueOf(alcAmt));
            transInfo.setAlc_vat(Long.valueOf(alcVat));
            transInfo.setGua_amt(Long.valueOf(guaAmt));
            transInfo.setRep_amt(Long.valueOf(repAmt));
            transInfo.setTot_amt(Long.valueOf(totAmt));
            transInfo.setSociety_flag(Integer.parseInt(societyFlag));
            // The IC data is set last, making this the IC form of 400.
            transInfo.setIc_data(icData);
            Process process = new Process();
            process.sendDgTelegram(listener);
        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 401", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 401", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }

    /**
     * Dongle Tr Code 410 전문을 송신한다.
     * @param id 단말기 ID
     * @param mchtNo 가맹점번호
     * @param msrData MSR DATA
     * @param passwd PassWord
     * @param corpNo 사업자번호
     * @param alcAmt 공급가 (숫자 문자열)
     * @param alcVat 부가세 (숫자 문자열)
     * @param guaAmt gua_amt 금액 (숫자 문자열)
     * @param repAmt rep_amt 금액 (숫자 문자열)
     * @param totAmt 총금액 (숫자 문자열)
     * @param societyFlag society_flag 값 (숫자 문자열)
     */
    public static void bnVD410(String id, String mchtNo,String msrData, String passwd,String corpNo,
                               String alcAmt, String alcVat, String guaAmt, String repAmt, String totAmt, String societyFlag){
        try{
            List<String> str = new ArrayList<String>();
            str.add(id);
            str.add(mchtNo);
            str.add(msrData);
            str.add(passwd);
            str.add(corpNo);
            str.add(alcAmt);
            str.add(alcVat);
            str.add(guaAmt);
            str.add(repAmt);
            str.add(totAmt);
            str.add(societyFlag);
            if (!com.dravafen.util.Util.getValidationCheck(str)) {
                Log.i("BN_Bank", "Call Error : bnVD410------------------");
                return;
            }
            TransInfo transInfo = TransInfo.getInstance();
            PDAInfo.setSys_id(systemId);
            transInfo.setTr_code(410);
            PDAInfo.setId(id);
            PDAInfo.setMcht_no(mchtNo);
            transInfo.setMsr_data(msrData);
            transInfo.setPasswd(passwd);
            transInfo.setCorp_no(corpNo);
            // The amount strings are parsed the same way as in bnVD100. Non-numeric text ends the
            // call with failure "999" before anything is sent.
            transInfo.setAlc_amt(Long.valueOf(alcAmt));
            transInfo.setAlc_vat(Long.valueOf(alcVat));
            transInfo.setGua_amt(Long.valueOf(guaAmt));
            transInfo.setRep_amt(Long.valueOf(repAmt));
            transInfo.setTot_amt(Long.valueOf(totAmt));
            transInfo.setSociety_flag(Integer.parseInt(societyFlag));
            Process process = new Process();
            process.sendDgTelegram(listener);

        }catch (BonaVanException e){
            try {
                telegramTransfer.setFail("BN_Bank 410", e.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }catch (Exception e){
            try {
                BonaVanException e2 = new BonaVanException("999", e);
                telegramTransfer.setFail("BN_Bank 410", e2.toString().getBytes("KSC5601"));
            } catch (UnsupportedEncodingException e1) {

            }
        }
    }
}
