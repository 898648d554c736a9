/*
 * A settings screen that keeps each radio group and text field in step with stored preferences.
 * initLayout binds the views and registers this object as the only listener for each of them, and
 * loadViewFromData then restores their state from the stored values. Because the listeners are in
 * place before the restore, each restored check writes its value back through onCheckedChanged,
 * and on first run this stores the defaults. Printer work goes through one lazily created
 * BonaBXPrinterUtil. Its messages return through _handler, and one message code pushes the seek
 * bar value to the printer. A hidden server picker appears after rapid taps on the version button.
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Bluetooth;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaBXPrinterUtil;

import jpos.JposException;

/**
 * One instance serves as the checked-change, text, click and Bluetooth callback for the whole
 * screen, so each callback tells its sources apart by view id or by current focus.
 */
public class Activity_UserOption extends Activity_Base implements RadioButton.OnCheckedChangeListener, TextWatcher, View.OnClickListener, Icd_Bluetooth {

    /**
     * Stays null until the sleep-time button or the device field is clicked, and then lives until
     * onDestroy releases it. Callbacks such as onBluetoothDismiss use it without a null check.
     */
    BonaBXPrinterUtil _printerUtil;

    RadioButton _rdoBluetoothAuto;
    RadioButton _rdoBluetoothMenual;

    RadioButton _rdoPG_KCP;
    RadioButton _rdoPG_BONA;

    RadioButton _rdoPrintAll;
    RadioButton _rdoPrintCustomer;
    RadioButton _rdoPrintMerchant;

    RadioButton _rdoSendMmsA;
    RadioButton _rdoSendMmsY;
    RadioButton _rdoSendMmsN;

    RadioButton _rdoBluetoothPrintA;
    RadioButton _rdoBluetoothPrintY;
    RadioButton _rdoBluetoothPrintN;

    RadioButton _rdoCreditPrintY;
    RadioButton _rdoCreditPrintN;

    RadioButton _rdoBonaVan;
    RadioButton _rdoBonaGW;

    EditText _edtAdd1;
    EditText _edtAdd2;
    EditText _edtAdd3;

    EditText _edtICPayTermId;

    EditText _edtAutoConnectDevice;
    Button _btnReleaseDevice;

    SeekBar _skbPrintSleepTime;

    Button _btnTargetServer;
    Button _btnPrintSleepTime;
    TextView tvPolicy;

    RadioButton rbPROD;
    RadioButton rbOCI;
    RadioButton rbDOS;

    LinearLayout layoutTargetServer;


    /**
     * The order matters: the views and listeners must exist before loadViewFromData sets their
     * checked state and text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();
        loadViewFromData();

    }

    /**
     * Runs again on every orientation change, so it must find the views fresh from the new content
     * view and register listeners on them. Otherwise the old listeners would stay attached to
     * views that are no longer shown.
     */
    private void initLayout() {
        setContentView(R.layout.activity_useroption);

        _rdoBluetoothAuto = (RadioButton) findViewById(R.id.rdo_useroption_bluetooth_auto);
        _rdoBluetoothMenual = (RadioButton) findViewById(R.id.rdo_useroption_bluetooth_menual);

        _rdoPG_KCP = (RadioButton) findViewById(R.id.rdo_PG_KCP);
        _rdoPG_BONA = (RadioButton) findViewById(R.id.rdo_PG_BONA);

        _rdoPrintAll = (RadioButton) findViewById(R.id.rdo_useroption_print_all);
        _rdoPrintCustomer = (RadioButton) findViewById(R.id.rdo_useroption_print_customer);
        _rdoPrintMerchant = (RadioButton) findViewById(R.id.rdo_useroption_print_merchant);

        _rdoSendMmsA = (RadioButton) findViewById(R.id.rdo_useroption_send_mms_A);
        _rdoSendMmsY = (RadioButton) findViewById(R.id.rdo_useroption_send_mms_Y);
        _rdoSendMmsN = (RadioButton) findViewById(R.id.rdo_useroption_send_mms_N);

        _rdoBluetoothPrintA = (RadioButton) findViewById(R.id.rdo_useroption_bluetooth_print_A);
        _rdoBluetoothPrintY = (RadioButton) findViewById(R.id.rdo_useroption_bluetooth_print_Y);
        _rdoBluetoothPrintN = (RadioButton) findViewById(R.id.rdo_useroption_bluetooth_print_N);

        _rdoCreditPrintY = (RadioButton) findViewById(R.id.rdo_useroption_credit_print_Y);
        _rdoCreditPrintN = (RadioButton) findViewById(R.id.rdo_useroption_credit_print_N);

        _edtAutoConnectDevice = (EditText) findViewById(R.id.edt_useroption_connect_device);
        _btnReleaseDevice = (Button) findViewById(R.id.btn_useroption_release_device);

        _edtAdd1 = (EditText) findViewById(R.id.edt_useroption_print_add1);
        _edtAdd2 = (EditText) findViewById(R.id.edt_useroption_print_add2);
        _edtAdd3 = (EditText) findViewById(R.id.edt_useroption_print_add3);

        _edtICPayTermId = (EditText) findViewById(R.id.edt_useroption_IcPayApp_TermId);

        _skbPrintSleepTime = (SeekBar) findViewById(R.id.skb_useroption_print_sleep_time);
        _btnPrintSleepTime = (Button) findViewById(R.id.btn_useroption_print_sleep_time);

        _rdoBonaVan = (RadioButton) findViewById(R.id.rdo_useroption_bona_van);
        _rdoBonaGW = (RadioButton) findViewById(R.id.rdo_useroption_bona_gw);

        _rdoPG_KCP.setOnCheckedChangeListener(this);
        _rdoPG_BONA.setOnCheckedChangeListener(this);

        _rdoBluetoothAuto.setOnCheckedChangeListener(this);
        _rdoBluetoothMenual.setOnCheckedChangeListener(this);

        _rdoPrintAll.setOnCheckedChangeListener(this);
        _rdoPrintCustomer.setOnCheckedChangeListener(this);
        _rdoPrintMerchant.setOnCheckedChangeListener(this);

        _rdoSendMmsA.setOnCheckedChangeListener(this);
        _rdoSendMmsY.setOnCheckedChangeListener(this);
        _rdoSendMmsN.setOnCheckedChangeListener(this);

        _rdoBluetoothPrintA.setOnCheckedChangeListener(this);
        _rdoBluetoothPrintY.setOnCheckedChangeListener(this);
        _rdoBluetoothPrintN.setOnCheckedChangeListener(this);

        _rdoCreditPrintY.setOnCheckedChangeListener(this);
        _rdoCreditPrintN.setOnCheckedChangeListener(this);

        _rdoBonaVan.setOnCheckedChangeListener(this);
        _rdoBonaGW.setOnCheckedChangeListener(this);

        _edtAdd1.addTextChangedListener(this);
        _edtAdd2.addTextChangedListener(this);
        _edtAdd3.addTextChangedListener(this);

        _edtICPayTermId.addTextChangedListener(this);

        _btnPrintSleepTime.setOnClickListener(this);
        _edtAutoConnectDevice.setOnClickListener(this);
        _btnReleaseDevice.setOnClickListener(this);

        // Only updates the button label with the current progress. The value reaches the printer
        // later, when goSetting reads getProgress.
        _skbPrintSleepTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                _btnPrintSleepTime.setText("설정(" + progress + ")분");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        tvPolicy = (TextView) findViewById(R.id.useroption_tv_policy);
        tvPolicy.setOnClickListener(this);

        rbPROD = (RadioButton) findViewById(R.id.useroption_rb_prod);
        rbOCI = (RadioButton) findViewById(R.id.useroption_rb_oci);
        rbDOS = (RadioButton) findViewById(R.id.useroption_rb_dos);

        rbPROD.setOnCheckedChangeListener(this);
        rbOCI.setOnCheckedChangeListener(this);
        rbDOS.setOnCheckedChangeListener(this);

        _btnTargetServer = (Button) findViewById(R.id.useroption_btn_target_server);
        _btnTargetServer.setOnClickListener(this);

        // Becomes visible only through the five-tap check in onClick, and nothing in this class
        // hides it again.
        layoutTargetServer = (LinearLayout) findViewById(R.id.useroption_layout_target_server);

        loadVersion();
    }

    /**
     * Each radio button is checked by comparing the stored value with its own literal, defaulting
     * to the group's first option.
     */
    private void loadViewFromData() {

        // A stored value that matches no literal leaves the whole group unchecked. For example,
        // OPTION_PRINT holding "X" checks none of the three print buttons.
        _rdoBluetoothAuto.setChecked(getPreferences("OPTION_BLUETOOTH", "MENUAL").equals("AUTO"));
        _rdoBluetoothMenual.setChecked(getPreferences("OPTION_BLUETOOTH", "MENUAL").equals("MENUAL"));

        _rdoPrintAll.setChecked(getPreferences("OPTION_PRINT", "ALL").equals("ALL"));
        _rdoPrintCustomer.setChecked(getPreferences("OPTION_PRINT", "ALL").equals("CUSTOMER"));
        _rdoPrintMerchant.setChecked(getPreferences("OPTION_PRINT", "ALL").equals("MERCHANT"));

        _rdoSendMmsA.setChecked(getPreferences("OPTION_SEND_MMS", "A").equals("A"));
        _rdoSendMmsY.setChecked(getPreferences("OPTION_SEND_MMS", "A").equals("Y"));
        _rdoSendMmsN.setChecked(getPreferences("OPTION_SEND_MMS", "A").equals("N"));

        _rdoBluetoothPrintA.setChecked(getPreferences("OPTION_BLUETOOTH_PRINT", "A").equals("A"));
        _rdoBluetoothPrintY.setChecked(getPreferences("OPTION_BLUETOOTH_PRINT", "A").equals("Y"));
        _rdoBluetoothPrintN.setChecked(getPreferences("OPTION_BLUETOOTH_PRINT", "A").equals("N"));

        _rdoCreditPrintY.setChecked(getPreferences("OPTION_CREDIT_PRINT", "Y").equals("Y"));
        _rdoCreditPrintN.setChecked(getPreferences("OPTION_CREDIT_PRINT", "Y").equals("N"));

        _rdoBonaVan.setChecked(getPreferences("OPTION_BONA_VAN", "Y").equals("Y"));
        _rdoBonaGW.setChecked(getPreferences("OPTION_BONA_VAN", "Y").equals("N"));

        _edtAdd1.setText(getPreferences("OPTION_PRINT_ADD1", ""));
        _edtAdd2.setText(getPreferences("OPTION_PRINT_ADD2", ""));
        _edtAdd3.setText(getPreferences("OPTION_PRINT_ADD3", ""));

        _edtICPayTermId.setText(getPreferences("OPTION_ICPAY_TERMID", ""));

        _edtAutoConnectDevice.setText(getPreferences("OPTION_AUTO_CONNECT_DEVICE", ""));

        // "DOS" and "OCI" restore their buttons. Any other stored value checks PROD.
        if (getPreferences("TARGET_SERVER", "PROD").equals("DOS"))
            rbDOS.setChecked(true);
        else if (getPreferences("TARGET_SERVER", "PROD").equals("OCI"))
            rbOCI.setChecked(true);
        else
            rbPROD.setChecked(true);

        // Unlike the other groups, any value other than "KCP", including an unknown one, selects
        // BONA.
        if (getPreferences("SELECT_PG", "KCP").equals("KCP"))
            _rdoPG_KCP.setChecked(true);
        else
            _rdoPG_BONA.setChecked(true);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Rebuilds the screen for either orientation and reloads it from preferences, so edits made in
     * the old views survive only if afterTextChanged or onCheckedChanged has already saved them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            initLayout();
            loadViewFromData();
        }
    }

    /**
     * Sends the seek bar's current progress to the printer. It is reached only from the handler
     * when message code 6201 arrives.
     */
    private void goSetting() {
        // directIO takes its data as an int array, so the single value travels in element zero.
        int timeOut[] = {0};
        try {
            timeOut[0] = _skbPrintSleepTime.getProgress();
        } catch (NumberFormatException e) {
            timeOut[0] = 5;
        }
        try {
            // direct I/O command 3 sets the printer's power-off time
            _printerUtil.getPosPrinter().directIO(3, timeOut, null);
        } catch (JposException e1) {
            Toast.makeText(this, "프린터 설정에 실패했습니다.", Toast.LENGTH_SHORT).show();
            e1.printStackTrace();
        }
        // The state is set to DISCONNECTED whether or not the directIO call succeeded.
        _printerUtil.setState(BonaBXPrinterUtil.PRINTER_STATE.DISCONNECTED);
    }

    @Override
    public void onAlertDialog(DialogInterface dialog, int id, String tagString) {
        super.onAlertDialog(dialog, id, tagString);
    }

    @Override
    public void onAlertCancel(DialogInterface dialog, String tagString) {

    }

    /**
     * Stores the key and value tied to the newly checked button. Ids that are not listed fall
     * through the switch with no effect.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Checking one button in a group also unchecks its sibling, which fires this callback too;
        // without this guard the sibling's id would overwrite the new choice.
        if (!isChecked) return;

        switch (buttonView.getId()) {
            case R.id.rdo_useroption_bluetooth_auto:
                setPreferences("OPTION_BLUETOOTH", "AUTO");
                break;
            case R.id.rdo_useroption_bluetooth_menual:
                setPreferences("OPTION_BLUETOOTH", "MENUAL");
                break;
            case R.id.rdo_PG_KCP:
                setPreferences("SELECT_PG", "KCP");
                break;
            case R.id.rdo_PG_BONA:
                setPreferences("SELECT_PG", "BONA");
                break;
            case R.id.rdo_useroption_print_all:
                setPreferences("OPTION_PRINT", "ALL");
                break;
            case R.id.rdo_useroption_print_customer:
                setPreferences("OPTION_PRINT", "CUSTOMER");
                break;
            case R.id.rdo_useroption_print_merchant:
                setPreferences("OPTION_PRINT", "MERCHANT");
                break;
            case R.id.rdo_useroption_send_mms_A:
                setPreferences("OPTION_SEND_MMS", "A");
                break;
            case R.id.rdo_useroption_send_mms_Y:
                setPreferences("OPTION_SEND_MMS", "Y");
                break;
            case R.id.rdo_useroption_send_mms_N:
                setPreferences("OPTION_SEND_MMS", "N");
                break;
            case R.id.rdo_useroption_bluetooth_print_A:
                setPreferences("OPTION_BLUETOOTH_PRINT", "A");
                break;
            case R.id.rdo_useroption_bluetooth_print_Y:
                setPreferences("OPTION_BLUETOOTH_PRINT", "Y");
                break;
            case R.id.rdo_useroption_bluetooth_print_N:
                setPreferences("OPTION_BLUETOOTH_PRINT", "N");
                break;
            case R.id.rdo_useroption_credit_print_Y:
                setPreferences("OPTION_CREDIT_PRINT", "Y");
                break;
            case R.id.rdo_useroption_credit_print_N:
                setPreferences("OPTION_CREDIT_PRINT", "N");
                break;
            case R.id.rdo_useroption_bona_van:
                setPreferences("OPTION_BONA_VAN", "Y");
                break;
            case R.id.rdo_useroption_bona_gw:
                setPreferences("OPTION_BONA_VAN", "N");
                break;

            // loadViewFromData restores only "DOS" and "OCI" by name, and every other stored value
            // shows as PROD.
            case R.id.useroption_rb_prod:
                setPreferences("TARGET_SERVER", "PROD");
                break;
            case R.id.useroption_rb_oci:
                setPreferences("TARGET_SERVER", "OCI");
                break;
            case R.id.useroption_rb_dos:
                setPreferences("TARGET_SERVER", "DOS");
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Applies a 32-unit length limit to the focused field and saves its text under that field's
     * key.
     */
    @Override
    public void afterTextChanged(Editable s) {

        String str = s.toString();

        // The listeners are removed so that the setText calls below do not re-enter this method.
        // All four fields share this listener, so all four are detached.
        _edtAdd1.removeTextChangedListener(this);
        _edtAdd2.removeTextChangedListener(this);
        _edtAdd3.removeTextChangedListener(this);
        _edtICPayTermId.removeTextChangedListener(this);

        // Each character whose default-charset encoding takes more than one byte adds one extra
        // unit. For example, 31 ASCII letters plus one such character give a length of 32 and a
        // count of 33, which goes over the limit.
        int strLen = str.length();

        // multi-byte characters count as two toward the 32 limit
        for (int i = 0; i < str.length(); i++) {
            if (str.substring(i, i + 1).getBytes().length > 1)
                strLen++;
        }
        if (strLen > 32) {
            // Only the last character is dropped on each call. In the example above, 32 characters
            // become the 31 ASCII letters, and a count of 31 is accepted on the next edit.
            str = str.substring(0, str.length() - 1);
            if (getCurrentFocus() == _edtAdd1) {
                _edtAdd1.setText(str);
            } else if (getCurrentFocus() == _edtAdd2) {
                _edtAdd2.setText(str);
            } else if (getCurrentFocus() == _edtAdd3) {
                _edtAdd3.setText(str);
            } else if (getCurrentFocus() == _edtICPayTermId) {
                _edtICPayTermId.setText(str);
            }
        }


        // The key is chosen by the currently focused view, not by the Editable that changed. If
        // none of the four fields has focus, nothing is saved.
        if (getCurrentFocus() == _edtAdd1)
            setPreferences("OPTION_PRINT_ADD1", str);
        else if (getCurrentFocus() == _edtAdd2)
            setPreferences("OPTION_PRINT_ADD2", str);
        else if (getCurrentFocus() == _edtAdd3)
            setPreferences("OPTION_PRINT_ADD3", str);
        else if (getCurrentFocus() == _edtICPayTermId)
            setPreferences("OPTION_ICPAY_TERMID", str);

        // The listeners are re-attached only after the text and the preference are both settled.
        _edtAdd1.addTextChangedListener(this);
        _edtAdd2.addTextChangedListener(this);
        _edtAdd3.addTextChangedListener(this);
        _edtICPayTermId.addTextChangedListener(this);

    }

    /**
     * These fields form the tap counter for checkShowTargetServer. firstTime is the start of the
     * current five-second window, and zero means no window is open.
     */
    int serverClickCount = 0;
    long firstTime = 0;
    /**
     * Receives messages from BonaBXPrinterUtil. Code 6201 closes the progress dialog and applies
     * the sleep time, and any other code goes back to the utility to handle.
     */
    Handler _handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 6201) {
                hideProgressDialog();
                goSetting();
            } else {
                _printerUtil.checkHandleMessage(msg);
            }
            super.handleMessage(msg);
        }


    };

    // true once the button has been clicked five times within five seconds
    private boolean checkShowTargetServer() {

        // A trace: with firstTime at zero, the first tap falls outside the window, so it opens a
        // window with a count of 1. Taps at 1, 2, 3 and 4 seconds raise the count to 5, return
        // true and reset both fields. If instead a tap comes at 6 seconds with a count below 5, it
        // opens a new window with a count of 1.
        long secondTime = System.currentTimeMillis();
        if ((secondTime - firstTime) < 5000 ){
            serverClickCount++;
            if (serverClickCount >= 5) {
                serverClickCount = 0;
                firstTime = 0;
                return true;
            } else {
                return false;
            }
        } else {
            firstTime = System.currentTimeMillis();
            serverClickCount = 1;
            return false;
        }
    }

    /**
     * The version text goes on the same button that counts taps for the hidden server picker.
     */
    private void loadVersion() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            _btnTargetServer.setText(pInfo.versionName + " (Build " + pInfo.versionCode + ")");
        } catch (PackageManager.NameNotFoundException e) {
            _btnTargetServer.setText("unkown version");
        }

    }

    /**
     * Branches on the clicked view id. Both printer-related branches share one BonaBXPrinterUtil,
     * which is built on first use with this activity's handler.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_useroption_print_sleep_time) {
            if (_printerUtil == null)
                _printerUtil = new BonaBXPrinterUtil(this, _handler, true);
            // Starts printer work. When the utility later posts code 6201, _handler calls
            // goSetting.
            _printerUtil.startWork(BonaBXPrinterUtil.WORK_TARGET.PRINTER);
        } else if (v.getId() == R.id.edt_useroption_connect_device) {
            if (_printerUtil == null)
                _printerUtil = new BonaBXPrinterUtil(this, _handler, true);
            // Starts device discovery only. The chosen device comes back through
            // onBluetoothDeviceReturn.
            _printerUtil.startWorkOnlyDiscover();
        } else if (v.getId() == R.id.btn_useroption_release_device) {
            // Clears the stored auto-connect device name and its display together, so the screen
            // matches the preference.
            setPreferences("OPTION_AUTO_CONNECT_DEVICE", "");
            _edtAutoConnectDevice.setText("");
        } else if (v.getId() == R.id.useroption_tv_policy) {
            Intent intent = new Intent(this, PolicyActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.useroption_btn_target_server) {
            // The picker is revealed only on the fifth tap within five seconds. Earlier taps do
            // nothing visible.
            if (checkShowTargetServer()) {
                layoutTargetServer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hands every activity result to the printer utility before the base class sees it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        _printerUtil.activityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The printer utility is released only if one of the printer clicks created it.
     */
    @Override
    protected void onDestroy() {
        if (_printerUtil != null) _printerUtil.Destroy();
        super.onDestroy();
    }

    /**
     * When the utility's work target is MSR, the device's name is stored as the auto-connect
     * device and shown in the field. Any other target passes the device back to the utility.
     */
    @Override
    public void onBluetoothDeviceReturn(BluetoothDevice result, String tagString) {
        if (_printerUtil.getWorkTarget() == BonaBXPrinterUtil.WORK_TARGET.MSR) {
            setPreferences("OPTION_AUTO_CONNECT_DEVICE", result.getName());
            _edtAutoConnectDevice.setText(result.getName());
        } else {
            _printerUtil.bluetoothDeviceReturn(result, tagString);
        }
    }

    /**
     * Passes the dismissal with its tag straight to the printer utility.
     */
    @Override
    public void onBluetoothDismiss(String tagString) {
        _printerUtil.bluetoothDismiss(tagString);
    }
}
