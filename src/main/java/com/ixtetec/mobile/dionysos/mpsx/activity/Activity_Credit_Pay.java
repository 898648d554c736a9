/*
 * Runs a card-payment screen: the user enters a sum, a guarantee amount, a refund amount and an
 * instalment plan, card data arrives from a key-in screen or a Bluetooth stripe read, and an
 * approval request is sent over the network. Amount edits go through number dialogs into calAmt,
 * which updates the Entity_CreditPay totals and redraws the fields through loadHeader, so the
 * entity holds the values, not the views. Most steps talk through the shared _handler, whose
 * integer message codes chain the flow: certificate check, goPay on a worker thread, saving the
 * result, signature pad, optional SMS receipt, optional printing, then the result screen. When the
 * connected Bluetooth device has one specific name, payment goes to an external app instead, and
 * onResume reads its outcome from a stored preference and saves it with saveResultICPay.
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.Config;
import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.StringDoc;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Bluetooth;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_InputNumber;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_SignPad;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_Credit;
import com.ixtetec.mobile.dionysos.mpsx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.mpsx.entity.Entity_MicCreditReader;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditResponse;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Bluetooth;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Combo;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_InputNumber;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Mx;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Sign;
import com.ixtetec.mobile.dionysos.mpsx.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaBXPrinterUtil.DEVICE_CATEGORY;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaBXPrinterUtil.PRINTER_STATE;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaBXPrinterUtil.WORK_TARGET;
import com.ixtetec.mobile.dionysos.mpsx.util.IxteTecUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.IxteTecUtil.CARD_WORKING_STATE;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaCreditNet;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaMmsUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaPrintUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaStringUtil;
import com.fenvilia.smartcardrw.util.SmartCardCash;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.ArrayList;
import java.util.List;

import jpos.events.StatusUpdateEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Credit_Pay extends Activity_Base implements View.OnClickListener,Icd_Combo,Icd_Mx,Icd_InputNumber, SmartCardCash.ICStatusUpdateListener, Icd_Sign, Icd_Bluetooth{

	/**
	 * Request being built: the amounts, instalment code, card number, expiry and merchant/terminal
	 * ids are filled step by step before goPay sends it.
	 */
	Entity_CreditPay _entityCreditPay;
	Entity_MicCreditReader _entityReader;
	Entity_CreditResponse _entityCreditResp;
	Entity_BankDBResult _entityBankDBResult;
	
	/**
	 * Certificates for this VAN type. With exactly one entry it is used directly; with more, the
	 * Cd_Mx dialog asks the user to pick one.
	 */
	ArrayList<Entity_BankCert> _arrEntityBankCert;
	ArrayList<Entity_Combo> _arrEntityAccount;
	ArrayList<Entity_Combo> _ArrEntityQuato;

	Entity_BankCert _entityBankCert;
	BonaCreditNet _bonaCreditNet;

	/** Activity Variable */
	uc_EditText_NumberComma _edtSum;
	uc_EditText_NumberComma _edtSupp;
	uc_EditText_NumberComma _edtVat;
	uc_EditText_NumberComma _edtRetrv;
	uc_EditText_NumberComma _edtGrnt;
	EditText _edtTot;
	EditText _edtEmail;

	Cd_InputNumber _cdInputNumber;
	Cd_Mx _cdMx;
	Cd_WheelCombo _cdQuato;
	Cd_SignPad _cdSign;
	Cd_Bluetooth _cdBluetooth;

	EditText _edtQuoto;
	Button _ibtnRun;

	IxteTecUtil _bankUtil;
	BonaMmsUtil _mmsUtil;
	BonaBXPrinterUtil _bxlPrinterUtil;
	Dal_Bank _dalBank;	
	Dal_Credit _dalCredit;

	boolean _isOpened = false;
	boolean _isWorking;
	
	SoundPool _sound;
	int _succSound = 0;
	int _failSound = 0;
	
	/**
	 * Records which reader path produced the card data: set by message 6204 for one path and 6036
	 * for the other.
	 */
	CARD_WORKING_STATE _cardWorkingState;

	/**
	 * Builds the views, then the state, then copies the empty entity into the fields. The
	 * permission check is posted 800 ms later so it runs after the screen is shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
		initVariable();
		loadHeader();

		_handler.sendEmptyMessageDelayed(HANDLER_PERMISSION_CHECK,800);
	}

	/**
	 * Request code for the key-in card screen; a result code of 1 from it carries the card number
	 * and expiry.
	 */
	public static final int KEY_IN_REQUEST = 600;

	/**
	 * Also called again from onConfigurationChanged, so it must be able to run twice: the views
	 * are found and the listeners set again, and any previous SoundPool is released before a new
	 * one is made.
	 */
	private void initLayout(){
		this.setContentView(R.layout.activity_credit_pay);

		_edtSum = (uc_EditText_NumberComma)findViewById(R.id.uedt_CeditPay_SUM_AMT);
		_edtSupp = (uc_EditText_NumberComma)findViewById(R.id.uedt_CeditPay_SUPP_AMT);
		_edtVat = (uc_EditText_NumberComma)findViewById(R.id.uedt_CeditPay_VAT_AMT);
		_edtRetrv = (uc_EditText_NumberComma)findViewById(R.id.uedt_CeditPay_RETRV_AMT);
		_edtGrnt = (uc_EditText_NumberComma)findViewById(R.id.uedt_CeditPay_GRNT_AMT);
		_edtTot = (EditText)findViewById(R.id.uedt_CeditPay_CARD_TOT_AMT);
		_edtEmail = (EditText)findViewById(R.id.edt_CeditPay_EMAIL);
		_edtQuoto = (EditText)findViewById(R.id.edt_CeditPay_QUATO);

		_ibtnRun = (Button)findViewById(R.id.ibtn_CeditPay_Run);

		_ibtnRun.setOnClickListener(this);
		_edtQuoto.setOnClickListener(this);

		_edtSum.setOnClickListener(this);
		_edtSupp.setOnClickListener(this);
		_edtRetrv.setOnClickListener(this);
		_edtGrnt.setOnClickListener(this);

		/** Sound */
		if(_sound != null) _sound.release();
		// One stream on the alarm channel; the two sample ids are used by play() on card-read
		// success and failure.
		_sound = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
        _succSound = _sound.load(this, R.raw.beep_succ, 1);
        _failSound = _sound.load(this, R.raw.beep_fail, 1);
	}

	/**
	 * Called once from onCreate. A certificate list with no entries shows an alert tagged "back",
	 * and onAlertDialog then leaves the screen.
	 */
	private void initVariable(){
		_arrEntityBankCert = new ArrayList<Entity_BankCert>();
		_entityCreditPay = new Entity_CreditPay();
		_entityCreditResp = new Entity_CreditResponse();
		_entityReader = new Entity_MicCreditReader();

		// Instalment choices for the wheel combo: code "00" is the lump sum, then "02" to "12";
		// there is no "01".
		_ArrEntityQuato = new ArrayList<Entity_Combo>();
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

		_isOpened = false;
		_isWorking = false;
		_bonaCreditNet = new BonaCreditNet();
		_dalCredit = new Dal_Credit();
		_dalBank = new Dal_Bank();
		_arrEntityBankCert = _dalBank.getBankCertByVanType(this, "BBCD");
		_entityBankCert = new Entity_BankCert();

		if(_arrEntityBankCert.size() == 0){
			showAlert(StringDoc.ERROR_NO_CERT,"back",false);
		}

		_bonaCreditNet.urlCode =  Config.Ixtetec_PG_Url;
		_bonaCreditNet.pageCode = Config.Ixtetec_PG_PayPage;

		// The default instalment is "00", set both in the field text and in the entity so the two
		// agree before any dialog is used.
		_edtQuoto.setText("[00]" + "일시불");
		_entityCreditPay.setQUOTA("00");
		_entityCreditPay.setQUOTA_NM("일시불");

		_cdQuato = new Cd_WheelCombo(this, _ArrEntityQuato,"","");
		_cdMx = new Cd_Mx(this, _arrEntityBankCert);
		_mmsUtil = new BonaMmsUtil(this);
		_bankUtil = new IxteTecUtil();

		/** PRINTER */
		_bxlPrinterUtil = new BonaBXPrinterUtil(this, _handler, false);

		// Clears any stored external-app result so that onResume does not act on a value left from
		// an earlier run.
		setPreferences("IC_Pay_result","");
	}

	/**
	 * Writes every amount field from the entity; the total gets a currency sign and thousands
	 * commas, for example 11300 shows as ￦11,300.
	 */
	private void loadHeader(){
		_edtSum.setText(Long.toString(_entityCreditPay.getSUM_AMT()));
		_edtSupp.setText(Long.toString(_entityCreditPay.getSUPP_AMT()));
		_edtVat.setText(Long.toString(_entityCreditPay.getVAT_AMT()));
		_edtGrnt.setText(Long.toString(_entityCreditPay.getGRNT_AMT()));
		_edtRetrv.setText(Long.toString(_entityCreditPay.getRETRV_AMT()));
		_edtTot.setText("￦" + BonaStringUtil.addComma("" + _entityCreditPay.getTOT_AMT()));
		_edtEmail.setText(_entityCreditPay.getBUYR_MAIL());

		_edtQuoto.setText(BonaStringUtil.getCodeName(_entityCreditPay.getQUOTA(), _entityCreditPay.getQUOTA_NM()));
	}
	
	/**
	 * 승인 결과를 결제결과 DB에 저장
	 */
	private void saveResult(){
		
		// Prunes old stored results with argument 5 before inserting the new row.
		_dalBank.deleteOldResult(this, 5);
		
		_entityBankDBResult = new Entity_BankDBResult();
		_entityBankDBResult.setVAN_TYP("BBCD");
		_entityBankDBResult.setTELEX_FG("CREDIT_PAY");
		_entityBankDBResult.setMX_ID(_entityCreditPay.getMERCHANT_NO());
		_entityBankDBResult.setTERM_ID(_entityCreditPay.getTERM_ID());
		// The buyer's email is stored in the phone-number column of the result row.
		_entityBankDBResult.setCS_TEL_NO(_entityCreditPay.getBUYR_MAIL());

		_entityBankDBResult.setERR_CD(_entityCreditResp.getRes_cd());
		_entityBankDBResult.setERR_MSG(_entityCreditResp.getRes_msg());
		_entityBankDBResult.setBANK_PROC_NO(_entityCreditResp.getTno());
		_entityBankDBResult.setWR_BANK_CD(_entityCreditResp.getCard_cd());
		_entityBankDBResult.setWR_BANK_NM(_entityCreditResp.getCard_name());
		// app_time is split as its first 8 characters for the date and characters 8 to 13 for the
		// time; a shorter string throws and the current date and time from BonaDateUtil are used
		// instead.
		try{
			_entityBankDBResult.setDATE(_entityCreditResp.getApp_time().substring(0,8));
			_entityBankDBResult.setTIME(_entityCreditResp.getApp_time().substring(8,14));
		}catch(StringIndexOutOfBoundsException e){
			_entityBankDBResult.setDATE(BonaDateUtil.getDate().substring(0,8));
			_entityBankDBResult.setTIME(BonaDateUtil.getDate().substring(8, 14));
		}
		_entityBankDBResult.setTERM_COUNT(_entityCreditResp.getApp_no());
		// CONN1 and CONN2 take the response's noinf and quota values; CONN3 is filled later by
		// sendMms.
		_entityBankDBResult.setCONN1(_entityCreditResp.getNoinf());
		_entityBankDBResult.setCONN2(_entityCreditResp.getQuota());

		_entityBankDBResult.setTOT_AMT(_entityCreditPay.getTOT_AMT());
		_entityBankDBResult.setSUPP_AMT(_entityCreditPay.getSUPP_AMT());
		_entityBankDBResult.setVAT_AMT(_entityCreditPay.getVAT_AMT());
		_entityBankDBResult.setGRNT_AMT(_entityCreditPay.getGRNT_AMT());
		_entityBankDBResult.setRETRV_AMT(_entityCreditPay.getRETRV_AMT());

		//결제결과 조회용으로 디비 저장
		if(!_dalBank.insertPayResult(this, _entityBankDBResult)){
			showAlert(StringDoc.DB_INSERT_FAIL);
		}else{
			Toast.makeText(this, "결제기록은 결제결과조회에서 확인하실수 있습니다.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The email field is copied into the entity on every click, so the run button validates the
	 * current text. The SUM and GRNT tests are separate ifs, while RETRV, quota and run form one
	 * if/else chain.
	 */
	@Override
	public void onClick(View v) {
		_entityCreditPay.setBUYR_MAIL(_edtEmail.getText().toString());
		if(v.getId() == R.id.uedt_CeditPay_SUM_AMT){
			_cdInputNumber = new Cd_InputNumber(this,"SUM");
			_cdInputNumber.show();
		}
		if(v.getId() == R.id.uedt_CeditPay_GRNT_AMT){
			_cdInputNumber = new Cd_InputNumber(this, "GRNT");
			_cdInputNumber.show();
		}
		if(v.getId() == R.id.uedt_CeditPay_RETRV_AMT){
			_cdInputNumber = new Cd_InputNumber(this, "RETRV");
			_cdInputNumber.show();
		}else if(v.getId() == R.id.edt_CeditPay_QUATO){
			_cdQuato.show();
		}else if(v.getId() == R.id.ibtn_CeditPay_Run){
			/** 결제 보내기 */
			if(("" + _entityCreditPay.getTOT_AMT()).equals("") || _entityCreditPay.getTOT_AMT() == 0){
				showAlert(StringDoc.INVALID_PAY_AMT);
			}else if(!_edtEmail.getText().toString().equals("") && !BonaStringUtil.isEmail(_edtEmail.getText().toString())){
				showAlert(StringDoc.INVALID_EMAIL);
			}else {
				// After validation (a non-zero total, and an email that is empty or valid),
				// preferences pick the card source: OPTION_BLUETOOTH_PRINT "N" goes to key-in;
				// otherwise OPTION_CREDIT_PRINT "Y" starts a Bluetooth stripe read and anything
				// else goes to key-in.
				String blPrint;
				String creditPrint;
				String optDevice;
				blPrint = getPreferences("OPTION_BLUETOOTH_PRINT", "A");
				creditPrint = getPreferences("OPTION_CREDIT_PRINT", "Y");
				optDevice = getPreferences("OPTION_DEVICE", "AUTO");

				if (blPrint.equals("N")) {
					Intent intent = new Intent(this, Activity_Key_In.class);
					intent.putExtra("SUM_AMT", Long.valueOf(_entityCreditPay.getSUM_AMT()));
					intent.putExtra("QUOTA", _entityCreditPay.getQUOTA());
					intent.putExtra("QUOTA_NM",_entityCreditPay.getQUOTA_NM());

					startActivityForResult(intent, KEY_IN_REQUEST);
				} else {
					if(creditPrint.equals("Y")) {
						// Starting MSR work makes the printer helper connect; the outcome comes
						// back through _handler, for example as message 6201.
						_bxlPrinterUtil.startWork(WORK_TARGET.MSR);
						Toast.makeText(this, "블루투스 프린터에 연결합니다.", Toast.LENGTH_LONG).show();
					}else{
						Intent intent = new Intent(this, Activity_Key_In.class);
						intent.putExtra("SUM_AMT", Long.valueOf(_entityCreditPay.getSUM_AMT()));
						intent.putExtra("QUOTA", _entityCreditPay.getQUOTA());
						intent.putExtra("QUOTA_NM",_entityCreditPay.getQUOTA_NM());

						startActivityForResult(intent, KEY_IN_REQUEST);
					}
				}
			}
		}
	}

	/**
	 * Passes the selected certificate and _handler to the certificate helper; the flow goes on
	 * when the helper posts back, with 1402 and 1403 as the handled follow-ups.
	 */
	private void preCheck(){
		_bankUtil.getCertInfo(this, _handler, _entityBankCert);		
	}

	final int HANDLER_PERMISSION_CHECK = 100;

	/**
	 * Central dispatcher for the payment flow. Codes 6204, 6201, 6033, 6036, 6001, 1402 and 1403
	 * are not posted anywhere in this class; the handler is given to the printer and certificate
	 * helpers, and unknown codes go to the printer helper.
	 */
	@SuppressLint("HandlerLeak")
	Handler _handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			switch(msg.what){
			// Asks for READ_PHONE_STATE, plus READ_PHONE_NUMBERS on API 26 and above; a denial
			// closes the screen, and a grant needs no action.
			case HANDLER_PERMISSION_CHECK:
				// 안드로이드 8.0 이상은 READ_PHONE_NUMBERS 권한도 요청
				List<String> permissionList = new ArrayList<>();

				permissionList.add(Manifest.permission.READ_PHONE_STATE);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
					permissionList.add(Manifest.permission.READ_PHONE_NUMBERS);
				}
				String[] permissions = new String[permissionList.size()];
				permissions = permissionList.toArray(permissions);

				PermissionListener permissionlistener = new PermissionListener() {
					@Override
					public void onPermissionGranted() { }

					@Override
					public void onPermissionDenied(List<String> deniedPermissions) {
						finish();
					}
				};
				TedPermission.create()
						.setPermissionListener(permissionlistener)
						.setRationaleMessage("앱 실행권한 확인. \n핸드폰 인증시 전화번호 권한이 필요합니다.")
						.setDeniedMessage("전화번호를 불러올 수 없습니다.")
						.setPermissions(permissions)
						.check();
				break;

			// Posted by goPay before its worker thread starts, so the progress dialog is up during
			// the network call.
			case 1:
				showProgressDialog("승인요청 중입니다...");
				break;

			case 2:
				hideProgressDialog();
				// Result code "0000" means approval: the result is saved and the signature pad
				// opens, and onSignPadReturn goes on from there. Any other code shows the message
				// and still saves the row, so failed attempts are stored too.
				if(_entityCreditResp.getRes_cd().equals("0000")){

					saveResult();

					_cdSign = new Cd_SignPad(Activity_Credit_Pay.this);
					_cdSign.show();
				}else{
					showAlert(_entityCreditResp.getRes_msg());
					saveResult();
				}

				break;

			case 6:
				hideProgressDialog();
				loadHeader();
				break;

			// Element 1 of the payload is treated as the required track; if it is empty only the
			// fail sound plays. Otherwise the insertion ends, and the data is forwarded only while
			// the work target is MSR_WAITING, which onProgressDialogCancel resets to NONE.
			case 6204:
				_cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_MSR;
				String[] resultParams = (String[]) msg.obj;
				// Only the lengths are logged: the tracks hold the card number.
				Log.d("TRACK3","TRAKC2 length : " + (resultParams[0] == null ? 0 : resultParams[0].length()));
				Log.d("TRACK3","TRAKC3 length : " + (resultParams[1] == null ? 0 : resultParams[1].length()));

				String track2 = resultParams[1];
				if(null == track2 || track2.equals("")) {
					_sound.play(_failSound, 0.2f, 0.2f, 1, 0, 1f);
				}else {
					_bxlPrinterUtil.endInsertion();

					if (_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR_WAITING) {
						String[] result1 = new String[3];
						result1[0] = resultParams[0];
						result1[1] = resultParams[1];
						result1[2] = resultParams[2];

						onCardReadMsrData(result1);
					}
				}
				break;

			// With OPTION_DEVICE "READER" the user is only told to connect a reader; otherwise a
			// Bluetooth stripe read is started.
			case 6033:
				if (getPreferences("OPTION_DEVICE", "AUTO").equals("READER")) {
					Toast.makeText(Activity_Credit_Pay.this, "리더기를 연결해 주십시오.", Toast.LENGTH_LONG).show();
					hideProgressDialog();
				} else {
					_bxlPrinterUtil.startWork(WORK_TARGET.MSR);
					Toast.makeText(Activity_Credit_Pay.this, "블루투스 리더기에 연결합니다.", Toast.LENGTH_LONG).show();
				}
				break;

			case 6036:
				_cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_MSR;
				String[] result = (String[])msg.obj;
				onCardReadMsrData(result);
				break;

			// Final step of every path: opens the result list screen and finishes this one.
			case 6200:
				Intent intent = new Intent(Activity_Credit_Pay.this, Activity_Bank_Result.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.animation_up, R.anim.animation_down);

				break;


			case 6001:
				Toast.makeText(Activity_Credit_Pay.this, "신용 IC 미지원", Toast.LENGTH_SHORT).show();
				break;

			// After a connection, the work target decides what follows. For a stripe read, one
			// specific device name hands payment to the external app (its state is first set to
			// DISCONNECTED), and any other device falls back to the key-in screen. For printing,
			// the receipt is printed.
			case 6201:
				Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.", Toast.LENGTH_SHORT).show();

				if(_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR){
					String blName = _bxlPrinterUtil.getBtDeviceName();
					if(blName.equals("SPP-R215")){
						_bxlPrinterUtil.setState(PRINTER_STATE.DISCONNECTED);
						hideProgressDialog();
						openICPay();
					}else {
						intent = new Intent(Activity_Credit_Pay.this, Activity_Key_In.class);
						intent.putExtra("SUM_AMT", Long.valueOf(_entityCreditPay.getSUM_AMT()));
						intent.putExtra("QUOTA", _entityCreditPay.getQUOTA());
						intent.putExtra("QUOTA_NM", _entityCreditPay.getQUOTA_NM());

						startActivityForResult(intent, KEY_IN_REQUEST);
					}

				}else if(_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.PRINTER){
					hideProgressDialog();
					goPrint();
				}
				
				break;

			// Routing after payment and SMS. With OPTION_CREDIT_PRINT "Y": "A" asks whether to
			// print, unless the device option is "READER", which goes straight to 6200; "Y" starts
			// printing directly; other values skip printing. Print option not "Y": go to 6200.
			case 1080:
				hideProgressDialog();
				String blPrint;
				String creditPrint;
				blPrint = getPreferences("OPTION_BLUETOOTH_PRINT", "A");
				creditPrint = getPreferences("OPTION_CREDIT_PRINT", "Y");

				if(creditPrint.equals("Y")){
					if(blPrint.equals("A")) {
                        String optDevice = getPreferences("OPTION_DEVICE", "AUTO");
                        if(!optDevice.equals("READER")) {
                            showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "인쇄하시겠습니까?", "PRINT_YN");
                        }else{
                            sendEmptyMessage(6200);
                        }
					}else if(blPrint.equals("Y")){
						_bxlPrinterUtil.startWork(WORK_TARGET.PRINTER);
					}else{
						_handler.sendEmptyMessage(6200);
					}
				}else{
					_handler.sendEmptyMessage(6200);
				}
				break;

			// Opens a messaging compose screen through a VIEW intent on an smsto: URI, with the
			// cleaned number, the amount with commas, the text returned by the image helper, the
			// bill link, the approval number and the six-character issue number in the body.
			// Returning from it arrives as request 1084, which resumes at 1080.
			case 1086:
				hideProgressDialog();
				Intent callIntent = new Intent("android.intent.action.VIEW");
				try{
					String[] sendMms = (String[])msg.obj;
					
					callIntent.putExtra("address", sendMms[0]);
					callIntent.setData(Uri.parse("smsto:"+ sendMms[0]));
					callIntent.putExtra("sms_body", "[신용결제승인]\n"+"결제액: " + BonaNumberUtil.longToStringComma(_entityBankDBResult.getTOT_AMT()) + "원\n" + sendMms[1] + "\n" + "[결제내역조회]" + "\n" + Config.dionysos_billUrl +
							"\n승인번호:" + _entityBankDBResult.getBANK_PROC_NO() + "\n" +
							"발행번호:" + _entityBankDBResult.getCONN3());
					startActivityForResult(callIntent, 1084);
				}catch(Exception e){
					e.printStackTrace();
				}
				break;

			// A failed SMS still goes on to the print/finish step through 1080.
			case 1087:
				hideProgressDialog();
				Toast.makeText(Activity_Credit_Pay.this, "문자 전송에 실패했습니다.", Toast.LENGTH_SHORT).show();
				_handler.sendEmptyMessage(1080);
				break;


			case 1401:
				/** 싸인패드 처리 */
				_cdSign = new Cd_SignPad(Activity_Credit_Pay.this);
				_cdSign.show();
				break;

			// Passes the payload array to the certificate check with the tag "PAY_YN".
			case 1402: {
				String[] certParams = (String[]) msg.obj;
				_bankUtil.checkCert(Activity_Credit_Pay.this, _handler, certParams, "PAY_YN");
				break;
			}
			case 1403:
				goPay();
				break;

			default:
				_bxlPrinterUtil.checkHandleMessage(msg);

				break;
			}
		}

	};

	/**
	 * Builds the SMS on a worker thread and reports back through 1086 on success or 1087 on
	 * failure. The number has its ends trimmed and every "-" and "/" removed, so "010-1234/5"
	 * becomes "01012345".
	 */
	private void sendMms(final String people_Number){
		showProgressDialog("명세서 전송중 ...");
		(new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					Message msg = new Message();
					String[] senMms = new String[2];
					
					senMms[0] = people_Number.trim().replace("-","").replace("/","");
					senMms[1] = _mmsUtil.makeRespImage(_entityBankDBResult, _entityBankCert, true);

                    // The image helper's result is split on "_"; the last six characters of the
                    // first part become the issue number, so "X00123456_a" gives "123456". Any
                    // exception here, including a first part shorter than six characters, posts
                    // 1087.
                    String[] strReceiptNo = senMms[1].split("_");
					_entityBankDBResult.setCONN3(strReceiptNo[0].substring(strReceiptNo[0].length() - 6, strReceiptNo[0].length()));
					
					if(senMms[1].equals("")){
						_handler.sendEmptyMessage(1087);
					}else{
						msg.obj = senMms;
						msg.what = 1086;
						_handler.sendMessage(msg);
					}
				}catch(Exception e){
					e.printStackTrace();
					_handler.sendEmptyMessage(1087);
				}
			}
		})).start();
		
	}

	/**
	 * Fixed request fields are set before the worker thread starts. The response field is replaced
	 * from that thread and read by case 2 on the UI thread once the message arrives.
	 */
	private void goPay(){
		_entityCreditPay.setCARD_PAY_METHOD("SSL");
		_entityCreditPay.setCURRENTCY("410");
		_entityCreditPay.setSITE_NM("EXAMPLE_SITE");
		_entityCreditPay.setPAY_METHOD("CARD");
		_entityCreditPay.setQUOTA_OPT("12");

		_entityCreditPay.setREQ_TX("pay");
		_handler.sendEmptyMessage(1);

		(new Thread(new Runnable() {

			@Override
			public void run() {
				try{
					Message msg = new Message();
					// The network call runs off the UI thread and the result is handed back as
					// message 2. On an exception, message 2 carries a failed response instead.
					_entityCreditResp = _bonaCreditNet.CreditPay(_entityCreditPay, _entityBankCert.getPK());
					msg.what = 2;
					_handler.sendMessage(msg);
				}catch(Exception e){
					e.printStackTrace();
					_entityCreditResp = new Entity_CreditResponse();
					_entityCreditResp.setRes_msg("신용 결제 통신 실패");
					_handler.sendEmptyMessage(2);
				}

			}
		})).start();
		
	}

	/**
	 * Routes the answer to each tagged alert. "SUCCESS" comes from onSignPadReturn: positive opens
	 * the contact picker (request 1080), negative sends an SMS without a number, and any other
	 * button goes to 1080.
	 */
	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String id) {
		if(id.equals("back")){
			this.onBackPressed();
		}else if(id.equals("SUCCESS")){
			if(which == DialogInterface.BUTTON_POSITIVE){
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("vnd.android.cursor.dir/contact");
				
				startActivityForResult(intent, 1080);
			}else if(which == DialogInterface.BUTTON_NEGATIVE){
				sendMms("");
			}else{
				_handler.sendEmptyMessage(1080);
			}			
		}else if(id == "PRINT_YN"){
			// Printing connects to the stored device address only when the helper reports
			// DISCONNECTED, then starts print work; the early return skips the base class handler.
			// Declining goes to the result screen.
			if(which == DialogInterface.BUTTON_POSITIVE){
				if(_bxlPrinterUtil.getState() == PRINTER_STATE.DISCONNECTED) {

					_bxlPrinterUtil.Connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(_bxlPrinterUtil.getBtDeviceAddress()), DEVICE_CATEGORY.PRINTER);

				}
				_bxlPrinterUtil.startWork(WORK_TARGET.PRINTER);
				return;
			}else{
				_handler.sendEmptyMessage(6200);
			}
		} else if(id.equals("ICPay_INSTALL")){
			// Opens the store page for the external app's package; without a market app the same
			// page is opened as a web URL.
			try {
				Intent installIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.bixolon.icpay"));
				startActivity(installIntent);
			} catch (ActivityNotFoundException e) {
				//플레이스토어어플이 없을경우
				//브라우저에서 실행
				Intent installIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id=com.bixolon.icpay"));

				startActivity(installIntent);
			}
		} else if(id.equals("TERMID_NULL")){
			// Opens the options screen, launches the external app so its terminal id can be set
			// there, and closes this screen.
			Intent optionIntent = new Intent(this, Activity_UserOption.class);
			startActivity(optionIntent);

			Intent icPayIntent = getPackageManager().getLaunchIntentForPackage("com.bixolon.icpay");
			startActivity(icPayIntent);

			finish();
		}
		// Also reached for the "back", "SUCCESS", "ICPay_INSTALL" and "TERMID_NULL" tags, so the
		// base class sees every alert except a confirmed print.
		super.onAlertDialog(dialog, which, id);
	}

	/**
	 * Cancelling an alert follows the same route as declining it: the print question goes to 6200,
	 * the contact question to 1080.
	 */
	@Override
	public void onAlertCancel(DialogInterface dialog, String id) {
		if(id == "PRINT_YN"){
			_handler.sendEmptyMessage(6200);
		}else if(id == "SUCCESS"){
			_handler.sendEmptyMessage(1080);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	@Override
	public void onProgressDialogCancel(DialogInterface dialog, String id) {
		// Cancelling the reader search drops any pending 6207 message; cancelling the card wait
		// sets the work target to NONE so that late 6204 data is ignored.
		if(id.equals("SEARCHING_READER")){
			_handler.removeMessages(6207);
		}

		if(id.equals("MSR_WAITING")){
			_bxlPrinterUtil.setWorkTarget(WORK_TARGET.NONE);
		}
	}

	@Override
	public void onDestroy() {
		
		// Removes every pending message and callback first, so no queued step runs against the
		// destroyed printer helper or the released SoundPool.
		_handler.removeCallbacksAndMessages(null);

		if(_bxlPrinterUtil != null) {
			_bxlPrinterUtil.Destroy();
		}
		_sound.release();

		super.onDestroy();
	}

	/**
	 * Instalment choice from the wheel combo: the code, for example "03", goes into the request,
	 * and the full text goes into the field.
	 */
	@Override
	public void onDialogReturn(String code, String codeText, String fullText,
			String extra) {
		_entityCreditPay.setQUOTA(code);
		_entityCreditPay.setQUOTA_NM(codeText);
		_edtQuoto.setText(fullText);
	}

	/**
	 * kind is the tag given to Cd_InputNumber in onClick, so it names the field that was edited;
	 * calAmt then recomputes the totals for that field.
	 */
	@Override
	public void onNumberCdDialogReturn(String strNumber, long longNumber,
			String kind) {
		if(kind.equals("SUM")){
			_entityCreditPay.setSUM_AMT(longNumber);
		}else if(kind.equals("GRNT")){
			_entityCreditPay.setGRNT_AMT(longNumber);
		}else if(kind.equals("RETRV")){
			_entityCreditPay.setRETRV_AMT(longNumber);
		}

		calAmt(kind);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the layout for either orientation and refills it from the entity, so the
		// entered amounts survive the new views.
		if((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) || (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)){
			initLayout();
			loadHeader();
		}
	}

	/**
	 * Total = sum + guarantee - refund, for example 10000 + 500 - 200 = 10300. Only a SUM change
	 * splits VAT: supply = round(sum / 1.1) and VAT = the rest, so 10000 gives 9091 and 909. Other
	 * flags keep the stored supply and VAT.
	 */
	public void calAmt(String flag){
		long sum_amt = _entityCreditPay.getSUM_AMT();
		long grnt_amt = _entityCreditPay.getGRNT_AMT();
		long rtrv_amt = _entityCreditPay.getRETRV_AMT();

		long tot_amt = _entityCreditPay.getTOT_AMT();
		long supp_amt = _entityCreditPay.getSUPP_AMT();
		long vat_amt = _entityCreditPay.getVAT_AMT();

		if(flag.equals("SUM")){
			tot_amt = sum_amt + grnt_amt - rtrv_amt;
			supp_amt = Math.round(sum_amt / 1.1);
			vat_amt = sum_amt - supp_amt;
		}else if(flag.equals("GRNT")){
			tot_amt = sum_amt + grnt_amt - rtrv_amt;
		}else if(flag.equals("RETRV")){
			tot_amt = sum_amt + grnt_amt - rtrv_amt;
			grnt_amt = rtrv_amt + tot_amt - sum_amt;
		}

		_entityCreditPay.setSUPP_AMT(supp_amt);
		_entityCreditPay.setVAT_AMT(vat_amt);

		_entityCreditPay.setGRNT_AMT(grnt_amt);
		_entityCreditPay.setSUM_AMT(sum_amt);
		_entityCreditPay.setRETRV_AMT(rtrv_amt);

		_entityCreditPay.setTOT_AMT(tot_amt);

		// Redraws all fields from the updated entity.
		loadHeader();
	}


	/** MSR 읽기 데이터 반납 */
	@Override
	public void onCardReadMsrData(String[] result) {
		// Only the lengths are logged: the tracks hold the card number.
		Log.d("RESULT","MSR_TRACK1 length : " + (result[0] == null ? 0 : result[0].length()));
		// Element 1 is taken as the track holding the card number and expiry.
		Log.d("RESULT","MSR_TRACK2 length : " + (result[1] == null ? 0 : result[1].length()));
		Log.d("RESULT","MSR_TRACK1 length : " + (result[2] == null ? 0 : result[2].length()));

		// Every 0x1C character is removed from the track before it is parsed.
		String trash = new Character(((char)0x001C)).toString();
		String track2 = result[1].replace(trash, "");
		if(null == track2 || track2.equals("")) {
			showAlert("신용카드 데이터가 없습니다.");
			_sound.play(_failSound, 0.2f, 0.2f, 1, 0, 1f);
		}else {
			// The track must hold "=": the part before it is the card number, and the part after
			// it starts with YYMM, so its characters 0-1 are the year and 2-3 the month. A missing
			// "=" or a part shorter than four characters stops with an alert and the fail sound.
			String[] trakc2A = track2.split("=");

			if(trakc2A.length < 2){
				hideProgressDialog();
				showAlert("카드데이터 이상 : FS Notfound");
				_sound.play(_failSound, 0.2f, 0.2f, 1, 0, 1f);
				return;
			}

			try{
				_entityCreditPay.setCARD_NO(trakc2A[0]);
				_entityCreditPay.setEXPIRY_MM(trakc2A[1].substring(2, 4));
				_entityCreditPay.setEXPIRY_YY(trakc2A[1].substring(0, 2));
			}catch(StringIndexOutOfBoundsException e){
				hideProgressDialog();
				showAlert("카드데이터 이상 : Index out of bounds");
				_sound.play(_failSound, 0.2f, 0.2f, 1, 0, 1f);
				return;
			}catch(NullPointerException e){
				hideProgressDialog();
				showAlert("카드데이터 이상 : Null pointer");
				_sound.play(_failSound, 0.2f, 0.2f, 1, 0, 1f);
				return;
			}

			// Only reached after a good parse; the success sound plays at full volume, while
			// failures play at 0.2.
			_sound.play(_succSound, 1f, 1f, 1, 0, 1f);

			// One certificate is used at once and the check goes on; with more, the Cd_Mx dialog
			// lets the user choose, and onDialogMxReturn takes up the flow.
			if (_arrEntityBankCert.size() == 1) {
			    _entityBankCert = _arrEntityBankCert.get(0);
			    _entityCreditPay.setMERCHANT_NO(_entityBankCert.getMXID());
                _entityCreditPay.setTERM_ID(_entityBankCert.getTERM_ID());
                preCheck();
            } else {
				hideProgressDialog();
				_cdMx.show();
			}
		}
	}

	/**
	 * Same as the single-certificate branch, applied to the certificate the user picked.
	 */
	@Override
	public void onDialogMxReturn(Entity_BankCert entityBankCert, String filter) {
		_entityBankCert = entityBankCert;
		_entityCreditPay.setMERCHANT_NO(_entityBankCert.getMXID());
		_entityCreditPay.setTERM_ID(_entityBankCert.getTERM_ID());

		preCheck();
	}

	/**
	 * Request 1080 is the contact picker, 1084 the SMS compose screen, 6206 goes to the printer
	 * helper, and KEY_IN_REQUEST is typed-in card data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1080){
			if(resultCode == RESULT_OK){
				String name = "";
				String number = "";

				Uri contactData = data.getData();
				Cursor cursor =  managedQuery(contactData, null, null, null, null);
				// For each picked contact row, the phone rows are looked up when HAS_PHONE_NUMBER
				// is "1", and the last phone row wins. sendMms runs once per contact row, even
				// with an empty number.
				while(cursor.moveToNext()){
					String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.Entity._ID));
					name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
					
					boolean hasNumber = Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).equalsIgnoreCase("1")? "true" : "false");

					if(hasNumber){
						Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id,null,null);
						
						while (phoneCursor.moveToNext()) {
							number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
						}
						
						phoneCursor.close();						
					}
					
					sendMms(number);
				}
				
				Log.d("test", "name: "+name);
				Log.d("test", "number: "+number);
			}else{
				_handler.sendEmptyMessage(1080);
			}
			
		}else if(requestCode == 1084){
			_handler.sendEmptyMessage(1080);
		}else if(requestCode == 6206){
			_bxlPrinterUtil.activityResult(requestCode, resultCode, data);
		}else if(requestCode == KEY_IN_REQUEST){
			// Result code 1 carries the card number and expiry under "csn", "yy" and "mm"; any
			// other result only clears the progress dialog.
			if(resultCode == 1){
				_entityCreditPay.setCARD_NO(data.getStringExtra("csn"));
				_entityCreditPay.setEXPIRY_YY(data.getStringExtra("yy"));
				_entityCreditPay.setEXPIRY_MM(data.getStringExtra("mm"));

				if (_arrEntityBankCert.size() == 1) {
				    _entityBankCert = _arrEntityBankCert.get(0);
                    _entityCreditPay.setMERCHANT_NO(_entityBankCert.getMXID());
                    _entityCreditPay.setTERM_ID(_entityBankCert.getTERM_ID());

				    preCheck();
				} else {
					hideProgressDialog();
					_cdMx.show();
				}
			}else{
				hideProgressDialog();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a cancellable wait dialog tagged "MSR_WAITING" and sets the work target that case 6204
	 * checks before it forwards card data.
	 */
	private void goMsr(){
		showProgressDialog("카드를 읽어 주십시오...", true, "MSR_WAITING");
		_bxlPrinterUtil.setWorkTarget(WORK_TARGET.MSR_WAITING);
	}

	/**
	 * OPTION_PRINT "ALL" prints the copy with the flag true, pauses the calling thread for 3
	 * seconds, then prints the false copy; "CUSTOMER" and "MERCHANT" print only the true or only
	 * the false copy. Every option ends at 6200.
	 */
	private void goPrint(){		
		String printOption = getPreferences("OPTION_PRINT", "ALL");

		if(printOption.equals("ALL")){
			BonaPrintUtil bonaPrintUtil = new BonaPrintUtil();
			bonaPrintUtil.printCreditResult(Activity_Credit_Pay.this, _bxlPrinterUtil, _entityBankCert, _entityBankDBResult, true, false);

			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			bonaPrintUtil = new BonaPrintUtil();
			bonaPrintUtil.printCreditResult(Activity_Credit_Pay.this, _bxlPrinterUtil, _entityBankCert, _entityBankDBResult, false, false);
		} else if(printOption.equals("CUSTOMER")){
			BonaPrintUtil bonaPrintUtil = new BonaPrintUtil();
			bonaPrintUtil.printCreditResult(Activity_Credit_Pay.this, _bxlPrinterUtil, _entityBankCert, _entityBankDBResult, true, false);
		} else if(printOption.equals("MERCHANT")){
			BonaPrintUtil bonaPrintUtil = new BonaPrintUtil();
			bonaPrintUtil.printCreditResult(Activity_Credit_Pay.this, _bxlPrinterUtil, _entityBankCert, _entityBankDBResult, false, false);
		}

		_handler.sendEmptyMessage(6200);
	}

	/**
	 * After signing, OPTION_SEND_MMS decides on the SMS receipt: "A" asks first when the MMS
	 * helper reports it can be used, "Y" sends without a number, and any other value goes on to
	 * 1080.
	 */
	@Override
	public void onSignPadReturn(String imgUri) {
		String strSendMms;
        strSendMms = getPreferences("OPTION_SEND_MMS", "A");

		if(strSendMms.equals("A")){
			if(_mmsUtil.aviliableMms(Activity_Credit_Pay.this)){
                showAlert(ALERT_KIND.DIONYSOS_ALERT_YNC, "결제승인 문자 수신 연락처를 가져 오시겠습니까?", "SUCCESS");
            }else{
				_handler.sendEmptyMessage(1080);
			}
        }else if(strSendMms.equals("Y")){
            sendMms("");
        }else{
			_handler.sendEmptyMessage(1080);
        }
	}

	/**
	 * The card reader's on, off and status callbacks need no action on this screen.
	 */
	@Override
	public void onCardReadOn() {

	}

	@Override
	public void onCardReadOff() {

	}

	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice device, String id) {
		_bxlPrinterUtil.bluetoothDeviceReturn(device, id);
	}

	@Override
	public void onBluetoothDismiss(String id) {
		_bxlPrinterUtil.bluetoothDismiss(id);
	}

	@Override
	public void onDialogCancel(String id) {

	}

	/**
	 * A non-empty stored result means the external app finished. It is cleared at the end, so each
	 * stored value is handled only once.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		String icPayResult = getPreferences("IC_Pay_result", "");
		if(!icPayResult.equals("")) {
			if (_arrEntityBankCert.size() == 1) {
				_entityBankCert = _arrEntityBankCert.get(0);
			} else {
				_cdMx.show();
			}

			System.out.println("IC Pay result : " + icPayResult);

			// The outcome word starts right after the 28-character label
			// "Attributes.resultOfPayment: " and stops one character before the
			// "Attributes.resultOfConnect: " label.
			String resultOfPayment = icPayResult.substring(icPayResult.indexOf("Attributes.resultOfPayment: ")+28, icPayResult.indexOf("Attributes.resultOfConnect: ")-1);
			// "Finish" saves the row and opens the signature pad through 1401; "PaymentError"
			// saves the row and shows the text between "R20=" and ";R21". The other outcomes only
			// show a message.
			if(resultOfPayment.equals("Finish")){
				saveResultICPay(icPayResult);
				_handler.sendEmptyMessage(1401);
			}else if(resultOfPayment.equals("Cancel")){
				Toast.makeText(this, "결제를 취소하셨습니다.", Toast.LENGTH_LONG).show();
			}else if(resultOfPayment.equals("PaymentError")){
				saveResultICPay(icPayResult);
				int start = icPayResult.indexOf("R20=")+4;
				int end = icPayResult.indexOf(";R21");

				showAlert("결제에 실패했습니다.\n" + icPayResult.substring(start, end));
			}else if(resultOfPayment.equals("DeviceError")){
				Toast.makeText(this, "결제에 실패했습니다.\n블루투스 프린터와의 연결을 확인해주세요", Toast.LENGTH_LONG).show();
			}else if(resultOfPayment.equals("errorNeedsVersionUpdate")){
				Toast.makeText(this, "결제에 실패했습니다.\nIC Pay앱 업데이트 후 다시 시도해주세요.", Toast.LENGTH_LONG).show();
			}

			setPreferences("IC_Pay_result","");
		}
	}

	/**
	 * Builds the result row from "Rnn=" fields, each value ending at ";" before the next code. A
	 * missing field makes indexOf return -1, the substring throws, and every parsed field is
	 * blanked while the current date and time are used.
	 */
	private void saveResultICPay(String icPayResult){
		_dalBank.deleteOldResult(this, 5);

		_entityBankDBResult = new Entity_BankDBResult();
		_entityBankDBResult.setVAN_TYP("BBCE");
		_entityBankDBResult.setTELEX_FG("CREDIT_PAY_ICPAY");
		_entityBankDBResult.setMX_ID("");
		_entityBankDBResult.setTERM_ID("");
		_entityBankDBResult.setCS_TEL_NO("");

		try {
			int start = icPayResult.indexOf("R07=") + 4;
			int end = icPayResult.indexOf(";R08");
			_entityBankDBResult.setERR_CD(icPayResult.substring(start, end));

			start = icPayResult.indexOf("R20=") + 4;
			end = icPayResult.indexOf(";R21");
			String msg = icPayResult.substring(start, end);

			// An empty message with code "0000" is shown as normal completion.
			if(msg.equals("") && _entityBankDBResult.getERR_CD().equals("0000")){
				msg = "정상처리";
			}
			_entityBankDBResult.setERR_MSG(msg);

			start = icPayResult.indexOf("R12=") + 4;
			end = icPayResult.indexOf(";R13");
			_entityBankDBResult.setBANK_PROC_NO(icPayResult.substring(start, end));

			start = icPayResult.indexOf("R15=") + 4;
			end = icPayResult.indexOf(";R16");
			_entityBankDBResult.setWR_BANK_CD(icPayResult.substring(start, end));

			start = icPayResult.indexOf("R18=") + 4;
			end = icPayResult.indexOf(";R19");
			_entityBankDBResult.setWR_BANK_NM(icPayResult.substring(start, end));

			start = icPayResult.indexOf("R10=") + 4;
			end = icPayResult.indexOf(";R11");
			String time = icPayResult.substring(start, end);

			// The R10 value must have at least 12 characters: its first six, after the century
			// digits from the current date, make the date, and characters 6 to 11 make the time.
			_entityBankDBResult.setDATE(BonaDateUtil.getDate().substring(0,2) + time.substring(0,6));
			_entityBankDBResult.setTIME(time.substring(6,12));
		} catch (StringIndexOutOfBoundsException e) {
			_entityBankDBResult.setERR_CD("");
			_entityBankDBResult.setERR_MSG("");
			_entityBankDBResult.setBANK_PROC_NO("");
			_entityBankDBResult.setWR_BANK_CD("");
			_entityBankDBResult.setWR_BANK_NM("");

			_entityBankDBResult.setDATE(BonaDateUtil.getDate().substring(0,8));
			_entityBankDBResult.setTIME(BonaDateUtil.getDate().substring(8, 14));
		}
		_entityBankDBResult.setTERM_COUNT("");
		_entityBankDBResult.setCONN1("");
		// The amounts and the instalment code come from the request entity, since the external
		// app's result is parsed here only for codes, names and time.
		_entityBankDBResult.setCONN2(_entityCreditPay.getQUOTA());

		_entityBankDBResult.setTOT_AMT(_entityCreditPay.getTOT_AMT());
		_entityBankDBResult.setSUPP_AMT(_entityCreditPay.getSUPP_AMT());
		_entityBankDBResult.setVAT_AMT(_entityCreditPay.getVAT_AMT());
		_entityBankDBResult.setGRNT_AMT(_entityCreditPay.getGRNT_AMT());
		_entityBankDBResult.setRETRV_AMT(_entityCreditPay.getRETRV_AMT());

		//결제결과 조회용으로 디비 저장
		if(!_dalBank.insertPayResult(this, _entityBankDBResult)){
			showAlert(StringDoc.DB_INSERT_FAIL);
		}else{
			Toast.makeText(this, "결제기록은 결제결과조회에서 확인하실수 있습니다.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Launches the external payment app only when a launcher activity with its package prefix is
	 * installed and a terminal id is stored. The result is not read from onActivityResult, which
	 * has no branch for request code 100, but from the preference in onResume.
	 */
	private void openICPay() {
		PackageManager packageManager = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

		boolean isInstall = false;
		try {
			for (int i = 0; i < list.size(); i++) {
				String packageName = list.get(i).activityInfo.packageName;
				if (packageName.startsWith("com.bixolon.icpay")) {
					isInstall = true;
					break;
				}
			}
		} catch (Exception e) {
			// 목록 확인에 실패하면 미설치로 처리
		}

		// Not installed, or the check threw: the "ICPay_INSTALL" alert leads to the store page.
		if (!isInstall) {
			showAlert("ICPay 앱이 설치되지 않았습니다. 설치페이지로 이동합니다.","ICPay_INSTALL");
			return;
		}

		// TERMID null 체크
		if(getPreferences("OPTION_ICPAY_TERMID", "").equals("")){
			showAlert("IC Pay 별도실행 > 가맹점 다운로드 후\nIC Pay App 단말기ID란을 입력해주세요", "TERMID_NULL", false);
		}else {
			String dataString = "paymentApp://?" + defineSendData();
			Intent appStartIntent = getPackageManager().getLaunchIntentForPackage("com.bixolon.icpay");
			appStartIntent.setData(Uri.parse(dataString));
			appStartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivityForResult(appStartIntent, 100);
		}
	}

	/**
	 * Builds the request JSON for the external app: mode, config (printer address, return package,
	 * card-reader auto start), payment (terminal id, SUM_AMT as a string, VAT "0", instalment
	 * code) and a return block. A JSONException is only printed, and the object built so far is
	 * returned.
	 */
	private String defineSendData(){
		JSONObject resultJSONObject = new JSONObject();
		try {
			JSONObject modeObject = new JSONObject();
			modeObject.put("Attributes.test", Config.MODE_ATTRIBUTE_TEST);
			resultJSONObject.put("Contents.mode", modeObject);

			JSONObject configBlock = new JSONObject();
			configBlock.put("Attributes.printerMacAddress", _bxlPrinterUtil.getBtDeviceAddress());        // 프린터 맥주소
			configBlock.put("Attributes.pathOfactionbarBackground", "");
			configBlock.put("Attributes.resultForPakageName", getApplicationContext().getPackageName());
			configBlock.put("Attribute.cardReaderAutoStart", "YES");

			resultJSONObject.put("Contents.config", configBlock);

			// 결제 내용 블럭
			JSONObject paymentObject = new JSONObject();
			paymentObject.put("Attributes.terminalID", getPreferences("OPTION_ICPAY_TERMID",""));
			paymentObject.put("Attributes.amount",  String.valueOf(_entityCreditPay.getSUM_AMT()));
			paymentObject.put("Attributes.VAT", "0");
			paymentObject.put("Attributes.instrummentPlan", _entityCreditPay.getQUOTA());

			resultJSONObject.put("Contents.paymentCredit", paymentObject);

			// 결제 결과 리턴 블럭
			JSONObject resultObject = new JSONObject();
			resultObject.put("Attributes.resultForPakageName", getApplicationContext().getPackageName());
			resultObject.put("Attributes.resultForUTI", "ic_app_result_mpsx://");

			resultJSONObject.put("Contents.resultContents", resultObject);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultJSONObject.toString();
	}

	@Override
	public void icCardStatusUpdated(StatusUpdateEvent e) {
		
	}
}
