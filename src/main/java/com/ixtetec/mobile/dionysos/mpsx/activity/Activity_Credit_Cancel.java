/*
 * Cancels an earlier credit card payment by its transaction number, using one of two paths picked
 * in onCreate from a stored terminal-ID preference. With no terminal ID set, onClick needs a
 * 14-character number and a merchant certificate (used directly, or picked in the Cd_Mx dialog and
 * returned to onDialogMxReturn). doCancel then sends the request on a worker thread, and the
 * handler's message 1 shows the outcome and saves it through saveResult. With a terminal ID set,
 * onClick needs an 8-character number and a stored payment record, then connects a Bluetooth
 * printer. Message 6201 launches the external payment app with JSON data in a URI, and onResume
 * later parses its result string from preferences and saves it through saveResultICPay.
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.Config;
import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.StringDoc;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditCancel;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditResponse;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Bluetooth;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Mx;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaCreditNet;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaDateUtil;
import com.fenvilia.smartcardrw.util.SmartCardCash;

import java.util.ArrayList;
import java.util.List;

import jpos.events.StatusUpdateEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Credit_Cancel extends Activity_Base  implements View.OnClickListener
        ,TextWatcher, Icd_Mx, SmartCardCash.ICStatusUpdateListener, Icd_Bluetooth {

	/**
	 * Holds the transaction number; afterTextChanged copies every edit into _entityCreditCancel,
	 * so the entity survives the layout being rebuilt.
	 */
	EditText _edtTno;
	EditText _edtResMsg;
	Button _ibtnRun;
	
	Dal_Bank _dalBank;
	BonaCreditNet _bonaCreditNet;
	Entity_CreditCancel _entityCreditCancel;
	Entity_CreditResponse _entityCreditResponse;
	ArrayList<Entity_BankCert> _arrEntityBankCert;
	
	Entity_BankCert _entityBankCert;
	Cd_Mx _cdMx;

	BonaBXPrinterUtil _bxlPrinterUtil;

	Entity_BankDBResult _entityBankDBResult;
	/**
	 * Decides which branch onClick takes; it is set only in onCreate, so changing the preference
	 * takes effect only when the screen is created again.
	 */
	boolean _icPayCancel;

	/**
	 * Created on the main thread: message 1 comes from doCancel's worker thread, 6201 means the
	 * printer connected, and every other message goes to the printer util.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				hideProgressDialog();
				// Only result code "0000" counts as success, and only then is a row written to the
				// database.
				if (_entityCreditResponse.getRes_cd().equals("0000")) {
					showAlert(StringDoc.SUCCESS1);
					saveResult();
				} else {
					showAlert(_entityCreditResponse.getRes_cd() + ":" + _entityCreditResponse.getRes_msg());
				}
			} else if (msg.what == 6201) {
				// 프린터 연결 성공
				Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.", Toast.LENGTH_SHORT).show();
				hideProgressDialog();
				// Continues to the external app only when the connected device reports one
				// particular model name; otherwise it alerts and stops.
				if (!_bxlPrinterUtil.getBtDeviceName().equals("SPP-R215")) {
					showAlert("해당 기능은 SPP-R215기종 프린터만 사용가능합니다.");
				} else {
					openICPay();
				}
			} else {
				_bxlPrinterUtil.checkHandleMessage(msg);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initLayout();
		// Must run before loadHeader, which reads _entityCreditCancel created here.
		initVaraible();
		loadHeader();

		// IC Pay 단말기 ID가 설정되어 있으면 IC Pay 취소로 처리
		String pref = getPreferences("OPTION_ICPAY_TERMID", "");
		// An empty value means no terminal ID is configured, which selects the network cancel
		// path.
		if (pref.equals("")) {
			_icPayCancel = false;
		} else {
			_icPayCancel = true;
		}
	}
	
	private void initLayout() {
		
		// Also called on every orientation change, so it inflates the layout again and
		// re-registers both listeners on the new views.
		setContentView(R.layout.activity_credit_cancel);

		_edtTno = (EditText) findViewById(R.id.edt_creditcancel_tno);
		_edtResMsg = (EditText) findViewById(R.id.edt_creditcancel_res_msg);
		
		_ibtnRun = (Button) findViewById(R.id.ibtn_creditcancel);
		
		_ibtnRun.setOnClickListener(this);
		_edtTno.addTextChangedListener(this);
		
	}
	
	private void initVaraible() {

		_dalBank = new Dal_Bank();
		// Loads certificates with VAN type "BBCD"; the size of this list later decides between
		// using the one entry directly and showing the picker dialog.
		_arrEntityBankCert = _dalBank.getBankCertByVanType(this, "BBCD");
		
		// With no certificate, the alert tagged "back" closes the screen once it is acknowledged;
		// the IC Pay cancel (its terminal ID set) needs none.
		if (_arrEntityBankCert.size() == 0 && getPreferences("OPTION_ICPAY_TERMID", "").equals("")) {
			showAlert(StringDoc.ERROR_NO_CERT, "back", false);
		}
		
		_bonaCreditNet = new BonaCreditNet();
		_entityCreditCancel = new Entity_CreditCancel();
		_entityCreditResponse = new Entity_CreditResponse();
		_entityBankDBResult = new Entity_BankDBResult();
		
		// The network cancel is sent to the endpoint and page defined in Config.
		_bonaCreditNet.urlCode = Config.Ixtetec_PG_Url;
		_bonaCreditNet.pageCode = Config.Ixtetec_PG_CancelPage;

		// Mx단말기 리스트선택 커스텀 다이얼로그 사용
		_cdMx = new Cd_Mx(this, _arrEntityBankCert);
		// The util is given this handler, which is how its connect message 6201 and its other
		// messages reach handleMessage.
		_bxlPrinterUtil = new BonaBXPrinterUtil(this, handler, false);
	}
	
	private void loadHeader() {
		// On a rotation this restores the number typed before, because afterTextChanged kept it in
		// the entity.
		_edtTno.setText(_entityCreditCancel.getTNO());
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.ibtn_creditcancel) {
			if (_icPayCancel) {
				// IC Pay 신용카드 결제취소
				if (_edtTno.getText().toString().length() != 8) {
					showAlert(StringDoc.INVALID_TNO);
					return;
				}
				// The stored record supplies the date, amount and CONN2 value that defineSendData
				// sends, and its other fields are reused when saveResultICPay saves; null means no
				// matching payment was stored.
				_entityBankDBResult = _dalBank.searchResultICPay(this, _edtTno.getText().toString());
				if (_entityBankDBResult == null) {
					showAlert("결제내역이 없습니다.");
				} else {
					// Starts the printer connection; success arrives later as message 6201, which
					// continues with openICPay.
					_bxlPrinterUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.MSR);
					Toast.makeText(this, "블루투스 프린터에 연결합니다.", Toast.LENGTH_LONG).show();
				}
			} else {
				// MX 신용카드 취소
				if (_edtTno.getText().toString().length() != 14) {
					showAlert(StringDoc.INVALID_TNO);
					return;
				}
				// Exactly one certificate is used without asking; any other count opens the picker
				// dialog instead.
				if (_arrEntityBankCert.size() == 1) {
					_entityBankCert = _arrEntityBankCert.get(0);
					doCancel();
				} else {
					_cdMx.show();
				}
			}
		}
	}
	
	private void doCancel() {
		// Merchant and terminal come from the chosen certificate; REQ_TX and MOD_TYPE mark the
		// request as a cancel of the original transaction.
		_entityCreditCancel.setMERCHANT_NO(_entityBankCert.getMXID());
		_entityCreditCancel.setTERM_ID(_entityBankCert.getTERM_ID());
		_entityCreditCancel.setTNO(_edtTno.getText().toString());
		_entityCreditCancel.setREQ_TX("mod");		// 취소 - mod
		_entityCreditCancel.setMOD_TYPE("STSC");	// 요청구분 - 원거래취소전문
		
		showProgressDialog("취소요청 중입니다...");
		
		// The network call runs off the main thread, and the result goes back through message 1 so
		// the alert and saveResult run on the main thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Writes the shared field that handleMessage reads after message 1.
					_entityCreditResponse = _bonaCreditNet.CreditCacel(_entityCreditCancel);
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (Exception e) {
					// On failure message 1 shows a failed response; no result is saved.
					e.printStackTrace();
					_entityCreditResponse = new Entity_CreditResponse();
					_entityCreditResponse.setRes_msg("신용 취소 통신 실패");
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	private void saveResult() {

		// A fresh entity is built for each save, so no values carry over from an earlier record.
		Entity_BankDBResult result = new Entity_BankDBResult();

		result.setVAN_TYP("BBCD");
		result.setTELEX_FG("CREDIT_CANCEL");
		result.setMX_ID(_entityCreditCancel.getMERCHANT_NO());
		result.setTERM_ID(_entityCreditCancel.getTERM_ID());
		result.setERR_CD(_entityCreditResponse.getRes_cd());
		result.setERR_MSG(_entityCreditResponse.getRes_msg());
		result.setORDER_NO(_edtTno.getText().toString());
		result.setBANK_PROC_NO(_entityCreditResponse.getTno());
		result.setWR_BANK_CD(_entityCreditResponse.getCard_cd());
		result.setWR_BANK_NM(_entityCreditResponse.getCard_name());
		// app_time must have at least 14 characters: the first 8 go to DATE and characters 8 to 13
		// to TIME; a shorter value throws StringIndexOutOfBoundsException.
		result.setDATE(_entityCreditResponse.getApp_time().substring(0, 8));
		result.setTIME(_entityCreditResponse.getApp_time().substring(8, 14));
		result.setTERM_COUNT(_entityCreditResponse.getApp_no());
		result.setCONN1(_entityCreditResponse.getNoinf());
		result.setCONN2(_entityCreditResponse.getQuota());

		if (!_dalBank.insertPayResult(this, result)) {
			showAlert(StringDoc.DB_INSERT_FAIL);
		} else {
			Toast.makeText(this, "취소 기록은 결과조회에서 확인하실수 있습니다.", Toast.LENGTH_SHORT).show();
		}

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Keeps the entity's TNO equal to the field text, which loadHeader needs after a rotation.
		_entityCreditCancel.setTNO(s.toString());
	}

	@Override
	public void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// 화면 방향 전환 시 레이아웃을 다시 구성
		if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| configuration.orientation == Configuration.ORIENTATION_PORTRAIT ) {
			// Rebuilding the layout replaces the view fields, so loadHeader puts the saved number
			// back.
			initLayout();
			loadHeader();
		}
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int result, String tag) {

		// The "back" tag comes from the no-certificate alert in initVaraible.
		if (tag == "back")
			onBackPressed();

		super.onAlertDialog(dialog, result, tag);
	}

	@Override
	public void onAlertCancel(DialogInterface dialog, String tag) {
		// 취소시
	}

	@Override
	public void onDialogMxReturn(Entity_BankCert entityMxCert, String filter) {
		// 단말기 선택시 결과처리
		_entityBankCert = entityMxCert;
		// A choice in the dialog continues exactly like the single-certificate case.
		doCancel();
	}

	private void openICPay() {
		// IC Pay 어플리케이션을 실행하는 함수 입니다.
		PackageManager manager = this.getPackageManager();
		List<ResolveInfo> apps;
		boolean check = false;// icpay 설치여부


		// Queries launcher activities so the installed apps can be searched by package prefix.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		// 설치된 앱 리스트. 패키지 이름이 com.bixolon.icpay로 시작되는 앱의 설치 여부를 확인합니다.
		apps = manager.queryIntentActivities(mainIntent, 0);
		try {
			for (int i = 0; i < apps.size(); i++) {
				ResolveInfo ri = apps.get(i);
				// A prefix match is enough to count the app as installed, but the launch below
				// asks for the exact package name.
				if (ri.activityInfo.packageName.startsWith("com.bixolon.icpay")) {
					check = true;
					break;
				}
			}

		} catch (Exception e) {
		}

		// IC Pay 앱이 설치 되어 있으면 실행
		if (check) {
			// The JSON text is appended after "?" as the URI query without encoding.
			String uri = "paymentApp://?" + defineSendData();
			Intent appCall = getPackageManager().getLaunchIntentForPackage("com.bixolon.icpay");
			appCall.setData(Uri.parse(uri));
			appCall.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			if (_bxlPrinterUtil != null) {
				// The printer connection is closed before handing off; the launched app receives
				// only the printer's address from defineSendData.
				_bxlPrinterUtil.Destroy();
			}
			// The outcome is not read here; onResume reads it from the "IC_Pay_result" preference
			// when this screen returns.
			startActivityForResult(appCall, 100);
		}
		// IC Pay 앱이 설치 되어 있지 않으면 설치 안내를 표시
		else {
			showAlert("ICPay 앱이 설치되지 않았습니다. 설치페이지로 이동합니다.", "ICPay_INSTALL");
		}
	}

	private String defineSendData() {

		// 해당 필드에 대한 상세한 설명은 ICPay 매뉴얼을 참고해 주시길 바랍니다.
		JSONObject root = new JSONObject();

		try {
			JSONObject jsonMode = new JSONObject();// 테스트 환경
			jsonMode.put("Attributes.test", Config.MODE_ATTRIBUTE_TEST);
			root.put("Contents.mode", jsonMode);

			JSONObject jsonConfig = new JSONObject();// 프린터 정보 담고 있는 객체
			jsonConfig.put("Attributes.printerMacAddress", _bxlPrinterUtil.getBtDeviceAddress());
			jsonConfig.put("Attributes.pathOfactionbarBackground", "");//엑션바 백그라운드 이미지 경로.
			jsonConfig.put("Attributes.resultForPakageName",getApplicationContext().getPackageName()); //연계이후 이동하는 앱의 패키지명
			jsonConfig.put("Attribute.cardReaderAutoStart", "YES"); //카드리더 자동 시작 여부 [YES, NO]
			root.put("Contents.config", jsonConfig);

			JSONObject jsonItem = new JSONObject();// 거래내용 결제카드 결제 취소 트랜잭션
			jsonItem.put("Attributes.terminalID", getPreferences("OPTION_ICPAY_TERMID", ""));
			jsonItem.put("Attributes.approvalNo", _edtTno.getText().toString());
			// Drops the first two characters of the stored 8-character DATE to send a 6-character
			// date; saveResultICPay rebuilds 8 characters the other way.
			jsonItem.put("Attributes.dateOfPayment", _entityBankDBResult.getDATE().substring(2, 8));
			jsonItem.put("Attributes.amount", _entityBankDBResult.getTOT_AMT());
			jsonItem.put("Attributes.instrummentPlan", _entityBankDBResult.getCONN2());
			jsonItem.put("Attributes.isEditAble", "NO");// "YES" , "NO"  값 수정여부
			root.put("Contents.paymentCreditCancel", jsonItem);

			JSONObject jsonResultContents = new JSONObject(); //연계 후 결과값을 받아오기위한 내용
			jsonResultContents.put("Attributes.resultForPakageName",getApplicationContext().getPackageName());
			jsonResultContents.put("Attributes.resultForUTI","ic_app_result_mpsx://");
			root.put("Contents.resultContents", jsonResultContents);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return root.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String result = getPreferences("IC_Pay_result", "");//IC Pay에서 전달받은 결과값.

		// An empty value means no pending result, so a normal resume does nothing.
		if (!result.equals("")) {
			System.out.println("IC Pay result : "+getPreferences("IC_Pay_result", ""));
			//IC Pay에서 전달받은 거래 결과값 처리..
			String resultOfPayment = getPreferences("IC_Pay_result", "");
			// 28 is the length of the marker "Attributes.resultOfPayment: ", so the value starts
			// right after it; it ends one character before the next marker, which leaves out the
			// separator.
			int billCode_Start = resultOfPayment.indexOf("Attributes.resultOfPayment: ") + 28;
			int billCode_End = resultOfPayment.indexOf("Attributes.resultOfConnect: ");
			String step_result = resultOfPayment.substring(billCode_Start, billCode_End-1);

			//IC Pay 연계 결과값 처리.
			if (step_result.equals("Finish")) { //취소가 완료된 경우 ( resultOfPayment가 Finish)
				showAlert(StringDoc.SUCCESS1);
				saveResultICPay(resultOfPayment);
			} else if (step_result.equals("Cancel")) { // 사용자가 취소한 경우
				Toast.makeText(this, "결제 취소를 취소하셨습니다.", Toast.LENGTH_LONG).show();
			} else if (step_result.equals("PaymentError")) {
				//결제에러(신용카드결제실패)
				int error_msg_Start = resultOfPayment.indexOf("R20=") + 4; //R20=의 인덱스를 찾아 그 다음인 실제 내용이 시작되는 4를 더해준다.
				int error_msg_End = resultOfPayment.indexOf(";R21");
				String error_msg = resultOfPayment.substring(error_msg_Start, error_msg_End);
				showAlert("결제 취소를 실패했습니다.\n" + error_msg);
			} else if (step_result.equals("DeviceError")) {
				Toast.makeText(this, "결제 취소를 실패했습니다.\n블루투스 프린터와의 연결을 확인해주세요", Toast.LENGTH_LONG).show();
			} else if (step_result.equals("errorNeedsVersionUpdate")) {
				Toast.makeText(this, "결제 취소를 실패했습니다.\nIC Pay앱 업데이트 후 다시 시도해주세요.", Toast.LENGTH_LONG).show();
			}
			// Cleared so the same result is handled only once, even if the screen resumes again.
			setPreferences("IC_Pay_result", "");
		}
	}

	private void saveResultICPay(String result) {
		// "BBCE" and its own TELEX_FG keep these rows apart from network cancels, which are saved
		// as "BBCD".
		_entityBankDBResult.setVAN_TYP("BBCE");
		_entityBankDBResult.setTELEX_FG("CREDIT_CANCEL_ICPAY");
		_entityBankDBResult.setMX_ID("");
		_entityBankDBResult.setTERM_ID("");

		// Each field is the text between "Rnn=" and the next ";Rnn"; for example "R07=0000;R08"
		// gives "0000".
		_entityBankDBResult.setERR_CD(result.substring(result.indexOf("R07=") + 4, result.indexOf(";R08")));
		String errMsg = result.substring(result.indexOf("R20=") + 4, result.indexOf(";R21"));
		// A success code with an empty message is saved with a fixed success text rather than an
		// empty one.
		if (errMsg.equals("") && _entityBankDBResult.getERR_CD().equals("0000")) {
			errMsg = "정상처리";
		}
		_entityBankDBResult.setERR_MSG(errMsg);
		_entityBankDBResult.setORDER_NO(_edtTno.getText().toString());
		_entityBankDBResult.setBANK_PROC_NO(result.substring(result.indexOf("R12=") + 4, result.indexOf(";R13")));

		_entityBankDBResult.setWR_BANK_CD(result.substring(result.indexOf("R15=") + 4, result.indexOf(";R16")));
		_entityBankDBResult.setWR_BANK_NM(result.substring(result.indexOf("R18=") + 4, result.indexOf(";R19")));
		try {
			String dateTime = result.substring(result.indexOf("R10=") + 4, result.indexOf(";R11"));
			// The 12-character R10 value gives a 6-character date that is prefixed with the first
			// two characters of today's date to make 8, plus a 6-character time; a shorter value
			// falls back to the current date and time.
			_entityBankDBResult.setDATE(BonaDateUtil.getDate().substring(0, 2) + dateTime.substring(0, 6));
			_entityBankDBResult.setTIME(dateTime.substring(6, 12));
		} catch (StringIndexOutOfBoundsException exception) {
			// 승인일시 값에서 범위 오류 발생시 현재 일시로 대체
			_entityBankDBResult.setDATE(BonaDateUtil.getDate().substring(0, 8));
			_entityBankDBResult.setTIME(BonaDateUtil.getDate().substring(8, 14));
		}

		// Fields the result string does not provide are blanked; the remaining fields keep the
		// values from the record loaded in onClick.
		_entityBankDBResult.setTERM_COUNT("");
		_entityBankDBResult.setCONN1("");

		if (!_dalBank.insertPayResult(this, _entityBankDBResult)) {
			showAlert(StringDoc.DB_INSERT_FAIL);
		} else {
			Toast.makeText(this, "취소 기록은 결과조회에서 확인하실수 있습니다.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void icCardStatusUpdated(StatusUpdateEvent statusupdateevent) {
	}
	//Bluetooth Part..
	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice device, String tag) {
		// Bluetooth device selection and dismissal are passed straight to the printer util, which
		// owns the connection.
		_bxlPrinterUtil.bluetoothDeviceReturn(device, tag);
	}

	@Override
	public void onBluetoothDismiss(String tag) {
		_bxlPrinterUtil.bluetoothDismiss(tag);
	}
}
