/*
 * Manages a Bluetooth link to a receipt printer through the jpos POSPrinter and, unless built as
 * printer-only, to the card reader on the same device, then runs the IC card steps on it; results
 * go to the caller's Handler as message codes. A connection runs from startWork or
 * startWorkOnlyDiscover to startConnect, which may first ask to enable Bluetooth (answered through
 * activityResult), then to discover, which scans and re-posts 6207 every 10 s. The receiver and
 * code 6208 either auto-connect through 6209 or fill the list shown in Cd_Bluetooth, and Connect
 * opens the devices on a worker thread and posts 6201 or 6202. The caller must pass its handler
 * messages to checkHandleMessage and its activity results to activityResult. Setting DISCONNECTED
 * always runs Destroy, and the IC steps run in the order startICStep, pinICStep, endICStep, each
 * filling fields read back through the getters.
 */
package com.ixtetec.mobile.dionysos.mpsx.util;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_Bluetooth;
import com.ixtetec.mobile.dionysos.mpsx.entity.Entity_Bluetooth;
import com.fenvilia.smartcardrw.util.SmartCardCash;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.ArrayList;

import jpos.JposException;
import jpos.MSR;
import jpos.POSPrinter;
import jpos.POSPrinterConst;
import jpos.SmartCardRWKicc;
import jpos.SmartCardRWKiccConst;
import jpos.events.DataListener;
import jpos.events.OutputCompleteEvent;
import jpos.events.OutputCompleteListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

public class BonaBXPrinterUtil{
	
	/**
	 * The printer is created in the constructor; _msr and _smartCardRWKicc are created anew inside
	 * each Connect run that is not printer-only.
	 */
	private POSPrinter _posPrinter;
	private MSR _msr;
	private SmartCardRWKicc _smartCardRWKicc;
	/**
	 * Only created when the object is not printer-only, so the IC and insertion methods need a
	 * non-printer-only instance.
	 */
	private SmartCardCash _smartCard;

    /**
     * Filled only on the path for devices whose name contains the first model string: basic and
     * account info in startICStep, encipherment in endICStep.
     */
    private SmartCardCash.BasicInfo _basicInfo;
    private SmartCardCash.AccountInfo _accountInfo;
    private SmartCardCash.Encipherment _encipherment;



    /**
     * csn and keyVersion come from reqBasicInfo, accounts and accountCount from reqAccountInfo,
     * and cardRandomData from reqAccountEncInfo; each is replaced by a new array only when its
     * read succeeds.
     */
    private byte[] csn;
    /**
     * Starts as ten null rows; a successful reqAccountInfo replaces it with a fresh 10 x 62 array.
     */
    private byte[][] accounts=new byte[10][];
    private byte[] cardRandomData;
    private byte[] keyVersion;
    private byte[] statusBytes;
    /**
     * Set in endICStep: 16 random bytes on the first-model path, or 16 hex characters as bytes on
     * the other path.
     */
    private byte[] _termRandom;

    private int _selectedAccount;
    /**
     * Hex text of the single count byte, for example "03" for three accounts.
     */
    private String accountCount;

	/**
	 * When true, Connect opens only the printer and Destroy skips closing the readers.
	 */
	private boolean _isPrinterOnly=false;
	/**
	 * Set by startWorkOnlyDiscover and cleared by startWork; while true, found devices are listed
	 * instead of auto-connected, and the saved auto-connect name is ignored.
	 */
	private boolean _isDiscoverOnly; 
	Handler _handler;
	Activity_Base _context;
	String TAG="PRINTER_UTIL_OUT";
	
	/**
	 * Candidate devices for the chooser dialog; rebuilt from bonded devices on each 6208 unless
	 * the dialog is showing, and extended by the receiver during a scan.
	 */
	ArrayList<Entity_Bluetooth> _arrEntityBlueTooth = new ArrayList<Entity_Bluetooth>();
	/**
	 * Requested below API level S; PERMISSIONS_S_ABOVE is requested from S on.
	 */
	public String[] PERMISSIONS=
    {
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    public String[] PERMISSIONS_S_ABOVE=
    {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Request code passed to requestPermissions; the grant result arrives at the activity, not
     * here.
     */
    public int REQUEST_ALL_PERMISSION=0x02;
    
	private PRINTER_STATE _printerState=PRINTER_STATE.DISCONNECTED;
	private WORK_TARGET _workTarget =WORK_TARGET.NONE;

	/**
	 * Read once in the constructor; any value other than "MENUAL" makes the first matching device
	 * found by a scan connect at once.
	 */
	String _bluetoothOption;
	/**
	 * Device name to reconnect to, reloaded by startWork and reset to "" after a failed connect,
	 * so the retry falls back to the chooser list.
	 */
	String _bluetoothConnectDevice;
	Cd_Bluetooth _cdBluetooth;
	/**
	 * Device to connect to or connected to; getBtDeviceName, getBtDeviceAddress, startInsertion
	 * and the IC steps dereference it, so one must have been picked first.
	 */
	BluetoothDevice _btDevice;
	
	/**
	 * Handles only ACTION_FOUND scan results; the filter it is registered with carries no other
	 * action.
	 */
	final BroadcastReceiver _btReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			if(BluetoothDevice.ACTION_FOUND.equals(action))
			{
				BluetoothDevice btDevice=(BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				
				// A scan result arriving after a connection has started is dropped so it cannot
				// start a second connection.
				if(getState()==PRINTER_STATE.CONNECTED || getState()==PRINTER_STATE.CONNECTING)
					return;

				
				// requestPermissions is asynchronous, so the code below runs while the request is
				// still pending.
				if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
					checkBtPermission();
				}
				// Devices without a name, or whose name contains neither model string, are
				// ignored.
				if(btDevice.getName()!=null && ((btDevice.getName().indexOf("SPP-R210")>-1)||(btDevice.getName().indexOf("SPP-R215")>-1)))
				{
					// Auto mode: stop the scan, keep the device and post 6209, which
					// checkHandleMessage turns into a Connect call.
					if(!_bluetoothOption.equals("MENUAL")&& !_isDiscoverOnly)
					{
						BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
						_btDevice=btDevice;
						_handler.sendEmptyMessage(6209);
					}
					else
					{
						// Entries are matched by address, so a bonded device seen again only gets
						// its discovered flag set; a repeated ACTION_FOUND never adds a second
						// entry.
						for(int i=0; i<_arrEntityBlueTooth.size(); i++)
						{
							if(_arrEntityBlueTooth.get(i).getBT_DEVICE().getAddress().equals(btDevice.getAddress()))
							{
								_arrEntityBlueTooth.get(i).setIS_DISCOVERED(true);
								if(_cdBluetooth !=null)
									_cdBluetooth.notifyDatasetChanged();
								return;
							}
						}

						_arrEntityBlueTooth.add(new Entity_Bluetooth(btDevice, true));
						if(_cdBluetooth !=null)
							_cdBluetooth.notifyDatasetChanged();
					}
				}
			}
			
		}
	};

	/**
	 * The context is cast to Activity_Base, so any other Context fails here with
	 * ClassCastException. The two printer listeners are attached once here and stay on the printer
	 * object across connects.
	 */
	public BonaBXPrinterUtil(Context context, Handler handler, boolean isPrnOnly){
		_context = (Activity_Base) context;
		_handler = handler;
		
		_isPrinterOnly=isPrnOnly;
		
		_posPrinter=new POSPrinter();
		if(!_isPrinterOnly)
			_smartCard = new SmartCardCash(_context, _handler);
		// The receiver is registered when the object is created and unregistered in Destroy(),
		// which runs on every change to DISCONNECTED; discover() therefore registers it again
		// for each scan.
		BonaCommUtil.setRegisterReceiver(_context, _btReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND), true);
		
		// Falls back to "MENUAL", the manual chooser mode, when no option is saved.
		_bluetoothOption=_context.getPreferences("OPTION_BLUETOOTH", "MENUAL");
		_bluetoothConnectDevice="";
		
		// Maps the known status codes to text; any other code still posts 6205 with the code in
		// arg1 and an empty string as obj.
		_posPrinter.addStatusUpdateListener(new StatusUpdateListener() {

			@Override
			public void statusUpdateOccurred(StatusUpdateEvent statusupdateevent) {
							
				String state = "";
				
				switch(statusupdateevent.getStatus())
				{

					case POSPrinterConst.PTR_SUE_COVER_OPEN:
						state="Cover Open";
						break;

					case POSPrinterConst.PTR_SUE_COVER_OK:
						state="Cover OK";
						break;

					case POSPrinterConst.PTR_SUE_REC_EMPTY:
						state="Receipt Paper Empty";
						break;

					case POSPrinterConst.PTR_SUE_REC_NEAREMPTY:
						state="Receipt Paper Near Empty";
						break;

					case POSPrinterConst.PTR_SUE_REC_PAPEROK:
						state="Receipt Paper OK";
						break;
					case POSPrinterConst.PTR_SUE_IDLE:
						state="Printer Idle";
						break;
				}
				Message msg=new Message();
				msg.what=6205;
				msg.arg1=statusupdateevent.getStatus();
				msg.obj=state;
				_handler.sendMessage(msg);
			}
		});
		
		// Posts 6212 with the output ID in arg1, so the handler can match it to the print job that
		// returned that ID.
		_posPrinter.addOutputCompleteListener(new OutputCompleteListener() {
			
			@Override
			public void outputCompleteOccurred(OutputCompleteEvent outputcompleteevent) {
				Message msg=new Message();
				msg.what=6212;
				msg.arg1=outputcompleteevent.getOutputID();
				_handler.sendMessage(msg);
				Log.d(TAG, "PRINT_COMPLETE :"+outputcompleteevent.getOutputID());
			}
		});

	}
	

	/**
	 * These getters return the field arrays themselves; the next successful read replaces the
	 * field with a new array rather than filling the old one.
	 */
	public byte[] getCsn()
    {
        return this.csn;
    }
    public byte[][] getAccounts()
    {
        return this.accounts;
    }
    public byte[] getCardRandomData()
    {
        return this.cardRandomData;
    }
    public byte[] getKeyVersion()
    {
        return this.keyVersion;
    }
    public String getAccountCount()
    {
        return this.accountCount;
    }

    public SmartCardCash.BasicInfo getBasicInfo()
    {
        return this._basicInfo;
    }
    public SmartCardCash.AccountInfo getAccountInfo()
    {
        return this._accountInfo;
    }
    public SmartCardCash.Encipherment getEncipherment()
    {
        return this._encipherment;
    }


    /**
     * Returns the first model string when the name contains it, and the second one for any other
     * name.
     */
    public String getBtDeviceName()
    {

        if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            checkBtPermission();
        }

        if(_btDevice.getName().indexOf("SPP-R210")>=0)
            return "SPP-R210";
        else
            return "SPP-R215";
    }

    public String getBtDeviceAddress()
    {
        return this._btDevice.getAddress();
    }


	public POSPrinter getPosPrinter()
    {
        return this._posPrinter;
    }
    public MSR getMsr()
    {
        return this._msr;
    }

    public SmartCardCash getSmartCard()
    {
        return this._smartCard;
    }

    public void setSelectedAccount(int index)
    {
        _selectedAccount=index;
    }

    public byte[] getTerminalRandom()
    {
        return _termRandom;
    }

	/**
	 * Runs the connection flow and shows IC error alerts for the codes listed below; any other
	 * code is ignored here, so the caller may also handle it.
	 */
	public void checkHandleMessage(Message msg) {
		// 6207 is the delayed rescan posted by discover; because the message is removed from the
		// queue when handled, discover's hasMessages check does not stop this run.
		if (msg.what == 6207) {
			discover();
		}else if(msg.what == 6208){
			if(!_bluetoothOption.equals("MENUAL")&& !_isDiscoverOnly)
				_context.showProgressDialog("프린터 검색 중입니다...", true, "SEARCHING_READER");
			else
			{
				// If the chooser is already open, the list is left as it is so repeated scans do
				// not open a second dialog.
				if(_cdBluetooth !=null)
				{
					if(_cdBluetooth.isShowing())
						return;
				}
				
				_arrEntityBlueTooth=new ArrayList<Entity_Bluetooth>();
				
				if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
					checkBtPermission();
				}
				// Only bonded (paired) devices whose names contain either model string are listed
				// at first; the receiver adds unpaired ones as the scan finds them.
				for (BluetoothDevice bt: BluetoothAdapter.getDefaultAdapter().getBondedDevices())
				{
					if(bt.getName() !=null)
						if(bt.getName().contains("SPP-R210")||bt.getName().contains("SPP-R215"))
							_arrEntityBlueTooth.add(new Entity_Bluetooth(bt));
				}
				
				_context.hideProgressDialog();
				
				// Looks for a bonded device whose name equals the saved name exactly, not by
				// substring as in the filter above; the first match is connected through 6209 and
				// the chooser is skipped.
				if(!_bluetoothConnectDevice.equals("")&& !_isDiscoverOnly)
				{
					for(int i=0; i<_arrEntityBlueTooth.size(); i++)
					{
						if(_arrEntityBlueTooth.get(i).getBT_DEVICE().getName().equals(_bluetoothConnectDevice))
						{
							BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
							_btDevice=_arrEntityBlueTooth.get(i).getBT_DEVICE();
							_handler.sendEmptyMessage(6209);
							
							Toast.makeText(_context, _arrEntityBlueTooth.get(i).getBT_DEVICE().getName()+"자동연결시도", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				// The dialog holds this same list object, so the receiver's later additions show
				// up through notifyDatasetChanged.
				_cdBluetooth =new Cd_Bluetooth(_context, _arrEntityBlueTooth);
				_cdBluetooth.show();
			}
		}else if(msg.what == 6209){
			if(!_bluetoothConnectDevice.equals(""))
				_context.showProgressDialog("자동연결 시도중입니다...", false);
			else
				_context.showProgressDialog("프린터를 발견했습니다. 연결 중입니다...", false);
			
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
			_handler.removeMessages(6207);
            Connect(_btDevice, DEVICE_CATEGORY.PRINTER);

		}else if(msg.what==6202){
			_context.hideProgressDialog();
			Toast.makeText(_context, "프린터 연결에 실패했습니다.", Toast.LENGTH_SHORT).show();

			setState(PRINTER_STATE.DISCONNECTED);

			if(!_bluetoothConnectDevice.equals(""))
				Toast.makeText(_context, "블루투스 프린터 자동연결에 실패했습니다.\n수동으로 연결합니다.", Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(_context, "프린터 연결에 실패했습니다.", Toast.LENGTH_SHORT).show();

			_bluetoothConnectDevice="";
			
			startConnect();
		}else if(msg.what==6046){
			_context.hideProgressDialog();
			_context.showAlert("IC카드 기본정보 확인 실패");
		}else if(msg.what==6047){
			_context.hideProgressDialog();
			_context.showAlert("IC카드 계좌정보 확인 실패");
		}else if(msg.what==6049){
			_context.hideProgressDialog();
			_context.showAlert("IC카드 암호화 실패");
		}else if(msg.what==6048){
			_context.hideProgressDialog();
			_context.showAlert("IC카드 PIN인증 실패");
		}
	}

	
	/**
	 * Targets other than MSR and PRINTER are ignored. When already connected, 6201 is posted at
	 * once, the same code Connect posts on success.
	 */
	public void startWork(WORK_TARGET targetWork)
	{
		_isDiscoverOnly=false;
		_bluetoothConnectDevice=_context.getPreferences("OPTION_AUTO_CONNECT_DEVICE", "");
		if(targetWork== WORK_TARGET.MSR || targetWork== WORK_TARGET.PRINTER)
		{
			setWorkTarget(targetWork);
			if(getState()==PRINTER_STATE.CONNECTED)
				_handler.sendEmptyMessage(6201);
			else
			{
		
				startConnect();
			}
		}
	}
	
	/**
	 * Connects through the usual flow but with _isDiscoverOnly set, so scan results are listed for
	 * the user to choose from instead of auto-connected.
	 */
	public void startWorkOnlyDiscover()
	{
		setWorkTarget(WORK_TARGET.MSR);
		_isDiscoverOnly=true;
		startConnect();
	}
	
	/**
	 * Every change to DISCONNECTED closes the devices and unregisters the receiver through
	 * Destroy, even when the state was already DISCONNECTED.
	 */
	public void setState(PRINTER_STATE state){
		
		Log.d(TAG, "setState() "+ _printerState.toString()+" -> "+state.toString());
		_printerState = state;
		
		if(_printerState == PRINTER_STATE.DISCONNECTED){
			Destroy();
		}
	}
	
	public PRINTER_STATE getState(){
		return _printerState;
	}
	
	
	public void setWorkTarget(WORK_TARGET target){	
		Log.d(TAG, "targerWork :  "+target.toString());
		_workTarget = target;
	}
	
	public WORK_TARGET getWorkTarget(){
		return _workTarget;
	}
	
	/**
	 * When the adapter is off, the enable request is sent with request code 6206; activityResult
	 * resumes with discover unless the user cancels.
	 */
	public void startConnect() {
		if(!BluetoothAdapter.getDefaultAdapter().isEnabled())
		{
			Intent intent=new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);						

			Log.d("BT", "BLUETOOTH TRY ON");

			if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				checkBtPermission();
			}
			_context.startActivityForResult(intent, 6206);
		}
		else
			discover();
	}

	/**
	 * Requests only what is missing; on S and above all three permissions are requested together,
	 * below S only fine location.
	 */
	public void checkBtPermission()
	{

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!hasPermissions(_context, PERMISSIONS_S_ABOVE)) {
                ActivityCompat.requestPermissions(_context, PERMISSIONS_S_ABOVE, REQUEST_ALL_PERMISSION);
            }

			if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(_context, PERMISSIONS_S_ABOVE, REQUEST_ALL_PERMISSION);
			}
        } else {
            if (!hasPermissions(_context, PERMISSIONS)) {
                ActivityCompat.requestPermissions(_context, PERMISSIONS, REQUEST_ALL_PERMISSION);
            }
        }


	}

	/**
	 * Posts 6208 on every call, including each 10 s rescan; if a 6207 is already queued it returns
	 * after that, so only one rescan cycle is scheduled at a time.
	 */
	public void discover()
	{
		if(getState()==PRINTER_STATE.CONNECTED || getState()==PRINTER_STATE.CONNECTING)
			return;
		
		_handler.sendEmptyMessage(6208);
		if(_handler.hasMessages(6207))
			return;

		Log.d("BLBLBL", "StartDiscover, ReaderStat : "+getState());



		checkBtPermission();

		// Registered once again here, since Destroy() may have unregistered it since the last scan.
		try {
			_context.unregisterReceiver(_btReceiver);
		} catch (IllegalArgumentException e) {
			// it was not registered
		}
		BonaCommUtil.setRegisterReceiver(_context, _btReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND), true);

		// Cancelling first restarts a scan that may still be running from the previous cycle.
		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

		BluetoothAdapter.getDefaultAdapter().startDiscovery();

		// re-run discovery after 10 seconds
		_handler.sendEmptyMessageDelayed(6207, 10000);
	}


	/**
	 * Returns false at the first permission not granted and true for an empty array.
	 */
	public boolean hasPermissions(Context context, String[] permissions)
    {
        for (int i=0;i<permissions.length;i++)
        {
            int result= ActivityCompat.checkSelfPermission(context, permissions[i]);
            if(result != PackageManager.PERMISSION_GRANTED)
            {
                return false;
            }
        }
        return true;
    }


	/**
	 * CONNECTING is set before the thread starts, so the receiver and discover ignore scan results
	 * from this point on. The printer is opened, claimed by device address and enabled before any
	 * reader is touched.
	 */
	public void Connect(final BluetoothDevice btDevice, DEVICE_CATEGORY deviceCategory)
	{


        setState(PRINTER_STATE.CONNECTING);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    _posPrinter.open(_context);
                    _posPrinter.claim(btDevice.getAddress(), 0);
                    _posPrinter.setDeviceEnabled(true);
                    Log.d(TAG, "1. POS PRINTER OPEN");

                    Thread.sleep(100);
                    if (!_isPrinterOnly) {
                        // New reader objects are created on each connect and get their data
                        // listeners before being opened.
                        _msr = new MSR();

                        // Reads all three tracks into strings; if a read throws, that entry and
                        // the ones after it stay null, and the array is still posted as 6204.
                        _msr.addDataListener(new DataListener() {
                            @Override
                            public void dataOccurred(jpos.events.DataEvent arg0) {
                                String[] tracks = new String[3];
                                try {

                                    tracks[0] = new String(_msr.getTrack1Data());
                                    tracks[1] = new String(_msr.getTrack2Data());
                                    tracks[2] = new String(_msr.getTrack3Data());
                                } catch (JposException e) {
                                    e.printStackTrace();
                                }
                                Message msg = new Message();
                                msg.what = 6204;
                                msg.obj = tracks;
                                _handler.sendMessage(msg);
                            }
                        });

                        _smartCardRWKicc = new SmartCardRWKicc();

                        _smartCardRWKicc.addDataListener(new DataListener() {
                            @Override
                            public void dataOccurred(jpos.events.DataEvent arg0) {
                                String[] tracks = new String[3];
                                try {

                                    tracks[0] = new String(_msr.getTrack1Data());
                                    tracks[1] = new String(_msr.getTrack2Data());
                                    tracks[2] = new String(_msr.getTrack3Data());
                                } catch (JposException e) {
                                    e.printStackTrace();
                                }
                                Message msg = new Message();
                                msg.what = 6204;
                                msg.obj = tracks;
                                _handler.sendMessage(msg);
                            }
                        });



						if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
							checkBtPermission();
						}

                        // The reader used depends on the device name: with the first model string
                        // the MSR is opened and enabled for data events, then SmartCardCash starts
                        // on the same address; otherwise the other IC reader is opened instead.
                        if (btDevice.getName().indexOf("SPP-R210") >= 0) {
                            _msr.open(_context);
                            Log.d(TAG, "2. MSR OPEN");
                            _msr.claim(btDevice.getAddress(), 0);
                            _msr.setDeviceEnabled(true);
                            _msr.setDataEventEnabled(true);

                            Thread.sleep(100);

                            _smartCard.useStart(btDevice.getAddress());
                        } else {
                            _smartCardRWKicc.open(_context);
                            Log.d(TAG, "2. MSR OPEN : SPP-R215");
                            _smartCardRWKicc.claim(btDevice.getAddress(), 0);
                            _smartCardRWKicc.setDeviceEnabled(true);
                        }

                        // The context must also implement ICStatusUpdateListener; if it does not,
                        // the cast throws and the failure path below runs.
                        SmartCardCash.ICStatusUpdateListener mstatusUpdateListenercard = (SmartCardCash.ICStatusUpdateListener) _context;


                        _smartCard.addListener(mstatusUpdateListenercard);
                        Log.d(TAG, "4. DATA EVENT ENABLED");
                    }
                    // The device is stored only after the state is CONNECTED, then 6201 tells the
                    // handler the printer is ready.
                    setState(PRINTER_STATE.CONNECTED);
                    _btDevice = btDevice;
                    _handler.sendEmptyMessage(6201);
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        _posPrinter.close();
                    } catch (JposException e1) {
                        e1.printStackTrace();
                    }
                    try {
                        if (_msr != null) _msr.close();
                    } catch (JposException e1) {
                        e1.printStackTrace();
                    }

                    setState(PRINTER_STATE.DISCONNECTED);
                    _handler.sendEmptyMessage(6202);
                }
            }
        }).start();
	}
	
	/**
	 * On a non-printer-only instance, card insertion is ended before the readers are closed. Close
	 * errors are only logged, and unregistering the receiver when it is not registered throws an
	 * exception that is caught and logged.
	 */
	public void Destroy()
	{
		if(_posPrinter !=null)
		{
			if(!_isPrinterOnly)
			{
				endInsertion();

				if (_msr != null) {
					try {
						_msr.close();
						Log.d(TAG, "MSR DESTROYED");
					} catch (JposException e2) {
						e2.printStackTrace();
					}
				}
				if (_smartCardRWKicc != null) {
					try {
						_smartCardRWKicc.close();
					} catch (JposException e2) {
						e2.printStackTrace();
					}
				}
			}
			try {
				_posPrinter.close();
				Log.d(TAG, "POS PRINTER DESTROYED");
			} catch (JposException e) {
				e.printStackTrace();
			}

			try {
				_context.unregisterReceiver(_btReceiver);
			}catch (Exception e){
				e.printStackTrace();
			}
		}





	}
	
	/**
	 * Connects to the device the user picked, after stopping the scan and the 6207 rescan loop so
	 * no scan result or rescan interferes.
	 */
	public void bluetoothDeviceReturn(BluetoothDevice btDevvice, String btName)
	{
		_context.showProgressDialog("프린터 연결 중입니다...", false);

		if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
			checkBtPermission();
		}
		
		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();

		_handler.removeMessages(6207);
		
		Connect(btDevvice, DEVICE_CATEGORY.PRINTER);
	}
	
	/**
	 * Stops the scan and the 6207 rescan loop without connecting.
	 */
	public void bluetoothDismiss(String isEnable)
	{
		if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
			checkBtPermission();
		}
		
		BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
		_handler.removeMessages(6207);
	}
	
	/**
	 * The caller must forward its activity results here; only 6206, the enable request from
	 * startConnect, is handled, and any result other than RESULT_CANCELED resumes discovery.
	 */
	public void activityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==6206)
		{
			Log.d("BT", "resultCode : "+resultCode);
			if(resultCode!=Activity.RESULT_CANCELED)
				discover();
			else
				_context.hideProgressDialog();
		}
	}

	/**
	 * Acts only for devices whose name contains the first model string, waiting up to 300000 ms
	 * (five minutes) for a card to be inserted.
	 */
	public void startInsertion()
	{
		try {
			if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
				checkBtPermission();
			}

			if(_btDevice.getName().indexOf("SPP-R210")>=0)
				_smartCard.beginInsertion(300000);
		} catch (JposException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failures are only logged, so Destroy can call this whether or not an insertion was started.
	 */
	public void endInsertion()
	{
		try {
			_smartCard.endInsertion();
		} catch (JposException e) {
			Log.d("Dionysos PAY", "IC EndInsertion Error");
		}
	}

	public void stop()
	{
		
	}
	
	public void useClose()
	{
		try {
			_smartCard.useClose();
		} catch (JposException e) {
			e.printStackTrace();
		}
	}

    /**
     * Runs on a worker thread and reports progress to the context's basehandler with code 4101. A
     * nonzero basic-info result posts 6046, a nonzero account-info result posts 6047, and success
     * posts 6043. Any caught exception posts 6047, even when it happened during the basic-info
     * read.
     */
    public void startICStep()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Activity_Base context=_context;
                try {
                    Message msg=new Message();
                    msg.what=4101;

					if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
						checkBtPermission();
					}
					if(_btDevice.getName().indexOf("SPP-R210")>=0)
					{
						_basicInfo = new SmartCardCash.BasicInfo();
						msg.obj=Html.fromHtml("IC 카드 기본정보 불러오는중...<br><font color=#ff0000>카드를 제거하지 마세요.</font>");
						context.basehandler.sendMessage(msg);
						Thread.sleep(1000);

						int responCode=_smartCard.readBasicInfo(_basicInfo);
						Log.d("DIONYSOS PAY ", "IC BASIC INFO ["+responCode+"] "+_basicInfo);

						if(responCode!=0)
						{
							_handler.sendEmptyMessage(6046);
							return;
						}
						Thread.sleep(500);

						msg=new Message();
						msg.what=4101;
						msg.obj=Html.fromHtml("IC 카드 계좌정보 확인중...<br><font color=#ff0000>카드를 제거하지 마세요.</font>");
						context.basehandler.sendMessage(msg);

						_accountInfo = new SmartCardCash.AccountInfo();
						responCode=_smartCard.readAccountInfo(_accountInfo);
						Log.d("DIONYSOS PAY ", "IC ACCOUNT INFO["+responCode+"] "+_accountInfo);

						Thread.sleep(500);

						if(responCode!=0)
						{
							_handler.sendEmptyMessage(6047);
							return;
						}
					}
					else
					{
						// reqBasicInfo posts its own progress message and pauses 1000 ms, so this
						// branch skips both.
						int responCode=reqBasicInfo(30);
						Log.d("DIONYSOS PAY ", "IC BASIC INFO ["+responCode+"] CSN :" +csn);

						if(responCode!=0)
						{
							_handler.sendEmptyMessage(6046);
							return;
						}
						Thread.sleep(500);
						msg=new Message();
						msg.what= 4101;
						msg.obj=Html.fromHtml("IC 카드 계좌정보 확인중...<br><font color=#ff0000>카드를 제거하지 마세요.</font>");
						context.basehandler.sendMessage(msg);
						responCode=reqAccountInfo(30);

						Thread.sleep(500);

						if(responCode!=0)
						{
							_handler.sendEmptyMessage(6047);
							return;
						}
					}

                    _handler.sendEmptyMessage(6043);
                } catch (JposException e) {
                    _handler.sendEmptyMessage(6047);
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    _handler.sendEmptyMessage(6047);
                    e.printStackTrace();
                } catch(IllegalArgumentException e){
                    _handler.sendEmptyMessage(6047);
                    e.printStackTrace();
                }


            }
        }).start();
    }

    /**
     * Uses SmartCardCash for both device types. The PIN block has 8 bytes with bytes 6 and 7
     * forced to zero: "1234" becomes 31 32 33 34 00 00 00 00, and only the first six PIN bytes are
     * kept. A nonzero result posts 6048, and success posts 6044.
     */
    public void pinICStep(final String pin)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Activity_Base context=_context;
                try {

                    Message msg1 = new Message();
                    msg1.what= 4101;
                    msg1.obj=Html.fromHtml("IC PIN 인증...<br><font color=#ff0000>카드를 제거하지 마세요.</font>");
                    context.basehandler.sendMessage(msg1);

                    final byte[] pinBytes=pin.getBytes(Charset.forName("UTF-8"));

                    byte[] pinBlock=new byte[8];

                    for(int i=0; i<pinBytes.length; i++)
                    {
                        pinBlock[i]=pinBytes[i];
                    }
                    pinBlock[6]='\0';
                    pinBlock[7]='\0';

                    byte[] retryCount=new byte[2];
                    int responCode=_smartCard.verifyPin(pinBlock, retryCount);
                    Log.d("DIONYSOS PAY ", "IC VERIFY PIN["+responCode+"] "+retryCount[0]+":"+retryCount[1]);
                    Thread.sleep(1000);

                    if(responCode!=0)
                    {
                        _handler.sendEmptyMessage(6048);
                        return;
                    }
                    _handler.sendEmptyMessage(6044);

                } catch (JposException e) {
                    _handler.sendEmptyMessage(6048);
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    _handler.sendEmptyMessage(6048);
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Builds 32 bytes: 16 random terminal bytes followed by a 16-byte PIN block holding the first
     * four PIN bytes, then 0x80, then zeros; "1234" gives 31 32 33 34 80 00 ... 00. A nonzero
     * result posts 6049, and success posts 6045.
     */
    public void endICStep(final String pin)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Activity_Base context=_context;

                try {
                    Message msg1=new Message();
                    msg1.what= 4101;
                    msg1.obj=Html.fromHtml("IC 전송데이터 생성중...<br><font color=#ff0000>카드를 제거하지 마세요.</font>");
                    context.basehandler.sendMessage(msg1);

                    final byte[] pinBytes=pin.getBytes(Charset.forName("UTF-8"));
                    byte[] pinBlock=new byte[16];
                    for(int i=0; i<pinBlock.length; i++)
                        pinBlock[i]=0x00;

                    pinBlock[0]=pinBytes[0];
                    pinBlock[1]=pinBytes[1];
                    pinBlock[2]=pinBytes[2];
                    pinBlock[3]=pinBytes[3];
                    pinBlock[4]=(byte)0x80;


                    _termRandom = new byte[16];
                    new SecureRandom().nextBytes(_termRandom);

                    // The buffer is allocated at exactly 32 bytes, so array() returns just the
                    // random bytes and the PIN block.
                    ByteBuffer byteBuffer=ByteBuffer.allocate(_termRandom.length+16);
                    byteBuffer.put(_termRandom);
                    byteBuffer.put(pinBlock);


                    int responCode = 0;

					if (ActivityCompat.checkSelfPermission(_context, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
						checkBtPermission();
					}
					// Only the first-model path sends the 32-byte buffer; the other path replaces
					// _termRandom and sends a hex string and the raw PIN instead.
					if(_btDevice.getName().indexOf("SPP-R210")>=0)
					{
						_encipherment = new SmartCardCash.Encipherment();
						responCode=_smartCard.verifyBankCard(byteBuffer.array(), _encipherment);
						Log.d("DIONYSOS PAY ", "IC ENCIPHER ["+responCode+"] "+_encipherment.getStatusBytes());
					}
					else
					{
						//SPP-R215
						StringBuffer _sbrandom = new StringBuffer();

						for(int i=0; i<16; i++)
						{
							// Each nextInt(16) is 0 to 15 and gives one hex digit, so the string
							// has 16 characters such as "3fa0c91b...", and _termRandom holds their
							// ASCII bytes.
							_sbrandom.append(Integer.toHexString(new SecureRandom().nextInt(16)));
						}
						_termRandom=_sbrandom.toString().getBytes();

						responCode=reqAccountEncInfo(0, _sbrandom.toString(), pin);
						Log.d("DIONYSOS PAY ", "IC ENCIPHER ["+responCode+"] "+cardRandomData);
					}

                    Thread.sleep(1000);

                    if(responCode!=0)
                    {
                        _handler.sendEmptyMessage(6049);
                        return;
                    }

                    _handler.sendEmptyMessage(6045);
                } catch (JposException e) {
                    _handler.sendEmptyMessage(6049);
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    _handler.sendEmptyMessage(6049);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Response layout: a 2-byte status word, 1 count byte, then count records of 62 bytes from
     * offset 3. For a count of 2 the records start at 3 and 65 and end at 127. More than 10
     * records throws inside the copy, so 1 is returned and the fields are left unchanged.
     */
    public int reqAccountInfo(int timeout)
    {
        byte[] responseData =new byte[512];
        int responseCode;
        try {
            responseCode=_smartCardRWKicc.reqAccountInfo(timeout, responseData);
            if(responseCode == 0){
                byte[] statusWord = new byte[2];
                byte[] accountCount = new byte[1];
                byte[][] accounts = new byte[10][62];

                try {
                    String accountInfo = "";
                    System.arraycopy(responseData, 0, statusWord, 0, 2);
                    accountInfo += "Status Word : " + toHexString(statusWord)+"\n";
                    System.arraycopy(responseData, 2, accountCount, 0, 1);
                    accountInfo += "Account Count : " + toHexString(accountCount)+"\n";

                    int offset = 3;
                    for(int i = 0; i < accountCount[0]; i++){
                        System.arraycopy(responseData, offset, accounts[i], 0, 62);
                        offset+= 62;
                        accountInfo += "Account Info(" + (i +1)+ ") : " + toHexString(accounts[i]).replace(" ", "").toUpperCase()+"\n";
                    }

                    this.statusBytes=statusWord;
                    this.accountCount=toHexString(accountCount);
                    this.accounts=accounts;

                    return responseCode;

                }catch(Exception e){
                    e.printStackTrace();
                    return 1;
                }

            }
            // A nonzero reader code is returned unchanged, and a JposException gives 1.
            return responseCode;
        } catch (JposException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Shows the result as a toast and returns nothing. On 0 the first four response bytes are
     * shown as the status word followed by one result byte, on 195 the fifth byte is shown as the
     * retry count, and any other code gets the getErrorMessage text.
     */
    public void verificationPinNumber(String pin){

        byte[] responseData =new byte[512];
        int responseCode;
        try {
            responseCode=_smartCardRWKicc.verificationPinNumber(pin, responseData);

            try {
                String verificationPIN ="";
                if(responseCode == 0){//성공(Success)
                    verificationPIN = "Status Word : " + new String(responseData, 0, 4)+"\n";
                    verificationPIN += "Result : " + new String(responseData, 4, 1)+"\n";
                }else if(responseCode == 195){//비밀번호불일치
                    verificationPIN = "Status Word : " + new String(responseData, 0, 4)+"\n";
                    verificationPIN += "Retry Count : " + new String(responseData, 4, 1)+"\n";
                }else {
                    verificationPIN = getErrorMessage(responseCode);
                }
                Toast.makeText(this._context, verificationPIN, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JposException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the progress message and pauses 1000 ms after the read, whatever its result. Response
     * layout: a 2-byte status word, an 8-byte card serial at offset 2, and a key version byte at
     * offset 10. The result is 0, the reader's nonzero code, or 1 on an exception.
     */
    public int reqBasicInfo(final int timeout)
    {
        Message msg=new Message();
        msg.what= 4101;

        byte[] responseData =new byte[512];
        int responseCode;

        try {
            responseCode=_smartCardRWKicc.reqBasicInfo(timeout, responseData);

            msg.obj=Html.fromHtml("IC 카드 기본정보 불러오는중...<br><font color=#ff0000>카드를 제거하지 마세요.</font>");
            _context.basehandler.sendMessage(msg);

            Thread.sleep(1000);

            if(responseCode == 0){
                byte[] statusWord = new byte[2];
                byte[] cardSerialNum = new byte[8];
                byte[] keyVersion = new byte[1];

                try {
                    String cardCCINFO = "";
                    System.arraycopy(responseData, 0, statusWord, 0, 2);
                    cardCCINFO += "Status Word : " + toHexString(statusWord)+"\n";
                    System.arraycopy(responseData, 2, cardSerialNum, 0, 8);
                    cardCCINFO += "Card Serial Number : " + toHexString(cardSerialNum)+"\n";
                    System.arraycopy(responseData, 10, keyVersion, 0, 1);
                    cardCCINFO += "Key Version Number : " + toHexString(keyVersion)+"\n";

                    this.statusBytes=statusWord;
                    this.csn=cardSerialNum;
                    this.keyVersion=keyVersion;

                    return responseCode;

                }catch(Exception e){
                    e.printStackTrace();
                    return 1;
                }
            }
            return responseCode;
        }  catch (JposException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Called from the worker thread in endICStep; a reader error code is shown as a toast on the
     * UI thread, since Toast needs a Looper.
     */
    public int reqAccountEncInfo(int timeOut ,String randomData, String pinNumber)
    {
        byte[] responseData=new byte[512];
        int responseCode;

        // Response layout: a 2-byte status word, then 32 bytes from offset 2 copied into a 48-byte
        // array, so its last 16 bytes stay zero.
        byte[] statusWord = new byte[2];
        byte[] cardRandomData = new byte[48];
        try {
            responseCode=_smartCardRWKicc.reqAccountEncInfo(timeOut, randomData, pinNumber, responseData);

            if(responseCode == 0){
                try {
                    String accountEncInfo = "";
                    System.arraycopy(responseData, 0, statusWord, 0, 2);
                    accountEncInfo += "Status Word : " + toHexString(statusWord)+"\n";
                    System.arraycopy(responseData, 2, cardRandomData, 0, 32);
                    accountEncInfo += "Encript Info : " + toHexString(cardRandomData)+"\n";

					System.out.println("!!!!!!!!!!!!!!reqAccountEncInfo : "+accountEncInfo);

                    this.cardRandomData = cardRandomData;
                    return responseCode;

                }catch(Exception e){
                    e.printStackTrace();
                    return 1;
                }
            }
			// Any nonzero code is also shown as text; the toast is posted to the UI thread because
			// this runs on the endICStep worker.
			final String errorMessage = getErrorMessage(responseCode);
			_context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(_context, errorMessage, Toast.LENGTH_LONG).show();
				}
			});
			return responseCode;
        } catch (JposException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Two lowercase hex digits per byte separated by spaces: {0x0A, (byte) 0xFF} gives "0a ff".
     * The & 0xff keeps negative bytes from turning into eight-digit values, an empty array gives
     * "", and null gives null.
     */
    public String toHexString(byte[] bytes) {

        if (bytes == null)
            return null;

        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < bytes.length; index++){

            String position = Integer.toHexString(bytes[index]&0xff);
            if (position.length() == 1){
                buffer.append("0");
            }
            buffer.append(position);

            if (index < bytes.length - 1){
                buffer.append(" ");}
        }
        return buffer.toString();
    }

	/**
	 * Codes without a case fall to the default text.
	 */
	private String getErrorMessage(int errorDefine)
	{
		String errorMsg="";
		switch (errorDefine) {
			case 0://성공(Success)
				errorMsg = "성공";
				break;
			case 193://지원되지 않는 카드 (Card Select 실패)
				errorMsg = "지원되지 않는 카드 (Card Select 실패)";
				break;
			case 194://IC CARD 오류 (PIN varify 오류 or Get Data 오류 등)
				errorMsg = "IC CARD 오류 (PIN varify 오류 or Get Data 오류 등)";
				break;
			case 195://비밀번호불일치
				errorMsg = "비밀번호 불일치";
				break;
			case 196://비밀번호 불일치로 PIN이 Block 됨
				errorMsg = "비밀번호 불일치로 PIN이 Block 됨";
				break;
			case 197://카드 FCI DATA 오류
				errorMsg = "카드 FCI DATA 오류";
				break;
			case 198://계좌정보 읽기 오류
				errorMsg = "계좌정보 읽기 오류";
				break;
			case 199://카드 인증 오류
				errorMsg = "카드 인증 오류";
				break;
			case SmartCardRWKiccConst.BXL_INVALID_PARAMETER://파라이터 오류
				errorMsg = "파라이터 오류";
				break;
			case SmartCardRWKiccConst.BXL_RECVRESPONSE_ERROR://응답 패킷 오류(NACK)
				errorMsg = "응답 패킷 오류(NACK)";
				break;
			case SmartCardRWKiccConst.BXL_ALLOC_ERROR://메모리 오버플로어
				errorMsg = "메모리 오버플로어";
				break;
			default:
				errorMsg = "Known error";
				break;
		}
		return errorMsg;
	}

	/**
	 * Connect sets CONNECTING and then CONNECTED or DISCONNECTED, and the 6202 handler sets
	 * DISCONNECTED again.
	 */
	public enum PRINTER_STATE
	{
		DISCONNECTED,
		CONNECTED,
		STOPPED,
		CONNECTING,
		PRINTING
	}

	/**
	 * Stored by setWorkTarget and read back through getWorkTarget; startWork acts only on MSR and
	 * PRINTER.
	 */
	public enum WORK_TARGET
	{
		MSR,
		MSR_WAITING,
		PRINTER,
		NONE
	}

	public enum DEVICE_CATEGORY
	{
		MSR,
		PRINTER
	}
}
