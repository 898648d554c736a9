/*
 * Sends card-payment requests as EUC-KR form posts to the address formed by urlCode plus pageCode,
 * and turns the plain-text replies into entity objects. Terminal certification (either CreditCert
 * overload), payment (CreditPay) and cancellation (CreditCacel) each build a key=value body
 * through formValue, post it with BonaNet.requestPostUrl, then cut each reply value out by finding
 * its key and the key that follows it. Callers must set urlCode and pageCode first, because both
 * start empty. Each call overwrites the shared _infoEntity or _resEntity field and returns that
 * object. Any exception is printed and swallowed, so a caller may get a partly filled entity.
 */
package com.ixtetec.mobile.dionysos.mpsx.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditCancel;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditCert;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditResponse;

public class BonaCreditNet {
    /**
     * Holds the certification entity from the most recent CreditCert call; each call replaces it
     * and returns it.
     */
    private Entity_CreditCert _infoEntity;
    /**
     * Holds the response from the most recent CreditPay or CreditCacel call, replaced at the start
     * of each.
     */
    private Entity_CreditResponse _resEntity;
    /**
     * Base address prefix, joined to pageCode with nothing in between, so any separator must
     * already be part of one of the two.
     */
    public String urlCode = "";
    public String pageCode = "";

    /*==============================================================================
     * 인증
     ==============================================================================*/
    public Entity_CreditCert CreditCert(String v_mxbizno, String v_termsn){
        InitializeControl();

        // A fresh entity per call, seeded with the request values so they come back to the caller
        // alongside the reply fields.
        _infoEntity = new Entity_CreditCert();
        _infoEntity.setV_termsn(v_termsn);
        _infoEntity.setV_mxbizno(v_mxbizno);

        try{
            StringBuilder sb = new StringBuilder();
            sb.append("v_mxbizno=" + formValue(v_mxbizno) + "&");
            sb.append("v_termsn=" + formValue(v_termsn));

            // EUC-KR here matches the charset formValue uses, so the body and its declared
            // encoding agree.
            String strRtnData = BonaNet.requestPostUrl(this.urlCode+this.pageCode, sb.toString(), "EUC-KR", null);

            // The result code is the three characters after the key and one separator character:
            // 'v_rescd' has length 7, so for a key at index 10 this is substring(18, 21). The key
            // is assumed present; nothing checks indexOf first.
            _infoEntity.setV_rescd(strRtnData.substring(strRtnData.indexOf("v_rescd") + "v_rescd".length()+1, strRtnData.indexOf("v_rescd") + "v_rescd".length()+4));
            // '000' is the only code treated as success; any other code reads only the message.
            if(_infoEntity.getV_rescd().equals("000")) {
                // Each value runs from just past its own key and separator up to where the next
                // key starts, so the reply must list the keys in exactly this order; 'v_mxboos' is
                // searched for both as this end marker and as the start of the next field.
                _infoEntity.setV_mxname(strRtnData.substring(strRtnData.indexOf("v_mxname") + "v_mxname".length()+1, strRtnData.indexOf("v_mxboos")));
                _infoEntity.setV_mxboss(strRtnData.substring(strRtnData.indexOf("v_mxboos") + "v_mxboos".length()+1, strRtnData.indexOf("v_mxaddr")));
                _infoEntity.setV_mxaddr(strRtnData.substring(strRtnData.indexOf("v_mxaddr") + "v_mxaddr".length()+1, strRtnData.indexOf("v_mxpostno")));
                _infoEntity.setV_mxpostno(strRtnData.substring(strRtnData.indexOf("v_mxpostno") + "v_mxpostno".length()+1, strRtnData.indexOf("v_mxtelno")));
                _infoEntity.setV_mxtelno(strRtnData.substring(strRtnData.indexOf("v_mxtelno") + "v_mxtelno".length()+1, strRtnData.indexOf("v_merchantno")));
                _infoEntity.setV_merchantno(strRtnData.substring(strRtnData.indexOf("v_merchantno") + "v_merchantno".length()+1, strRtnData.indexOf("v_terminalid")));
                _infoEntity.setV_terminalid(strRtnData.substring(strRtnData.indexOf("v_terminalid") + "v_terminalid".length()+1, strRtnData.indexOf("v_secukey")));
                // The last success field runs to the end of the reply.
                _infoEntity.setV_secukey(strRtnData.substring(strRtnData.indexOf("v_secukey") + "v_secukey".length()+1,strRtnData.length()));
            } else {
                // The failure message is everything after 'v_resmsg' and its separator, up to the
                // end of the reply.
                _infoEntity.setV_resmsg(strRtnData.substring(strRtnData.indexOf("v_resmsg") + "v_resmsg".length()+1,strRtnData.length()));
            }
        }catch(Exception e){
            // Network, encoding and substring errors all land here; the entity is still returned
            // with whatever fields were set before the failure.
            e.printStackTrace();
        }
        return _infoEntity;
    }
    /**
     * Same request and parsing as the two-string overload, but reads mxbizno and termsn from the
     * given entity and writes the reply fields into that same object, which also becomes
     * _infoEntity, so the caller's instance is changed in place.
     */
    public Entity_CreditCert CreditCert(Entity_CreditCert certEntity){
        InitializeControl();

        _infoEntity = certEntity;

        try{
            StringBuilder sb = new StringBuilder();
            sb.append("v_mxbizno=" + formValue(_infoEntity.getV_mxbizno()) + "&");
            sb.append("v_termsn=" + formValue(_infoEntity.getV_termsn()));

            String strRtnData = BonaNet.requestPostUrl(this.urlCode+this.pageCode, sb.toString(), "EUC-KR", null);

            _infoEntity.setV_rescd(strRtnData.substring(strRtnData.indexOf("v_rescd") + "v_rescd".length()+1, strRtnData.indexOf("v_rescd") + "v_rescd".length()+4));
            if(_infoEntity.getV_rescd().equals("000")) {
                _infoEntity.setV_mxname(strRtnData.substring(strRtnData.indexOf("v_mxname") + "v_mxname".length()+1, strRtnData.indexOf("v_mxboos")));
                _infoEntity.setV_mxboss(strRtnData.substring(strRtnData.indexOf("v_mxboos") + "v_mxboos".length()+1, strRtnData.indexOf("v_mxaddr")));
                _infoEntity.setV_mxaddr(strRtnData.substring(strRtnData.indexOf("v_mxaddr") + "v_mxaddr".length()+1, strRtnData.indexOf("v_mxpostno")));
                _infoEntity.setV_mxpostno(strRtnData.substring(strRtnData.indexOf("v_mxpostno") + "v_mxpostno".length()+1, strRtnData.indexOf("v_mxtelno")));
                _infoEntity.setV_mxtelno(strRtnData.substring(strRtnData.indexOf("v_mxtelno") + "v_mxtelno".length()+1, strRtnData.indexOf("v_merchantno")));
                _infoEntity.setV_merchantno(strRtnData.substring(strRtnData.indexOf("v_merchantno") + "v_merchantno".length()+1, strRtnData.indexOf("v_terminalid")));
                _infoEntity.setV_terminalid(strRtnData.substring(strRtnData.indexOf("v_terminalid") + "v_terminalid".length()+1, strRtnData.indexOf("v_secukey")));
                _infoEntity.setV_secukey(strRtnData.substring(strRtnData.indexOf("v_secukey") + "v_secukey".length()+1,strRtnData.length()));
            } else {
                _infoEntity.setV_resmsg(strRtnData.substring(strRtnData.indexOf("v_resmsg") + "v_resmsg".length()+1,strRtnData.length()));
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return _infoEntity;
    }

    public Entity_CreditResponse CreditPay(Entity_CreditPay payEntity, String cardKey) {
        // A new response first, so a failure below never returns the previous call's result.
        _resEntity = new Entity_CreditResponse();
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("v_merchantno=" + formValue(payEntity.getMERCHANT_NO()) + "&");
            sb.append("v_terminalid=" + formValue(payEntity.getTERM_ID()) + "&");
            sb.append("g_conf_site_name=" + formValue(payEntity.getSITE_NM()) + "&");
            sb.append("pay_method=" + formValue(payEntity.getPAY_METHOD()) + "&");
            sb.append("good_name=" + formValue(payEntity.getGOOD_NM()) + "&");
            sb.append("good_mny=" + formValue(payEntity.getTOT_AMT()) + "&");
            sb.append("buyr_name=" + formValue(payEntity.getBUYR_NM()) + "&");
            sb.append("buyr_mail=" + formValue(payEntity.getBUYR_MAIL()) + "&");
            sb.append("buyr_tel1=" + formValue(payEntity.getBUYR_TEL1()) + "&");
            sb.append("buyr_tel2=" + formValue(payEntity.getBUYR_TEL2()) + "&");
            sb.append("req_tx=" + formValue(payEntity.getREQ_TX()) + "&");
            sb.append("currency=" + formValue(payEntity.getCURRENTCY()) + "&");
            sb.append("quotaopt=" + formValue(payEntity.getQUOTA_OPT()) + "&");
            sb.append("v_aspamt=" + formValue(payEntity.getSUPP_AMT()) + "&");
            sb.append("v_vat=" + formValue(payEntity.getVAT_AMT()) + "&");
            sb.append("v_callamt=" + formValue(payEntity.getGRNT_AMT()) + "&");
            sb.append("v_secamt=" + formValue(payEntity.getRETRV_AMT()) + "&");
            sb.append("card_pay_method=" + formValue(payEntity.getCARD_PAY_METHOD()) + "&");
            // Only the card number goes through BonaCrypt.encode with cardKey; the result is then
            // form-encoded like every other value.
            sb.append("card_no=" + formValue(BonaCrypt.encode(payEntity.getCARD_NO(), cardKey)) + "&");
            sb.append("quota=" + formValue(payEntity.getQUOTA()) + "&");
            sb.append("expiry_yy=" + formValue(payEntity.getEXPIRY_YY()) + "&");
            sb.append("expiry_mm=" + formValue(payEntity.getEXPIRY_MM()) + "&");
            sb.append("cardauth=" + formValue(payEntity.getCARD_AUTH()) + "&");
            sb.append("cardpwd=" + formValue(payEntity.getCARD_PWD()) + "&");

            // The request carries card data, so only non-sensitive fields are logged
            Log.d("REQ_MSG", "v_merchantno=" + payEntity.getMERCHANT_NO() + "&v_terminalid=" + payEntity.getTERM_ID() + "&req_tx=" + payEntity.getREQ_TX() + "&good_mny=" + payEntity.getTOT_AMT());

            String strRtnData = BonaNet.requestPostUrl(this.urlCode+this.pageCode, sb.toString(), "EUC-KR", null);

            // The full reply text is written to the debug log.
            Log.d("RES_MSG", strRtnData);

            // Two reply formats are handled: a 'v_rescd' block, checked first, and the 'res_cd'
            // block otherwise. indexOf returns -1 when 'v_rescd' is absent, which skips straight
            // to res_cd parsing.
            if(strRtnData.indexOf("v_rescd") >= 0) {
                // Only a non-'000' v_rescd returns early, with its code and the message up to the
                // end of the reply; a '000' falls through to res_cd parsing.
                if (!strRtnData.substring(strRtnData.indexOf("v_rescd") + "v_rescd".length() + 1, strRtnData.indexOf("v_rescd") + "v_rescd".length() + 4).equals("000")) {
                    _resEntity.setRes_cd(strRtnData.substring(strRtnData.indexOf("v_rescd") + "v_rescd".length() + 1, strRtnData.indexOf("v_rescd") + "v_rescd".length() + 4));
                    _resEntity.setRes_msg(strRtnData.substring(strRtnData.indexOf("v_resmsg") + "v_resmsg".length() + 1, strRtnData.length()));
                    return _resEntity;
                }
            }

            // 'res_cd' has length 6, so this takes the four characters from key index + 7 to key
            // index + 11; for a key at index 0 that is substring(7, 11).
            _resEntity.res_cd = strRtnData.substring(strRtnData.indexOf("res_cd") + "res_cd".length()+1, strRtnData.indexOf("res_cd") + "res_cd".length()+5);
            if(_resEntity.res_cd.equals("0000")) {
                // On '0000' the code is re-read as everything up to the 'res_msg' key, so any text
                // between the four digits and that key becomes part of res_cd.
                _resEntity.res_cd = strRtnData.substring(strRtnData.indexOf("res_cd") + "res_cd".length()+1, strRtnData.indexOf("res_msg"));
                // The remaining fields use the same rule of starting after the key and ending at
                // the next key, so the reply order res_msg, tno, card_cd, card_name, app_time,
                // app_no, noinf, quota must hold, and each indexOf takes the first occurrence of
                // its key.
                _resEntity.res_msg = strRtnData.substring(strRtnData.indexOf("res_msg") + "res_msg".length()+1, strRtnData.indexOf("tno"));
                _resEntity.tno = strRtnData.substring(strRtnData.indexOf("tno") + "tno".length()+1, strRtnData.indexOf("card_cd"));
                _resEntity.card_cd = strRtnData.substring(strRtnData.indexOf("card_cd") + "card_cd".length()+1, strRtnData.indexOf("card_name"));
                _resEntity.card_name = strRtnData.substring(strRtnData.indexOf("card_name") + "card_name".length()+1, strRtnData.indexOf("app_time"));
                _resEntity.app_time = strRtnData.substring(strRtnData.indexOf("app_time") + "app_time".length()+1, strRtnData.indexOf("app_no"));
                _resEntity.app_no = strRtnData.substring(strRtnData.indexOf("app_no") + "app_no".length()+1, strRtnData.indexOf("noinf"));
                _resEntity.noinf = strRtnData.substring(strRtnData.indexOf("noinf") + "noinf".length()+1, strRtnData.indexOf("quota"));
                // quota is last and runs to the end of the reply.
                _resEntity.quota = strRtnData.substring(strRtnData.indexOf("quota") + "quota".length()+1,strRtnData.length());
            } else {
                // On any other code only res_msg is filled, taken up to the end of the reply.
                _resEntity.res_msg = strRtnData.substring(strRtnData.indexOf("res_msg") + "res_msg".length()+1,strRtnData.length());
            }
        } catch (Exception e) {
            // Errors are printed and swallowed; the returned entity holds whatever was set before
            // the failure, which may be nothing.
            e.printStackTrace();
        }
        return _resEntity;
    }

    /*==============================================================================
     * 취소
     ==============================================================================*/
    public Entity_CreditResponse CreditCacel (Entity_CreditCancel cancelEntity) {
        InitializeControl();
        // Builds the request from cancelEntity, naming the transaction by tno and sending mod_type
        // and mod_desc as given; the reply is parsed exactly as in CreditPay.
        _resEntity = new Entity_CreditResponse();
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("v_merchantno=" + formValue(cancelEntity.getMERCHANT_NO()) + "&");
            sb.append("v_terminalid=" + formValue(cancelEntity.getTERM_ID()) + "&");
            sb.append("req_tx=" + formValue(cancelEntity.getREQ_TX()) + "&");
            sb.append("mod_type=" + formValue(cancelEntity.getMOD_TYPE()) + "&");
            sb.append("tno=" + formValue(cancelEntity.getTNO()) + "&");
            sb.append("mod_desc=" + formValue(cancelEntity.getMOD_DESC()));

            // The whole encoded request body is logged here, as it holds only merchant, terminal
            // and transaction fields.
            Log.d("REQ_MSG", sb.toString());

            String strRtnData = BonaNet.requestPostUrl(this.urlCode + this.pageCode, sb.toString(), "EUC-KR", null);

            Log.d("RES_MSG", strRtnData);

            // Same two-format dispatch as CreditPay: a non-'000' v_rescd returns early, otherwise
            // res_cd is parsed.
            if (strRtnData.indexOf("v_rescd") >= 0) {
                if (!strRtnData.substring(strRtnData.indexOf("v_rescd") + "v_rescd".length() + 1, strRtnData.indexOf("v_rescd") + "v_rescd".length() + 4).equals("000")) {
                    _resEntity.setRes_cd(strRtnData.substring(strRtnData.indexOf("v_rescd") + "v_rescd".length() + 1, strRtnData.indexOf("v_rescd") + "v_rescd".length() + 4));
                    _resEntity.setRes_msg(strRtnData.substring(strRtnData.indexOf("v_resmsg") + "v_resmsg".length() + 1, strRtnData.length()));
                    return _resEntity;
                }
            }
            // Four-character code after 'res_cd' and one separator; '0000' leads to full parsing
            // with the same key order as CreditPay.
            _resEntity.res_cd = strRtnData.substring(strRtnData.indexOf("res_cd") + "res_cd".length()+1, strRtnData.indexOf("res_cd") + "res_cd".length()+5);
            if(_resEntity.res_cd.equals("0000")) {
                _resEntity.res_cd = strRtnData.substring(strRtnData.indexOf("res_cd") + "res_cd".length()+1, strRtnData.indexOf("res_msg"));
                _resEntity.res_msg = strRtnData.substring(strRtnData.indexOf("res_msg") + "res_msg".length()+1, strRtnData.indexOf("tno"));
                _resEntity.tno = strRtnData.substring(strRtnData.indexOf("tno") + "tno".length()+1, strRtnData.indexOf("card_cd"));
                _resEntity.card_cd = strRtnData.substring(strRtnData.indexOf("card_cd") + "card_cd".length()+1, strRtnData.indexOf("card_name"));
                _resEntity.card_name = strRtnData.substring(strRtnData.indexOf("card_name") + "card_name".length()+1, strRtnData.indexOf("app_time"));
                _resEntity.app_time = strRtnData.substring(strRtnData.indexOf("app_time") + "app_time".length()+1, strRtnData.indexOf("app_no"));
                _resEntity.app_no = strRtnData.substring(strRtnData.indexOf("app_no") + "app_no".length()+1, strRtnData.indexOf("noinf"));
                _resEntity.noinf = strRtnData.substring(strRtnData.indexOf("noinf") + "noinf".length()+1, strRtnData.indexOf("quota"));
                _resEntity.quota = strRtnData.substring(strRtnData.indexOf("quota") + "quota".length()+1,strRtnData.length());
            } else {
                _resEntity.res_msg = strRtnData.substring(strRtnData.indexOf("res_msg") + "res_msg".length()+1,strRtnData.length());
            }
        }catch(Exception e){
            // As in CreditPay, the error is printed and the possibly partial response is still
            // returned.
            e.printStackTrace();
        }
        return _resEntity;
    }

    private void InitializeControl() {
    }

    /**
     * Form-encodes any value in EUC-KR after String.valueOf, so a null becomes the text 'null' and
     * a number becomes its decimal text. Spaces become '+' and non-ASCII characters become
     * percent-encoded EUC-KR bytes. The declared exception reaches each caller's catch block.
     */
    private static String formValue(Object value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "EUC-KR");
    }

    public void bonaCreditNet() {
    }
}
