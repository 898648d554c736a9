/*
 * Lists credit payment results for a chosen date range and acts on the selected row. It shows the
 * row's details, prints a customer or merchant receipt, sends an SMS with the receipt image text,
 * and copies the TID, which can open the cancel screen. Blocking work runs on worker threads that
 * report through _handler: 1086 and 1087 for SMS, and 6201 once the printer connects. Any other
 * code goes to the printer util. Returning screens report through onActivityResult: 1084 from the
 * messaging app, 6206 for the printer, and CANCEL_REQUEST from the cancel screen, which triggers a
 * reload.
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.Config;
import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_CreditCert;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_CreditPayResult;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditCertResultDetail;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditResPay;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Bluetooth;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Date;
import com.ixtetec.mobile.dionysos.mpsx.report.printCreditCancelPGResult;
import com.ixtetec.mobile.dionysos.mpsx.report.printCreditPGResult;
import com.ixtetec.mobile.dionysos.mpsx.ul.adapter.ul_cd_credit_result_item_adapter;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaMmsUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaNumberUtil;

import java.util.ArrayList;

/**
 * 신용결제조회: 기간의 결제결과(CREDIT_PAY_RESULT) 목록과 상세, 재출력(취소 건은 취소 명세서), 문자, 거래번호 복사.
 * The cancel screen opens from the TID copy.
 */
public class Activity_Credit_Result_BonaPG extends Activity_Base implements View.OnClickListener, AdapterView.OnItemClickListener, Icd_Date, Icd_Bluetooth {

    //region >> Properties
    public static final int CANCEL_REQUEST = 700;

    EditText _calSdt, _calEdt;
    EditText _edtMidName, _edtTid, _edtDttm, _edtApprovAmt, _edtCardNo, _edtIssueName, _edtCustNm, _edtQuotaMonths, _edtStatus;
    Button _btnSendMMS, _btnCustomer, _btnMember, _btnTidCopy;
    ListView _listView;
    ul_cd_credit_result_item_adapter _adapter;

    Dal_CreditCert _dalCredit;
    Dal_CreditPayResult _dalCreditPayResult;
    ArrayList<Entity_CreditCertResultDetail> _arrEntityCreditCert;
    ArrayList<Entity_CreditResPay> _arrEntityCreditResPay;
    /**
     * Certificate of the selected payment's MID. It is looked up on each button press and passed
     * to the SMS and print builders.
     */
    Entity_CreditCertResultDetail _entityCreditCert;

    BonaBXPrinterUtil _printerUtil;
    BonaMmsUtil _mmsUtil;
    Cd_WheelDate _cdDate;

    /**
     * _sdt and _edt hold the period bounds in the form BonaDateUtil.getDateYMD returns. The two
     * calendar fields only show them formatted.
     */
    String _sdt = "";
    String _edt = "";
    /**
     * Set by the last print button and read by goPrint once the printer has connected.
     */
    boolean isCustomer = false;
    //endregion

    //region >> Activity Default Event
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        loadHeader();
    }

    private void initLayout() {
        setContentView(R.layout.activity_credit_result_bonapg);

        _calSdt = (EditText) findViewById(R.id.cal_credit_result_SDT);
        _calEdt = (EditText) findViewById(R.id.cal_credit_result_EDT);
        _listView = (ListView) findViewById(R.id.lv_credit_result);

        _edtMidName = (EditText) findViewById(R.id.edt_credit_result_MID_NAME);
        _edtTid = (EditText) findViewById(R.id.edt_credit_result_TID);
        _edtDttm = (EditText) findViewById(R.id.edt_credit_result_DTTM);
        _edtApprovAmt = (EditText) findViewById(R.id.edt_credit_result_APPROV_AMT);
        _edtCardNo = (EditText) findViewById(R.id.edt_credit_result_CARD_NO);
        _edtIssueName = (EditText) findViewById(R.id.edt_credit_result_ISSUE_NAME);
        _edtCustNm = (EditText) findViewById(R.id.edt_credit_result_CUST_NM);
        _edtQuotaMonths = (EditText) findViewById(R.id.edt_credit_result_QUOTA_MONTHS);
        _edtStatus = (EditText) findViewById(R.id.edt_credit_result_STATUS);

        _btnSendMMS = (Button) findViewById(R.id.btn_credit_result_MMS);
        _btnCustomer = (Button) findViewById(R.id.btn_credit_result_print_customer);
        _btnMember = (Button) findViewById(R.id.btn_credit_result_print_member);
        _btnTidCopy = (Button) findViewById(R.id.btn_credit_result_tid_copy);

        _calSdt.setOnClickListener(this);
        _calEdt.setOnClickListener(this);
        _btnSendMMS.setOnClickListener(this);
        _btnCustomer.setOnClickListener(this);
        _btnMember.setOnClickListener(this);
        _btnTidCopy.setOnClickListener(this);
        _listView.setOnItemClickListener(this);
    }

    private void loadHeader() {
        _dalCredit = new Dal_CreditCert();
        _dalCreditPayResult = new Dal_CreditPayResult();
        _arrEntityCreditCert = _dalCredit.getCreditCert(this);
        _arrEntityCreditResPay = new ArrayList<>();

        // The printer util receives _handler, so its connection events come back to this screen's
        // handleMessage.
        _printerUtil = new BonaBXPrinterUtil(this, _handler, true);
        _mmsUtil = new BonaMmsUtil(this);

        // 조회기간 기본값 : 오늘
        _sdt = BonaDateUtil.getDateYMD();
        _edt = BonaDateUtil.getDateYMD();
        // The fields are for display only; reloadList uses the raw _sdt and _edt.
        _calSdt.setText(BonaDateUtil.stringToFormatDate(_sdt));
        _calEdt.setText(BonaDateUtil.stringToFormatDate(_edt));

        if (_arrEntityCreditCert.size() == 0) {
            // With no certificate the list is never read. The EXIT_ACTIVITY tag makes
            // onAlertDialog close the screen.
            showAlert("등록된 단말기 인증 정보가 없습니다.\n단말기 인증정보를 확인해주세요.", "EXIT_ACTIVITY", false);
            return;
        }
        reloadList();
    }

    /**
     * 기간 조회 : 첫번째 인증정보의 사업자번호 결제만 나온다 (결제/취소 화면과 같은 기준)
     */
    private void reloadList() {
        _arrEntityCreditResPay = _dalCreditPayResult.getCreditResPayDateBiz(this, _sdt, _edt, _arrEntityCreditCert.get(0).getBizNo());
        // A new adapter is built on every reload. A non-empty result selects row 0 through
        // onItemClick, and an empty one clears the detail fields.
        _adapter = new ul_cd_credit_result_item_adapter(this, _arrEntityCreditResPay);
        _listView.setAdapter(_adapter);

        if (_arrEntityCreditResPay.size() != 0) {
            onItemClick(null, null, 0, 0);
        } else {
            clearEdt();
        }
    }

    @Override  public void onDestroy() {
        // Queued messages and callbacks are dropped before the printer util is destroyed, so a
        // pending 6201 no longer starts goPrint.
        _handler.removeCallbacksAndMessages(null);
        if (_printerUtil != null) {_printerUtil.Destroy();}
        super.onDestroy();
    }
    //endregion

    //region >> View Event
    @Override
    public void onClick(View v) {
        // The date fields are handled before the empty-list check, so the period can be changed
        // while the list is empty. The tag tells onDialogReturn which bound the chosen date
        // belongs to.
        if (v.getId() == R.id.cal_credit_result_SDT) {
            _cdDate = new Cd_WheelDate(this, _sdt, "SDT");
            _cdDate.show();
            return;
        } else if (v.getId() == R.id.cal_credit_result_EDT) {
            _cdDate = new Cd_WheelDate(this, _edt, "EDT");
            _cdDate.show();
            return;
        }

        // Every other button needs a selected row.
        if (_arrEntityCreditResPay.size() == 0) {
            return;
        }
        Entity_CreditResPay selected = _arrEntityCreditResPay.get(_adapter.getSelectedRow());

        if (v.getId() == R.id.btn_credit_result_tid_copy) { //거래번호 복사
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("TID", selected.getTid()));
            Toast.makeText(this, "거래번호가 복사되었습니다.", Toast.LENGTH_SHORT).show();

            // Only an approved payment (status STSR) offers the cancel screen. Its TID is already
            // on the clipboard for use there.
            if (selected.getStatus().equals("STSR")) {
                showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "거래번호 : " + selected.getTid() + "\n결제취소 화면으로 이동하시겠습니까?", "GO_CANCEL");
            }
            return;
        }

        // The certificate is looked up by the payment's own MID, for both SMS and printing.
        _entityCreditCert = _dalCredit.searchCreditCertMID(this, selected.getMid());

        if (v.getId() == R.id.btn_credit_result_MMS) { //mms 전송 : 승인 건만
            if (!selected.getStatus().equals("STSR")) {
                showAlert("정상결제시 사용 가능합니다.");
                return;
            }
            // An empty number is passed. sendMms only strips dashes and slashes, so the number
            // stays empty all the way to the SMS intent.
            sendMms("");
        } else if (v.getId() == R.id.btn_credit_result_print_customer) { //영수증 고객용
            isCustomer = true;
            // Printing does not start here. startWork connects first, and the handler's 6201 calls
            // goPrint, which reads this isCustomer.
            _printerUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
        } else if (v.getId() == R.id.btn_credit_result_print_member) { //영수증 가맹점용
            isCustomer = false;
            _printerUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selection is kept in the adapter. onClick, loadResponse, sendMms, goPrint and the
        // handler all read it back through getSelectedRow.
        _adapter.setSelecteRow(position);
        loadResponse();
    }
    //endregion

    // 선택한 결제 상세
    private void loadResponse() {
        Entity_CreditResPay selected = _arrEntityCreditResPay.get(_adapter.getSelectedRow());

        _edtMidName.setText(selected.getMidNm());
        _edtTid.setText(selected.getTid());
        // The approval date and time strings are joined and formatted as one value.
        _edtDttm.setText(BonaDateUtil.stringToFormatDate(selected.getApprovDt() + selected.getApprovTm()));
        _edtApprovAmt.setText("￦" + BonaNumberUtil.stringToStringComma(selected.getApprovAmt()));
        _edtCardNo.setText(selected.getCardNo());
        _edtIssueName.setText(selected.getIssueName());
        _edtCustNm.setText(selected.getCustNm());
        // A quota of "00" shows 일시불. Any other value is parsed as a number, so "03" shows 3개월.
        _edtQuotaMonths.setText(selected.getQuotaMonths().equals("00") ? "일시불" : Integer.parseInt(selected.getQuotaMonths()) + "개월");
        if (selected.getStatus().equals("STSR")) {
            _edtStatus.setText("승인");
        } else {
            // Any status other than STSR is shown as a cancellation, with its cancel date and time
            // joined the same way.
            _edtStatus.setText("취소 " + BonaDateUtil.stringToFormatDate(selected.getCancelDt() + selected.getCancelTm()));
        }
    }

    private void clearEdt() {
        _edtMidName.setText("");
        _edtTid.setText("");
        _edtDttm.setText("");
        _edtApprovAmt.setText("");
        _edtCardNo.setText("");
        _edtIssueName.setText("");
        _edtCustNm.setText("");
        _edtQuotaMonths.setText("");
        _edtStatus.setText("");
    }

    /*
    mms전송
     */
    private void sendMms(final String people_Number) {
        showProgressDialog("명세서 전송중 ...");
        // The row is read before the thread starts, so a later selection does not change the
        // amount or TID that are sent.
        final Entity_CreditResPay selected = _arrEntityCreditResPay.get(_adapter.getSelectedRow());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message _msg = new Message();
                    // Element 0 is the number, 1 is the makePGRespImage result and 2 is the TID.
                    // The 1086 handler reads them by these indexes.
                    String[] arrString = {people_Number.trim().replace("-", "").replace("/", ""),
                            _mmsUtil.makePGRespImage(selected, _entityCreditCert, false), selected.getTid()};

                    // An empty image result is treated like an exception and reported as 1087.
                    if (arrString[1].equals("")) {
                        _handler.sendEmptyMessage(1087);
                    } else {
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

    private void goPrint() {
        // The print runs on a new thread. The report object is created only for the work its
        // constructor does with _printerUtil, and nothing keeps a reference to it.
        final Entity_CreditResPay selected = _arrEntityCreditResPay.get(_adapter.getSelectedRow());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Approved rows print the payment receipt, and every other status prints the
                // cancel receipt.
                if (selected.getStatus().equals("STSR")) {
                    new printCreditPGResult(Activity_Credit_Result_BonaPG.this, _printerUtil, _entityCreditCert, selected, isCustomer, true);
                } else { // 취소 건은 취소 명세서 재발행
                    new printCreditCancelPGResult(Activity_Credit_Result_BonaPG.this, _printerUtil, _entityCreditCert, selected, isCustomer, true);
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1084) {
            // Returning from the messaging app, started with request 1084, only closes the
            // progress dialog through 1080.
            _handler.sendEmptyMessage(1080);
        } else if (requestCode == 6206) {
            // Request 6206 results are handed to the printer util.
            _printerUtil.activityResult(requestCode, resultCode, data);
        } else if (requestCode == CANCEL_REQUEST) {
            // 취소 화면에서 돌아오면 상태를 다시 읽는다
            reloadList();
        }
        // super is called for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //region >> Common Listener
    /**
     * 조회기간 선택
     */
    @Override
    public void onDialogReturn(String date, String tag) {
        if (tag.equals("SDT")) {
            _sdt = date;
            _calSdt.setText(BonaDateUtil.stringToFormatDate(_sdt));
        } else if (tag.equals("EDT")) {
            _edt = date;
            _calEdt.setText(BonaDateUtil.stringToFormatDate(_edt));
        }
        // Changing either bound reloads at once. A start date later than the end date is passed to
        // the query unchanged.
        reloadList();
    }

    @Override  public void onAlertDialog(DialogInterface dialog, int btnNum, String tag) {
        // EXIT_ACTIVITY comes from the no-certificate alert in loadHeader. GO_CANCEL comes from
        // the TID copy, and only its positive button opens the cancel screen, for a result.
        if (tag.equals("EXIT_ACTIVITY")) {
            finish();
        } else if (tag.equals("GO_CANCEL") && btnNum == DialogInterface.BUTTON_POSITIVE) {
            startActivityForResult(new Intent(this, Activity_Credit_Cancel_BonaPG.class), CANCEL_REQUEST);
        }
        super.onAlertDialog(dialog, btnNum, tag);
    }

    @Override
    public void onBluetoothDeviceReturn(BluetoothDevice bluetoothDevice, String id) {
        // Bluetooth picker callbacks are forwarded so the printer util can finish connecting.
        _printerUtil.bluetoothDeviceReturn(bluetoothDevice, id);
    }

    @Override
    public void onBluetoothDismiss(String id) {
        _printerUtil.bluetoothDismiss(id);
    }
    //endregion

    //region >> Handler
    public Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1087 comes from sendMms when the image text is empty or an exception is thrown.
            if (msg.what == 1087) { //mms 전송 실패
                hideProgressDialog();
                Toast.makeText(Activity_Credit_Result_BonaPG.this, "문자 전송에 실패했습니다.", Toast.LENGTH_SHORT).show();
                return;
            } else if (msg.what == 1086) { //mms보내기
                hideProgressDialog();
                try {
                    Entity_CreditResPay selected = _arrEntityCreditResPay.get(_adapter.getSelectedRow());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String[] arrString = (String[]) msg.obj;
                    // The number is set both as the address extra and in the smsto URI. With the
                    // empty number from onClick, both are empty.
                    intent.putExtra("address", arrString[0]);
                    intent.setData(Uri.parse("smsto:" + arrString[0]));
                    // The body holds the amount with thousands commas, the image text from element
                    // 1, Config.dionysos_billUrl, the approval number and the TID from element 2.
                    intent.putExtra("sms_body"
                            , "[신용결제승인]\n"
                            + "결제액: " + BonaNumberUtil.stringToStringComma(selected.getApprovAmt()) + "원" + "\n"
                            + arrString[1] + "\n"
                            + "[결제내역조회]\n" + Config.dionysos_billUrl + "\n"
                            + "결제승인번호: " + selected.getApprovNo() + "\n"
                            + "거래번호: " + arrString[2]
                    );
                    // The intent is started with request 1084, so returning from the messaging app
                    // posts 1080.
                    startActivityForResult(intent, 1084);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            } else if (msg.what == 1080) {
                hideProgressDialog();
                return;
            } else if (msg.what == 6201) {
                hideProgressDialog();
                Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.", Toast.LENGTH_SHORT).show();
                // 6201 marks a connected printer, and goPrint runs only after it arrives.
                goPrint();
                return;
            }
            // Every code not handled above is passed to the printer util.
            _printerUtil.checkHandleMessage(msg);
        }
    };
    //endregion
}
