/*
 * Runs a bank account balance inquiry. The start button connects a Bluetooth card reader, then
 * card track or IC data is gathered, a certificate is picked, and a password or PIN is taken
 * before the request goes out through BN_Bank's static settings. Most steps pass through _handler
 * as integer message codes, posted by the reader helper, the bank utility or this class's own
 * callbacks. _entityBankReq5100 collects MS_DATA, IC_DATA and PWD across those steps, while
 * _cardWorkingState, set when the card arrives, selects the follow-up dialogs and the request
 * variant. Responses become handler messages that fill the amount and processing-number fields,
 * and the print button prints the last response.
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.StringDoc;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Mx;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Password;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Pin;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_SignPad;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_WheelCombo;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.mpsx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankReq5100;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankResp5100;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Bluetooth;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Combo;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Mx;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Password;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Pin;
import com.ixtetec.mobile.dionysos.mpsx.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaBXPrinterUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaBXPrinterUtil.WORK_TARGET;
import com.ixtetec.mobile.dionysos.mpsx.util.IxteTecNet;
import com.ixtetec.mobile.dionysos.mpsx.util.IxteTecUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaCommUtil;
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
 * Implements the dialog, Bluetooth, card-status and network-response listener interfaces, so every
 * dialog and the reader helper report back into this one activity.
 */
public class Activity_Bank_Balance extends Activity_Base 
                                        implements View.OnClickListener
                                                  ,OnResponseListener
                                                  ,Icd_Mx
                                                  ,Icd_Password 
    									          ,Icd_Pin
													,Icd_Combo
													,Icd_Bluetooth
												  ,SmartCardCash.ICStatusUpdateListener
{
	
	/**
	 * Registered in loadHeader for connectivity changes and unregistered in onDestroy.
	 */
	BonaVanBroadcastReceiver _receiver;
	Dal_Bank _dalBank;
	IxteTecNet _ixteTecNet;
	/**
	 * Sound ids returned by SoundPool.load, used only with _sound.play.
	 */
	int _succSound = 0;
	int _failSound = 0;
	SoundPool _sound;
	
	EditText   _edtBankProcNo;
	uc_EditText_NumberComma _uedtAmt;
	uc_EditText_NumberComma _uedtAmt2;

	Button _btnStart;
	Button _btnPrint;
	TextView _txtResult;
	
	ArrayList<Entity_Combo> _arrEntityAccount;		// 복수 계좌 조회를 위한 정보
	
	/**
	 * Filled piece by piece: MS_DATA from the card data, IC_DATA in the IC cases, PWD from the
	 * password dialog. startBalanceVAN reads whichever fields the current state needs.
	 */
	Entity_BankReq5100 _entityBankReq5100;
	/**
	 * Replaced on each callBackResponse and read by the error alerts, loadResponse and goPrint.
	 * Before any response it is the empty entity made in loadHeader.
	 */
	Entity_BankResp5100 _entityBankResp5100;
	/**
	 * Selected certificate. It must be set before preCheck or startBalanceVAN, since both
	 * dereference it, and callBackResponse reads its SYSTEM_ID.
	 */
	Entity_BankCert _entityBankCert;
	ArrayList<Entity_BankCert> _arrEntityBankCert;
	
	Cd_Mx _cdMx;
	Cd_Password _cdPwd;
	Cd_SignPad _cdSign;
	
	/**
	 * Decides how the password, PIN, combo and progress-dialog callbacks behave. It stays null
	 * until a card event sets it.
	 */
	IxteTecUtil.CARD_WORKING_STATE _cardWorkingState;


	////////////////	 bxl 추가 //////////////////////////////////////////
	BonaBXPrinterUtil _bxlPrinterUtil;
	/////////////////////////////////////////////////////////////////////
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initLayout();
		// If loadHeader throws a RuntimeException, the activity closes instead of running with
		// partly built state.
		try {
			loadHeader();
		} catch (RuntimeException e) {
			this.finish();
		}
	}
	
	/**
	 * Also re-run from onConfigurationChanged, so the view fields, click listeners and sound ids
	 * are reassigned on each rotation.
	 */
	private void initLayout()
	{
		setContentView(R.layout.activity_bank_balance);
		

		_uedtAmt 					= (uc_EditText_NumberComma ) findViewById(R.id.uedt_bank_balance_AMT );
		_uedtAmt2 					= (uc_EditText_NumberComma ) findViewById(R.id.uedt_bank_balance_AMT2 );
		_edtBankProcNo = (EditText ) findViewById(R.id.edt_bank_balance_PROC_NO );
		
		_btnStart = (Button ) findViewById(R.id.btn_bank_balance );
		_btnPrint = (Button ) findViewById(R.id.btn_bank_balance_print );
		_btnStart.setOnClickListener( this );
		_btnPrint.setOnClickListener( this );
		// The pool has one stream on the alarm audio stream. The ids loaded below are what play()
		// needs later.
		_sound = new SoundPool ( 1, AudioManager.STREAM_ALARM, 0 );
		_succSound = _sound.load( this, R.raw.beep_succ, 1 );
		_failSound = _sound.load( this, R.raw.beep_fail, 1 );
	}
	
	private void loadHeader()
	{
		_receiver = new BonaVanBroadcastReceiver();
		_dalBank = new Dal_Bank();
		_ixteTecNet = new IxteTecNet();
		_entityBankReq5100 = new Entity_BankReq5100();
		_entityBankResp5100 = new Entity_BankResp5100();
		

		// Loads the certificates for van type "BB". The list size later decides whether a
		// certificate picker appears or the only entry is used directly.
		_arrEntityBankCert = _dalBank.getBankCertByVanType( this, "BB" );
		
		// Gateway mode is on only when the "OPTION_BONA_VAN" preference is "N". The default "Y"
		// means direct mode, and startBalanceVAN picks its IP and port from this flag.
		BN_Bank.setGW( getPreferences("OPTION_BONA_VAN", "Y").equals("N") );
		BN_Bank.setOnResponseListener( this, this );
		// Both timeouts are 60000 ms, which is 60 seconds.
		BN_Bank.setReadTimeOut(60000);
		BN_Bank.setTimeOut(60000);
		
		// 네트워크 체크를 위한 부분
		IntentFilter filter = new IntentFilter();
		filter.addAction( ConnectivityManager.CONNECTIVITY_ACTION );
		BonaCommUtil.setRegisterReceiver( this, _receiver, filter, true );
		// Any exception from the network check is swallowed, so setup continues offline.
		try {
			Util.getNetworkCheck( this );

		} catch (Exception e) { }
		
		// The alert uses tag "back", which onAlertDialog turns into onBackPressed. Setup still
		// goes on and builds Cd_Mx with the empty list.
		if( _arrEntityBankCert.size() == 0 ) {
			showAlert( StringDoc.ERROR_NO_CERT, "back", false );
		}
		
		_cdMx = new Cd_Mx( this, _arrEntityBankCert );
		
		// The helper gets _handler, so its reader and printer events arrive as messages below.
		// Codes with no case here go back to it through checkHandleMessage.
		_bxlPrinterUtil = new BonaBXPrinterUtil( this, this._handler, false);

	}
	
	
	
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity. That
	 * lets every case update views and show dialogs directly.
	 */
	Handler _handler = new Handler() {
		public void handleMessage( android.os.Message msg ) {
			
			Log.d("DIONYSOS PAY", "handler message > " + msg.what );
			
			switch( msg.what ) {
			
			case 51000:		// API의 callBackResponse함수가 성공한 경우에 실행함
				loadResponse();
				break;
				
			case 51008:		// API의 callBackResponse함수가 실패한 경우에 실행함. 은행의 오류 메시지를 보여준다.
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE
						, _entityBankResp5100.getBANK_ERR_CD() + " : " + _entityBankResp5100.getERR_MSG() );
				break;
				
			case 51009:		// API의 callBackResponse함수가 실패한 경우에 실행함. 서버의 오류 메시지를 보여준다.
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE
						, _entityBankResp5100.getERR_CD() + " : " + _entityBankResp5100.getERR_MSG() );
				break;
				
			// Posted by callBackFail with the error text in msg.obj.
			case -1:
				showAlert(ALERT_KIND.DIONYSOS_ALERT_NEGATIVE, ( (String) msg.obj) );
				break;
				
			case 6036:	// msr 로 데이를 읽었을때 메시지 핸들러
				_cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_MSR;
				onCardReadMsrData( (String[] ) msg.obj );
				break;
				
			// Closes the progress dialog and shows a password dialog that cannot be dismissed. The
			// answer comes back in onDialogPasswordReturn.
			case 1403:
				
				hideProgressDialog();
				_cdPwd = new Cd_Password( Activity_Bank_Balance.this );
				_cdPwd.setCancelable( false );
				_cdPwd.show();
				break;
				
			case 1402:		// 인증서 확인
				// msg.obj is passed straight to the bank utility with the "BALANCE_YN" flag, and
				// the utility reports back through the same handler.
				_ixteTecNet.get_bankUtil().checkCert( Activity_Bank_Balance.this, _handler, (String[] ) msg.obj, "BALANCE_YN" );
				break;
				
			case 6043:

				// Rebuilds the account list from the card's account slots. The two branches differ
				// only in where the count and raw bytes come from, which depends on the reader's
				// Bluetooth device name.
				_arrEntityAccount = new ArrayList<Entity_Combo>();
				
				if(_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210"))		// SPP-R210 일때 갯수관련데이터 받는 법 달라짐
				{
					for (int i = 0; i < _bxlPrinterUtil.getAccountInfo().getCount(); i++)
					{
						
						String hexAccount = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[i]);
	
						// A slot is kept only when hex characters 3 to 6 match the fixed text. Its
						// label joins the bank name looked up from characters 8 and 9 with
						// characters 11 to 16 plus seven asterisks.
						if( hexAccount.substring(3, 7).equals("0159") )
						{
							Entity_Combo entityAccount = new Entity_Combo();
							// The code is the slot index plus one, so skipped slots keep their
							// numbering. If slots 0 and 2 pass, the codes are "1" and "3", and
							// onDialogReturn subtracts one to get back to the slot.
							entityAccount.setCode( ""+(i+1) );
							String strBankName = _ixteTecNet.getBankName(hexAccount.substring(8, 10 ) );
							String strAccountNum = hexAccount.substring(11, 17 ) + "*******";
							entityAccount.setData( strBankName + "-" + strAccountNum );
							_arrEntityAccount.add( entityAccount );
						}
					}
				}
				else
				{
					for (int i = 0; i < Integer.parseInt(_bxlPrinterUtil.getAccountCount()); i++)
					{
						
						String hexAccount = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccounts()[i]);
	
						if( hexAccount.substring(3, 7).equals("0159") )
						{
							Entity_Combo entityAccount = new Entity_Combo();
							entityAccount.setCode( ""+(i+1) );
							String strBankName = _ixteTecNet.getBankName(hexAccount.substring(8, 10 ) );
							String strAccountNum = hexAccount.substring(11, 17 ) + "*******";
							entityAccount.setData( strBankName + "-" + strAccountNum );
							_arrEntityAccount.add( entityAccount );
						}
					}
				}				
			

				// With no valid slot the flow stops here with an alert, and nothing is sent.
				if( _arrEntityAccount.size() == 0 )
				{
					hideProgressDialog();
					showAlert("유효한 계좌정보가 없습니다.");
					break;
				}
				
				// 계좌가 1개 일때
				if( _arrEntityAccount.size() == 1 )
				{
					// 계좌가 1개 일때 MSR 기계일때
					if( _bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR_WAITING )
					{
						// Builds a three-track array in which only track 3 is used. Track 3 is the
						// account's hex text with its first three characters dropped, and
						// onCardReadMsrData then cuts it to 104 characters.
						String[] strMsrData = new String[3];
						strMsrData[0] = "";
						strMsrData[1] = "";
						
						// the one listed account, by its slot on the card (its combo code)
						int iIndex = Integer.parseInt(_arrEntityAccount.get(0).getCode()) - 1;
						if(_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210"))
							strMsrData[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccountInfo().getAccounts()[iIndex]).substring(3);
						else
							strMsrData[2] = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getAccounts()[iIndex]).substring(3);
						
						onCardReadMsrData(strMsrData);
					}

				}
				else
				{
					// With several accounts a PIN dialog comes first. onDialogPinReturn passes the
					// PIN to pinICStep in the BXL_IC state.
					Cd_Pin cd_Pin = new Cd_Pin(Activity_Bank_Balance.this);
					cd_Pin.show();
					hideProgressDialog();
				}
								
				break;
				
			case 6044:		// 계좌 선택 목록
			{
				hideProgressDialog();
				// The chosen entry's code comes back through onDialogReturn.
				Cd_WheelCombo cdWheelCombo = new Cd_WheelCombo( Activity_Bank_Balance.this, _arrEntityAccount, "", "ACCOUNT" );
				cdWheelCombo.show();
				break;
			}
				
			case 6045:	// IC 카드 사용처리한다음 바로 계좌조회 됨
				// Builds IC_DATA from the reader's IC session and then sends the request at once,
				// without a password step.
				String strCsn = "";
				String strCardRandomData = "";
				String strCardRandom = "";
				String strTerminalRandom = "";
				String strKeyVersion = "";
				
				if(_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210"))		// SPP-R210 일때 갯수관련데이터 받는 법 달라짐
				{
					strCsn = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getBasicInfo().getCsn()).substring(0, 16);		// CSN
					// The card random field is read as hex. Characters 0 to 31 (16 bytes) become
					// the card random value, and characters 32 to 63 replace the variable as the
					// second half.
					strCardRandomData = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getEncipherment().getCardRandomData());
					strCardRandom = strCardRandomData.substring(0, 32);
					strTerminalRandom = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getTerminalRandom());
					strCardRandomData = strCardRandomData.substring(32, 64);
					strKeyVersion = BonaStringUtil.byteToHex(_bxlPrinterUtil.getBasicInfo().getKeyVersion());		// 키버전
				}
				else
				{
					// The CSN is cut to its first 16 hex characters, which is 8 bytes.
					strCsn = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getCsn()).substring(0, 16);		// CSN
					strCardRandomData = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getCardRandomData());
					strCardRandom = strCardRandomData.substring(0, 32);
					strTerminalRandom = BonaStringUtil.byteArrayToHex(_bxlPrinterUtil.getTerminalRandom());
					strCardRandomData = strCardRandomData.substring(32, 64);
					strKeyVersion = BonaStringUtil.byteToHex(_bxlPrinterUtil.getKeyVersion()[0]);		// 키버전
				}				
				
				// Pads a one-digit key version to two digits, so "A" becomes "0A". This keeps the
				// IC_DATA field widths fixed.
				if( strKeyVersion.length() == 1 )
					strKeyVersion = "0" + strKeyVersion;

				
				Log.d("DIONYSOS PAY", "CSN         : " + strCsn );					//WORK1
				Log.d("DIONYSOS PAY", "CARD RANDOM : " + strCardRandom );	//WORK2
				Log.d("DIONYSOS PAY", "TERM RANDOM : " + strTerminalRandom );			//WORK3
				Log.d("DIONYSOS PAY", "ENC DATA    : " + strCardRandomData );	//WORK4
				Log.d("DIONYSOS PAY", "KEY VERSION : " + strKeyVersion );		//WORK_KR
				
				// IC_DATA is built by joining, in this order: CSN, the first half of the card
				// random field, the terminal random value, the second half of the card random
				// field, the key version, and "01". The order of the concatenation is what the
				// request depends on.
				_entityBankReq5100.setIC_DATA( strCsn + strCardRandom + strTerminalRandom + strCardRandomData + strKeyVersion + "01");
				
				startBalanceVAN();		// 밴트럭션시작

				break;
				
			case 6083:		// 계좌 목록 수신
			{
				// msg.obj carries one string per account slot.
				String[] strArrAccount = (String[] ) msg.obj;
				_arrEntityAccount = new ArrayList<Entity_Combo>();
				
				for (int i = 0; i < strArrAccount.length; i++)
				{
					// 빈 계좌 또는 0으로 채워진 계좌는 제외
					if( strArrAccount[i].indexOf("          ") < 0 && strArrAccount[i].indexOf("0000000000") < 0 )
					{
						// The code is the slot number counted from one, as in the reader path
						// above.
						_arrEntityAccount.add( new Entity_Combo( ""+(i+1), strArrAccount[i] ) );
					}
				}
				
				if( _arrEntityAccount.size() == 0 )
				{
					hideProgressDialog();
					showAlert("유효한 계좌정보가 없습니다.");
					break;
				}
				
				// One account and one certificate go straight to preCheck. One account with
				// several certificates opens the certificate picker, and more than one account
				// opens the PIN dialog.
				if( _arrEntityAccount.size() == 1 )
				{
					if( _arrEntityBankCert.size() == 1 )
					{
						_entityBankCert = _arrEntityBankCert.get( 0 );
						preCheck();
						break;
					}
					hideProgressDialog();
					_cdMx.show();
					break;
				}
				
				hideProgressDialog();
				Cd_Pin cdPinAccount = new Cd_Pin(Activity_Bank_Balance.this);
				cdPinAccount.show();
				break;
			}
				
			case 6084:		// 계좌 선택 목록
			{
				hideProgressDialog();
				Cd_WheelCombo cdWheelComboAccount = new Cd_WheelCombo( Activity_Bank_Balance.this, _arrEntityAccount, "", "ACCOUNT" );
				cdWheelComboAccount.show();
				break;
			}
				
			case 6085:		// IC 데이터 수신 후 계좌조회
			{
				// Element 0 holds track data, and elements 1 to 3 hold the card random, terminal
				// random and encrypted values.
				String[] strArrIcData = (String[] ) msg.obj;
				String strIcCardRandom = strArrIcData[1];
				String strIcTerminalRandom = strArrIcData[2];
				String strIcEncData = strArrIcData[3];
				
				Log.d("DIONYSOS PAY", "CSN         : " );
				Log.d("DIONYSOS PAY", "CARD RANDOM : " + strIcCardRandom );
				Log.d("DIONYSOS PAY", "TERM RANDOM : " + strIcTerminalRandom );
				Log.d("DIONYSOS PAY", "ENC DATA    : " + strIcEncData );
				Log.d("DIONYSOS PAY", "KEY VERSION : " );
				
				// substring(1, 105) skips the first character and keeps exactly 104, the same
				// length onCardReadMsrData keeps. A shorter string throws here.
				_entityBankReq5100.setMS_DATA( strArrIcData[0].substring(1, 105) );
				// Unlike the 6045 case, IC_DATA here has no CSN and no key version, only the three
				// values followed by "01".
				_entityBankReq5100.setIC_DATA( strIcCardRandom + strIcTerminalRandom + strIcEncData + "01" );
				
				startBalanceVAN();
				break;
			}
				
			case 6201:				// 연결성공했을때

				Toast.makeText(getApplicationContext(), "프린터와 연결되었습니다.",
						Toast.LENGTH_SHORT).show();

				// A successful connection is routed by the work target set in startWork. PRINTER
				// prints right away, and MSR waits either for a swipe (goMsr) or for an IC card,
				// depending on the device name.
				if (_bxlPrinterUtil.getWorkTarget() == WORK_TARGET.PRINTER) 
				{
					hideProgressDialog();
					goPrint();
				}
				else if( _bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR )
				{
					if(_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210"))
					{
						goMsr();
					}
					else
					{
						showProgressDialog("카드를 읽어 주십시오...", true);
						// Setting MSR_WAITING lets the later account cases hand the chosen slot to
						// onCardReadMsrData.
						_bxlPrinterUtil.setWorkTarget(WORK_TARGET.MSR_WAITING);
						_cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC;
						_bxlPrinterUtil.startICStep();
					}
				}
				break;
				
			case 6033:		// 리더기 연결 요청
				// Unless OPTION_DEVICE is "READER", a Bluetooth reader connection is started, and
				// its result arrives as 6201. In reader mode the user is only asked to connect the
				// reader.
				if( !getPreferences("OPTION_DEVICE", "AUTO").equals("READER") )
				{
					_bxlPrinterUtil.startWork( WORK_TARGET.MSR );
					Toast.makeText(Activity_Bank_Balance.this, "블루투스 리더기에 연결합니다.",
							Toast.LENGTH_LONG).show();
					break;
				}
				Toast.makeText(Activity_Bank_Balance.this, "리더기를 연결해 주십시오.",
						Toast.LENGTH_LONG).show();
				hideProgressDialog();
				break;
				
			case 6001 :
				_cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC;
				// The "CARD_WAITING" tag is what the progress cancel and dismiss handlers check.
				showProgressDialog("IC 카드 인증중...", true, "CARD_WAITING" );
				break;
				
			case 6204:		// MSR + IC 데이터가 들어왔을때
				_cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_MSR;
				
				String[] strArrData = (String [] ) msg.obj;
				Log.d("TRACK3", "TRAKC2 length : " + (strArrData[0] == null ? 0 : strArrData[0].length()));
				Log.d("TRACK3", "TRAKC3 length : " + (strArrData[1] == null ? 0 : strArrData[1].length()));
				Log.d("TRACK3", "TRAKC3 length : " + (strArrData[2] == null ? 0 : strArrData[2].length()));
				
				String strMsrData = strArrData[2];
				// Track 3 shorter than 104 characters is rejected with the fail beep. The reader
				// stays waiting, so the user can swipe again.
				if( strMsrData == null || strMsrData.length()<104 )
				{
					_sound.play( _failSound, 0.2f, 0.2f, 1, 0, 1 );
					break;
				}
				// Card insertion ends before the data is handed over. The data is used only while
				// the target is still MSR_WAITING, so a cancelled wait ignores late swipes.
				_bxlPrinterUtil.endInsertion();
				
				if( _bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR_WAITING )
				{
					onCardReadMsrData ( strArrData );
				}
				
				break;
				
			default:
				// Codes with no case here, such as 6200 posted after printing, go back to the
				// reader helper.
				_bxlPrinterUtil.checkHandleMessage( msg );
				break;
			}
		}
	};
	
	
	@Override
	public void onClick(View v) {

		if( v.getId() == R.id.btn_bank_balance )
		{
			getPreferences("OPTION_DEVICE", "AUTO");
				
			// Starts a reader connection, and the result comes back to the handler as message
			// 6201.
			_bxlPrinterUtil.startWork( WORK_TARGET.MSR );
			
			Toast.makeText(this, "블루투스 리더기에 연결합니다.",
					Toast.LENGTH_LONG).show();
			
			onCardReadOff();
		}
		else if( v.getId() == R.id.btn_bank_balance_print )
		{
			// Starts a printer connection. Message 6201 then calls goPrint with the last response.
			_bxlPrinterUtil.startWork( WORK_TARGET.PRINTER );
		}
	}
	
	/**
	 * Needs _entityBankCert set. The bank utility reports its results to _handler.
	 */
	private void preCheck() {
		
		_ixteTecNet.get_bankUtil().getCertInfo( this, _handler, _entityBankCert );
	}

	@Override
	public void onDialogMxReturn(Entity_BankCert entityBankCert, String filter) {
		
		_entityBankCert = entityBankCert;
		preCheck();
	}
	


	@Override
	public void onDestroy()
	{
		// The helper exists only if loadHeader got that far.
		if( _bxlPrinterUtil != null )
			_bxlPrinterUtil.Destroy();
		
		// If loadHeader failed before registering the receiver, there is none to unregister.
		try {
			unregisterReceiver(_receiver);
		} catch (IllegalArgumentException e) {
		}
		_sound.release();
		super.onDestroy();
	}

	@Override
	public void onCardReadMsrData(String[] strArrMsrData) {
		
		
		Log.d("RESULT", "MSR_TRACK1 length : " + (strArrMsrData[0] == null ? 0 : strArrMsrData[0].length()) );
		Log.d("RESULT", "MSR_TRACK2 length : " + (strArrMsrData[1] == null ? 0 : strArrMsrData[1].length()) );
		Log.d("RESULT", "MSR_TRACK1 length : " + (strArrMsrData[2] == null ? 0 : strArrMsrData[2].length()) );
		
		String strMsrData = null; 
		
		try {
			Character asciiChar = new Character((char)28);
			String asciiTocharString = asciiChar.toString();
			
			// Removes every character with code 28, then keeps the first 104 characters. If 110
			// characters contain two separators, 108 remain and 104 are kept. Anything shorter
			// makes substring throw, and the value becomes null.
			strMsrData = strArrMsrData[2].replace(asciiTocharString, "").substring( 0,  104 );
		}  catch (Exception e) {
			e.printStackTrace();
			strMsrData = null;
		}
	
		// Bad track data only plays the fail beep. No state changes, so the card can be read
		// again.
		if( strMsrData == null || strMsrData.equals("") )
		{
			this._sound.play( _failSound, 0.2f, 0.2f, 1, 0, 1 );
			return;
		}
		
		hideProgressDialog();
		
		try {
			_entityBankReq5100.setMS_DATA(strMsrData.substring(0, 104));
		} catch (Exception e) {
			e.printStackTrace();
		}

		this._sound.play( _succSound, 1, 1, 1, 0, 1 );
		
		_cdPwd = new Cd_Password( this );
		
		// One certificate goes straight to preCheck. Several open Cd_Mx, whose choice comes back
		// through onDialogMxReturn.
		if( _arrEntityBankCert.size() == 1 )
		{	
			_entityBankCert = _arrEntityBankCert.get( 0 );
			preCheck();
		}
		else
		{	
			hideProgressDialog();
			_cdMx.show();
		}
	}
	
	private void loadResponse() {
		// BAL_AMT and NT_BAL_AMT are long values written as plain digits. The NumberComma fields
		// handle the display.
		_uedtAmt.setText( Long.toString( _entityBankResp5100.getBAL_AMT() ) );
		_uedtAmt2.setText( Long.toString( _entityBankResp5100.getNT_BAL_AMT() ) );
		_edtBankProcNo.setText( _entityBankResp5100.getBANK_PROC_NO() );
	}
	
	
	private void reloadHeader()
	{
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
			|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			
			initLayout();
			reloadHeader();
			loadResponse();
		}
	}

	@Override
	public void onDialogPasswordReturn(String strPasswd) {
		
		// In BXL_IC the password goes to the reader's IC step. In ZP_IC only a progress dialog
		// appears. In every other state, null included, it is stored as PWD and the request goes
		// out at once.
		if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC )
		{
			this._bxlPrinterUtil.endICStep(strPasswd);
		}	
		else if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC)
		{
			String strMsg = "IC 암호화 중...";
			showProgressDialog(strMsg, false, "CARD_WAITING" );
		}
		else	// MSR 의 기본값 처리
		{
			_entityBankReq5100.setPWD(strPasswd);
			startBalanceVAN();
		}
	}
	

	@Override
	public void onAlertDialog(DialogInterface dialog, int which, String tag) {
		// "back" leaves the screen. For "PRINT_YN", a positive answer starts a printer connection
		// and returns without calling super, while any other button posts 6200, which reaches the
		// default branch.
		if( tag.equals("back") ) {
			onBackPressed();
		}else if( tag == "PRINT_YN" ){
			if( which == DialogInterface.BUTTON_POSITIVE )
			{
				
				_bxlPrinterUtil.startWork( WORK_TARGET.PRINTER );
				return;
			}
			else 
			{
				
				_handler.sendEmptyMessage( 6200 );
			}
		}
		super.onAlertDialog(dialog, which, tag);
	}
	
	
	@Override
	public void onAlertCancel(DialogInterface dialog, String tag) {
		
		// Cancelling the print question posts 6200 the same way a negative answer does.
		if( tag == "PRINT_YN" )
		{
			_handler.sendEmptyMessage( 6200 );
		}
	}
	
	@Override
	public void onProgressDialogCancel(DialogInterface dialog, String tag) {
		
		Log.d("IC TEST","PROGRESS DIALOG CANCEL");
		
		// Cancelling the reader search removes any pending 6207 message.
		if( tag.equals("SEARCHING_READER") )
		{
			_handler.removeMessages( 6207 );
		}
		else if( tag.equals("CARD_WAITING") )		// 카드 삽입 / 스윕중 dialog
		{
			// Cancelling the card wait ends insertion. In BXL_IC it also clears the work target,
			// so later reader data is not treated as an awaited card.
			this._bxlPrinterUtil.endInsertion();
			
			if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC )
			{
				this._bxlPrinterUtil.setWorkTarget(WORK_TARGET.NONE);
			}
			else if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC )
			{
				
			}
			else if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_MSR )
			{
				
			}
			else if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_MSR )
			{
				
			}		
		}	
		super.onProgressDialogCancel(dialog, tag);
	}

	@Override
	public void onProgressDialogDismiss(DialogInterface dialog, String tag) {
		
		Log.d("IC TEST","PROGRESS DIALOG DISMISS");
		
		// On dismiss, BXL_IC only ends insertion, while BXL_MSR also clears the work target first.
		// The other states do nothing here.
		if( tag.equals("CARD_WAITING") )		// 카드 삽입 / 스윕중 dialog
		{
			if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC )
			{
				this._bxlPrinterUtil.endInsertion();
			}
			else if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC )
			{
				
			}
			else if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_MSR )
			{
				this._bxlPrinterUtil.setWorkTarget(WORK_TARGET.NONE);
				this._bxlPrinterUtil.endInsertion();
			}
			else if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_MSR )
			{
				
			}		
		}
		
		super.onProgressDialogDismiss(dialog, tag);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The reader helper sees each activity result before the base class does.
		_bxlPrinterUtil.activityResult(requestCode, resultCode, data);
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void goMsr()
	{
		// MSR_WAITING must be set before insertion starts, because 6204 passes track data on only
		// in that target.
		showProgressDialog("카드를 읽어 주십시오...", true, "CARD_WAITING" );
		_bxlPrinterUtil.setWorkTarget(WORK_TARGET.MSR_WAITING);
		
		_bxlPrinterUtil.startInsertion();
		
	}
	
	private void goPrint()
	{
		// Prints the current _entityBankResp5100, then posts 6200, which has no case and goes to
		// the reader helper.
		BonaPrintUtil bonaPrintUtil = new BonaPrintUtil();
		bonaPrintUtil.printBalanceResult(this, _bxlPrinterUtil, _entityBankResp5100);

		_handler.sendEmptyMessage( 6200 );
	}

	@Override
	public void onBluetoothDeviceReturn(BluetoothDevice device, String sppDevice) {
		
		// Bluetooth picker results are passed unchanged to the reader helper.
		_bxlPrinterUtil.bluetoothDeviceReturn(device, sppDevice);
		
	}
	
	@Override
	public void onBluetoothDismiss( String result )
	{
		_bxlPrinterUtil.bluetoothDismiss(result);
		
	}

	@Override
	public void onDialogPinReturn(String strPin) {
		
		if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC )
		{
			this._bxlPrinterUtil.pinICStep(strPin);
		}	
		else if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC)
		{
			String strMsg = "IC PIN 인증...";
			showProgressDialog(strMsg, true, "CARD_WAITING");
		}
	}
	
	@Override
	public void onDialogPinCancel() {
		
		if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC )
		{
			this._bxlPrinterUtil.endInsertion();
		}	
		else if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC)
		{
			
		}
	}

	@Override
	public void onDialogReturn(String strIndex, String selectName,
			String eventSender, String customMessage) {
		
		if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC )
		{
			int iIndex = Integer.parseInt(strIndex) -1;
			
			if( _bxlPrinterUtil.getWorkTarget() == WORK_TARGET.MSR_WAITING )
			{
				String[] strMsrData = new String[3];
				strMsrData[0] = "";
				strMsrData[1] = "";
				if(_bxlPrinterUtil.getBtDeviceName().equals("SPP-R210"))
					strMsrData[2] = BonaStringUtil.byteArrayToHex(this._bxlPrinterUtil.getAccountInfo().getAccounts()[iIndex]).substring(3);
				else
					strMsrData[2] = BonaStringUtil.byteArrayToHex(this._bxlPrinterUtil.getAccounts()[iIndex]).substring(3);
				
				onCardReadMsrData(strMsrData);
			}

		}
		else if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC )
		{
			int iIndex = Integer.parseInt(strIndex);
			if( _arrEntityBankCert.size() == 1 )
			{	
				_entityBankCert = _arrEntityBankCert.get( 0 );
				preCheck();
			}
			else
			{			
				hideProgressDialog();
				_cdMx.show();
			}
		}
		
	}

	@Override
	public void onDialogCancel(String eventSender) {
		
		if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC )
		{
			this._bxlPrinterUtil.endInsertion();
		}	
		else if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_MSR )
		{
		}
		else if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC)
		{
			
		}	
	}
	
	@Override
	public void icCardStatusUpdated(final StatusUpdateEvent event) {
		System.out.println("icCardStatusUpdated :" + event.getStatus());
		System.out.println("_cardWorkingState :" + this._cardWorkingState);
		
		runOnUiThread(new Runnable()
		{

			@Override
			public void run() {
				if (event.getStatus() != 2) {
					hideProgressDialog();
				} else {
		
					_cardWorkingState = IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC;
					_bxlPrinterUtil.startICStep();
				}
				_bxlPrinterUtil.endInsertion();
			}
			
		});
	}

	@Override
	public void callBackResponse(byte[] responseData) {
		System.out.println("start method: callBackResponse");
		Log.e("method", "callBackResponse: isGW="+ BN_Bank.isGW());
		hideProgressDialog();
		
		if( _entityBankCert.getSYSTEM_ID().equals( "BK31" ) ) {
			_entityBankResp5100 = _ixteTecNet.createEntity5100_DGB( responseData );
		} else { 
			_entityBankResp5100 = _ixteTecNet.createEntity5100( responseData );
		}
		
		if( _entityBankResp5100.getERR_CD().equals( "0000" ) ) {
			if( _entityBankResp5100.getBANK_ERR_CD().equals( "000" )
					|| _entityBankResp5100.getBANK_ERR_CD().equals( "0000" ) ) {
				// VAN 성공
				_handler.sendEmptyMessage( 51000 );
			} else {
				// VAN 실패 - 은행 응답 코드에러 ( 핸들러에서 메시지 처리 )
				_handler.sendEmptyMessage( 51008 );
			}
		} else {
			// VAN 실패 - 서버 에러
			_handler.sendEmptyMessage( 51009 );
		}
	}

	@Override
	public void callBackFail(byte[] responseData) {
		System.out.println("start Method: callBackFail");
		hideProgressDialog();
				
		String strCode = _ixteTecNet.getJobCd(responseData);
		System.out.println("callBackFail: code="+strCode);
		System.out.println("callBackFail: isGW="+ BN_Bank.isGW());

		Message msg = new Message();
		msg.what = -1;
		
		// A code whose length is not 4, or a response shorter than 40 bytes, is treated as text
		// from the network module itself and is shown as is. Only a 4-character job code means
		// the raw response can be sliced for the bank message.
		if( strCode.length() != 4 || responseData.length < 40 ) {
			// network 모듈 자체에서 발생한 exception
			msg.obj = strCode;
		} else {
			try {
				// The error text is rebuilt from fixed offsets: bytes 4-7 are decoded with the
				// platform charset, then bytes 8-39 are decoded as ksc5601.
				msg.obj = new String(responseData, 4, 4).concat( new String( responseData, 8, 32, "ksc5601" ) );

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				msg.obj = "알수없는 에러";
			}
		}

		_handler.sendMessage( msg );
	}
	
	
	
	/**
	 * Copies the selected certificate into BN_Bank's static settings: system id, key, bank code,
	 * and an IP and port chosen by gateway mode. It then sends one of four requests, chosen by
	 * whether the bank code is "31" and whether the state is an IC state. IC variants send
	 * IC_DATA, and the others send PWD.
	 */
	private void startBalanceVAN() {

		String systemId = _entityBankCert.getSYSTEM_ID();
		String bankCode = _ixteTecNet.get_bankUtil().getBankCode(systemId);
		String keyData = _entityBankCert.getPK();
		
		String strIp;
		String strPort;
		
		if( BN_Bank.isGW() ) {
			strIp = _ixteTecNet.get_bankUtil().getVanIpGW();
			strPort = _ixteTecNet.get_bankUtil().getVanPortGW();
		} else {
			strIp = _ixteTecNet.get_bankUtil().getVanIp(this);
			strPort = _ixteTecNet.get_bankUtil().getVanPort(systemId);
		}
		
		BN_Bank.setSystemId(systemId);
		BN_Bank.setKeyData(keyData);
		PDAInfo.setBank_code(bankCode);
		BN_Bank.setIp(strIp);
		BN_Bank.setPort(strPort);
		
		showProgressDialog("잔액조회 중입니다...", false, "" );


		if(bankCode.equals( "31" ) ) {		// DGB
			if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC
					|| this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC )
			{
				

				BN_Bank.bnVD301(_entityBankCert.getTERM_ID(), _entityBankReq5100.getMS_DATA()
						, "0000", _entityBankReq5100.getIC_DATA() );
			}
			else
			{

				BN_Bank.bnVD300(_entityBankCert.getTERM_ID(), _entityBankReq5100.getMS_DATA()
						, _entityBankReq5100.getPWD() );	//DGB 기본 메소드
			}
		} else  {
			if( this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_BXL_IC
					|| this._cardWorkingState == IxteTecUtil.CARD_WORKING_STATE.CARD_WORKING_ZP_IC )
			{

				BN_Bank.bnV5101(_entityBankCert.getTERM_ID(), _entityBankCert.getMXID(), _entityBankReq5100.getMS_DATA()
						, ( _entityBankCert.getSYSTEM_ID().equals( "BK35" ) ? "0000" : "    " )
						, _entityBankCert.getMK(), _entityBankReq5100.getIC_DATA());
			}
			else
			{

				BN_Bank.bnV5100(_entityBankCert.getTERM_ID(), _entityBankCert.getMXID(), _entityBankReq5100.getMS_DATA()
						, _entityBankReq5100.getPWD(), _entityBankCert.getMK());
			}
		}	
	}
	
}
