/*
 * Queries a bank VAN for a daily summary for one chosen date and shows the result in one of three
 * layouts. loadHeader loads the certificates for van type "BB", sets the date to today and
 * configures BN_Bank with this activity as its response listener. A button press picks a
 * certificate, either directly or through the Cd_Mx picker, and preCheck starts a certificate
 * check whose results come back to _handler. On 1403 the handler runs startDailyVAN, and BN_Bank
 * answers through callBackResponse or callBackFail, which post result codes back to _handler.
 * _entityBankCert, _targetDt and _entityBankResp4400 carry state between these steps.
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.StringDoc;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_WheelDate;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankResp4400;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Date;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Mx;
import com.ixtetec.mobile.dionysos.mpsx.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.mpsx.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaDateUtil;
import com.dravafen.bonavan.BN_Bank;
import com.dravafen.info.PDAInfo;
import com.dravafen.listener.OnResponseListener;
import com.dravafen.receiver.BonaVanBroadcastReceiver;
import com.dravafen.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class Activity_Bank_Daily extends Activity_Base implements View.OnClickListener, OnResponseListener, Icd_Date, Icd_Mx {

	/**
	 * Date sent with the request, taken from the first eight characters of BonaDateUtil.getDate()
	 * at load and replaced by onDialogReturn.
	 */
	String _targetDt = "";
	EditText _calDt;
	
	LinearLayout _layMain;
	LinearLayout _layDG;
	LinearLayout _layNH;
	LinearLayout _layCH;
	
	// 대구 데이터
	uc_EditText_NumberComma _uedtDGSuppAmt;
	uc_EditText_NumberComma _uedtDGVatAmt;
	uc_EditText_NumberComma _uedtDGGrntAmt;
	uc_EditText_NumberComma _uedtDGRetrvAmt;
	uc_EditText_NumberComma _uedtDGTotCnt;
	uc_EditText_NumberComma _uedtDGTotAmt;
	uc_EditText_NumberComma _uedtDGCardCnt;
	uc_EditText_NumberComma _uedtDGCardAmt;
	uc_EditText_NumberComma _uedtDGCashCnt;
	uc_EditText_NumberComma _uedtDGCashAmt;
	uc_EditText_NumberComma _uedtDGCrdtCnt;
	uc_EditText_NumberComma _uedtDGCrdtAmt;
	uc_EditText_NumberComma _uedtDGFeeAmt;
	uc_EditText_NumberComma _uedtDGRealAmt;
	
	// 우리 데이터
	uc_EditText_NumberComma _uedtNHCardCnt;
	uc_EditText_NumberComma _uedtNHCardAmt;
	uc_EditText_NumberComma _uedtNHCancelCnt;
	uc_EditText_NumberComma _uedtNHCancelAmt;
	uc_EditText_NumberComma _uedtNHVatAmt;
	uc_EditText_NumberComma _uedtNHTotAmt;
	
	uc_EditText_NumberComma _uedtCHCardCnt;
	uc_EditText_NumberComma _uedtCHCardAmt;
	uc_EditText_NumberComma _uedtCHCancelCnt;
	uc_EditText_NumberComma _uedtCHCancelAmt;
	uc_EditText_NumberComma _uedtCHCrdtCnt;
	uc_EditText_NumberComma _uedtCHCrdtAmt;
	
	Button _btnDaily;
	
	/**
	 * Certificates of van type "BB"; onClick uses its size to decide between direct use and the
	 * picker.
	 */
	ArrayList<Entity_BankCert> _arrEntityBankCert;
	/**
	 * Certificate for the current request, null until one is chosen; loadResponse does nothing
	 * while it is null.
	 */
	Entity_BankCert _entityBankCert;
	Cd_WheelDate _cdDate;
	Cd_Mx _cdMx;
	
	IxteTecNet _ixteTecNet;
	Dal_Bank _dalBank;
	/**
	 * Starts as an empty entity and is replaced by each parsed response; the handler reads it for
	 * alert text and loadResponse reads it for the displayed fields.
	 */
	Entity_BankResp4400 _entityBankResp4400;
	
	BonaVanBroadcastReceiver _receiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initLayout must run before loadHeader, because loadHeader writes the date into _calDt.
		initLayout();
		
		// A RuntimeException during setup closes the screen instead of leaving it half configured.
		try {
			loadHeader();
		} catch (RuntimeException e) {
			e.printStackTrace();
			finish();
		}
	}
	
	/**
	 * Inflates the layout and rebinds every view field. It also runs on rotation, so the fields
	 * always point at the views currently shown.
	 */
	private void initLayout(){
		setContentView(R.layout.activity_bank_daily);
		_calDt = (EditText) findViewById(R.id.cal_bank_daily_DT);
		
		_layMain = (LinearLayout) findViewById(R.id.lay_bank_daily_main);
		
		_layDG = (LinearLayout) findViewById(R.id.lay_bank_daily_dgb);
		_layNH = (LinearLayout) findViewById(R.id.lay_bank_daily_woori);
		_layCH = (LinearLayout) findViewById(R.id.lay_bank_daily_chb);
				
		_uedtDGSuppAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_SUPP_AMT);
		_uedtDGVatAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_VAT_AMT);
		_uedtDGGrntAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_GRNT_AMT);
		_uedtDGRetrvAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_RETRV_AMT);
		_uedtDGTotCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_TOT_CNT);
		_uedtDGTotAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_TOT_AMT);
		_uedtDGCardCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_CARD_CNT);
		_uedtDGCardAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_CARD_AMT);
		_uedtDGCashCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_CASH_CNT);
		_uedtDGCashAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_CASH_AMT);
		_uedtDGCrdtCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_CRDT_CNT);
		_uedtDGCrdtAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_CRDT_AMT);
		_uedtDGFeeAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_FEE_AMT);
		_uedtDGRealAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_dgb_REAL_AMT);
		
		_uedtCHCardCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_chb_CARD_CNT);
		_uedtCHCardAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_chb_CARD_AMT);
		_uedtCHCancelCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_chb_CANCEL_CNT);
		_uedtCHCancelAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_chb_CANCEL_AMT);
		_uedtCHCrdtCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_chb_CRDT_CNT);
		_uedtCHCrdtAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_chb_CRDT_AMT);
		
		_uedtNHCardCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_woori_CARD_CNT);
		_uedtNHCardAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_woori_CARD_AMT);
		_uedtNHCancelCnt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_woori_CANCEL_CNT);
		_uedtNHCancelAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_woori_CANCEL_AMT);
		_uedtNHVatAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_woori_VAT_AMT);
		_uedtNHTotAmt = (uc_EditText_NumberComma) findViewById(R.id.uedt_bank_daily_woori_TOT_AMT);
		
		_btnDaily = (Button) findViewById(R.id.btn_bank_daily);	
		_btnDaily.setOnClickListener(this);		
		_calDt.setOnClickListener(this);
	}
	
	private void loadHeader(){
		_receiver = new BonaVanBroadcastReceiver();
		
		_ixteTecNet = new IxteTecNet();
		_entityBankResp4400 = new Entity_BankResp4400();
		
		_dalBank = new Dal_Bank();
		// An empty result leads to the alert at the end of this method.
		_arrEntityBankCert = _dalBank.getBankCertByVanType(this, "BB");
		
		_cdMx = new Cd_Mx(this, _arrEntityBankCert);
		_cdDate = new Cd_WheelDate(this);
				
		_targetDt = BonaDateUtil.getDate().substring(0, 8);
		_calDt.setText(BonaDateUtil.stringToFormatDate(_targetDt));
		
		// Gateway mode is on only when the OPTION_BONA_VAN preference is "N". The default "Y"
		// leaves it off. startDailyVAN uses this flag to choose the ip and port source.
		BN_Bank.setGW(getPreferences("OPTION_BONA_VAN", "Y").equals("N"));
		
		// Makes this activity the receiver of callBackResponse and callBackFail for BN_Bank
		// requests.
		BN_Bank.setOnResponseListener(this, this);
		BN_Bank.setReadTimeOut(60000);
		BN_Bank.setTimeOut(60000);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Watches connectivity changes; onDestroy unregisters this receiver.
		BonaCommUtil.setRegisterReceiver(this, _receiver, filter, true);
		
		// A failing network check is ignored here, so setup continues.
		try {
			Util.getNetworkCheck(this);
		} catch (Exception e) {
				
		}
	
		// With no certificate the alert is tagged "back", and onAlertDialog then leaves the screen
		// when it is answered.
		if(_arrEntityBankCert.size() == 0){
			showAlert(StringDoc.ERROR_NO_CERT, "back", false);	
		}
	}
	
	private void reloadHeader(){
		_calDt.setText(BonaDateUtil.stringToFormatDate(_targetDt));
	}
	
	/**
	 * Begins the request chain for _entityBankCert, so that field must be set before this call.
	 * Progress and results arrive as messages on _handler.
	 */
	private void preCheck(){		
		_ixteTecNet.get_bankUtil().getCertInfo(this, _handler, _entityBankCert);
	}
	
	@Override
	public void onClick(View view) {
		// Exactly one certificate is used at once. Any other count, including zero, opens the
		// Cd_Mx picker, which answers through onDialogMxReturn.
		if(view.getId() == R.id.btn_bank_daily){
			if(_arrEntityBankCert.size() == 1){
				_entityBankCert = _arrEntityBankCert.get(0);
				preCheck();
			}
			else{
				_cdMx.show();
			}
		}
		else if(view.getId() == R.id.cal_bank_daily_DT){
			_cdDate.show();
		}
		
	}	
		
	@Override
	public void onDialogMxReturn(Entity_BankCert bankCert, String filter) {	
		_entityBankCert = bankCert;
		preCheck();
	}
		
	@Override
	public void onDestroy() {
		super.onDestroy();
	
		// The receiver is registered in loadHeader. If onCreate finished early, there is none to
		// unregister.
		try {
			unregisterReceiver(_receiver);
		} catch (IllegalArgumentException e) {
		}
	}
	
	/**
	 * Dispatches message codes on the thread that built the activity, so network callbacks post
	 * here rather than touching views themselves. The codes are: -1 for a failure text, 44009 or
	 * 44008 for an error in the response, 44000 for success, 3 and 4 to show or hide progress, and
	 * 1402 and 1403 for the certificate check steps.
	 */
	Handler _handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {			
			if(msg.what == -1){
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, (String)msg.obj);
			}
			else if(msg.what == 44009){
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entityBankResp4400.getERR_CD() + " : " + _entityBankResp4400.getERR_MSG());
			}
			else if(msg.what == 44008){
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entityBankResp4400.getBANK_ERR_CD() + " : " + _entityBankResp4400.getERR_MSG());
			}
			else if(msg.what == 44000){
				loadResponse();
			}
			else if(msg.what == 3){
				showProgressDialog("디오니소스 서버와 통신중입니다");
			}
			else if(msg.what == 4){
				hideProgressDialog();
			}
			else if(msg.what == 1402){
				_ixteTecNet.get_bankUtil().checkCert(Activity_Bank_Daily.this, _handler, (String[])msg.obj, "DAILY_YN");
			}
			else if(msg.what == 1403){
				startDailyVAN();
			}
		}
	};	
	
	/**
	 * Chooses the layout by the certificate's SYSTEM_ID: "BK31" fills the fourteen-field layout,
	 * "BK05" fills the six-field layout with credit figures, and any other id fills the six-field
	 * layout with VAT and total. The main layout is hidden in every branch.
	 */
	private void loadResponse(){
		if(_entityBankCert == null)
			return;
		
		if(_entityBankCert.getSYSTEM_ID().equals("BK31")){
			_layMain.setVisibility(android.view.View.GONE);
			_layDG.setVisibility(android.view.View.VISIBLE);
			_layNH.setVisibility(android.view.View.GONE);
			_layCH.setVisibility(android.view.View.GONE);
			
			_uedtDGSuppAmt.setText(_entityBankResp4400.getTOT_SUPP_AMT());
			_uedtDGVatAmt.setText(_entityBankResp4400.getTOT_VAT_AMT());
			_uedtDGGrntAmt.setText(_entityBankResp4400.getTOT_GRNT_AMT());
			_uedtDGRetrvAmt.setText(_entityBankResp4400.getTOT_RETRV_AMT());
			_uedtDGTotCnt.setText(_entityBankResp4400.getTOT_CNT());
			_uedtDGTotAmt.setText(_entityBankResp4400.getTOT_AMT());
			_uedtDGCardCnt.setText(_entityBankResp4400.getCARD_CNT());
			_uedtDGCardAmt.setText(_entityBankResp4400.getCARD_AMT());
			_uedtDGCashCnt.setText(_entityBankResp4400.getCASH_CNT());
			_uedtDGCashAmt.setText(_entityBankResp4400.getCASH_AMT());
			_uedtDGCrdtCnt.setText(_entityBankResp4400.getCRDT_CNT());
			_uedtDGCrdtAmt.setText(_entityBankResp4400.getCRDT_AMT());
			_uedtDGFeeAmt.setText(_entityBankResp4400.getTOT_FEE());
			_uedtDGRealAmt.setText(_entityBankResp4400.getTOT_REAL_AMT());
		}
		else if(_entityBankCert.getSYSTEM_ID().equals("BK05")){
			_layMain.setVisibility(android.view.View.GONE);
			_layDG.setVisibility(android.view.View.GONE);
			_layNH.setVisibility(android.view.View.GONE);
			_layCH.setVisibility(android.view.View.VISIBLE);			
			
			_uedtCHCardCnt.setText(_entityBankResp4400.getCARD_CNT());
			_uedtCHCardAmt.setText(_entityBankResp4400.getCARD_AMT());
			_uedtCHCancelCnt.setText(_entityBankResp4400.getCANCEL_CNT());
			_uedtCHCancelAmt.setText(_entityBankResp4400.getCANCEL_AMT());
			_uedtCHCrdtCnt.setText(_entityBankResp4400.getCRDT_CNT());
			_uedtCHCrdtAmt.setText(_entityBankResp4400.getCRDT_AMT());
		}
		else{
			_layMain.setVisibility(android.view.View.GONE);
			_layDG.setVisibility(android.view.View.GONE);
			_layNH.setVisibility(android.view.View.VISIBLE);
			_layCH.setVisibility(android.view.View.GONE);
			
			_uedtNHCardCnt.setText(_entityBankResp4400.getCARD_CNT());
			_uedtNHCardAmt.setText(_entityBankResp4400.getCARD_AMT());
			_uedtNHCancelCnt.setText(_entityBankResp4400.getCANCEL_CNT());
			_uedtNHCancelAmt.setText(_entityBankResp4400.getCANCEL_AMT());
			_uedtNHVatAmt.setText(_entityBankResp4400.getTOT_VAT_AMT());
			_uedtNHTotAmt.setText(_entityBankResp4400.getTOT_AMT());
		}
				
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Only landscape and portrait rebuild the views. Then the date text and any shown response
		// are written again into the new views.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			initLayout();
			reloadHeader();
			loadResponse();
		}
		
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		
		// The reference comparison matches the "back" literal passed from loadHeader, because
		// identical string literals are one interned object.
		if(tag == "back"){
			onBackPressed();
		}
		
		super.onAlertDialog(dialog, which, tag);
	}
	@Override
	public void onAlertCancel(DialogInterface dialog, String tag) {
		
		
	}

	@Override
	public void onDialogReturn(String date, String tag) {
		// The chosen date becomes the date for the next request and is shown in formatted form.
		_targetDt = date;
		_calDt.setText(BonaDateUtil.stringToFormatDate(_targetDt));
		
	}
	
	@Override
	public void callBackResponse(byte[] msg) {
		System.out.println("start method: callBackResponse");
		Log.e("method", "callBackResponse: isGW=" + BN_Bank.isGW());
		hideProgressDialog();

		// Parses the raw reply. The handler reads the replaced entity afterwards, so it must be
		// set before any message is sent.
		_entityBankResp4400 = _ixteTecNet.createEntityBankResp4400(msg);
		
		// Success needs ERR_CD "0000" and a BANK_ERR_CD of three spaces or "0000". For example,
		// ERR_CD "0000" with BANK_ERR_CD "1234" posts 44008, and the alert shows "1234 : "
		// followed by the message.
		if(_entityBankResp4400.getERR_CD().equals("0000")){		
			if(_entityBankResp4400.getBANK_ERR_CD().equals("   ") || _entityBankResp4400.getBANK_ERR_CD().equals("0000"))
				_handler.sendEmptyMessage(44000);
			else{
				_handler.sendEmptyMessage(44008);
			}
		}
		else{
			_handler.sendEmptyMessage(44009);
		}
	}
	
	@Override
	public void callBackFail(byte[] msg) {
		System.out.println("start Method: callBackFail");
		hideProgressDialog();
		
		String jobCd = _ixteTecNet.getJobCd(msg);
		System.out.println("callBackFail: code=" + jobCd);
		System.out.println("callBackFail: isGW=" + BN_Bank.isGW());
		// Code -1 makes the handler show obj as a negative alert.
		Message errMsg = new Message();
		
		errMsg.what = -1;
		
		// A job code that is not exactly four characters, or a message shorter than 40 bytes, is
		// shown as the error text itself. Otherwise the text is built from bytes 4 to 7, followed
		// by 32 bytes from offset 8 decoded as ksc5601.
		if(jobCd.length() != 4 || msg.length < 40)
			errMsg.obj = jobCd;		
		else{
			try {
				errMsg.obj = new String(msg, 4, 4).concat(new String(msg, 8, 32, "ksc5601"));				
			} catch (UnsupportedEncodingException e) {				
				e.printStackTrace();
				errMsg.obj = "알수없는 에러";
			}			
		}	
		_handler.sendMessage(errMsg);
	}
	
	/**
	 * Sets the BN_Bank and PDAInfo values first and only then sends the request, because bnV4400
	 * runs on those settings. In gateway mode the ip and port come from the fixed gateway getters.
	 * Otherwise the ip comes from the device context and the port from the system id.
	 */
	private void startDailyVAN(){
		showProgressDialog("처리결과 조회 중입니다...");
		
		String systemId = _entityBankCert.getSYSTEM_ID();
		String bankCode = _ixteTecNet.get_bankUtil().getBankCode(systemId);
		String pk = _entityBankCert.getPK();
		String ip = null;
		String port = null;
		
		if(BN_Bank.isGW()){
			ip = _ixteTecNet.get_bankUtil().getVanIpGW();
			port = _ixteTecNet.get_bankUtil().getVanPortGW();
		}
		else{
			ip = _ixteTecNet.get_bankUtil().getVanIp(this);
			port = _ixteTecNet.get_bankUtil().getVanPort(systemId);
		}
		
		BN_Bank.setSystemId(systemId);
		BN_Bank.setKeyData(pk);
		PDAInfo.setBank_code(bankCode);
		BN_Bank.setIp(ip);
		BN_Bank.setPort(port);		
		
		// Sends the daily inquiry with the certificate's terminal and business data and _targetDt.
		// The reply comes back through callBackResponse or callBackFail.
		BN_Bank.bnV4400(_entityBankCert.getTERM_ID(), _entityBankCert.getMXID(), 
				_entityBankCert.getTERM_SN(), _entityBankCert.getBUSINESS_NO(), _targetDt);
	}

}
