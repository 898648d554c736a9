/*
 * Runs a bank-account payment screen: the user enters amounts, a Bluetooth reader supplies
 * magnetic track or IC card data, a request goes to the bank VAN through BN_Bank, and the outcome
 * is stored, reported back, offered as an SMS receipt and printed. Almost every step ends by
 * posting a message code to _handler, which starts the next step; the helpers given _handler post
 * into it too. The request entity collects amounts, track data, password and IC data across those
 * steps, _entityBankCert holds the chosen certificate, and _cardWorkingState records which reader
 * path produced the card data. That state later picks the dialog handling and the request variant
 * in startPayVAN. A usual run is: pay button, reader connected (6201), card read, certificate
 * choice, password, startPayVAN, callBackResponse, save and update (21000), signature, SMS
 * receipt, print question (1080) and finally the result screen (6200).
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.bluetooth.BluetoothDevice;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.Config;
import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.StringDoc;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_InputNumber;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Password;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Pin;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_SignPad;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.mpsx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankReq2100;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Bluetooth;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Combo;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_InputNumber;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Mx;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Password;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Pin;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Sign;
import com.ixtetec.mobile.dionysos.mpsx.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaBXPrinterUtil.WORK_TARGET;
import com.ixtetec.mobile.dionysos.mpsx.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.mpsx.util.IxteTecUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.IxteTecUtil.CARD_WORKING_STATE;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaCommUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaMmsUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaNumberUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaPrintUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaStringUtil;
import com.fenvilia.smartcardrw.util.SmartCardCash;
import com.dravafen.bonavan.BN_Bank;
import com.dravafen.info.PDAInfo;
import com.dravafen.listener.OnResponseListener;
import com.dravafen.receiver.BonaVanBroadcastReceiver;
import com.dravafen.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jpos.events.StatusUpdateEvent;

/**
 * Besides being the screen, the activity is the return target of every dialog it opens and of the
 * BN_Bank and IC status listeners, so their results all land in the methods below.
 */
public class Activity_Bank_Pay extends Activity_Base implements View.OnClickListener, OnResponseListener,  
			SmartCardCash.ICStatusUpdateListener, Icd_Mx, Icd_Password, Icd_InputNumber, Icd_Sign, Icd_Pin, Icd_Combo, Icd_Bluetooth {	
	
	/**
	 * Bluetooth printer and reader helper built with _handler; it posts its events there, and
	 * message codes the handler does not know are passed back to it in the default branch.
	 */
	BonaBXPrinterUtil  		_bxlPrinterUtil;
	BonaMmsUtil				_mmsUtil;
	uc_EditText_NumberComma _uedtSumAmt;
	uc_EditText_NumberComma _uedtSuppAmt;
	uc_EditText_NumberComma _uedtVatAmt;
	uc_EditText_NumberComma _uedtGrntAmt;
	uc_EditText_NumberComma _uedtRetrvAmt;
	EditText  _uedtTotAmt;
	
	Button 	  _btnPay;
	Cd_InputNumber _cdInputNumber;
	Cd_Password _cdPwd;
	Cd_SignPad _cdSign;
	SoundPool _sound;
	/**
	 * Sample ids from SoundPool.load in initLayout, later passed to play for the success and
	 * failure beeps.
	 */
	int		 _succSound = 0;
	int       _failSound = 0;
	
	Cd_Mx 		_cdMx;
	Dal_Bank 	_dalBank;
	/**
	 * Request under construction: number dialogs fill the amounts, card steps add MS_DATA, PWD and
	 * IC_DATA, startPayVAN sends it and vanUpdate reads its retrieve and guarantee amounts.
	 */
	Entity_BankReq2100 _entityBankReq2100;
	/**
	 * Certificate used for this payment, taken from the single loaded entry or from the Mx dialog;
	 * preCheck, startPayVAN, callBackResponse and printing read it, so it must be set before any
	 * of them run.
	 */
	Entity_BankCert    _entityBankCert;
	ArrayList<Entity_BankCert> _arrEntityBankCert;
	/**
	 * Replaced with a freshly parsed object in callBackResponse; before a response arrives it is
	 * the empty object from initVariable.
	 */
	Entity_BankDBResult _entityBankDBResult;
	IxteTecNet _ixteTecNet;
	
	/**
	 * Null until a handler case or icCardStatusUpdated sets it; the password, PIN, combo and
	 * cancel callbacks branch on it, and startPayVAN uses it to choose between password requests
	 * and IC-data requests.
	 */
	IxteTecUtil.CARD_WORKING_STATE _cardWorkingState;

	BonaVanBroadcastReceiver _receiver;

	/**
	 * Accounts for the account wheel; each code is the 1-based slot on the card, so code "2" maps
	 * back to index 1.
	 */
	ArrayList<Entity_Combo> _arrEntityAccount;
	String[] _arrAccountInfo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initLayout must run before loadHeader, which writes into the views it binds, and
		// initVariable must create the request entity that loadHeader reads.
		super.onCreate(savedInstanceState);		
		
		initLayout();
		initVariable();
		loadHeader();	
	}
	
	private void initLayout(){
		setContentView(R.layout.activity_bank_pay);
	
		_uedtSumAmt 	= (uc_EditText_NumberComma)findViewById(R.id.edt_bank_pay_SUM_AMT);		
		_uedtSuppAmt	= (uc_EditText_NumberComma)findViewById(R.id.edt_bank_pay_SUPP_AMT);		
		_uedtVatAmt 	= (uc_EditText_NumberComma)findViewById(R.id.edt_bank_pay_VAT_AMT);		
		_uedtGrntAmt  	= (uc_EditText_NumberComma)findViewById(R.id.edt_bank_pay_GRNT_AMT);		
		_uedtRetrvAmt	= (uc_EditText_NumberComma)findViewById(R.id.edt_bank_pay_RETRV_AMT);		
		_uedtTotAmt	  	= (EditText)findViewById(R.id.edt_bank_pay_TOT_AMT);		
		_btnPay         = (Button)findViewById(R.id.btn_bank_pay);

		_btnPay.setOnClickListener(this);

		_uedtSumAmt.setOnClickListener(this);		
		_uedtSuppAmt.setOnClickListener(this);		
		_uedtVatAmt.setOnClickListener(this);		
		_uedtGrntAmt.setOnClickListener(this);		
		_uedtRetrvAmt.setOnClickListener(this);

        // One stream at most, played on the alarm stream.
        _sound = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
        _succSound = _sound.load(this, R.raw.beep_succ, 1);
		_failSound = _sound.load(this, R.raw.beep_fail, 1);
	}
	
	private void initVariable(){

		_receiver   = new BonaVanBroadcastReceiver();

		_dalBank      			= new Dal_Bank();
		_ixteTecNet  			= new IxteTecNet();

		_entityBankReq2100  	= new Entity_BankReq2100();		
		_entityBankDBResult 	= new Entity_BankDBResult();	
		// Only certificates of VAN type "BB" are loaded; saveResult tags stored results with the
		// same type.
		_arrEntityBankCert 	= _dalBank.getBankCertByVanType(this, "BB");
		
		// The Mx dialog lists these certificates and hands the choice back through
		// onDialogMxReturn.
		_cdMx = new Cd_Mx(this, _arrEntityBankCert);

		// OPTION_BONA_VAN set to "N" turns on gateway mode. startPayVAN then takes the gateway
		// IP and port instead of the per-system ones.
		BN_Bank.setGW(getPreferences("OPTION_BONA_VAN", "Y").equals("N"));
		BN_Bank.setOnResponseListener(this, this);
		// Both BN_Bank timeouts are 60000 ms, that is 60 seconds.
		BN_Bank.setReadTimeOut(60000);
		BN_Bank.setTimeOut(60000);

		// 네트워크 변경 브로드 캐스트 리시버 등록
		IntentFilter intent = new IntentFilter();
		intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Registered here and unregistered in onDestroy; the two calls must stay paired.
		BonaCommUtil.setRegisterReceiver(this, _receiver, intent, true);

		// 인터넷 연결 여부 체크
		try{
			// A failing network check is ignored so the screen still opens.
			Util.getNetworkCheck(this);
		}catch(Exception e){

		}

		_mmsUtil = new BonaMmsUtil(this);

		if (_arrEntityBankCert.size() == 0) {
			// The alert is tagged "back", which onAlertDialog turns into onBackPressed, closing
			// the screen when no certificate exists.
			showAlert(StringDoc.ERROR_NO_CERT, "back", false);
		}

		// _handler is a field initializer, so it already exists when onCreate reaches this line.
		_bxlPrinterUtil = new BonaBXPrinterUtil(this, _handler, false);
	}
	
	private void loadHeader(){
		// Amount fields get the entity strings as they are; only the total gets the won sign and
		// comma grouping.
		_uedtSumAmt.setText(_entityBankReq2100.getSUM_AMT());
		_uedtSuppAmt.setText(_entityBankReq2100.getSUPP_AMT());
		_uedtVatAmt.setText(_entityBankReq2100.getVAT_AMT());
		_uedtGrntAmt.setText(_entityBankReq2100.getGRNT_AMT());
		_uedtRetrvAmt.setText(_entityBankReq2100.getRETRV_AMT());
		_uedtTotAmt.setText("￦" + BonaStringUtil.addComma(_entityBankReq2100.getTOT_AMT()));
	}
	
	
	private void reloadHeader(){

	}

	/**
	 * Reports the approved transaction back to the VAN with bnV4700; it runs from handler case
	 * 21000 right after saveResult, and its reply comes back through callBackResponse or
	 * callBackFail.
	 */
	private void vanUpdate(){
		String resultId = "000";

		String wrBizNo = "";
		String wrName = "";

		try{
			// Business number is cut to its first 10 characters and the name to at most 15. A null
			// getter or a number under 10 characters throws; the exception is printed and any
			// value not yet assigned stays empty, so a 9-character number leaves both empty.
			wrBizNo	= _entityBankDBResult.getWR_BIZ_NO().substring(0, 10);
			wrName	= _entityBankDBResult.getWR_NM().substring(0, _entityBankDBResult.getWR_NM().length() <= 15 ? _entityBankDBResult.getWR_NM().length() : 15);
		}catch(Exception e){
			e.printStackTrace();
		}

		// Fee sent is the sum of both stored fees, e.g. 300 + 200 = 500.
		long feeAmt = _entityBankDBResult.getCS_FEE() + _entityBankDBResult.getMX_FEE();

		String mbrNo = _entityBankDBResult.getMX_ID();
		String nuTel = "";

		// Retrieve and guarantee amounts are parsed as longs and must be numeric; calAmt writes
		// them with Long.toString. All trailing groups go out as zero and empty values.
		BN_Bank.bnV4700(resultId
				,_entityBankDBResult.getCTR_NO()
				,_entityBankDBResult.getTOT_AMT()
				,_entityBankDBResult.getSUPP_AMT()
				,_entityBankDBResult.getVAT_AMT()
				,wrBizNo
				,wrName
				,Long.parseLong(_entityBankReq2100.getRETRV_AMT())
				,Long.parseLong(_entityBankReq2100.getGRNT_AMT())
				,feeAmt
				,mbrNo
				,nuTel
				,0L, 0, ""
				,0L, 0, ""
				,0L, 0, ""
				,0L, 0, ""
				,0L, 0, ""
				,0L, 0, ""
				,0L, 0, ""
				,0L, 0, ""
				,0L, 0, ""
				,0L, 0
		);
	}

	/**
	 * Called on approval (21000) and on both error cases (21008, 21009), so failed attempts are
	 * stored too; deleteOldResult runs with argument 5 before the new row is inserted.
	 */
	private void saveResult(){
		_entityBankDBResult.setVAN_TYP("BB");
		
		_dalBank.deleteOldResult(this, 5);
		_dalBank.insertPayResult(this, _entityBankDBResult);
	}

	@Override
	public void onClick(View v) {
	
		if(v.getId() == R.id.btn_bank_pay) {
			// TOT_AMT is only written by calAmt, so an untouched screen has a null total and shows
			// this alert.
			if(_entityBankReq2100.getTOT_AMT() == null || _entityBankReq2100.getTOT_AMT().equals("") ||
					_entityBankReq2100.getTOT_AMT().equals("0")){
				showAlert("금액을 입력하세요...");
				
				return;
			}
			
			getPreferences("OPTION_DEVICE", "AUTO");
			// Starts the reader connection; the connected event comes back as 6201, where the MSR
			// target leads to card reading.
			_bxlPrinterUtil.startWork(WORK_TARGET.MSR);
			
			Toast.makeText(this, "블루투스 리더기에 연결합니다.", Toast.LENGTH_LONG).show();
			
		}else if(v.getId() == R.id.edt_bank_pay_SUM_AMT) {
			// Each amount field opens a number dialog tagged with its field name; the tag comes
			// back in onNumberCdDialogReturn and selects the calAmt branch.
			_cdInputNumber = new Cd_InputNumber(this, "SUM_AMT");
			_cdInputNumber .show();
		}else if(v.getId() == R.id.edt_bank_pay_SUPP_AMT) {			
			_cdInputNumber = new Cd_InputNumber(this, "SUPP_AMT");
			_cdInputNumber .show();
		}else if(v.getId() == R.id.edt_bank_pay_VAT_AMT) {
			_cdInputNumber = new Cd_InputNumber(this, "VAT_AMT");
			_cdInputNumber .show();
		}else if(v.getId() == R.id.edt_bank_pay_GRNT_AMT) {
			_cdInputNumber = new Cd_InputNumber(this, "GRNT_AMT");
			_cdInputNumber .show();
		}else if(v.getId() == R.id.edt_bank_pay_RETRV_AMT) {
			_cdInputNumber = new Cd_InputNumber(this, "RETRV_AMT");
			_cdInputNumber .show();
		}
		
	}
	
	/**
	 * Recomputes the amounts that depend on the field named by tag. Null values read as 0; a
	 * non-numeric string throws NumberFormatException.
	 */
	public void calAmt(String tag){
		
		long sumAmt    = Long.parseLong(_entityBankReq2100.getSUM_AMT() == null ? "0" : _entityBankReq2100.getSUM_AMT()) ;
		long retrvAmt  = Long.parseLong(_entityBankReq2100.getRETRV_AMT() == null ? "0" : _entityBankReq2100.getRETRV_AMT()) ;
		long grntAmt   = Long.parseLong(_entityBankReq2100.getGRNT_AMT() == null ? "0" : _entityBankReq2100.getGRNT_AMT()) ;
		long suppAmt   = Long.parseLong(_entityBankReq2100.getSUPP_AMT() == null ? "0" : _entityBankReq2100.getSUPP_AMT()) ;
		long vatAmt    = Long.parseLong(_entityBankReq2100.getVAT_AMT() == null  ? "0" : _entityBankReq2100.getVAT_AMT()) ;
		long totAmt    = Long.parseLong(_entityBankReq2100.getTOT_AMT()  != null ? _entityBankReq2100.getTOT_AMT()  : "0") ;
	
		if(tag.equals("SUM_AMT")){
			// Total is sum plus guarantee minus retrieve: sum 11000, guarantee 500, retrieve 200
			// gives 11300. The sum is taken as including 10% VAT, so 11000 / 1.1 rounds to supply
			// 10000 and VAT 1000.
			totAmt = sumAmt + grntAmt -retrvAmt;	
			
			suppAmt = Math.round(sumAmt / 1.1);
			vatAmt  = sumAmt - suppAmt;
			
			_uedtSuppAmt.setText(Long.toString(suppAmt));
			_uedtVatAmt.setText(Long.toString(vatAmt));
			_uedtTotAmt.setText(Long.toString(totAmt));
		}else if(tag.equals("GRNT_AMT")){
			totAmt = sumAmt + grntAmt -retrvAmt;
			
			_uedtTotAmt.setText(Long.toString(totAmt));
		}else if(tag.equals("RETRV_AMT")){
			totAmt = sumAmt + grntAmt -retrvAmt;
			
			_uedtTotAmt.setText(Long.toString(totAmt));
		} else if(tag.equals("SUPP_AMT")){
			// The long division happens before rounding, so the remainder is dropped: supply 10005
			// gives VAT 1000 and sum 11005, and the total then follows the usual formula.
			vatAmt = Math.round(suppAmt / 10);
			sumAmt = suppAmt + vatAmt;
			totAmt = grntAmt + sumAmt - retrvAmt;
			grntAmt = totAmt - sumAmt + retrvAmt;
			
			_uedtVatAmt.setText(Long.toString(vatAmt));
			_uedtSumAmt.setText(Long.toString(sumAmt));
			_uedtTotAmt.setText(Long.toString(totAmt));
		} else if(tag.equals("VAT_AMT")){
			// An entered VAT is kept as typed; only sum and total follow, e.g. supply 10000 plus
			// VAT 900 gives sum 10900.
			sumAmt = suppAmt + vatAmt;
			totAmt = sumAmt + grntAmt -retrvAmt;
			
			_uedtSumAmt.setText(Long.toString(sumAmt));
			_uedtTotAmt.setText(Long.toString(totAmt));
		}
		
		// All six values are written back in every branch; an unknown tag only turns null values
		// into "0".
		_entityBankReq2100.setSUPP_AMT(Long.toString(suppAmt));
		_entityBankReq2100.setVAT_AMT(Long.toString(vatAmt));
		_entityBankReq2100.setSUM_AMT(Long.toString(sumAmt));
		_entityBankReq2100.setGRNT_AMT(Long.toString(grntAmt));
		_entityBankReq2100.setRETRV_AMT(Long.toString(retrvAmt));
		_entityBankReq2100.setTOT_AMT(Long.toString(totAmt));
		
		// loadHeader redraws every field from the entity, replacing the texts set in the branches;
		// the total gets its won sign only here.
		loadHeader();
	}
	
	
	/**
	 * Builds the receipt image on a background thread and reports through 1086 with phone and
	 * image reference, or 1087 on failure; those handler cases close the progress dialog. An empty
	 * tel leads to an SMS screen with no recipient filled in.
	 */
	private void sendMms(final String tel){
		showProgressDialog("명세서 전송중 ...");
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					Message msg = new Message();
					
					String[] info = new String[2];
					
					// Dashes and slashes are removed, e.g. "12-34/56" becomes "123456".
					info[0] = tel.trim().replace("-", "").replace("/", "");
					info[1] = _mmsUtil.makeRespImage(_entityBankDBResult, _entityBankCert, true);
					
					String[] temp = info[1].split("_");
					
					// The issue number is the last six characters before the first underscore,
					// e.g. "ab123456_x" gives "123456"; case 1086 stores it and puts it in the SMS
					// body.
					_entityBankDBResult.setCONN3(temp[0].substring(temp[0].length()-6, temp[0].length()));
					
					if(info[1].equals("")){
						_handler.sendEmptyMessage(1087);
					}else{
						msg.obj = info;
						msg.what = 1086;
						_handler.sendMessage(msg);
					}
				}catch(Exception e){
					e.printStackTrace();
					_handler.sendEmptyMessage(1087);
				}
			}
		}).start();
		
	}
	
	private void preCheck(){
		// Needs _entityBankCert set; the bank utility answers through _handler.
		_ixteTecNet.get_bankUtil().getCertInfo(this, _handler, _entityBankCert);
	}
	
	
	@Override
	public void onDialogMxReturn(Entity_BankCert result, String filter) {
		_entityBankCert = result;
		preCheck();
	}
	
	@Override
	public void onDestroy(){		
		// Pending messages are removed first so no queued step runs against a destroyed screen;
		// the receiver from initVariable is unregistered after that.
		_handler.removeCallbacksAndMessages(null);
		
		if(_bxlPrinterUtil != null){
			_bxlPrinterUtil.Destroy();
		}		
	
		unregisterReceiver(_receiver);
		
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// The layout is rebuilt, and loadHeader refills it from the request entity, which keeps the
		// entered amounts.
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
			// initLayout rebinds the views and listeners and reloads the sounds.
			initLayout();
			reloadHeader();
			loadHeader();
		}
	}	
	
	//카드 리딩시 Event Method
	@Override
	public void onCardReadMsrData(String[] track) {		

		// Only track lengths are logged, never the track contents.
		Log.d("RESULT", "MSR_TRACK1 length : " + (track[0] == null ? 0 : track[0].length()));
		Log.d("RESULT", "MSR_TRACK2 length : " + (track[1] == null ? 0 : track[1].length()));
		Log.d("RESULT", "MSR_TRACK3 length : " + (track[2] == null ? 0 : track[2].length()));			
		
		// Entry point for card data on every path: direct reads, cases 6036 and 6204, and the
		// account choices that build a three-track array whose third track holds account hex.
		String ms_track3 = null;
		
		try{
			// 0x1C separators are removed and the first 104 characters kept; a shorter track makes
			// substring throw, ms_track3 stays null and the failure beep plays.
			String term = new Character((char) 0x1C).toString();
			ms_track3 = track[2].replace(term, "").substring(0, 104);
		}catch(Exception e){
			e.printStackTrace();
		}	
		
		if(ms_track3 == null || ms_track3.equals("")){
			_sound.play(_failSound, 0.2f, 0.2f, 1, 0, 1.0f);
			return;
		}

		//총 장치 제어가 끝남(보안때문에 제어 변수 초기화)
		_bxlPrinterUtil.setWorkTarget(WORK_TARGET.NONE);
		hideProgressDialog();
		
		try{
			_entityBankReq2100.setMS_DATA(ms_track3.substring(0,104));
		}catch(Exception e){
			e.printStackTrace();
		}
		
		_sound.play(_succSound, 1.0f, 1.0f, 1, 0, 1.0f);			

		// A new password dialog is made here, while case 1403 makes and shows its own.
		_cdPwd = new Cd_Password(this);
		
	
		// One certificate with PAY_TYP "0" goes straight to preCheck with CONN2 set to "0", which
		// startPayVAN reads to choose the request variant; otherwise the user chooses in the Mx
		// dialog.
		if(_arrEntityBankCert.size() == 1){
			_entityBankCert = _arrEntityBankCert.get(0);
			
			if(_entityBankCert.getPAY_TYP().equals("0")){
				_entityBankCert.setCONN2("0");
				preCheck();
			}else{
				_cdMx.show();	
			}
		
		}else{
			_cdMx.show();	
		}
	}

	@Override
	public void onDialogPasswordReturn(String pwd) {
		// For the BXL IC path the password finishes the IC step; for the ZP IC path only a waiting
		// dialog appears; any other path stores the password and sends the request.
		if (_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC) {
			_bxlPrinterUtil.endICStep(pwd);
		} else if (_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC) {
			showProgressDialog("IC 암호화 중...", false, "CARD_WAITING");
		} else {
			_entityBankReq2100.setPWD(pwd);	
			startPayVAN();		
		}		
	}

	@Override
	public void onNumberCdDialogReturn(String inAmt, long retAmt, String tag) {
		// The tag is the one given in onClick; the entered value is stored first so calAmt reads
		// it.
		if(tag.equals("SUM_AMT")){				
			_entityBankReq2100.setSUM_AMT(inAmt);
		}else if(tag.equals("GRNT_AMT")){
			_entityBankReq2100.setGRNT_AMT(inAmt);
		}else if(tag.equals("RETRV_AMT")){
			_entityBankReq2100.setRETRV_AMT(inAmt);
		}else if(tag.equals("SUPP_AMT")){
			_entityBankReq2100.setSUPP_AMT(inAmt);
		}else if(tag.equals("VAT_AMT")){
				_entityBankReq2100.setVAT_AMT(inAmt);
		}
	
		calAmt(tag);
	}


	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String parentTag) {
		// Tags are compared by reference, so they must be the same literals passed to showAlert.
		if(parentTag == "back"){
			onBackPressed();
		}else if(parentTag == "SUCCESS"){
			if(which == DialogInterface.BUTTON_POSITIVE){
				// The contact picker result returns to onActivityResult with request code 1080.
				Intent mmsIntent = new Intent(Intent.ACTION_PICK);
				mmsIntent.setType("vnd.android.cursor.dir/contact");
				startActivityForResult(mmsIntent, 1080);			
			}else if(which == DialogInterface.BUTTON_NEGATIVE){
				// The negative button sends without a number, so the SMS screen opens with an
				// empty recipient.
				sendMms("");
			}else{
				_handler.sendEmptyMessage(1080);	
			}
		}else if(parentTag == "PRINT_YN"){
			if(which == DialogInterface.BUTTON_POSITIVE){
				// Printing starts once the printer connects (6201, PRINTER target); the early
				// return skips the base class handler for this answer.
				_bxlPrinterUtil.startWork(WORK_TARGET.PRINTER);
				return;
			}
			_handler.sendEmptyMessage(6200);
		}

		super.onAlertDialog(dialog, which, parentTag);
	}
	
	@Override
	public void onAlertCancel(DialogInterface dialog, String parentTag){
		// Cancelling an alert counts as declining: no print goes to the result screen, and no SMS
		// goes on to the print question.
		if(parentTag == "PRINT_YN"){
			_handler.sendEmptyMessage(6200);
		}else if(parentTag == "SUCCESS"){
			_handler.sendEmptyMessage(1080);
		}
	}

	/**
	 * When you cancel the card terminal progress
	 */
	@Override
	public void onProgressDialogCancel(DialogInterface dialog, String parentTag) {
		Log.d("IC TEST", "PROGRESS DIALOG CANCEL");
		// Cancelling the card wait ends the card insertion, and on the BXL IC path also clears the
		// work target.
		if (parentTag.equals("CARD_WAITING")) {
			_bxlPrinterUtil.endInsertion();
			if (_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC) {
				_bxlPrinterUtil.setWorkTarget(WORK_TARGET.NONE);
			}
		}
		super.onProgressDialogCancel(dialog, parentTag);
	}

	@Override
	public void onProgressDialogDismiss(DialogInterface dialog, String parentTag) {
		Log.d("IC TEST", "PROGRESS DIALOG DISMISS");
		// Dismissing the reader search drops any pending 6207 message.
		if (parentTag.equals("SEARCHING_READER")) {
			_handler.removeMessages(6207);
		} else if (parentTag.equals("CARD_WAITING")) {
			if (_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC) {
				_bxlPrinterUtil.endInsertion();
			} else if (_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_MSR) {
				_bxlPrinterUtil.setWorkTarget(WORK_TARGET.NONE);
				_bxlPrinterUtil.endInsertion();
			}
		}
		super.onProgressDialogDismiss(dialog, parentTag);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// Contact picker: each returned row calls sendMms; among several phone numbers the last
		// one read is used, and no keeps its last value across rows.
		if(requestCode == 1080){
			if(resultCode == RESULT_OK){
				Uri contactData = intent.getData();
				
				@SuppressWarnings("deprecation")
				Cursor c = managedQuery(contactData, null, null, null, null);
				
				String no = "";	
				String name = "";
			
				while(c.moveToNext()){
					String id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
					name = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
					String hasNumber = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					String num = "";
					if(Boolean.parseBoolean(hasNumber.equalsIgnoreCase("1")?"true":"false")){
						Cursor numbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{ id == null ? "" : id }, null);
						while (numbers.moveToNext()) {
							num = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	
							no = num;		
						}
						
						numbers.close();				
					}
					
					sendMms(no);
				}
				
				Log.d("test", "name: " + name);
				Log.d("test", "number: " + no);
				
			}else{
				// A cancelled pick skips the SMS and goes to the print question.
				_handler.sendEmptyMessage(1080);
			}	
		} else if(requestCode == 1084){
			// Coming back from the SMS screen with any result continues to the print question.
			_handler.sendEmptyMessage(1080);
		} else if (requestCode == 6206) {
			_bxlPrinterUtil.activityResult(requestCode, resultCode, intent);
		}
		
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Created during construction with the default constructor, so it runs on the main thread and
	 * every step below may touch the views.
	 */
	Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {						
			switch (msg.what) {
			case -1:
				// Posted by callBackFail with the error text in obj.
				showAlert(Activity_Base.ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, (String)msg.obj);
				
				break;

			// ask whether to print the receipt
			case 1080:	
				hideProgressDialog();	
				
				// "A" asks unless OPTION_DEVICE is "READER", "Y" prints without asking, and any
				// other value skips printing.
				String selectedPrint = getPreferences("OPTION_BLUETOOTH_PRINT", "A");
				
				if(selectedPrint.equals("A")){		
					if(!getPreferences("OPTION_DEVICE", "AUTO").equals("READER")){
						showAlert(Activity_Base.ALERT_KIND.DIONYSOS_ALERT_YN, "인쇄하시겠습니까?", "PRINT_YN");	
					}else{
						_handler.sendEmptyMessage(6200);
					}
				}else if(selectedPrint.equals("Y")){
					_bxlPrinterUtil.startWork(WORK_TARGET.PRINTER);				
				}else{
					_handler.sendEmptyMessage(6200);		
				}
				
				break;

			case 6001:
				// Marks the ZP IC path, which decides how later password, PIN and account dialogs
				// are handled.
				_cardWorkingState = CARD_WORKING_STATE.CARD_WORKING_ZP_IC;
				showProgressDialog("IC 카드 인증중...", true, "CARD_WAITING");
				break;

			case 6033:
				// Unless the device option is "READER", the Bluetooth reader connection is started
				// again.
				if(!getPreferences("OPTION_DEVICE", "AUTO").equals("READER")){
					_bxlPrinterUtil.startWork(WORK_TARGET.MSR);
					Toast.makeText(Activity_Bank_Pay.this, "블루투스 리더기에 연결합니다.", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(Activity_Bank_Pay.this, "리더기를 연결해 주십시오.", Toast.LENGTH_LONG).show();
					hideProgressDialog();
				}
				break;

			case 6036:
				// ZP magnetic read; obj carries the three tracks.
				_cardWorkingState = CARD_WORKING_STATE.CARD_WORKING_ZP_MSR;
				onCardReadMsrData((String[])msg.obj);
				break;

			case 6204: {
				_cardWorkingState = CARD_WORKING_STATE.CARD_WORKING_BXL_MSR;
				String[] bxl_Msr = (String[]) msg.obj;
				Log.d("TRACK1", "TRAKC1 length : " + (bxl_Msr[0] == null ? 0 : bxl_Msr[0].length()));
				Log.d("TRACK2", "TRAKC2 length : " + (bxl_Msr[1] == null ? 0 : bxl_Msr[1].length()));
				Log.d("TRACK3", "TRAKC3 length : " + (bxl_Msr[2] == null ? 0 : bxl_Msr[2].length()));

				String track3 = bxl_Msr[2];
				// Track 3 must reach 104 characters, the length onCardReadMsrData cuts; shorter
				// reads only give the failure beep.
				if (track3 == null || track3.length() < 104) {
					_sound.play(_failSound, 0.2f, 0.2f, 1, 0, 1.0f);
				} else {
					/* 총 장치 제어가 끝남(보안때문에 제어 변수 초기화) */
					_bxlPrinterUtil.endInsertion();
					// Data is only passed on while the helper waits for a read, so a read after
					// the target was cleared is dropped.
					if (_bxlPrinterUtil
							.getWorkTarget() == WORK_TARGET.MSR_WAITING) {
						String[] Zaipin_Msr = new String[3];
						Zaipin_Msr[0] = bxl_Msr[0];
						Zaipin_Msr[1] = bxl_Msr[1];
						Zaipin_Msr[2] = bxl_Msr[2];
						onCardReadMsrData(Zaipin_Msr);
					}
				}
				break;
			}

			// payment approved: store the result and report it to the VAN
			case 21000:				
				// The result is stored before the VAN update; the progress dialog shown here is
				// closed by callBackResponse or callBackFail when the update is answered.
				saveResult();
				showProgressDialog("거래정보 업데이트...");
				vanUpdate();
				break;		

			// receipt image ready: open the SMS app with the receipt text
			case 1086:
				hideProgressDialog();
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				
				try{
					// Stores the issue number from sendMms with the bank approval number and date
					// before the SMS screen opens.
					_dalBank.updateBankResult(Activity_Bank_Pay.this, _entityBankDBResult.getCONN3(), _entityBankDBResult.getBANK_PROC_NO(), _entityBankDBResult.getDATE());
					
					String[] info = (String[])msg.obj;
					
					intent.putExtra("address", info[0]);
					intent.setData(Uri.parse("smsto:" + info[0]));
					
					// Body holds the amount, the receipt image reference, the bill URL from
					// Config, the bank approval number and the issue number.
					intent.putExtra("sms_body", "[주류결제승인]" + "\n" + "결제액: "+BonaNumberUtil.longToStringComma(_entityBankDBResult.getTOT_AMT())+ "원" + "\n" + info[1]
							+"\n" + "[결제내역조회]"+"\n"+Config.dionysos_billUrl+"\n"+"은행승인번호:"+_entityBankDBResult.getBANK_PROC_NO()+"\n"+"발행번호:"+_entityBankDBResult.getCONN3());

					// The SMS screen returns with 1084, which onActivityResult turns into the
					// print question.
					startActivityForResult(intent, 1084);
				} catch(Exception e){
					e.printStackTrace();
				}
				
				break;

			case 1087:
				hideProgressDialog();
				Toast.makeText(Activity_Bank_Pay.this, "문자 전송에 실패했습니다.", Toast.LENGTH_SHORT).show();
				_handler.sendEmptyMessage(1080);
				
				break;

			case 6200:
				// The result screen opens and this one finishes, so Back does not return to a
				// completed payment.
				Intent resultIntent = new Intent(Activity_Bank_Pay.this, Activity_Bank_Result.class);
				startActivity(resultIntent);
				
				finish();
				overridePendingTransition(R.anim.animation_up, R.anim.animation_down);
				
				break;

			// printer / reader connected
			case 6201:
				Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.", Toast.LENGTH_SHORT).show();
				
				// For the MSR target, the device whose name equals the fixed string uses magnetic
				// reading; any other device starts the IC step and marks the BXL IC path.
				if(_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR){
					if(_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210")){						
						/*MSR 구동*/	
						goMsr();
					}else{
						/*IC 카드 구동*/
						showProgressDialog("카드를 읽어 주십시오...", true, "CARD_WAITING");
						_bxlPrinterUtil.setWorkTarget(WORK_TARGET.MSR_WAITING);
						_cardWorkingState = CARD_WORKING_STATE.CARD_WORKING_BXL_IC;
						_bxlPrinterUtil.startICStep();
					}
				}else if(_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.PRINTER){
					hideProgressDialog();
					
					//프린트 or 프린트 후 앱 종료
					goPrint();					
				}				

				break;

			case 21008:	
				// 21008 shows the bank error code and 21009 the VAN error code; both redraw the
				// amounts and store the failed result.
				showAlert(Activity_Base.ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entityBankDBResult.getBANK_ERR_CD() + " : " +_entityBankDBResult.getERR_MSG());
				loadHeader();
				saveResult();

				break;
				
			case 21009:	
				showAlert(Activity_Base.ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, _entityBankDBResult.getERR_CD() + " : " +_entityBankDBResult.getERR_MSG());
				loadHeader();
				saveResult();			

				break;

			case 1401:
				// The signature pad returns to onSignPadReturn, which leads to the SMS and print
				// steps.
				_cdSign = new Cd_SignPad(Activity_Bank_Pay.this);
				_cdSign.show();
				break;

			case 1402:
				// The answer from checkCert also comes back through _handler.
				_ixteTecNet.get_bankUtil().checkCert(Activity_Bank_Pay.this, _handler, (String[]) msg.obj, "BALANCE_YN");
				break;

			case 1403:
				hideProgressDialog();
				// Not cancelable, so the flow only goes on with a password; the return lands in
				// onDialogPasswordReturn.
				_cdPwd = new Cd_Password(Activity_Bank_Pay.this);
				_cdPwd.setCancelable(false);
				_cdPwd.show();
				break;

			// list the accounts read from the BXL IC card
			case 6043:
				// Account list from the BXL IC card; the fixed device name reads accounts through
				// getAccountInfo, other devices through getAccounts and getAccountCount.
				_arrEntityAccount = new ArrayList<>();

				if (_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210")) {
					for (int i = 0; i < _bxlPrinterUtil.getAccountInfo().getCount(); i++) {
						String tempAccount = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[i]);
						// Only entries whose hex characters 3 to 6 equal "0159" are listed; the
						// bank name comes from characters 8 and 9, and the shown digits are
						// characters 11 to 16 followed by seven asterisks.
						if (tempAccount.substring(3, 7).equals("0159")) {
							// Entity_Combo
							Entity_Combo entityCombo = new Entity_Combo();
							// Code
							entityCombo.setCode("" + (i + 1));
							// Data
							String tempBank = _ixteTecNet.getBankName(tempAccount.substring(8, 10));
							String tempName = tempAccount.substring(11, 17) + "*******";
							entityCombo.setData(tempBank + '-' + tempName);
							_arrEntityAccount.add(entityCombo);
						}
					}
				} else {
					for (int i = 0; i < Integer.parseInt(_bxlPrinterUtil.getAccountCount()); i++) {
						String tempAccount = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccounts()[i]);
						if (tempAccount.substring(3, 7).equals("0159")) {
							// Entity_Combo
							Entity_Combo entityCombo = new Entity_Combo();
							// Code
							entityCombo.setCode("" + (i + 1));
							// Data
							String tempBank = _ixteTecNet.getBankName(tempAccount.substring(8, 10));
							String tempName = tempAccount.substring(11, 17) + "*******";
							entityCombo.setData(tempBank + '-' + tempName);
							_arrEntityAccount.add(entityCombo);
						}
					}
				}

				// The return leaves handleMessage at once, with the same effect as break.
				if (_arrEntityAccount.size() == 0) {
					hideProgressDialog();
					showAlert("유효한 계좌정보가 없습니다.");
					return;
				} else if (_arrEntityAccount.size() == 1) {
					if (_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR_WAITING) {
						String[] Zaipin_Msr = new String[3];
						Zaipin_Msr[0] = "";
						Zaipin_Msr[1] = "";
						// the one listed account, by its slot on the card (its combo code)
						int accountIndex = Integer.parseInt(_arrEntityAccount.get(0).getCode()) - 1;
						if (_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210")) {
							// The account hex from index 3 onward becomes the third track, the
							// value onCardReadMsrData cuts to 104 characters.
							Zaipin_Msr[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[accountIndex]).substring(3);
						} else {
							Zaipin_Msr[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccounts()[accountIndex]).substring(3);
						}
						onCardReadMsrData(Zaipin_Msr);
					}
				} else {
					// Several accounts ask for the PIN first; onDialogPinReturn passes it to
					// pinICStep, and the account wheel follows in 6044.
					new Cd_Pin(Activity_Bank_Pay.this).show();
					hideProgressDialog();
				}
				break;

			case 6044:
				hideProgressDialog();
				new Cd_WheelCombo(Activity_Bank_Pay.this, _arrEntityAccount, "", "ACCOUNT").show();
				break;

			// build the IC data from the BXL card session values
			case 6045: {
				// Builds the BXL IC data; the fixed device name reads the values from its info
				// objects, other devices through direct getters.
				String csn;
				String cardRandom;
				String termRandom;
				String encData;
				String keyVersion;

				if (_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210")) {
					csn = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getBasicInfo().getCsn()).substring(0, 16);
					String randomData = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getEncipherment().getCardRandomData());
					cardRandom = randomData.substring(0, 32);
					termRandom = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getTerminalRandom());
					encData = randomData.substring(32, 64);
					keyVersion = BonaStringUtil.byteToHex(_bxlPrinterUtil.getBasicInfo().getKeyVersion());
				} else {
					csn = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getCsn()).substring(0, 16);
					String randomData = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getCardRandomData());
					cardRandom = randomData.substring(0, 32);
					termRandom = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getTerminalRandom());
					encData = randomData.substring(32, 64);
					keyVersion = BonaStringUtil.byteToHex(_bxlPrinterUtil.getKeyVersion()[0]);
				}

				// A single hex digit is padded, e.g. "5" becomes "05", so the key version is
				// always two characters.
				if (keyVersion.length() == 1) {
					keyVersion = "0" + keyVersion;
				}

				Log.d("DIONYSOS PAY", "CSN         : " + csn);
				Log.d("DIONYSOS PAY", "CARD RANDOM : " + cardRandom);
				Log.d("DIONYSOS PAY", "TERM RANDOM : " + termRandom);
				Log.d("DIONYSOS PAY", "ENC DATA    : " + encData);
				Log.d("DIONYSOS PAY", "KEY VERSION : " + keyVersion);

				// IC data is card serial (16 hex characters), card random (32), terminal random,
				// encrypted data (32), key version (2) and "01", in that order.
				_entityBankReq2100.setIC_DATA(csn + cardRandom + termRandom + encData + keyVersion + "01");
				startPayVAN();
				break;
			}

			// list the accounts read from the card reader
			case 6083: {
				// Account list from the card reader; obj holds one string per slot.
				String[] accounts = (String[]) msg.obj;
				_arrEntityAccount = new ArrayList<>();

				for (int i = 0; i < accounts.length; i++) {
					// skip blank or zero-filled account slots
					if (accounts[i].indexOf("          ") < 0 && accounts[i].indexOf("0000000000") < 0) {
						_arrEntityAccount.add(new Entity_Combo("" + (i + 1), accounts[i]));
					}
				}

				if (_arrEntityAccount.size() == 0) {
					hideProgressDialog();
					showAlert("유효한 계좌정보가 없습니다.");
					return;
				}

				if (_arrEntityAccount.size() == 1) {
					// One account moves straight on: one certificate goes to preCheck, several
					// open the Mx dialog.
					if (_arrEntityBankCert.size() == 1) {
						_entityBankCert = _arrEntityBankCert.get(0);
						preCheck();
					} else {
						hideProgressDialog();
						_cdMx.show();
					}
					break;
				}

				hideProgressDialog();
				// Several accounts ask for the PIN first; the account wheel follows in 6084.
				new Cd_Pin(Activity_Bank_Pay.this).show();
				break;
			}

			case 6084: {
				hideProgressDialog();
				new Cd_WheelCombo(Activity_Bank_Pay.this, _arrEntityAccount, "", "ACCOUNT").show();
				break;
			}

			// IC data delivered by the card reader
			case 6085: {
				// Elements 1 to 3 of obj are card random, terminal random and encrypted data;
				// unlike 6045, no serial or key version is added.
				String[] icInfo = (String[]) msg.obj;
				String cardRandom = icInfo[1];
				String termRandom = icInfo[2];
				String encData = icInfo[3];

				Log.d("DIONYSOS PAY", "CSN         : ");
				Log.d("DIONYSOS PAY", "CARD RANDOM : " + cardRandom);
				Log.d("DIONYSOS PAY", "TERM RANDOM : " + termRandom);
				Log.d("DIONYSOS PAY", "ENC DATA    : " + encData);
				Log.d("DIONYSOS PAY", "KEY VERSION : ");

				// Skips the first character of the first element and keeps the next 104, the same
				// length onCardReadMsrData keeps.
				_entityBankReq2100.setMS_DATA(icInfo[0].substring(1, 105));
				_entityBankReq2100.setIC_DATA(cardRandom + termRandom + encData + "01");
				startPayVAN();
				break;
			}

			default:
				// Unknown codes, including 11 from callBackFail, go to the printer helper.
				_bxlPrinterUtil.checkHandleMessage(msg);
				break;
			}
		}
	};

	private void goMsr() {
		// The CARD_WAITING tag ties this dialog to the cancel and dismiss handling above.
		showProgressDialog("카드를 읽어 주십시오...", true, "CARD_WAITING");				
		_bxlPrinterUtil.setWorkTarget(WORK_TARGET.MSR_WAITING);		

		_bxlPrinterUtil.startInsertion();
	}
	
	private void goPrint(){
		// "ALL" prints both copies, "CUSTOMER" or "MERCHANT" one; any other value prints nothing,
		// and every case goes on to the result screen.
		String selectedPrint = getPreferences("OPTION_PRINT", "ALL");
		
		if(selectedPrint.equals("ALL")){
			new BonaPrintUtil().printBankResult(this, _bxlPrinterUtil, _entityBankCert, _entityBankDBResult, true, false);
			
			try {
				// Pauses the calling thread 4500 ms between the two copies; since goPrint runs
				// from the handler, this is the main thread.
				Thread.sleep(4500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			new BonaPrintUtil().printBankResult(this, _bxlPrinterUtil, _entityBankCert, _entityBankDBResult, false, false);
		}else if(selectedPrint.equals("CUSTOMER")){
			new BonaPrintUtil().printBankResult(this, _bxlPrinterUtil, _entityBankCert, _entityBankDBResult, true, false);
		}else if(selectedPrint.equals("MERCHANT")){
			new BonaPrintUtil().printBankResult(this, _bxlPrinterUtil, _entityBankCert, _entityBankDBResult, false, false);
		}
		
		_handler.sendEmptyMessage(6200);
	}

	@Override
	public void onSignPadReturn(String sign) {
		// "A" offers three choices (contacts, direct entry, cancel) when MMS is available, "Y"
		// sends straight away without a number, and any other value skips to the print question.
		String selectedSend = getPreferences("OPTION_SEND_MMS", "A");			

		if(selectedSend.equals("A")){
			if(_mmsUtil.aviliableMms(this)){					
				showAlert(Activity_Base.ALERT_KIND.DIONYSOS_ALERT_YNC, "SMS 영수증 어떻게 발송하시겠습니까?"
						, "전화번호부", "직접입력", "전송취소", "SUCCESS", true);			
			}else{	
				_handler.sendEmptyMessage(1080);
			}
		}else if(selectedSend.equals("Y")){
			sendMms("");			
		}else{
			_handler.sendEmptyMessage(1080);		
		}
	}

	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice device, String parentTag) {
		_bxlPrinterUtil.bluetoothDeviceReturn(device, parentTag);
	}

	@Override
	public void onBluetoothDismiss(String parentTag) {
		_bxlPrinterUtil.bluetoothDismiss(parentTag);
	}

	@Override
	public void onDialogPinReturn(String ICPin) {
		// On the BXL IC path the PIN goes to the card step; on the ZP IC path only a waiting
		// dialog appears.
		if (_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC) {
			_bxlPrinterUtil.pinICStep(ICPin);
		} else if (_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC) {
			showProgressDialog("IC PIN 인증...", true, "CARD_WAITING");
		}
	}

	@Override
	public void onDialogPinCancel() {
		if (_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC) {
			_bxlPrinterUtil.endInsertion();
		}
	}

	@Override
	public void onDialogReturn(String cd, String nm, String tag, String parentTag) {
		// On the BXL IC path, cd is the 1-based account code from the wheel, so "1" selects
		// account index 0, whose hex becomes track 3.
		if (_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC) {
			int seletedAccountIndex = Integer.parseInt(cd) - 1;
			if (_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR_WAITING) {
				String[] Zaipin_Msr = new String[3];
				Zaipin_Msr[0] = "";
				Zaipin_Msr[1] = "";
				if (_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210")) {
					Zaipin_Msr[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[seletedAccountIndex]).substring(3);
				} else {
					Zaipin_Msr[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccounts()[seletedAccountIndex]).substring(3);
				}
				onCardReadMsrData(Zaipin_Msr);
			}
		} else if (_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC) {
			Integer.parseInt(cd);

			// On the ZP IC path the choice goes to certificate selection in the same way as
			// onCardReadMsrData.
			if (_arrEntityBankCert.size() == 1 && _arrEntityBankCert.get(0).getPAY_TYP().equals("0")) {
				_entityBankCert = _arrEntityBankCert.get(0);
				_entityBankCert.setCONN2("0");
				preCheck();
			} else {
				hideProgressDialog();
				_cdMx.show();
			}
		}
	}

	@Override
	public void onDialogCancel(String parentTag) {
		if (_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC) {
			_bxlPrinterUtil.endInsertion();
		}
	}

	/*상속 Method 구현*/
	@Override
	public void icCardStatusUpdated(final StatusUpdateEvent e) {
		// Posted to the UI thread because the dialog, toast and helper calls touch the screen.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String text = "";

				// Status 2 is taken as a card present and starts the BXL IC step; any other status
				// reports that no card was found.
				if(e.getStatus() != 2){
					hideProgressDialog();

					text = "인식된 카드가 없습니다.";

					Toast.makeText(Activity_Bank_Pay.this, text, Toast.LENGTH_SHORT).show();
				} else {
					_cardWorkingState = CARD_WORKING_STATE.CARD_WORKING_BXL_IC;
					_bxlPrinterUtil.startICStep();
				}

				// The insertion wait ends in both cases.
				_bxlPrinterUtil.endInsertion();
			}
		});
	}

	@Override
	public void callBackResponse(byte[] resp) {
		hideProgressDialog();
		
		// Job code 2100 or 0210 is a payment reply; any other job code opens the signature pad
		// through 1401.
		if(_ixteTecNet.getJobCd(resp).equals("2100")
		 ||_ixteTecNet.getJobCd(resp).equals("0210")){
			
			// System id "BK31" replies are parsed with the separate _DGB parser.
			if(_entityBankCert.getSYSTEM_ID().equals("BK31")){
				_entityBankDBResult = _ixteTecNet.createEntityBankDBResult_DGB(resp, _entityBankReq2100);				
			}else{
				_entityBankDBResult = _ixteTecNet.createEntityBankDBResult(resp, _entityBankReq2100);	
			}
			
			// Success needs VAN code "0000" and a bank code of "000" or "0000"; a bank code
			// failure goes to 21008 and a VAN code failure to 21009.
			if(_entityBankDBResult.getERR_CD().equals("0000")){
				
				if(_entityBankDBResult.getBANK_ERR_CD().equals("000") ||
					_entityBankDBResult.getBANK_ERR_CD().equals("0000")){
										
					_handler.sendEmptyMessage(21000);	
				}else{
					_handler.sendEmptyMessage(21008);
				}
			}else{
				_handler.sendEmptyMessage(21009);
			}
			
		}else{				
			
			_handler.sendEmptyMessage(1401);
		}
		
	}

	@Override
	public void callBackFail(byte[] resp) {
		System.out.println("start Method: callBackFail");
		hideProgressDialog();
		
		// A missing reply or one under 5 bytes posts 11, which the handler passes to the printer
		// helper.
		if(resp == null || resp.length < 5){
			_handler.sendEmptyMessage(11);			
		}else{
			String code = _ixteTecNet.getJobCd(resp);
			
			System.out.println("callBackFail: code=" + code);
			System.out.println("callBackFail: isGW=" + BN_Bank.isGW());
			
			Message message = new Message();
			message.what = -1;
			
			// Without a job code, the whole reply becomes the alert text.
			if(code.equals("")){
				message.obj = new String(resp);
			}else if(code.length() != 4 || resp.length < 40){
				message.obj = code;
			}else{
				String temp = "";
				
				try {
					// After a 4-character job code, bytes 4 to 7 hold an error code and bytes 8 to
					// 39 a KSC5601 message. Both are joined for the alert; a shorter reply is shown
					// as its code above.
					temp = new String(resp, 4, 4).concat(new String(resp, 8, 32, "ksc5601"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					
					temp = "결제중 에러";
				}
				
				message.obj = temp;
			}
			
			_handler.sendMessage(message);			
		}

	}

	private void startPayVAN() {
		
		// Picks the request variant from bank code, CONN2 and _cardWorkingState, after setting
		// BN_Bank's connection and key state for this certificate.
		String systemId = _entityBankCert.getSYSTEM_ID();	
		String bankCd    = _ixteTecNet.get_bankUtil().getBankCode(systemId);
		String systemKey = _entityBankCert.getPK();
		String vanIp    = null;		

		String vanPort   = null;
		
		// Gateway mode, set in initVariable, uses the shared gateway address; otherwise the IP
		// comes from the bank utility and the port from the system id.
		if(BN_Bank.isGW()){			
			vanIp   = _ixteTecNet.get_bankUtil().getVanIpGW();			
			vanPort  = _ixteTecNet.get_bankUtil().getVanPortGW();			
		}else{			
			vanIp = _ixteTecNet.get_bankUtil().getVanIp(this);
			vanPort = _ixteTecNet.get_bankUtil().getVanPort(systemId);				
		}
		
		// The static BN_Bank and PDAInfo settings are rewritten before every request, so the
		// latest certificate always wins.
		BN_Bank.setSystemId(systemId);
		BN_Bank.setKeyData(systemKey);
		PDAInfo.setBank_code(bankCd);		
		BN_Bank.setIp(vanIp);
		BN_Bank.setPort(vanPort);  

		showProgressDialog("결제요청 중입니다...");

		// Bank code "31" has its own calls: CONN2 "0" or "1" use the VD100 pair, "2" the VD150
		// pair and "3" the VD170 pair, with the second of each pair for IC data.
		if (bankCd.equals("31")) {
			if (_entityBankCert.getCONN2().equals("0")
					|| _entityBankCert.getCONN2().equals("1")) {
				
				if(_cardWorkingState != CARD_WORKING_STATE.CARD_WORKING_BXL_IC && _cardWorkingState != CARD_WORKING_STATE.CARD_WORKING_ZP_IC){
					// Characters 2 to 11 of the MXID plus a space are sent, so the MXID needs at
					// least 12 characters.
					BN_Bank.bnVD100(_entityBankCert.getTERM_ID(),
						_entityBankCert.getMXID().substring(2, 12) + " ", 
						_entityBankReq2100.getMS_DATA(), 
						_entityBankReq2100.getPWD(), 
						"          ",
						_entityBankReq2100.getSUPP_AMT(), 
						_entityBankReq2100.getVAT_AMT(), 
						_entityBankReq2100.getGRNT_AMT(), 
						_entityBankReq2100.getRETRV_AMT(), 
						_entityBankReq2100.getTOT_AMT(), 
						"0");
				}else{
					// IC requests send four spaces in place of the password and add the IC data.
					BN_Bank.bnVD101(_entityBankCert.getTERM_ID(),
							_entityBankCert.getMXID().substring(2, 12) + " ", 
							_entityBankReq2100.getMS_DATA(), 
							"    ", 
							"          ",
							_entityBankReq2100.getSUPP_AMT(), 
							_entityBankReq2100.getVAT_AMT(), 
							_entityBankReq2100.getGRNT_AMT(), 
							_entityBankReq2100.getRETRV_AMT(), 
							_entityBankReq2100.getTOT_AMT(), 
							"0",
							_entityBankReq2100.getIC_DATA());
				}
			} else if (_entityBankCert.getCONN2().equals("2")) {
				if(_cardWorkingState != CARD_WORKING_STATE.CARD_WORKING_BXL_IC && _cardWorkingState != CARD_WORKING_STATE.CARD_WORKING_ZP_IC){
					BN_Bank.bnVD150(_entityBankCert.getTERM_ID(),
						_entityBankCert.getMXID().substring(2, 12) + " ", 
						_entityBankReq2100.getMS_DATA(), 
						_entityBankReq2100.getPWD(), 
						"          ",
						_entityBankReq2100.getSUPP_AMT(), 
						_entityBankReq2100.getVAT_AMT(), 
						_entityBankReq2100.getGRNT_AMT(), 
						_entityBankReq2100.getRETRV_AMT(), 
						_entityBankReq2100.getTOT_AMT(), 
						"0");
				}else{
					BN_Bank.bnVD151(_entityBankCert.getTERM_ID(),
							_entityBankCert.getMXID().substring(2, 12) + " ", 
							_entityBankReq2100.getMS_DATA(), 
							"    ", 
							"          ",
							_entityBankReq2100.getSUPP_AMT(), 
							_entityBankReq2100.getVAT_AMT(), 
							_entityBankReq2100.getGRNT_AMT(), 
							_entityBankReq2100.getRETRV_AMT(), 
							_entityBankReq2100.getTOT_AMT(), 
							"0",
							_entityBankReq2100.getIC_DATA());
				}
			} else if (_entityBankCert.getCONN2().equals("3")) {
				if(_cardWorkingState != CARD_WORKING_STATE.CARD_WORKING_BXL_IC && _cardWorkingState != CARD_WORKING_STATE.CARD_WORKING_ZP_IC){
					BN_Bank.bnVD170(_entityBankCert.getTERM_ID(),
						_entityBankCert.getMXID().substring(2, 12) + " ", 
						_entityBankReq2100.getMS_DATA(), 
						_entityBankReq2100.getPWD(), 
						"          ",
						_entityBankReq2100.getSUPP_AMT(), 
						_entityBankReq2100.getVAT_AMT(), 
						_entityBankReq2100.getGRNT_AMT(), 
						_entityBankReq2100.getRETRV_AMT(), 
						_entityBankReq2100.getTOT_AMT(), 
						"0");
				}else{
					BN_Bank.bnVD171(_entityBankCert.getTERM_ID(),
							_entityBankCert.getMXID().substring(2, 12) + " ", 
							_entityBankReq2100.getMS_DATA(), 
							"    ", 
							"          ",
							_entityBankReq2100.getSUPP_AMT(), 
							_entityBankReq2100.getVAT_AMT(), 
							_entityBankReq2100.getGRNT_AMT(), 
							_entityBankReq2100.getRETRV_AMT(), 
							_entityBankReq2100.getTOT_AMT(), 
							"0",
							_entityBankReq2100.getIC_DATA());
				}
			}
		} else {
			// Other banks: IC paths use bnV2101 with IC data, the others bnV2100 with the entered
			// password.
			if(_cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_BXL_IC || _cardWorkingState == CARD_WORKING_STATE.CARD_WORKING_ZP_IC){
				int quartersNo = 0;

				try{
					// A non-numeric CONN2 leaves the count at 0 for the IC request.
					quartersNo = Integer.parseInt(_entityBankCert.getCONN2());
				}catch(NumberFormatException e){

				}

				BN_Bank.bnV2101(_entityBankCert.getTERM_ID(),
					_entityBankCert.getMXID(), 
					_entityBankReq2100.getMS_DATA(), 
					_entityBankCert.getSYSTEM_ID().equals("BK35") ? "0000" : "    ",
					_entityBankCert.getMK(), 
					Long.parseLong(_entityBankReq2100.getTOT_AMT()), 
					Long.parseLong(_entityBankReq2100.getSUPP_AMT()), 
					Long.parseLong(_entityBankReq2100.getVAT_AMT()), 
					quartersNo,
					_entityBankReq2100.getIC_DATA());
			}else{
				BN_Bank.bnV2100(_entityBankCert.getTERM_ID(),
						_entityBankCert.getMXID(), 
						_entityBankReq2100.getMS_DATA(), 
						_entityBankReq2100.getPWD(), 
						_entityBankCert.getMK(), 
						Long.parseLong(_entityBankReq2100.getTOT_AMT()), 
						Long.parseLong(_entityBankReq2100.getSUPP_AMT()), 
						Long.parseLong(_entityBankReq2100.getVAT_AMT()), 
						Integer.parseInt(_entityBankCert.getCONN2()));
			}
			
		}
	}

}
