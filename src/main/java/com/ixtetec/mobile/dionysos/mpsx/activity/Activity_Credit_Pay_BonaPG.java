/*
 * A keyed-in credit card payment screen. The user enters card number, expiry month, installment
 * months, amount, buyer name, item and email, mostly through pop-up dialogs that report back to
 * this activity through its callback methods. The run button validates the input and picks a
 * merchant certificate, directly when only one is stored and otherwise by dialog. It then encrypts
 * the sensitive fields with that certificate's business number, attaches a hash, and hands the
 * request through _handler to an asynchronous Retrofit POST. On the success code the response is
 * stored locally with status "STSR", a signature pad opens, and the screen switches to print mode,
 * where receipts can be printed or an SMS with the receipt data composed. _certPos, _apiKey and
 * the two payment entities are shared state linking these steps, so the certificate chosen at
 * payment time is the one later used for printing and messaging.
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.Config;
import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.StringDoc;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_CardNumber;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_InputNumber;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Mid;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_SignPad;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_WheelMonth;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_CreditCert;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_CreditPayResult;
import com.ixtetec.mobile.dionysos.mpsx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.mpsx.entity.Entity_CustInfo;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditCertResultDetail;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditReqPay;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditResPay;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Bluetooth;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_CardNumber;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Combo;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_InputNumber;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Mid;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Month;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Sign;
import com.ixtetec.mobile.dionysos.mpsx.report.printCreditPGResult;
import com.ixtetec.mobile.dionysos.mpsx.restApi.credit.RestApiClientCreditPay;
import com.ixtetec.mobile.dionysos.mpsx.restApi.credit.RestApiCreditPay;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaCreditUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaMmsUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaNumberUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the callback interfaces of the dialogs it opens; each dialog answers through one of
 * these methods, and a kind string such as "QUOTA", "SUM" or "YYMM" tells which input the answer
 * belongs to.
 */
public class Activity_Credit_Pay_BonaPG extends Activity_Base implements View.OnClickListener, Icd_Mid, Icd_CardNumber, Icd_Combo, Icd_InputNumber, Icd_Sign, Icd_Bluetooth, Icd_Month {

    //region >> Properties
    BonaBXPrinterUtil _printerUtil;
    /**
     * Request being built across the dialog callbacks and sent by goCreditPay; viewClear replaces
     * it, so values set before a refresh are dropped.
     */
    Entity_CreditReqPay _entityCreditPay;
    /**
     * Created once in loadHeader and overwritten field by field in setResponsePayData on each
     * approval; sendMms, the SMS handler branch and goPrint all read it.
     */
    Entity_CreditResPay _entityCreditPayResponse;
    /**
     * Only CUST_NM is set in this class (in goCreditPay); the phone and business registration
     * values copied in setResponsePayData are never set here.
     */
    Entity_CustInfo _entityCustInfo;

    Cd_CardNumber _cdCardNumber;
    Cd_InputNumber _cdInputNumber;
    /**
     * Built once in loadHeader over _ArrEntityQuato; its selection comes back through
     * onDialogReturn with kind "QUOTA".
     */
    Cd_WheelCombo _cdQuato;
    Cd_SignPad _cdSign;
    Cd_Mid _cdMid;
    Cd_WheelMonth _cdMonth;
    Dal_CreditCert _dalCredit;
    Dal_CreditPayResult _dalCreditPayResult;
    /**
     * Code and label pairs for installments: "00" for a lump sum, then "02" to "12" months.
     */
    ArrayList<Entity_Combo> _ArrEntityQuato;
    /**
     * Certificates read from local storage in loadHeader; _certPos selects the one used for
     * encryption, hashing, printing and messaging.
     */
    ArrayList<Entity_CreditCertResultDetail> _arrEntityCreditCert;

    RestApiClientCreditPay retrofitClientCreditPay;
    RestApiCreditPay apiCreditPay;
    BonaMmsUtil _mmsUtil;

    TextView _edtCSN1, _edtCSN2, _edtCSN3, _edtCSN4;
    EditText _edtItmNm, _edtCustNm, _edtYYMM, _edtQUOTA, _edtEmail ,_edtSUM;
    ViewGroup _layBack;
    Button _btnRUN, _btnSendMMS, _btnCustomer, _btnMember, _btnRefresh;
    /**
     * API key of the chosen certificate; cleared when the payment call fails and copied into the
     * response on success.
     */
    String _apiKey ="";
    /**
     * Raw card digits from the card dialog; bindCSN splits them across four fields and
     * checkPayInfo requires at least 14 characters.
     */
    String _curCardNo ="";
    /**
     * Expiry held as six characters YYYYMM; the screen shows YYYY/MM and convertEncData sends only
     * the last four (YYMM).
     */
    String _curYYYYMM ="";
    LinearLayout _layPrint;
    /**
     * Chooses the customer or merchant receipt copy; set by the print buttons before printing
     * starts and read later in goPrint.
     */
    boolean isCustomer =false;
    /**
     * Index into _arrEntityCreditCert; stays 0 until onDialogMidCertReturn sets it.
     */
    int _certPos=0;
    //endregion

    //region >> Activity Default Event
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout must run first because loadHeader writes into _edtQUOTA and _edtYYMM, which
        // only exist after the views are bound.
        initLayout();
        loadHeader();
    }

    /*
     * Layout Init
     */
    private void initLayout() {
        setContentView(R.layout.activity_credit_key_in_pg);
        _layBack = (ViewGroup) findViewById(R.id.lay_cd_keyin);

        _edtCSN1 = (TextView) findViewById(R.id.edt_credit_key_in_CSN1);
        _edtCSN2 = (TextView) findViewById(R.id.edt_credit_key_in_CSN2);
        _edtCSN3 = (TextView) findViewById(R.id.edt_credit_key_in_CSN3);
        _edtCSN4 = (TextView) findViewById(R.id.edt_credit_key_in_CSN4);
        _edtYYMM = (EditText) findViewById(R.id.edt_credit_key_in_YYMM);
        _edtQUOTA = (EditText) findViewById(R.id.edt_credit_key_in_QUOTA);
        _edtCustNm = (EditText) findViewById(R.id.edt_credit_key_in_cust_name);  //상호명
        _edtItmNm = (EditText) findViewById(R.id.edt_credit_key_in_item_name); //상품명
        _edtEmail = (EditText) findViewById(R.id.uedt_credit_key_in_email);
        _edtSUM = (EditText) findViewById(R.id.uedt_credit_key_in_SUM_AMT);
        _btnRUN = (Button) findViewById(R.id.btn_credit_key_in_RUN);
        _layPrint = (LinearLayout)findViewById(R.id.lay_credit_pay_PRINT);
        _btnSendMMS = (Button) findViewById(R.id.btn_credit_pay_MMS);
        _btnCustomer  = (Button)findViewById(R.id.btn_credit_pay_PRINT_CUSTOMER);
        _btnMember = (Button)findViewById(R.id.btn_credit_pay_PRINT_MEMBER);
        _btnRefresh = (Button)findViewById(R.id.btn_credit_pay_REFRESH);


        // Every button and field routes to onClick, which dispatches on the view id.
        _btnRUN.setOnClickListener(this);
        _btnSendMMS.setOnClickListener(this);
        _btnCustomer.setOnClickListener(this);
        _btnMember.setOnClickListener(this);
        _btnRefresh.setOnClickListener(this);
        // The card number fields are only clicked, not typed into; a click opens the card number
        // dialog.
        _edtCSN1.setOnClickListener(this);
        _edtCSN2.setOnClickListener(this);
        _edtCSN3.setOnClickListener(this);
        _edtCSN4.setOnClickListener(this);
        _edtYYMM.setOnClickListener(this);
        _edtQUOTA.setOnClickListener(this);
        _edtCustNm.setOnClickListener(this);
        _edtItmNm.setOnClickListener(this);
        _edtEmail.setOnClickListener(this);
        _edtSUM.setOnClickListener(this);

        //상품명 완료 클릭
        _edtItmNm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Moves focus from item name to buyer name on the keyboard's next action;
                // returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    _edtCustNm.requestFocus();
                }
                return false;
            }
        });

        //상호명  완료 클릭
        _edtCustNm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    _edtEmail.requestFocus();
                }
                return false;
            }
        });

        //이메일  완료 클릭
        _edtEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Instead of focusing the amount field, the next action from email calls
                    // onClick with that view, which opens the amount dialog.
                    onClick(findViewById(R.id.uedt_credit_key_in_SUM_AMT));
                }
                return false;
            }
        });
    }
    /*
     * layout Header
     */
    private void loadHeader() {
        _ArrEntityQuato = new ArrayList<>();
        _ArrEntityQuato.add(new Entity_Combo("00","일시불"));
        _ArrEntityQuato.add(new Entity_Combo("02","2개월"));
        _ArrEntityQuato.add(new Entity_Combo("03","3개월"));
        _ArrEntityQuato.add(new Entity_Combo("04","4개월"));
        _ArrEntityQuato.add(new Entity_Combo("05","5개월"));
        _ArrEntityQuato.add(new Entity_Combo("06","6개월"));
        _ArrEntityQuato.add(new Entity_Combo("07","7개월"));
        _ArrEntityQuato.add(new Entity_Combo("08","8개월"));
        _ArrEntityQuato.add(new Entity_Combo("09","9개월"));
        _ArrEntityQuato.add(new Entity_Combo("10","10개월"));
        _ArrEntityQuato.add(new Entity_Combo("11","11개월"));
        _ArrEntityQuato.add(new Entity_Combo("12","12개월"));

        _entityCreditPay = new Entity_CreditReqPay();
        _entityCreditPayResponse = new Entity_CreditResPay();
        _entityCustInfo = new Entity_CustInfo();

        // The shown text and the request's "00" code must agree; viewClear resets both the same
        // way.
        _edtQUOTA.setText("["+"00"+"]"+"일시불");
        _entityCreditPay.setQuotaMonths("00");

        _cdQuato = new Cd_WheelCombo(this, _ArrEntityQuato,"", "QUOTA");

        _dalCredit = new Dal_CreditCert();
        _dalCreditPayResult = new Dal_CreditPayResult();

        // When no certificate is stored, the alert is tagged "EXIT_ACTIVITY", so onAlertDialog
        // closes the screen once it is acknowledged; the rest of the setup still runs first.
        _arrEntityCreditCert = _dalCredit.getCreditCert(this);
        if (_arrEntityCreditCert.size()==0){
            showAlert("등록된 단말기 인증 정보가 없습니다.\n단말기 인증정보를 확인해주세요.", "EXIT_ACTIVITY",false);
        }

        // The printer helper receives _handler, so its messages arrive in handleMessage, and codes
        // not handled there are passed back through checkHandleMessage.
        _printerUtil = new BonaBXPrinterUtil(this, _handler, true);
        _mmsUtil = new BonaMmsUtil(this);

        // The first six characters of BonaDateUtil.getDate() are taken as YYYYMM and shown as
        // YYYY/MM, so the expiry defaults to the current month.
        _curYYYYMM= BonaDateUtil.getDate().substring(0,6);
        _edtYYMM.setText(_curYYYYMM.substring(0,4)+"/"+_curYYYYMM.substring(4,6));
    }                  //endregion

    //region >> Package Override Event
    @Override  public void onDestroy() {
        // Dropping pending messages keeps a delayed 556 or a worker thread's post from running
        // after the screen is gone; the printer helper and the shared Retrofit client are released
        // next.
        _handler.removeCallbacksAndMessages(null);
        if (_printerUtil != null) {_printerUtil.Destroy();}
        RestApiClientCreditPay.release();
        super.onDestroy();
    }
    //endregion

    //region >> View Event
    @Override
    public void onClick(View v) {
        // Validation comes first; with exactly one certificate it is used directly as position 0,
        // otherwise Cd_Mid lets the user choose and answers through onDialogMidCertReturn.
        if (v.getId() == R.id.btn_credit_key_in_RUN) { //결제하기
           if (checkPayInfo()){
               if (_arrEntityCreditCert.size()== 1){  //인증정보가 하나일 때
                   onDialogMidCertReturn(0,_arrEntityCreditCert.get(0).getMid(),_arrEntityCreditCert.get(0).getApiKey());
               } else {
                   _cdMid = new Cd_Mid(this, _arrEntityCreditCert);
                   _cdMid.show();
               }
           }
        } else if (v.getId() == R.id.edt_credit_key_in_CSN1 ||
                v.getId() == R.id.edt_credit_key_in_CSN2 ||
                v.getId() == R.id.edt_credit_key_in_CSN3 ||
                v.getId() == R.id.edt_credit_key_in_CSN4) {  //카드번호
            // The dialog starts from the current digits so the user edits rather than retypes; the
            // result returns through onCardNumber.
            _cdCardNumber = new Cd_CardNumber(this, _curCardNo,"");
            _cdCardNumber.show();
        } else if (v.getId() == R.id.edt_credit_key_in_QUOTA) { //할부개월
            _cdQuato.show();
        }  else if (v.getId() == R.id.uedt_credit_key_in_SUM_AMT) { //금액
            _cdInputNumber = new Cd_InputNumber(this, "SUM");
            _cdInputNumber.show();
        }else if (v.getId() == R.id.btn_credit_pay_REFRESH) {
            // Refresh returns to input mode and clears the inputs; the last response and _certPos
            // are kept.
            setPrintMode(false);
            viewClear();
        }else if (v.getId() == R.id.btn_credit_pay_MMS) { //mms 전송
            // An empty number leaves the SMS recipient blank for the user to fill in the messaging
            // app.
            sendMms("");
        }else if (v.getId() == R.id.btn_credit_pay_PRINT_CUSTOMER) { //영수증 고객용
            // isCustomer must be set before startWork because goPrint reads it only later, when
            // the printer reports a connection (message 6201).
            isCustomer=true;
            _printerUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
        }else if (v.getId() == R.id.btn_credit_pay_PRINT_MEMBER) { //영수증 가맹점용
            isCustomer=false;
            _printerUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
        }else if (v.getId()==R.id.edt_credit_key_in_YYMM){ //월표시
            _cdMonth = new Cd_WheelMonth(this, _curYYYYMM,"YYMM");
            _cdMonth.show();
        }
    }
    //endregion

    @Override  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 1080 with a picked contact, each cursor row looks up that contact's phones
        // and calls sendMms; when no contact is picked, message 1080 only hides the progress
        // dialog.
        if (requestCode==1080) {
            if (resultCode == RESULT_OK) {
                // 선택된 연락처의 이름과 전화번호 조회
                String name ="";
                String number ="";

                Cursor c = managedQuery(data.getData(), null, null, null, null);
                while (c.moveToNext()) {
                    String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
                    name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));

                    String hasNumber = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    // HAS_PHONE_NUMBER holds "1" when the contact has a phone, which becomes true
                    // here.
                    if (Boolean.parseBoolean(hasNumber.equalsIgnoreCase("1") ? "true" : "false")) {

                        Cursor pCur = getContentResolver().query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null, null);

                        // Each row overwrites number, so the contact's last phone row is the one
                        // sent.
                        while (pCur.moveToNext()) {
                            number = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        }
                        pCur.close();
                    }
                    // Runs once per contact row inside the loop, so each row starts its own send.
                    sendMms(number);
                }
                Log.d("test", "name: " + name);
                Log.d("test", "number: " + number);

            } else {
                _handler.sendEmptyMessage(1080);
            }
        }else if (requestCode==1084) {
            _handler.sendEmptyMessage(1080);
        }else if (requestCode == 6206){
            // Results for request 6206 belong to the printer helper.
            _printerUtil.activityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
    mms전송
     */
    private void sendMms(String people_Number) {
        // The progress dialog opened here is closed by handler code 1086 or 1087.
        showProgressDialog("명세서 전송중 ...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message _msg = new Message();

                    // Builds recipient, image result and transaction id in that order for message
                    // 1086; the recipient loses '-' and '/', so "12-34/56" becomes "123456", and
                    // the image is made from the certificate at _certPos.
                    String[] arrString ={people_Number.trim().replace("-","").replace("/",""),
                        _mmsUtil.makePGRespImage(_entityCreditPayResponse,_arrEntityCreditCert.get(_certPos),true), _entityCreditPayResponse.getTid()};

                    // An empty image result counts as failure and goes to 1087 like an exception.
                    if (arrString[1].equals(""))  {
                        _handler.sendEmptyMessage(1087);
                    }else{
                        _msg.obj = arrString;
                        _msg.what = 1086;
                        _handler.sendMessage(_msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    _handler.sendEmptyMessage(1087);
                }
            }
        }).start();
    }

    //카드정보 받았을때
    @Override
    public void onCardNumber(String cardNum, String csn1, String csn2, String csn3, String csn4, String id) {
        // Stores and displays the digits, then moves focus to the expiry field.
        _curCardNo =cardNum;
        bindCSN(cardNum);
        _edtYYMM.requestFocus();
    }

    // 데이터 초기화
    private void viewClear() {
        // Fresh entities drop the previous request; the installment code is set back to "00" to
        // match the reset text.
        _entityCreditPay = new Entity_CreditReqPay();
        _entityCustInfo = new Entity_CustInfo();
        _edtCSN1.setText("");
        _edtCSN2.setText("");
        _edtCSN3.setText("");
        _edtCSN4.setText("");
        _curCardNo ="";
        _edtQUOTA.setText("["+"00"+"]"+"일시불");
        _entityCreditPay.setQuotaMonths("00");
        _edtCustNm.setText("");
        _edtItmNm.setText("");
        _edtEmail.setText("");
        _edtSUM.setText("");

        _curYYYYMM= BonaDateUtil.getDate().substring(0,6);
        _edtYYMM.setText(_curYYYYMM.substring(0,4)+"/"+_curYYYYMM.substring(4,6));
    }

    // 카드번호셋팅
    private void bindCSN(String cardNum) {
        // Splits the digits into groups of four with the remainder in the last filled field:
        // "1234567812345678" gives 1234/5678/1234/5678, and 15 digits leave three in the fourth
        // field.
        if (cardNum.length() > 12) {
            _edtCSN4.setText(cardNum.substring(12, cardNum.length())); //4자리
            _edtCSN3.setText(cardNum.substring(8, 12));
            _edtCSN2.setText(cardNum.substring(4, 8));
            _edtCSN1.setText(cardNum.substring(0, 4));
        } else  if (cardNum.length() > 8) {
            _edtCSN4.setText("");
            _edtCSN3.setText(cardNum.substring(8, cardNum.length()));
            _edtCSN2.setText(cardNum.substring(4, 8));
            _edtCSN1.setText(cardNum.substring(0, 4));
        } else  if (cardNum.length() > 4) {
            _edtCSN4.setText("");
            _edtCSN3.setText("");
            _edtCSN2.setText(cardNum.substring(4, cardNum.length()));
            _edtCSN1.setText(cardNum.substring(0, 4));
        }else {
            _edtCSN4.setText("");
            _edtCSN3.setText("");
            _edtCSN2.setText("");
            _edtCSN1.setText(cardNum.substring(0, cardNum.length()));
        }
    }

    //region >> Common Listener

    @Override  public void onDialogCancel(String kind) {
    }

    /**
     * 공용 콤보박스
     */
    @Override public void onDialogReturn(String value, String codeText, String fullText, String kind) {
        // value is the two-digit code stored in the request; fullText is the label shown in the
        // field.
        if (kind.equals("QUOTA")) {
            _entityCreditPay.setQuotaMonths(value);
            _edtQUOTA.setText(fullText);
            _edtItmNm.requestFocus();
        }
    }

    /**
     * 유효기간 선택
     */
    @Override
    public void onDialogReturn(String yymm, String kind) {
        if (kind.equals("YYMM")){
            // Despite its name, yymm must hold at least six characters as YYYYMM, since the year
            // is its first four.
            _curYYYYMM =yymm;
            _edtYYMM.setText(yymm.substring(0,4)+"/"+yymm.substring(4,6));
        }
    }

    /**
     * 숫자금액
     */
    @Override  public void onNumberCdDialogReturn(String inputText, long inputValue, String kind) {
        if (kind.equals("SUM")) {
            // The request keeps the plain number, e.g. 15000 becomes "15000", while the field
            // shows it with a currency sign through longToStringComma; message 556 hides the
            // keyboard 200 ms later.
            _entityCreditPay.setBuyReqAmt(Long.toString(inputValue));
            _edtSUM.setText("￦"+BonaNumberUtil.longToStringComma(inputValue));
            _handler.sendEmptyMessageDelayed(556, 200);
        }
    }

    /**
     * 인증정보 선택시 실행
     */
    @Override  public void onDialogMidCertReturn(int pos, String midValue, String apiKeyValue) {
        // _certPos must be set before goCreditPay because encryption, hashing and the later
        // response all index the certificate list with it.
        _apiKey = apiKeyValue;
        _certPos=pos;
        goCreditPay(midValue,_apiKey);
    }

    @Override
    public void onSignPadReturn(String signImage) {
        hideProgressDialog();
    }

    @Override  public void onAlertDialog(DialogInterface dialog, int btnNum, String tag) {
        // "EXIT_ACTIVITY" is the tag of the no-certificate alert raised in loadHeader.
        if (tag.equals("EXIT_ACTIVITY")){
            finish();
        }
        super.onAlertDialog(dialog, btnNum, tag);
    }

    @Override
    public void onBluetoothDeviceReturn(BluetoothDevice bluetoothDevice, String id) {
        // Both Bluetooth callbacks are forwarded to the printer helper, which handles device
        // selection.
        _printerUtil.bluetoothDeviceReturn(bluetoothDevice, id);
    }

    @Override
    public void onBluetoothDismiss(String id) {
        _printerUtil.bluetoothDismiss(id);
    }
    //endregion

    /**
     * 결제정보 입력 검증
     */
    public boolean checkPayInfo() {
        // Checks run in order: amount, card length, stored certificates, email format (only when
        // an email is typed), buyer name; the first failure shows a toast and stops.
        if (_entityCreditPay.getBuyReqAmt().equals("")){
            Toast.makeText(this, "결제액이 입력되지 않았습니다.", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Fewer than 14 digits is rejected; longer numbers pass without an upper bound here.
        if (_curCardNo.length() < 14) {
            Toast.makeText(this, "카드번호를 확인해 주세요.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (_arrEntityCreditCert.size() == 0) {
            Toast.makeText(this, "등록된 단말기 인증 정보가 없습니다.\n단말기 인증정보를 확인해주세요.", Toast.LENGTH_SHORT).show();
            return false;
        }

        if (!_edtEmail.getText().toString().equals("")){
            if (!Patterns.EMAIL_ADDRESS.matcher(_edtEmail.getText().toString()).matches()) {
                Toast.makeText(this, "이메일을 정확히 입력해주세요.", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (_edtCustNm.getText().toString().equals("")) {
            Toast.makeText(this, "상호명을 입력해주세요.", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void setPayInfo() {
    }

    // 결제정보 전송
    private void goCreditPay(String midValue, String apiKey) {
        // This progress dialog is closed in the Retrofit callbacks.
        showProgressDialog("신용 결제 진행중입니다...");
        //보낼때 = SEED 암호화해서 보낸다

        _entityCustInfo.setCUST_NM(_edtCustNm.getText().toString());

        _entityCreditPay.setMid(midValue); //가맹점번호
        // Biz key and biz number come from the selected certificate, like mid, api key and _certPos.
        _entityCreditPay.setBizKey(_arrEntityCreditCert.get(_certPos).getBizKey()); // 인증키
        // Item code, buyer id and order number are sent as fixed values.
        _entityCreditPay.setBuyItemCd("0000");  // 구매 품목 코드
        _entityCreditPay.setBuyerId("0000");     //구매자 id
        _entityCreditPay.setBuyerNm(_entityCustInfo.getCUST_NM());      // 구매자 성명 보통 업체명을 넣어서 보낸다
        _entityCreditPay.setReserved01(_entityCustInfo.getCUST_NM());   // reserved01 = 구매자성명
        _entityCreditPay.setBuyerEmail(_edtEmail.getText().toString());   // 구매자 이메일
        _entityCreditPay.setOrderNo("00");    // 주문번호
        _entityCreditPay.setOrderDt(BonaDateUtil.getDateYMD());     // 주문 일자
        _entityCreditPay.setOrderTm(BonaDateUtil.getDateHMS());     // 주문 시간

        // An empty item name is replaced by a default label.
        if (!_edtItmNm.getText().toString().equals("")) {
            _entityCreditPay.setBuyItemNm(_edtItmNm.getText().toString());  // 구매품명 : 판매아이템 ,
        }else{
            _entityCreditPay.setBuyItemNm("구매대금");
        }

        // Must follow the setters above because it encrypts the buyer name, reserved field and
        // email already stored in the request; running it twice would encrypt them twice.
        convertEncData(); //암호화를 시킨다

        // 해시 생성
        String resultDEC = BonaCreditUtil.seedDecrypt(apiKey, _arrEntityCreditCert.get(_certPos).getBizNo());
        String makeHash = BonaCreditUtil.makeHashPay(_entityCreditPay.getMid(),
                _entityCreditPay.getOrderNo(),
                _entityCreditPay.getOrderDt(),
                _entityCreditPay.getOrderTm(),
                _entityCreditPay.getBuyReqAmt(),
                _entityCreditPay.getCardNo(), resultDEC);
        _entityCreditPay.setCheckHash(makeHash);
        // The worker only posts message 6511; the handler then calls postRequestCreditPay on the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message _msg = new Message();
                    _msg.what = 6511;
                    _msg.obj = _entityCreditPay;
                    _handler.sendMessage(_msg);
                } catch (Exception e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //데이터 SEED 암호화
    private void convertEncData() {
        String bizNo = _arrEntityCreditCert.get(_certPos).getBizNo();
        _entityCreditPay.setBuyerNm(BonaCreditUtil.seedEncrypt(_entityCreditPay.getBuyerNm(), bizNo));
        _entityCreditPay.setReserved01(BonaCreditUtil.seedEncrypt(_entityCreditPay.getReserved01(), bizNo));
        _entityCreditPay.setBuyerEmail(BonaCreditUtil.seedEncrypt(_entityCreditPay.getBuyerEmail(), bizNo));
        _entityCreditPay.setCardNo(BonaCreditUtil.seedEncrypt(_curCardNo, bizNo));    //카드번호
        _entityCreditPay.setCardYM(BonaCreditUtil.seedEncrypt(_curYYYYMM.substring(2,6), bizNo));     //유효기간(년월)
    }

    // 신용결제 전문 서버 전송  비동기로 결과값 받고 성공시 카드결제 이력테이블에 INSERT 후 출력 화면 전환
    private void postRequestCreditPay(Entity_CreditReqPay inEntity) {
        // Uses the inherited BASE_URL_PG; when no client is returned, no request is sent.
        retrofitClientCreditPay = RestApiClientCreditPay.getInstance(BASE_URL_PG);
        if (retrofitClientCreditPay != null) {
            apiCreditPay = RestApiClientCreditPay.getapiCreditPay();
            // The call runs asynchronously, and Retrofit on Android delivers these callbacks on
            // the main thread, so the UI can be updated directly.
            apiCreditPay.postRequestCreditPay(inEntity).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // hideProgressDialog runs only after the body parses; an HTTP error status
                        // has no body and fails like a communication error.
                        if (response.body() == null) throw new IOException("HTTP " + response.code());
                        JSONObject objRsp = new JSONObject(response.body().string());
                        hideProgressDialog();
                        // get throws JSONException when a key is missing, so a reply without these
                        // fields is reported as a communication failure.
                        String result = objRsp.get("dresult_code").toString();
                        String result_msg = objRsp.get("dresult_msg").toString();
                        // "EC0000" is the only code treated as approval; any other shows the code
                        // and its message.
                        if (result.equals("EC0000")) {
                            //포스기 결제정보 테이블 INSERT
                            setResponsePayData(objRsp);
                            setPrintMode(true);
                        } else {
                            showAlert("[" + result + "]" + result_msg);
                        }
                    } catch (IOException | JSONException e) {
                        // Clearing the key means the next attempt starts only after a certificate
                        // is chosen again.
                        _apiKey = "";
                        hideProgressDialog();
                        showAlert("신용 결제 통신 실패");
                    }
                }
                @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
                        _apiKey = "";
                        hideProgressDialog();
                        showAlert("신용 결제 서버 접속 실패");
                }
            });
        }
    }

    /**
     * Fills the response entity, stores it with status "STSR", then opens the signature pad; a
     * missing JSON key, other than the result codes the caller has read, is stored as "".
     */
    public void setResponsePayData(JSONObject objRsp) {
        try {
            Toast.makeText(this, "신용 결제가 정상처리 되었습니다.", Toast.LENGTH_LONG).show();
            _entityCreditPayResponse.setResultCode(objRsp.optString("result_code"));
            _entityCreditPayResponse.setResultMsg(objRsp.optString("result_msg"));
            _entityCreditPayResponse.setDresultCode(objRsp.get("dresult_code").toString());
            _entityCreditPayResponse.setDresultMsg(objRsp.get("dresult_msg").toString());
            _entityCreditPayResponse.setPayMethod(objRsp.optString("pay_method"));
            _entityCreditPayResponse.setMid(objRsp.optString("mid"));
            // The merchant name comes from the chosen certificate, not from the reply.
            _entityCreditPayResponse.setMidNm(_arrEntityCreditCert.get(_certPos).getMidName());
            _entityCreditPayResponse.setTid(objRsp.optString("tid"));
            _entityCreditPayResponse.setOrderNo(objRsp.optString("orderno"));
            _entityCreditPayResponse.setApprovNo(objRsp.optString("approvno"));
            _entityCreditPayResponse.setApprovDt(objRsp.optString("approvdt"));
            _entityCreditPayResponse.setApprovTm(objRsp.optString("approvtm"));
            _entityCreditPayResponse.setApprovAmt(objRsp.optString("approvamt"));
            _entityCreditPayResponse.setIssueCode(objRsp.optString("issue_code"));
            _entityCreditPayResponse.setIssueName(objRsp.optString("issue_name"));
            _entityCreditPayResponse.setPurchaseCode(objRsp.optString("purchase_code"));
            _entityCreditPayResponse.setPurchaseName(objRsp.optString("purchase_name"));
            _entityCreditPayResponse.setNoint(objRsp.optString("noint"));
            _entityCreditPayResponse.setQuotaMonths(objRsp.optString("quota_months"));
            _entityCreditPayResponse.setCheckCd(objRsp.optString("checkcd"));
            _entityCreditPayResponse.setCardNo(objRsp.optString("card_no"));
            _entityCreditPayResponse.setBizNo(_arrEntityCreditCert.get(_certPos).getBizNo());
            _entityCreditPayResponse.setApiKey(_apiKey);
            _entityCreditPayResponse.setPhonNo(_entityCustInfo.getREPR_MOBLPHON_NO());
            _entityCreditPayResponse.setCustNm(_entityCustInfo.getCUST_NM());
            _entityCreditPayResponse.setCustBizNo(_entityCustInfo.getBIZR_REG_NO());
            _entityCreditPayResponse.setStatus("STSR");

            // A failed local insert only raises an alert; the signature pad still opens.
            if (!_dalCreditPayResult.insertCreditResPay(this, _entityCreditPayResponse)) showAlert(StringDoc.DB_INSERT_FAIL);
            Log.d("TID_RESULT",_entityCreditPayResponse.getTid());
            _cdSign = new Cd_SignPad(this);
            _cdSign.show();
        } catch (JSONException e) {
        }
    }

    private void goPrint() {
      // Runs on a worker thread and is started from handler code 6201 once the printer reports a
      // connection.
      new Thread(new Runnable() {
          @Override
          public void run() {
              new printCreditPGResult(Activity_Credit_Pay_BonaPG.this, _printerUtil, _arrEntityCreditCert.get(_certPos), _entityCreditPayResponse, isCustomer,false);
          }
      }).start();
    }

    /**
     * Print mode shows the receipt and SMS panel and hides the run button; input mode does the
     * reverse.
     */
    private void setPrintMode(boolean isPrint){
        if (isPrint){
            _layPrint.setVisibility(View.VISIBLE);
            _btnRUN.setVisibility(View.GONE);
        }else {
            _layPrint.setVisibility(View.GONE);
            _btnRUN.setVisibility(View.VISIBLE);
        }
    }

    //region >> Handler
    public Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // 556 hides the keyboard and has no return, so it also reaches checkHandleMessage at
            // the end.
            if (msg.what == 556) {
                if (getCurrentFocus() != null) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }

            }else if (msg.what == 1087) { //mms 전송 실패
                // On send failure the progress dialog is hidden and 1080 is posted, which hides it
                // again.
                hideProgressDialog();
                Toast.makeText(Activity_Credit_Pay_BonaPG.this, "문자 전송에 실패했습니다.", Toast.LENGTH_SHORT).show();
                _handler.sendEmptyMessage(1080);
                return;
            }else if (msg.what == 1086) { //mms보내기
                try {
                    hideProgressDialog();
                    // Opens the messaging app with recipient and body built from the approved
                    // amount, the image result, the bill URL, the approval number and the
                    // transaction id; request code 1084 brings control back to onActivityResult.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String[] arrString = (String[]) msg.obj;
                    intent.putExtra("address", arrString[0]);
                    intent.setData(Uri.parse("smsto:"+arrString[0]));
                    intent.putExtra("sms_body"
                            ,"[신용결제승인]\n"
                            +"결제액: "+BonaNumberUtil.stringToStringComma(_entityCreditPayResponse.getApprovAmt())+"원"+"\n"
                            +arrString[1]+"\n"
                            +"[결제내역조회]\n"+ Config.dionysos_billUrl+"\n"

                            +"결제승인번호: "+_entityCreditPayResponse.getApprovNo()+"\n"
                            +"거래번호: "+arrString[2]

                    );// sms 내용
                    startActivityForResult(intent, 1084);
                } catch (Exception e) {
                    e.printStackTrace();
                    _handler.sendEmptyMessage(1080);
                }
                return;
            } else if (msg.what == 1080) {
                hideProgressDialog();
                return;
            } else if (msg.what == 6511) {
                // The request posted by goCreditPay's worker thread is sent from here.
                Entity_CreditReqPay reqEntity = (Entity_CreditReqPay) msg.obj;
                postRequestCreditPay(reqEntity);
                return;
            } else if (msg.what == 6201) {
                // 6201 means the printer connected, so printing starts.
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.", Toast.LENGTH_SHORT).show();
                goPrint();
                return;
            }
            // Any code not returned above, including 556, is passed to the printer helper.
            _printerUtil.checkHandleMessage(msg);
        }
    };

}
