/*
 * Lists the payment results stored on the device and lets the user query a result again from the
 * VAN server, send a receipt by SMS, or print it on a Bluetooth printer. onCreate builds the
 * views, and loadHeader wires up the DAL, the network helper, the BN_Bank listener and the printer
 * helper, then posts message 99 so that reloadHeader fills the list and selects row 0. Every
 * action reads the row at _adapter.getSelectedRow() in _arrEntityBankDBResult, so the selection
 * must be set before loadResponse, the button handlers, sendMms or goPrint run. Threads, BN_Bank
 * callbacks and the printer helper report back through _handler message codes. When more than one
 * certificate applies, Cd_Mx lets the user pick one, and onDialogMxReturn resumes the action named
 * by its filter.
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.Config;
import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.StringDoc;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Bank_Result;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.mpsx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankResp5400;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Bluetooth;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Mx;
import com.ixtetec.mobile.dionysos.mpsx.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.mpsx.ul.adapter.ul_cd_bank_result_item_adapter;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaMmsUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaPrintUtil;
import com.dravafen.bonavan.BN_Bank;
import com.dravafen.info.PDAInfo;
import com.dravafen.listener.OnResponseListener;
import com.dravafen.receiver.BonaVanBroadcastReceiver;
import com.dravafen.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Activity_Bank_Result extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener, OnResponseListener,
        Icd_Mx, Icd_Bluetooth {

    /**
     * Its caption is rewritten in loadResponse to suit the VAN type of the selected row.
     */
    TextView _txtBANK_PROC_NO;
    EditText _edtVanTyp, _edtWrNm, _edtDateTime, _edtWrBankNm, _edtErrMsg , _edtQuata;
    TextView _tvQuata;
    uc_EditText_NumberComma _uedtTotAmt;
    Button _btnResult, _btnSend, _btnPrint;
    ListView _listView;
    ul_cd_bank_result_item_adapter _adapter;
    /**
     * A pool with at most one stream on the alarm stream. The two ids below are the handles
     * returned by load, and stay 0 until initLayout runs.
     */
    SoundPool _sound;
    int _succSound = 0;
    int _failSound = 0;

    Dal_Bank _dalBank;

    ArrayList<Entity_Combo> _arrEntityAccount;
    /**
     * The certificates for VAN type "BB" and "BBCD", loaded once in loadHeader. "BB" rows use the
     * first list and all other rows use the second.
     */
    ArrayList<Entity_BankCert> _arrEntityBankCert;
    ArrayList<Entity_BankCert> _arrEntityCreditCert;
    /**
     * Rows returned by searchResult. Each index into this list is the adapter's selected row, so
     * the list and the adapter must be replaced together, as reloadHeader does.
     */
    ArrayList<Entity_BankDBResult> _arrEntityBankDBResult;
    IxteTecNet _ixteTecNet;
    Cd_Mx _cdMx;
    /**
     * The certificate for the current action. It is set directly when only one certificate
     * applies, or in onDialogMxReturn otherwise. preCheck, startResultVAN, sendMms, goPrint and
     * the SMS text built for message 1086 all read it.
     */
    Entity_BankCert _entityBankCert;
    Cd_Bank_Result _cdBankResult;
    /**
     * callBackResponse replaces this before it sends 54000, 54008 or 54009, and the handler
     * branches read the replacement.
     */
    Entity_BankResp5400 _entityBankResp5400;
    BonaVanBroadcastReceiver _receiver;
    BonaMmsUtil _mmsUtil;
    BonaBXPrinterUtil _bxlPrinterUtil;

    /**
     * This Handler is created in a field initializer with no Looper argument, so it binds to the
     * thread that builds the activity. That lets worker threads and callbacks post UI work here by
     * code.
     */
    Handler _handler = new Handler() {
        public void handleMessage(Message msg) {

            // Code -1 comes from callBackFail, and msg.obj is the text that callBackFail built.
            if (msg.what == -1) {
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, (String) msg.obj);
            } else if (msg.what == 54009) {
                hideProgressDialog();
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entityBankResp5400.getERR_CD() + " : " + _entityBankResp5400.getERR_MSG());
                loadResponse();
            } else if (msg.what == 54008) {
                hideProgressDialog();
                showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entityBankResp5400.getBANK_ERR_CD() + " : " + _entityBankResp5400.getERR_MSG());
                loadResponse();
            } else if (msg.what == 54000) {
                hideProgressDialog();
                _cdBankResult = new Cd_Bank_Result(Activity_Bank_Result.this, _entityBankResp5400);
                _cdBankResult.show();

            } else if (msg.what == 3) {
                showProgressDialog("디오니소스 서버와 통신중입니다");
            } else if (msg.what == 4) {
                hideProgressDialog();
            } else if (msg.what == 99) {
                hideProgressDialog();
                reloadHeader();
            } else if (msg.what == 1402) {
                // The String[] in msg.obj is passed to checkCert with the "RESULT_YN" tag, and
                // code 1403 then starts the result query.
                _ixteTecNet.get_bankUtil().checkCert(Activity_Bank_Result.this, _handler, (String[]) msg.obj, "RESULT_YN");
            } else if (msg.what == 1403) {
                startResultVAN();
            } else if (msg.what == 1086) {
                // Code 1086 is posted by sendMms once the receipt has been built. info[0] is the
                // digits-only number and info[1] is the text from makeRespImage.
                hideProgressDialog();
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

                try {
                    // This saves the CONN3 value that sendMms has just written into the row, keyed
                    // by the row's BANK_PROC_NO and DATE, before the SMS composer opens.
                    _dalBank.updateBankResult(
                            Activity_Bank_Result.this,
                            _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getCONN3(),
                            _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_PROC_NO(),
                            _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getDATE()
                    );


                    String[] info = (String[]) msg.obj;

                    intent.putExtra("address", info[0]);
                    intent.setData(Uri.parse("smsto:" + info[0]));

                    String sms_body = "";

                    // The heading depends on the chosen certificate's VAN type, not the row's.
                    // Only "BBCD" gets the first heading.
                    if (_entityBankCert.getVAN_TYP().equals("BBCD")) {
                        sms_body = "[신용결제승인]\n결제액: ";
                    } else {
                        sms_body = "[주류결제승인]\n결제액: ";
                    }

                    // The message joins the amount as formatted by longToStringComma, the
                    // makeRespImage text, the bill URL, the bank approval number and CONN3.
                    sms_body = sms_body + BonaNumberUtil.longToStringComma(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getTOT_AMT()) + "원\n" + info[1] + "\n[결제내역조회]\n" + Config.dionysos_billUrl + "\n" + "은행승인번호:" + _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_PROC_NO() + "\n" + "발행번호:" + _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getCONN3();

                    intent.putExtra("sms_body", sms_body);

                    // Request code 1084 makes onActivityResult send message 1080 when the composer
                    // returns.
                    Activity_Bank_Result.this.startActivityForResult(intent, 1084);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (msg.what == 1087) {
                // Code 1087 reports any sendMms failure with a toast, then moves on to message
                // 1080 just as a finished send does.
                hideProgressDialog();
                Toast.makeText(Activity_Bank_Result.this, "문자 전송에 실패했습니다.", Toast.LENGTH_SHORT).show();
                Activity_Bank_Result.this._handler.sendEmptyMessage(1080);
            } else if (msg.what == 6201) {
                // Code 6201 means the printer is connected. Only at this point does goPrint send
                // the receipt.
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.", Toast.LENGTH_SHORT).show();
                goPrint();

            } else {
                // Every other code, including 1080 and the 6200 that goPrint sends, goes to the
                // printer helper's checkHandleMessage.
                _bxlPrinterUtil.checkHandleMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();

        // A RuntimeException during setup closes the screen rather than leaving it half built.
        try {
            loadHeader();
        } catch (RuntimeException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * onConfigurationChanged calls this again, so it inflates the layout, rebinds every view and
     * listener, and builds a new SoundPool each time.
     */
    private void initLayout() {
        setContentView(R.layout.activity_bank_result);
        _txtBANK_PROC_NO = (TextView) findViewById(R.id.txt_bank_result_BANK_PROC_NO);
        _edtVanTyp = (EditText) findViewById(R.id.edt_bank_result_VAN_TYP);
        _edtWrNm = (EditText) findViewById(R.id.edt_bank_result_WR_NM);
        _edtDateTime = (EditText) findViewById(R.id.edt_bank_result_DATETIME);
        _edtWrBankNm = (EditText) findViewById(R.id.edt_bank_result_WR_BANK_NM);
        _uedtTotAmt = (uc_EditText_NumberComma) findViewById(R.id.edt_bank_result_TOT_AMT);
        _edtErrMsg = (EditText) findViewById(R.id.edt_bank_result_REPLAY_CD);
        _edtQuata =(EditText) findViewById(R.id.edt_bank_result_quata);
        _tvQuata = (TextView)findViewById(R.id.tv_bank_result_quata) ;
        _btnResult = (Button) findViewById(R.id.btn_bank_result);
        _btnSend = (Button) findViewById(R.id.btn_send_result);
        _btnPrint = (Button) findViewById(R.id.btn_result_print);
        _listView = (ListView) findViewById(R.id.lv_bank_result);
        _btnResult.setOnClickListener(this);
        _btnSend.setOnClickListener(this);
        _btnPrint.setOnClickListener(this);
        _listView.setOnItemClickListener(this);
        _sound = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
        _succSound = _sound.load(this, R.raw.beep_succ, 1);
        _failSound = _sound.load(this, R.raw.beep_fail, 1);
    }

    private void loadHeader() {

        // The receiver is created first so that onDestroy always has an object to pass to
        // unregisterReceiver.
        _receiver = new BonaVanBroadcastReceiver();

        _dalBank = new Dal_Bank();
        _ixteTecNet = new IxteTecNet();
        _entityBankResp5400 = new Entity_BankResp5400();
        _arrEntityBankDBResult = new ArrayList<Entity_BankDBResult>();
        _arrEntityBankCert = _dalBank.getBankCertByVanType(this, "BB");
        _arrEntityCreditCert = _dalBank.getBankCertByVanType(this, "BBCD");
        _mmsUtil = new BonaMmsUtil(this);
        // If no "BB" certificate exists, the method stops at the check below, but this dialog has
        // already been built from the empty list.
        _cdMx = new Cd_Mx(this, _arrEntityBankCert);

        // Gateway mode is on only when the stored option is exactly "N". With the default "Y",
        // startResultVAN uses the direct IP and port.
        BN_Bank.setGW(getPreferences("OPTION_BONA_VAN", "Y").equals("N"));
        BN_Bank.setOnResponseListener(this, this);
        // The read timeout and the connect timeout are both 60000 ms.
        BN_Bank.setReadTimeOut(60000);
        BN_Bank.setTimeOut(60000);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // This registers for connectivity changes, and onDestroy unregisters the same receiver.
        BonaCommUtil.setRegisterReceiver(this, _receiver, intentFilter, true);

        // A failed network check is ignored so that the screen still opens.
        try {
            Util.getNetworkCheck(this);
        } catch (Exception e) {

        }

        // The printer helper is built before the certificate check, so it exists even when the
        // screen is about to close.
        _bxlPrinterUtil = new BonaBXPrinterUtil(this, _handler, true);

        // With no bank certificate, the alert carries the "back" filter, which makes onAlertDialog
        // leave the screen. The list is then never loaded.
        if (_arrEntityBankCert.size() == 0) {
            showAlert(StringDoc.ERROR_NO_CERT, "back");
            return;
        }

        showProgressDialog("자료 조회 중입니다...");
        _handler.sendEmptyMessageDelayed(99, 2000);

    }

    private void reloadHeader() {
        // All five search arguments are null. The adapter is rebuilt around the new list so that
        // its selected row indexes the list it shows.
        _arrEntityBankDBResult = _dalBank.searchResult(this, null, null, null, null, null);
        _adapter = new ul_cd_bank_result_item_adapter(this, _arrEntityBankDBResult);
        _listView.setAdapter(_adapter);

        if (_arrEntityBankDBResult.size() != 0) {
            // onItemClick is called directly with null views and only its position is used. For an
            // empty list nothing is selected, and each button returns early.
            onItemClick(null, null, 0, 0);
        }
    }

    private void preCheck() {
        // _entityBankCert must already be set, because preCheck sends its certificate to
        // getCertInfo with _handler.
        _ixteTecNet.get_bankUtil().getCertInfo(this, _handler, _entityBankCert);
    }

    @Override
    public void onClick(View v) {

        // A result query works only for rows that are not "BBCD" or "BBCE", whose DEP_BANK_CD is
        // not "31", and whose BANK_ERR_CD is exactly "000". For example, "0000" is refused here.
        if (v.getId() == R.id.btn_bank_result) {

            if (_arrEntityBankDBResult.size() == 0) {
                return;
            }

            if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BBCD")
                    || _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BBCE")) {
                showAlert("신용카드 결과조회 사용 불가.");
                return;
            }

            if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getDEP_BANK_CD().equals("31")) {
                showAlert("iM뱅크 가맹점은 사용이 불가능합니다.");
                return;
            }

            if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD() != null &&
                    _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD().equals("000")) {

                // With one bank certificate the query starts at once. Otherwise the picker opens
                // without a filter argument, and onDialogMxReturn routes any filter other than
                // "SEND_MMS" or "PRINT" to the query.
                if (_arrEntityBankCert.size() == 1) {
                    _entityBankCert = _arrEntityBankCert.get(0);
                    preCheck();
                } else {

                    _cdMx = new Cd_Mx(this, _arrEntityBankCert);
                    _cdMx.show();
                }

            } else {
                showAlert("정상결제시 사용 가능합니다.");
            }
        } else if (v.getId() == R.id.btn_send_result) {
            if (_arrEntityBankDBResult.size() == 0) {
                return;
            }

            // For "BB" rows, success depends on DEP_BANK_CD. "31" needs BANK_ERR_CD "0000" and
            // every other bank needs "000". For example, DEP_BANK_CD "31" with "000" is refused.
            if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BB")) {
                if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getDEP_BANK_CD().equals("31")) {
                    if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD() == null ||
                            !_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD().equals("0000")) {
                        showAlert("정상결제시 사용 가능합니다.");
                        return;
                    }
                } else {
                    if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD() == null ||
                            !_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD().equals("000")) {
                        showAlert("정상결제시 사용 가능합니다..");
                        return;
                    }
                }

                // The number is empty here, so the SMS composer later opens with no recipient.
                if (_arrEntityBankCert.size() == 1) {
                    _entityBankCert = _arrEntityBankCert.get(0);
                    sendMms("");
                } else {

                    _cdMx = new Cd_Mx(this, _arrEntityBankCert, "SEND_MMS");
                    _cdMx.show();
                }
            } else {

                // A row that is not "BB" needs ERR_CD "0000" and a TELEX_FG other than the two
                // cancel values, and it uses the credit certificate list.
                if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getERR_CD() == null ||
                        !_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getERR_CD().equals("0000")) {
                    showAlert("정상결제시 사용 가능합니다..");
                    return;
                }

                if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getTELEX_FG().equals("CREDIT_CANCEL") ||
                        _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getTELEX_FG().equals("CREDIT_CANCEL_ICPAY")) {
                    showAlert("정상결제시 사용 가능합니다..");
                    return;
                }

                if (_arrEntityCreditCert.size() == 1) {
                    _entityBankCert = _arrEntityCreditCert.get(0);
                    sendMms("");
                } else {

                    _cdMx = new Cd_Mx(this, _arrEntityCreditCert, "SEND_MMS");
                    _cdMx.show();
                }
            }

        } else if (v.getId() == R.id.btn_result_print) {
            if (_arrEntityBankDBResult.size() == 0) {
                return;
            }

            if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BB")) {

                if(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getDEP_BANK_CD().equals("31")){
                    if(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD() == null ||
                            !_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD().equals("0000")){
                        showAlert("정상결제시 사용 가능합니다..");
                        return;
                    }
                } else {
                    if(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD() == null ||
                            !_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getBANK_ERR_CD().equals("000")){
                        showAlert("정상결제시 사용 가능합니다..");
                        return;
                    }
                }

                if (_arrEntityBankCert.size() == 1) {
                    _entityBankCert = _arrEntityBankCert.get(0);
                    _bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
                } else {


                    _cdMx = new Cd_Mx(this, _arrEntityBankCert, "PRINT");
                    _cdMx.show();
                }
            } else {
                if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getERR_CD() == null ||
                        !_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getERR_CD().equals("0000")) {
                    showAlert("정상결제시 사용 가능합니다..");
                    return;
                }

                if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getTELEX_FG().equals("CREDIT_CANCEL") ||
                        _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getTELEX_FG().equals("CREDIT_CANCEL_ICPAY")) {
                    showAlert("정상결제시 사용 가능합니다..");
                    return;
                }

                if (_arrEntityCreditCert.size() == 1) {
                    _entityBankCert = _arrEntityCreditCert.get(0);
                    _bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
                } else {

                    _cdMx = new Cd_Mx(this, _arrEntityCreditCert, "PRINT");
                    _cdMx.show();
                }
            }
        }
    }


    /**
     * The receipt is built on a worker thread and the result goes back to _handler: 1086 with the
     * info array on success, 1087 on any failure.
     */
    private void sendMms(final String people_Number) {
        showProgressDialog("명세서 전송중 ...");



        new Thread(new Runnable() {
            public void run() {
                try {
                    Message msg = new Message();
                    String[] info = new String[2];

                    // Spaces are trimmed and dashes and slashes removed, so " 12-34/56 " becomes
                    // "123456".
                    info[0] = people_Number.trim().replace("-", "").replace("/", "");

                    System.out.println("ROW_POS : " + _adapter.getSelectedRow());
                    System.out.println("VAN_TYP : " + _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP());

                    info[1] = _mmsUtil.makeRespImage(
                            _arrEntityBankDBResult.get(_adapter.getSelectedRow())
                            , _entityBankCert
                                    , false);
                    // The last six characters of the first "_"-separated part become the row's
                    // CONN3. For example, "ABCDEFGH_x" gives "CDEFGH". A first part shorter than
                    // six characters makes substring throw, and the catch sends 1087.
                    String []compact_parsing = info[1].split("_");


                    _arrEntityBankDBResult.get(_adapter.getSelectedRow()).setCONN3(compact_parsing[0].substring(compact_parsing[0].length()-6, compact_parsing[0].length()));


                    if (info[1].equals("")) {
                        _handler.sendEmptyMessage(1087);
                        return;
                    }


                    msg.obj = info;
                    msg.what = 1086;


                    _handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();

                    _handler.sendEmptyMessage(1087);
                }
            }
        }).start();

    }


    @Override
    public void onDialogMxReturn(Entity_BankCert entityBankCert, String filter) {
        _entityBankCert = entityBankCert;

        // The merchant ids are trimmed and compared as numbers, so "00123" and "123" both parse to
        // 123 and match.
        String certMxId = entityBankCert.getMXID().trim();
        String resultMxId = _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getMX_ID().trim();

        System.out.println(certMxId + " : " + resultMxId);


        // The defaults differ, so if either id fails to parse, the ids count as mismatched and the
        // alert below is shown.
        long mx1 = -1, mx2 = -2;

        try {
            mx1 = Long.parseLong(certMxId);
            mx2 = Long.parseLong(resultMxId);
        } catch (NumberFormatException e) {

        }

        if (mx1 != mx2) {
            showAlert("가맹점이 일치하지 않습니다.");
            return;
        } else {
            if (filter.equals("SEND_MMS")) {
                sendMms("");
            } else if (filter.equals("PRINT")) {
                _bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);

            } else {

                // For the result query only, certificates with SYSTEM_ID "BK31" are refused before
                // preCheck runs.
                if (_entityBankCert.getSYSTEM_ID().equals("BK31")) {
                    showAlert("처리결과 조회 미지원 가맹점 입니다.");
                    return;
                } else {
                    preCheck();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The printer helper is released only if loadHeader got far enough to build it.
        if (_bxlPrinterUtil != null) {
            _bxlPrinterUtil.Destroy();
        }
        // If loadHeader failed before registering the receiver, there is none to unregister.
        try {
            unregisterReceiver(_receiver);
        } catch (IllegalArgumentException e) {
        }
        _sound.release();
    }

    /**
     * Fills the form from the selected row. It does nothing when the list is empty.
     */
    private void loadResponse() {

        if (_arrEntityBankDBResult.size() == 0) {
            return;
        }

        // "BB" rows show WR_NM under one caption, and all other rows show BANK_PROC_NO under
        // another.
        if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BB")) {
            _txtBANK_PROC_NO.setText("거래처명");
            _edtVanTyp.setText("보나밴");
            _edtWrNm.setText(_arrEntityBankDBResult.get(_adapter.getSelectedRow())
                    .getWR_NM());
        } else {
            _txtBANK_PROC_NO.setText("처리번호");
            _edtVanTyp.setText("신용결제");
            _edtWrNm.setText(_arrEntityBankDBResult.get(_adapter.getSelectedRow())
                    .getBANK_PROC_NO());
        }

        // DATE and TIME are joined into one string before formatting. For example, "20240101" and
        // "120000" become "20240101120000".
        _edtDateTime.setText(BonaDateUtil.stringToFormatDate(
                _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getDATE()
                        + _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getTIME()));
        _edtWrBankNm.setText(_arrEntityBankDBResult.get(_adapter.getSelectedRow())
                .getWR_BANK_NM());
        // The amount is passed as a plain number string to the comma-formatting field.
        _uedtTotAmt.setText(Long.toString(_arrEntityBankDBResult.get(_adapter
                .getSelectedRow()).getTOT_AMT()));
        _edtErrMsg
                .setText(_arrEntityBankDBResult.get(_adapter.getSelectedRow())
                        .getERR_MSG());
        // CONN2 goes into the quota field, which onItemClick shows only for credit rows.
        _edtQuata
                .setText(_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getCONN2());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The layout is rebuilt and the list reread from the database, so the selection goes back
        // to row 0.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            initLayout();
            reloadHeader();
            loadResponse();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // "BBCD" and "BBCE" rows show the quota fields and print the row's fields to standard
        // output. All other rows hide the quota fields.
        if (_arrEntityBankDBResult.get(position).getVAN_TYP().equals("BBCD") || _arrEntityBankDBResult.get(position).getVAN_TYP().equals("BBCE")) {
            _tvQuata.setVisibility(View.VISIBLE);
            _edtQuata.setVisibility(View.VISIBLE);

            Entity_BankDBResult entityBankDBResult = _arrEntityBankDBResult.get(position);

            System.out.println("VAN TYP : " + entityBankDBResult.getVAN_TYP());
            System.out.println("TELEX_FG : " + entityBankDBResult.getTELEX_FG());

            System.out.println("MX_ID : " + entityBankDBResult.getMX_ID());
            System.out.println("TERM_ID : " + entityBankDBResult.getTERM_ID());
            System.out.println("CS_TEL_NO : " + entityBankDBResult.getCS_TEL_NO());
            System.out.println("ERR_CD : " + entityBankDBResult.getERR_CD());
            System.out.println("ERR_MSG : " + entityBankDBResult.getERR_MSG());
            System.out.println("BANK_PROC_NO : " + entityBankDBResult.getBANK_PROC_NO());
            System.out.println("WR_BANK_CD : " + entityBankDBResult.getWR_BANK_CD());
            System.out.println("WR_BANK_NM : " + entityBankDBResult.getWR_BANK_NM());
            System.out.println("DATE : " + entityBankDBResult.getDATE());
            System.out.println("TIME : " + entityBankDBResult.getTIME());
            System.out.println("TERM_COUNT : " + entityBankDBResult.getTERM_COUNT());
            System.out.println("CONN1 : " + entityBankDBResult.getCONN1());
            System.out.println("CONN2 : " + entityBankDBResult.getCONN2());
            System.out.println("BANK_ERR_MSG : " + entityBankDBResult.getBANK_ERR_CD());


        } else {
            _tvQuata.setVisibility(View.GONE);
            _edtQuata.setVisibility(View.GONE);
        }
        // The selection must be stored before loadResponse, because loadResponse reads
        // getSelectedRow.
        _adapter.setSelecteRow(position);
        loadResponse();

    }

    @Override
    public void onAlertDialog(DialogInterface dialog, int which, String filter) {
        // "back" is the filter of the missing-certificate alert in loadHeader. The base handling
        // still runs afterwards.
        if (filter.equals("back")) {
            onBackPressed();
        }
        super.onAlertDialog(dialog, which, filter);
    }

    @Override
    public void onProgressDialogCancel(DialogInterface dialog, String filter) {
        // Cancelling the "SEARCHING_READER" progress dialog drops any pending 6207 messages.
        if (filter.equals("SEARCHING_READER")) {
            _handler.removeMessages(6207);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1080 returns a picked contact. sendMms runs once for each row of that cursor.
        if (requestCode == 1080) {
            if (resultCode == Activity.RESULT_OK) {
                Uri contactData = data.getData();

                Cursor cursor = managedQuery(contactData, null, null, null, null);

                String phoneNo_r = "";
                String name_r = "";

                while (cursor.moveToNext()) {
                    String hasNumber = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    String id = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.Contacts._ID));


                    name_r = cursor.getString(cursor.getColumnIndexOrThrow(
                            ContactsContract.Contacts.DISPLAY_NAME));


                    // Only a HAS_PHONE_NUMBER value of "1" counts as having a number. A contact
                    // without one is sent with whatever phoneNo_r already holds, which starts as
                    // "".
                    if (Boolean.parseBoolean(hasNumber.equalsIgnoreCase("1") ? "true" : "false")) {


                        ContentResolver cr = getContentResolver();
                        Cursor pCur = cr.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);

                        // When a contact has several numbers, the last one the cursor returns is
                        // the one used.
                        while (pCur.moveToNext()) {
                            phoneNo_r = pCur.getString(pCur.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        pCur.close();
                    }

                    sendMms(phoneNo_r);

                }

                Log.d("test", "name: " + name_r);
                Log.d("test", "number: " + phoneNo_r);

            } else {
                // When no contact is picked, message 1080 is posted, just as after a finished SMS.
                _handler.sendEmptyMessage(1080);
            }
        } else if (requestCode == 1084) {
            _handler.sendEmptyMessage(1080);
        } else if (requestCode == 6206) {
            // Request 6206 belongs to the printer helper and is passed on to it unchanged.
            _bxlPrinterUtil.activityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void goPrint() {

        // The receipt layout follows the row's VAN type. Types other than "BB", "BBCD" and "BBCE"
        // print nothing, yet 6200 is still sent.
        if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BB")) {
            new BonaPrintUtil().printBankResult(this, _bxlPrinterUtil, _entityBankCert, _arrEntityBankDBResult.get(_adapter.getSelectedRow()), false, true);
        } else if (_arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BBCD") ||
                _arrEntityBankDBResult.get(_adapter.getSelectedRow()).getVAN_TYP().equals("BBCE")) {
            new BonaPrintUtil().printCreditResult(this, _bxlPrinterUtil, _entityBankCert, _arrEntityBankDBResult.get(_adapter.getSelectedRow()), false, true);
        }
        _handler.sendEmptyMessage(6200);

    }

    @Override
    public void onBluetoothDeviceReturn(BluetoothDevice target, String tag) {
        // The Bluetooth picker's choice and its dismissal are both passed to the printer helper.
        _bxlPrinterUtil.bluetoothDeviceReturn(target, tag);
    }

    @Override
    public void onBluetoothDismiss(String tag) {
        _bxlPrinterUtil.bluetoothDismiss(tag);
    }

    @Override
    public void callBackResponse(final byte[] resp) {
        System.out.println("start method: callBackResponse");
        Log.e("method", "callBackResponse: isGW=" + BN_Bank.isGW());
        // This only picks the handler code. The alert or dialog is shown later, from _handler. For
        // example, ERR_CD "0000" with BANK_ERR_CD "123" gives 54008, and any other ERR_CD gives
        // 54009.
        _entityBankResp5400 = _ixteTecNet.createEntityBankResp5400(resp);

        if (_entityBankResp5400.getERR_CD().equals("0000")) {

            if (_entityBankResp5400.getBANK_ERR_CD().equals("000") ||
                    _entityBankResp5400.getBANK_ERR_CD().equals("0000")) {
                _handler.sendEmptyMessage(54000);
            } else {
                _handler.sendEmptyMessage(54008);
            }
        } else {
            _handler.sendEmptyMessage(54009);
        }
    }

    @Override
    public void callBackFail(final byte[] resp) {
        System.out.println("start Method: callBackFail");
        // The progress dialog is hidden here directly, while the alert goes through message -1.
        hideProgressDialog();
        String code = _ixteTecNet.getJobCd(resp);
        System.out.println("callBackFail: code=" + code);
        System.out.println("callBackFail: isGW=" + BN_Bank.isGW());

        Message msg = new Message();
        msg.what = -1;
        // A job code that is not four characters, or a response shorter than 40 bytes, is shown as
        // the code alone. For example, a 20-byte response shows only its code.
        if (code.length() != 4 || resp.length < 40) {
            msg.obj = code;
        } else {
            try {
                // Bytes 4–7 hold a code and bytes 8–39 a KSC5601 message; a shorter response is
                // shown as its code above.
                msg.obj = new String(resp, 4, 4).concat(new String(resp, 8, 32, "ksc5601"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If the message bytes cannot be decoded, a fixed error text is shown instead.
                msg.obj = "알수없는 에러";
            }
        }
        _handler.sendMessage(msg);
    }

    private void startResultVAN() {

        showProgressDialog("처리결과 조회 중입니다...");

        String system_id = _entityBankCert.getSYSTEM_ID();
        String bank_cd = _ixteTecNet.get_bankUtil().getBankCode(system_id);
        String key = _entityBankCert.getPK();
        String ip;
        String port;

        // The endpoint follows the gateway mode set in loadHeader. Gateway mode uses the fixed
        // gateway getters, and direct mode uses the VAN IP and a port looked up by system id.
        if (BN_Bank.isGW()) {
            ip = _ixteTecNet.get_bankUtil().getVanIpGW();
            port = _ixteTecNet.get_bankUtil().getVanPortGW();
        } else {
            ip = _ixteTecNet.get_bankUtil().getVanIp(this);
            port = _ixteTecNet.get_bankUtil().getVanPort(system_id);
        }

        // The system id, key, bank code, IP and port on BN_Bank and PDAInfo must all be set before
        // bnV5400. Answers are expected through callBackResponse or callBackFail, the listener set
        // in loadHeader.
        BN_Bank.setSystemId(system_id);
        BN_Bank.setKeyData(key);

        PDAInfo.setBank_code(bank_cd);
        BN_Bank.setIp(ip);
        BN_Bank.setPort(port);
        // The query sends the certificate's terminal id, MXID and MK together with the selected
        // row's BANK_PROC_NO.
        BN_Bank.bnV5400(_entityBankCert.getTERM_ID(),
                _entityBankCert.getMXID(),
                _arrEntityBankDBResult
                        .get(_adapter.getSelectedRow())
                        .getBANK_PROC_NO(),
                _entityBankCert.getMK());

    }


    @Override
    public void onAlertCancel(DialogInterface dialog, String tag) {
    }

}
