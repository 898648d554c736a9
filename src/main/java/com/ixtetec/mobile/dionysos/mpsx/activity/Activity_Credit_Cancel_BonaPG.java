/*
 * Cancels a card payment through a payment-gateway server and records the cancellation locally.
 * onCreate loads the terminal certificates; a button press either validates a typed transaction
 * number or, after a confirmation dialog, takes the most recent payment, and doCancel builds the
 * cancel request from the stored payment record. doCancel hands the request to _handler as message
 * 6521, and the handler posts it asynchronously over Retrofit. On success, saveCancelRes updates
 * the stored record, and an optional print prompt connects the printer, whose message 6201
 * triggers goPrint. _entityCreditResPay and _entityCreditCert carry state across these callbacks,
 * so printing depends on doCancel and the PRINT_YN answer having run first.
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.StringDoc;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_CreditCert;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_CreditPayResult;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditCertResultDetail;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditReqCancel;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditResPay;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Bluetooth;
import com.ixtetec.mobile.dionysos.mpsx.report.printCreditCancelPGResult;
import com.ixtetec.mobile.dionysos.mpsx.restApi.credit.RestApiClientCreditCancel;
import com.ixtetec.mobile.dionysos.mpsx.restApi.credit.RestApiCreditCancel;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaCreditUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaDateUtil;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements Icd_Bluetooth so that printer device-selection results reach _printerUtil.
 */
public class Activity_Credit_Cancel_BonaPG extends Activity_Base implements View.OnClickListener, Icd_Bluetooth {

	RestApiCreditCancel apiCreditCancel;
	RestApiClientCreditCancel retrofitClientCreditCancel;
	
	Dal_CreditCert _dalCredit;
	BonaBXPrinterUtil _printerUtil;

	EditText _edtTno;
	EditText _edtResMsg;

	Button _ibtnRun;
	Button _ibtnRunJustBf;
	
	/**
	 * Filled in loadHeader; every request and lookup uses only element 0, for its business number
	 * and key.
	 */
	ArrayList<Entity_CreditCertResultDetail> _arrEntityCreditCert;
	Entity_CreditCertResultDetail _entityCreditCert;
	
	Entity_CreditReqCancel _entityCreditReqCancel;
	/**
	 * Holds the payment being cancelled: set by doCancel, updated by saveCancelRes and read by
	 * goPrint.
	 */
	Entity_CreditResPay _entityCreditResPay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		initLayout();
		
		// A RuntimeException while loading the certificates or printer closes the screen instead
		// of leaving it half-initialised.
		try{
			loadHeader();
		}catch(RuntimeException e){
			finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		
		super.onPostCreate(savedInstanceState);		
	}
	
	private void initLayout() {
	
		setContentView(R.layout.activity_credit_cancel);
		
		_edtTno  = (EditText) findViewById(R.id.edt_creditcancel_tno);
		_edtResMsg  = (EditText) findViewById(R.id.edt_creditcancel_res_msg);
		_ibtnRun = (Button) findViewById(R.id.ibtn_creditcancel);
		_ibtnRunJustBf = (Button) findViewById(R.id.ibtn_creditcancel_justbefore);

		_ibtnRun.setOnClickListener(this);
		_ibtnRunJustBf.setOnClickListener(this);
	}

	private void loadHeader() {
		
		_dalCredit = new Dal_CreditCert();
		_arrEntityCreditCert = _dalCredit.getCreditCert(Activity_Credit_Cancel_BonaPG.this);

		// With no certificates the EXIT_ACTIVITY alert later finishes the activity, but execution
		// continues so the remaining fields are still built; onClick also returns early on an
		// empty list.
		if(_arrEntityCreditCert.size() == 0)
			showAlert("등록된 단말기 인증 정보가 없습니다.\n단말기 인증정보를 확인해주세요.","EXIT_ACTIVITY", false);

		_entityCreditReqCancel = new Entity_CreditReqCancel();
		_entityCreditResPay = new Entity_CreditResPay();

		// Passing _handler routes printer events back to handleMessage, where any code not handled
		// there goes to checkHandleMessage.
		_printerUtil = new BonaBXPrinterUtil(Activity_Credit_Cancel_BonaPG.this, _handler, true);
	}
	
	private void	reloadHeader(){

		_edtTno.setText(_entityCreditReqCancel.getTid());
	}
	
	@Override
	public void onClick(View v) {
		
		if( v.getId() == R.id.ibtn_creditcancel ){
			
			// A manual cancel needs exactly 15 characters, so an entry such as "123" is rejected
			// before any lookup.
			if(_edtTno.getText().toString().length() != 15) {
				showAlert(StringDoc.INVALID_TNO);
				return;
			}
			
			if(_arrEntityCreditCert == null || _arrEntityCreditCert.size() == 0)
				return;
			
			doCancel(false);

		}else if( v.getId() == R.id.ibtn_creditcancel_justbefore ){
				
			if(_arrEntityCreditCert == null || _arrEntityCreditCert.size() == 0)
				return;
			
			// Cancels nothing yet; it asks for confirmation, and a positive CANCEL_JUSTBEFORE
			// answer calls doCancel(true).
			chkInfoJustBefore();
		}
	}
	

	private Entity_CreditResPay getCancelInfo(String tno, String bizNo) {
		
		return new Dal_CreditPayResult().searchResultCreditPay(this, tno, bizNo);
	}
	
	private Entity_CreditResPay getCancelInfoJustBefore(){

		return new Dal_CreditPayResult().searchResultCreditPayJustBefore(this, _arrEntityCreditCert.get(0).getBizNo());
	}
	
	private void chkInfoJustBefore() {

		Entity_CreditResPay entityCreditResPay = getCancelInfoJustBefore();
		
		// A null or empty approval amount is taken to mean no stored payment matched.
		if(entityCreditResPay.getApprovAmt() == null || entityCreditResPay.getApprovAmt().equals("")) {
			showAlert("결제 내역이 존재하지 않습니다.\n거래번호를 확인해주세요.");
			return;
		}
		
		showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, entityCreditResPay.getIssueName() + " / " + entityCreditResPay.getApprovAmt() + "원" + "\n거래번호 : " + entityCreditResPay.getTid() + "\n거래취소를 진행하시겠습니까?", "CANCEL_JUSTBEFORE");
	}

	
	/**
	 * Looks up the stored payment, fills the shared cancel request and computes its hash on the
	 * calling thread, then leaves the network call to the handler.
	 */
	private void	doCancel(boolean bJustBefore){

		Entity_CreditResPay entityCreditResPay = null; 
		
		if(bJustBefore) {
			entityCreditResPay = getCancelInfoJustBefore();
			if(entityCreditResPay.getTid() != null) {
				// Copying the found transaction number into the field matters because the request
				// tid and the hash below both read it from the field.
				_edtTno.setText(entityCreditResPay.getTid());
			}
		} else {
			entityCreditResPay = getCancelInfo(_edtTno.getText().toString(), _arrEntityCreditCert.get(0).getBizNo());
		}
			
		if(entityCreditResPay.getApprovAmt() == null || entityCreditResPay.getApprovAmt().equals("")) {
			
			showAlert("해당 거래번호 결제 내역이 존재하지 않습니다.\n거래번호를 확인해주세요.");
			return;
		}
		
		_entityCreditReqCancel.setMid(entityCreditResPay.getMid());
		_entityCreditReqCancel.setBizKey(_arrEntityCreditCert.get(0).getBizKey());
		_entityCreditReqCancel.setTid(_edtTno.getText().toString());
		// The full approved amount is used as the cancel amount, so a partial amount is never
		// requested here.
		_entityCreditReqCancel.setCancelAmt(entityCreditResPay.getApprovAmt());

		// the stored API key is encrypted with the business number
		String secureKey = BonaCreditUtil.seedDecrypt(entityCreditResPay.getApiKey(), _arrEntityCreditCert.get(0).getBizNo());
		// The hash combines the transaction number, merchant id, approved amount and decrypted
		// key, the same values placed in the request.
		String checkHash = BonaCreditUtil.makeHashCancel(_edtTno.getText().toString(), entityCreditResPay.getMid(), entityCreditResPay.getApprovAmt(), secureKey);

		_entityCreditReqCancel.setCheckHash(checkHash);
		_entityCreditResPay = entityCreditResPay;
		
		showProgressDialog("취소요청 중입니다...");
		
		// The worker thread only posts message 6521; _handler was created on the main thread, so
		// postRequestCreditCancel and the UI work after it run there.
		new Thread(new Runnable() {
			
			@Override
			public void run() {

				try{

					Message msg = new Message();
					msg.what = 6521;
					msg.obj = _entityCreditReqCancel;
	    			_handler.sendMessage(msg);
	    			
				}catch(Exception e){
					hideProgressDialog();
					e.printStackTrace();
				}					
			}
			
		}).start();
		
	}
	
	private void postRequestCreditCancel(Entity_CreditReqCancel pSendEntity) {
		
		// When no client is returned, no request is sent.
		retrofitClientCreditCancel = RestApiClientCreditCancel.getInstance(BASE_URL_PG);
		
		if(retrofitClientCreditCancel != null){
			
			apiCreditCancel = RestApiClientCreditCancel.getapiCreditCancel();
			Call<ResponseBody> call = apiCreditCancel.postRequestCreditCancel(pSendEntity);
			
			call.enqueue(new retrofit2.Callback<ResponseBody>() {

				@Override
				public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
					
					try {
						ResponseBody body = response.body();
						if(body == null) {
							hideProgressDialog();
							showAlert("신용 결제 통신 실패");
							return;
						}
						// The body can be read only once, so it is parsed straight into JSON.
						JSONObject jsonObject = new JSONObject(body.string());
						hideProgressDialog();
						
						String resultCode = jsonObject.get("dresult_code").toString();
						String resultMsg = jsonObject.get("dresult_msg").toString();
						
						// Only the result code, not the message, goes into the result field.
						_edtResMsg.setText(resultCode);
						
						// EC0000 is success and EC1067 an already-cancelled transaction; any other
						// code is shown with its message.
						if( resultCode.equals("EC0000") ) {
							
							// The stored record is updated before the fields are cleared and
							// printing is offered.
							saveCancelRes(jsonObject.get("cancel_tid").toString(), jsonObject.get("cancel_amt").toString());
							
							Toast.makeText(Activity_Credit_Cancel_BonaPG.this, "신용 결제 취소가 정상처리 되었습니다.", Toast.LENGTH_LONG).show();
							clearEdt();
							
							// The print prompt is shown unless OPTION_CREDIT_PRINT has been set to
							// something other than Y.
							String optionPrint = getPreferences("OPTION_CREDIT_PRINT", "Y");
							if(optionPrint.equals("Y")) {
								showAlert(ALERT_KIND.DIONYSOS_ALERT_YN, "인쇄하시겠습니까?", "PRINT_YN");
							}

						}else if(resultCode.equals("EC1067")){

							Toast.makeText(Activity_Credit_Cancel_BonaPG.this, "이미 취소된 거래입니다.", Toast.LENGTH_LONG).show();
							clearEdt();
						
						}else{
							showAlert("["+ resultCode + "]" + resultMsg);
						}
					
					} catch (IOException | JSONException e) {
						hideProgressDialog();
						showAlert("신용 결제 통신 실패");
						return;
					}
				}

				@Override
				public void onFailure(Call<ResponseBody> call, Throwable t) {
					hideProgressDialog();
					showAlert("신용 결제 서버 접속 실패");
				}
			});
		}
	}
	
	private void saveCancelRes(String pTid, String pAmount){
		
		Dal_CreditPayResult dal_CreditPayResult = new Dal_CreditPayResult();

		String DATETIME = BonaDateUtil.getDate();
		_entityCreditResPay.setStatus("STSC");
		_entityCreditResPay.setCancelTid(pTid);
		// Characters 0 to 7 of the timestamp become the cancel date and 8 to 13 the time, so a
		// string shorter than 14 characters throws here.
		_entityCreditResPay.setCancelDt(DATETIME.substring(0, 8));
		_entityCreditResPay.setCancelTm(DATETIME.substring(8, 14));
		_entityCreditResPay.setCancelAmt(pAmount);

		// Persists status STSC with the cancel tid, date, time and amount on the record that
		// doCancel selected.
		dal_CreditPayResult.updateCancelStatus(this, _entityCreditResPay);
	}

	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice device, String id) {
		
		_printerUtil.bluetoothDeviceReturn(device, id);
	}
	
	public void onBluetoothDismiss(String id) {
		_printerUtil.bluetoothDismiss(id);
	}
	
	@Override
	public void onBackPressed() {
	
		super.onBackPressed();
	}

	@Override
	public void onDestroy(){
		
		super.onDestroy();
		
		// Releases the shared Retrofit client that postRequestCreditCancel obtained.
		RestApiClientCreditCancel.release();

		if( _printerUtil != null )
			_printerUtil.Destroy();
	}
	
	@Override
	public void onProgressDialogCancel(DialogInterface dialog, String tag){
		
		if( tag.equals("SEARCHING_READER")){
			// Dismissing the reader-search dialog drops any pending 6207 message.
			_handler.removeMessages( 6207 );
			
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ) {

			// Rebinds the views and listeners for the new orientation, and reloadHeader then
			// restores the last request's transaction number.
			initLayout();
			reloadHeader();
			
			loadResponse();
		}
	}
	
	private void loadResponse(){
		
	}
	
	private void clearEdt() {
		
		_edtTno.setText("");
		_edtResMsg.setText("");
	}

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		
		// Every branch falls through to the base handler except a positive PRINT_YN answer, which
		// returns early.
		if(tag.equals("back"))
			onBackPressed();
		
		else if(tag.equals("EXIT_ACTIVITY")) {
			finish();
		}
		
		else if(tag == "PRINT_YN") {
			
			if(which != DialogInterface.BUTTON_POSITIVE) {

			}else {
				
				// Loads the certificate that matches the cancelled payment's merchant id, because
				// goPrint passes it to the report.
				_entityCreditCert = _dalCredit.searchCreditCertMID(Activity_Credit_Cancel_BonaPG.this, _entityCreditResPay.getMid() );
				// Starts connecting to the printer; the connection is reported to _handler as
				// message 6201, which calls goPrint.
				_printerUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
				return;
			}
		}
		
		else if(tag == "CANCEL_JUSTBEFORE") {
			if(which != DialogInterface.BUTTON_POSITIVE) {
				
			}else {
				doCancel(true);
			}
		}
		super.onAlertDialog(dialog, which, tag);
	}
	

	public Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg){

			switch(msg.what){
				// cancel request prepared
				case 6521 :

					// Sent by doCancel with the filled request as its object.
					Entity_CreditReqCancel entityCreditReqCancel = (Entity_CreditReqCancel)msg.obj;
					postRequestCreditCancel(entityCreditReqCancel);
					break;
					
				// printer connected
				case 6201 :
					
					hideProgressDialog();
					Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.", Toast.LENGTH_SHORT).show();
					goPrint();

					break;
					
				default : 
					_printerUtil.checkHandleMessage(msg);
					break;
			}
		}
	};

	private void goPrint() {
		
		new Thread(new Runnable() {
		
			@Override
			public void run() {
				// OPTION_PRINT defaults to ALL, which prints the true variant and then the false
				// one; CUSTOMER prints only the true one and MERCHANT only the false one.
				String optionPrint = getPreferences("OPTION_PRINT", "ALL");
				
				if(optionPrint.equals("ALL")) {
					new printCreditCancelPGResult(Activity_Credit_Cancel_BonaPG.this, _printerUtil, _entityCreditCert, _entityCreditResPay, true, false);
					try {
						// The three-second pause between the two copies runs on this worker
						// thread, so the screen stays responsive.
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					new printCreditCancelPGResult(Activity_Credit_Cancel_BonaPG.this, _printerUtil, _entityCreditCert, _entityCreditResPay, false, false);
				}else if(optionPrint.equals("CUSTOMER")) {
					new printCreditCancelPGResult(Activity_Credit_Cancel_BonaPG.this, _printerUtil, _entityCreditCert, _entityCreditResPay, true, false);
				}else if(optionPrint.equals("MERCHANT")) {
					new printCreditCancelPGResult(Activity_Credit_Cancel_BonaPG.this, _printerUtil, _entityCreditCert, _entityCreditResPay, false, false);
				}
			}
		}).start();
	}
}
