/*
 * Drives a card reader through LibSmartReader and shows its results in whatever Android widgets
 * were passed in. A public command method selects a row of CMD_TBL. cmdAvailable checks the
 * session and card state, cmdCreatePacket builds the frame, and MSM2XXX_Send writes it. When the
 * library posts ZPMSM_SIG_COMPLETE to mRecvHandler, CompleteReceive_Proc reads the reply,
 * ReceiveData_getPacket decodes it into Variable's static fields, and ReceiveDatatoResultView
 * masks the card number for display. Commands are refused until startDemo has started the library
 * with a headset flagged present, and unplugging the headset stops the session.
 */
package zp.cardreader.miccreditreader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import zp.cardreader.libmsm.LibSmartReader;
import zp.cardreader.libmsm.LibVariable;

public class ZPSMSMST {

    private final String TAG = "ZPSMSMST";
    MediaPlayer player;
    AudioTrack aTrack;
    boolean isPlay = false;

    Activity activity;
    EditText resultAccount;
    EditText cardnumText;
    TextView textData2;
    TextView textData3;
    TextView textversion;
    TextView txt_battery;
    Button stBtn;
    /**
     * Last accepted card data, returned by getTrack and reset to empty by ClearText each time a
     * response is parsed.
     */
    private String trackData;

    CheckBox chk_stat0;
    CheckBox chk_stat1;
    CheckBox chk_stat2;
    CheckBox chk_stat3;
    CheckBox chk_stat4;

    /**
     * These indices are row numbers into CMD_TBL and case labels in cmdAvailable and
     * cmdSetRespTime, so they must stay in table order.
     */
    private static final int CMD_GET_FW_VERSION         = 0;
    private static final int CMD_GET_ICDEVICE_VERSION   = 1;
    private static final int CMD_ACTIVATEION            = 2;
    private static final int CMD_DEACTIVATION           = 3;
    private static final int CMD_AID_SELECT            = 4;
    private static final int CMD_AUTOMATIC_RETRY            = 5;


    /**
     * Set by cmdPacket and then read by cmdAvailable, cmdCreatePacket and cmdSetRespTime, so those
     * three act on the same command.
     */
    private int CmdIdx = 0;
    private LibSmartReader mResourceLib = null;
    /**
     * True only between a startDemo that found a headset and stopDemo; while false, cmdAvailable
     * refuses every command.
     */
    private boolean bSPCR = false;
    /**
     * Raised by the handler on SIG_COMPLETE and cleared at the start of ReceiveData_getPacket, so
     * each completion is parsed once.
     */
    private boolean bResp = false;
    /**
     * Marks a built frame that has not yet been written.
     */
    private boolean isCmdFlag = false;
    /**
     * Marks a written frame that is still waiting for a reply or for RespTime to pass.
     */
    private boolean CmdFlag = false;

    private int CmdFrameLen;
    /**
     * The longest frame built here is the AID select at 23 bytes.
     */
    private byte[] CmdFrame = new byte[300];
    static Timer RespTimer;

    public AudioManager am = null;

    public int ReaderIdx = 4;
    /**
     * Each row begins with a count of the bytes that follow; for example, row 2 has count 5 and
     * yields the five-byte frame '4','0','0','0','3'.
     */
    final byte[][] CMD_TBL = {
            { 2, '1', '1' },
            { 2, '4', 'B' },
            { 5, '4', '0', '0', '0', '3' },
            { 3, '4', '1', '0' },
            { 7, '4', '2', '0', 0x00, (byte)0xA4, 0x04, 0x00 },
            { 2, '4', '3' }
    };

    /**
     * Uses the same count-first layout; cmdCreatePacket appends these 14 bytes after a length
     * byte.
     */
    final byte[][] AID_TBL = {
            { 14, '1', 'P', 'A', 'Y', '.', 'S', 'Y', 'S', '.', 'D', 'D', 'F', '0', '1'},
    };



    /**
     * Every widget may be null, and later code checks most of them. mRecvHandler is a field
     * initializer that runs before this body, so the library receives a ready handler for its
     * responses.
     */
    public ZPSMSMST(Activity _activity, EditText textNumText, TextView textData2,  TextView textData3,TextView textversion, Button stBtn,
                               CheckBox chk_stat0, CheckBox chk_stat1, CheckBox chk_stat2, CheckBox chk_stat3, CheckBox chk_stat4) {
        activity = _activity;
        this.cardnumText = textNumText;
        this.textData2 = textData2;
        this.textData3 = textData3;
        this.textversion = textversion;

        this.trackData = "";
        this.chk_stat0		= chk_stat0;
        this.chk_stat1		= chk_stat1;
        this.chk_stat2		= chk_stat2;
        this.chk_stat3		= chk_stat3;
        this.chk_stat4		= chk_stat4;
        this.stBtn 			= stBtn;

        mResourceLib = new LibSmartReader(activity, mRecvHandler);

    }

    /**
     * The other widgets stay null, which makes ReceiveDatatoResultView take its compact branch: it
     * masks the number in place and then sends CMD_AUTOMATIC_RETRY.
     */
    public ZPSMSMST(Activity _activity, EditText textNumText) {
        activity = _activity;
        this.cardnumText = textNumText;

        mResourceLib = new LibSmartReader(_activity, mRecvHandler);

    }

    public String getTrack() {
        return this.trackData;
    }


    /**
     * Clearing both command flags drops any frame left over from an earlier session. bSPCR becomes
     * true only when the headset flag is set, so without a headset every later command is refused.
     */
    public void startDemo() {
        mResourceLib.Open();
        if(mResourceLib != null) {
            if(LibVariable.bHeadSet) {
                Log.i(TAG, "startDemo()");
                CmdFlag = false;
                isCmdFlag = false;
                bSPCR = true;
                mResourceLib.Start();
            }
        }


    }

    /**
     * Passing false also blanks the hint on the card number field; passing true leaves the current
     * hint in place.
     */
    public void stopDemo(boolean clearMsg) {
        CmdFlag = false;
        isCmdFlag = false;

        if(mResourceLib != null) {
            mResourceLib.Stop();
            ClearText();
        }
        bSPCR = false;

        if(clearMsg == false) {
            if(cardnumText != null) {
                cardnumText.setHint("");
            }
        }
    }

    /**
     * Runs at the start of every response parse, so text from an earlier card never survives a new
     * response.
     */
    public void ClearText() {
        this.trackData = "";
        if(cardnumText != null)
            cardnumText.setText("");
        if (textData2 != null && textData3 != null) {
            textData2.setText("");
            textData3.setText("");
        }
    }

    /**
     * The public command wrappers return nothing, and a command refused by cmdAvailable is
     * silently dropped.
     */
    public void getFWVersion() {
        cmdPacket(CMD_GET_FW_VERSION);
    }

    public void getICDevVersion() {
        cmdPacket(CMD_GET_ICDEVICE_VERSION);
    }


    public void ICC_activation() {
        cmdPacket(CMD_ACTIVATEION);
    }

    public void ICC_deactivation() {
        cmdPacket(CMD_DEACTIVATION);
    }


    public void ICC_selectAID() {
        cmdPacket(CMD_AID_SELECT);
    }

    public void ICC_AUTOMATIC_RETRY() {
        cmdPacket(CMD_AUTOMATIC_RETRY);
    }

    ////////////////////////////////////////////////////
    //
    //  CMD PROCESS
    //
    ////////////////////////////////////////////////////
    protected void cmdPacket(int idx) {
        // CmdIdx is stored before cmdAvailable runs because cmdAvailable reads it. A refused
        // command still leaves CmdIdx changed but sends nothing.
        CmdIdx = idx;
        if(cmdAvailable()) {
            cmdCreatePacket();
        }
    }

    /**
     * For example, activation with no card present returns false, and AID select needs a card that
     * is both present and activated. Firmware version and automatic retry only need a started
     * session.
     */
    protected boolean cmdAvailable() {

        if(bSPCR) {
            switch( CmdIdx ) {
                case CMD_GET_ICDEVICE_VERSION:
                case CMD_ACTIVATEION:
                case CMD_DEACTIVATION:
                    if(Variable.bICCPresent)
                        return true;
                    else
                        return false;

                case CMD_AID_SELECT:
                    if(Variable.bICCPresent && Variable.bICCActivation)
                        return true;
                    else
                        return false;

                default:
                    return true;
            }
        }

        return false;
    }

    /**
     * Example for AID select: 7 table bytes, then length byte 14, 14 AID bytes and a trailing zero
     * give CmdFrameLen 23.
     */
    protected void cmdCreatePacket() {
        int len;

        CmdFrameLen = 0;

        // Skips the count in element 0 and copies only the bytes it counts.
        for(int k=0; k < CMD_TBL[CmdIdx][0]; k++) {
            CmdFrame[CmdFrameLen++] = CMD_TBL[CmdIdx][k+1];
        }


        switch(CmdIdx) {
            case CMD_ACTIVATEION:
                break;

            case CMD_DEACTIVATION:
                break;

            case CMD_GET_FW_VERSION:
                break;

            case CMD_GET_ICDEVICE_VERSION:
                break;

            case CMD_AID_SELECT:
                // The length is written into the frame as a single byte ahead of the AID bytes.
                len = AID_TBL[0][0];

                CmdFrame[CmdFrameLen++] = (byte)len;

                for(int k=0; k < len; k++) {
                    CmdFrame[CmdFrameLen++] = AID_TBL[0][k+1];
                }

                CmdFrame[CmdFrameLen++] = 0x00;
                break;

            default:
                break;
        }

        // The timeout and isCmdFlag must be set before MSM2XXX_Send, because that method writes
        // only when isCmdFlag is true.
        cmdSetRespTime();
        isCmdFlag = true;
        MSM2XXX_Send();
    }

    /**
     * Wait times in milliseconds: 1000 for the version queries, 2000 for activation and
     * deactivation, and 4000 for AID select and anything else.
     */
    protected void cmdSetRespTime() {
        switch( CmdIdx ) {
            case CMD_GET_FW_VERSION:
                Variable.RespTime = 1000;
                break;
            case CMD_GET_ICDEVICE_VERSION:
                Variable.RespTime = 1000;
                break;
            case CMD_ACTIVATEION:
                Variable.RespTime = 2000;
                break;
            case CMD_DEACTIVATION:
                Variable.RespTime = 2000;
                break;
            case CMD_AID_SELECT:
                Variable.RespTime = 4000;
                break;
            default:
                Variable.RespTime = 4000;
                break;
        }
    }
    ////////////////////////////////////////////////////
    //
    //  Send CMD PROCESS
    //
    ////////////////////////////////////////////////////
    public void MSM2XXX_Send() {
        // A pending frame is written once, and a successful write marks it outstanding. Later
        // calls only end the wait after more than RespTime has passed since the write; for
        // example, a write at t=0 with 1000 ms is released by a call at t=1001.
        if(isCmdFlag) {
            isCmdFlag = false;
            if(MSM2XXX_cmdTransmit()) {
                CmdFlag = true;
            }
        }
        else if(CmdFlag) {            // 딜레이가 필요할때 사용됨.
            Variable.RcvNowTime = System.currentTimeMillis();
            if( Variable.RcvNowTime - Variable.RcvStTime > Variable.RespTime) {
                CmdFlag = false;
            }
        }
    }

    /**
     * A received response takes priority: it ends any outstanding wait, and only a successful
     * parse updates the result view. Without a response, this method behaves like MSM2XXX_Send.
     */
    public void CompleteReceive_Proc() {          // 데이터 트렌스미션 재설정 및 데이터 수신 처리.
        if(bResp) {
            if(CmdFlag) {
                CmdFlag = false;
            }
            if(ReceiveData_getPacket()) {
                ReceiveDatatoResultView();
            }
        }
        else if(isCmdFlag) {
            isCmdFlag = false;
            if(MSM2XXX_cmdTransmit()) {
                CmdFlag = true;
            }
        }
        else if(CmdFlag) {            // 딜레이가 필요할때 사용됨.
            Variable.RcvNowTime = System.currentTimeMillis();
            if( Variable.RcvNowTime - Variable.RcvStTime > Variable.RespTime) {
                CmdFlag = false;
            }
        }
    }

    ////////////////////////////////////////////////////
    //
    //  Handler
    //
    ////////////////////////////////////////////////////
    public final Handler mRecvHandler = new Handler() {

        @Override
        public void  handleMessage(Message msg) {
            // SIG_COMPLETE sets bResp before the call so CompleteReceive_Proc takes its parse
            // branch. The no-argument Handler binds to the Looper of the thread that builds this
            // object.
            switch (msg.what) {
                case Constants.ZPMSM_SIG_DETECT:
                    break;

                case Constants.ZPMSM_SIG_COMPLETE:
                    bResp = true;
                    CompleteReceive_Proc();
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    // Tracks the headset plug state; unplugging stops the reader.
    public BroadcastReceiver mHeadsetStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.intent.action.HEADSET_PLUG")) {
                // A state of 0 means unplugged. Any other state only marks the headset present,
                // and the reader does not restart until startDemo is called again.
                if (intent.getIntExtra("state", 0) == 0) {
                    LibVariable.bHeadSet = false;
                    stopDemo(false);
                    if (stBtn != null) {
                        stBtn.setText("Start");
                    }
                } else {
                    LibVariable.bHeadSet = true;
                    if (intent.getIntExtra("microphone", 0) == 1) {
                        LibVariable.bHeadSet = true;
                        new Handler();
                    } else {
                        Log.e(TAG, "PLUG IN1");
                    }
                }
            }
        }
    };


    /**
     * Cancels the shared static RespTimer after RespTime milliseconds; RespSetTimer is what
     * schedules it.
     */
    public static class RespTimeOutTask extends TimerTask {
        public void run() {               // 수신 타이머.
            RespTimer.cancel();
        }
    }

    class splashhandler implements Runnable{
        /**
         * Starts the session when the runnable is posted or run.
         */
        public void run() {
            startDemo();
        }
    }




    ////////////////////////////////////////////////////
    //
    //  RECEIVE DATA PROCESS
    //
    ////////////////////////////////////////////////////
    private boolean ReceiveData_getPacket() {
        // This buffer caps tracks 1 and 2 at 104 characters each.
        char[] trackChars = new char[104];

        boolean ret = true;

        // Cleared first so the same completion cannot be parsed twice.
        bResp = false;

        Variable.RcvResp = mResourceLib.Read();

        // Clears before validation, so even a rejected response blanks trackData and the text
        // fields.
        ClearText();
        int resp_len = 0;

        // Three bytes is the minimum, covering the two length bytes and the response code.
        if(Variable.RcvResp == null || Variable.RcvResp.length < 3) {
            return false;
        }

        // The big-endian length excludes its own two bytes, hence the +2; for example, 0x00 0x0A
        // gives 12. The result is clamped to the bytes actually read.
        resp_len = ((( Variable.RcvResp[0] & 0xFF) << 8 ) | ( Variable.RcvResp[1] & 0xFF )) + 2 ; // size 2 byte
        if(resp_len > Variable.RcvResp.length) {
            resp_len = Variable.RcvResp.length;
        }

        Variable.RespCode = (char)(Variable.RcvResp[2] & 0xFF);

        // 'E' responses and frames shorter than 6 bytes return false and leave the earlier status
        // flags unchanged.
        if(Variable.RespCode == 'E') {
            ret = false;
        }
        else if(Variable.RcvResp.length < 6) {
            ret = false;
        }
        else {
            // Each of the five low bits of this byte maps to one flag; for example, 0x06 means a
            // card is present and activated, with no battery warning.
            Variable.RespStat = Variable.RcvResp[3];
            Variable.bBattWarning = (Variable.RespStat & (byte)0x01) == 0x01 ? true : false;

            Variable.bICCPresent = (Variable.RespStat & (byte)0x02) == 0x02 ? true : false;

            Variable.bICCActivation = (Variable.RespStat & (byte)0x04) == 0x04 ? true : false;

            Variable.bICCDevice = (Variable.RespStat & (byte)0x08) == 0x08 ? true : false;

            Variable.bAutoProcess= (Variable.RespStat & (byte)0x10) == 0x10 ? true : false;

            // Voltage is the big-endian value of bytes 4 and 5.
            Variable.Voltage = ( (Variable.RcvResp[4] & 0xFF) << 8 ) | (Variable.RcvResp[5] & 0xFF) ;


            if(chk_stat0 != null ) {
                chk_stat0.setChecked(Variable.bBattWarning);
                chk_stat1.setChecked(Variable.bICCPresent);
                chk_stat2.setChecked(Variable.bICCActivation);
                chk_stat3.setChecked(Variable.bICCDevice);
                chk_stat4.setChecked(Variable.bAutoProcess);
            }

            if(Variable.RespCode == 'V') {
                // The version text runs to the end of the array rather than to resp_len.
                Variable.FWVersion = new String(Variable.RcvResp, 6, Variable.RcvResp.length - 6);
                if(textversion != null)
                    textversion.setText("FWVersion :"+Variable.FWVersion);
            }
            else if(Variable.RespCode == 'P') {
                // The payload is bytes 6 up to resp_len. Math.max keeps a resp_len below 6 from
                // giving a negative array size.
                Variable.RcvDat_Len = Math.max(resp_len-6, 0);

                Variable.RcvDat = new byte[Variable.RcvDat_Len];
                for(int i = 0; i < Variable.RcvDat_Len; i++) {
                    Variable.RcvDat[i] = Variable.RcvResp[i+6];
                }
                if(textData2 != null)
                    textData2.setText(Variable.RespCode + ": " + HexToString(Variable.RcvDat, Variable.RcvDat_Len));
            }
            else if(Variable.RespCode == 'N') {
                // An 'N' response carries a two-byte error number at bytes 6 and 7, so it needs at
                // least 8 bytes.
                if(Variable.RcvResp.length < 8) {
                    return false;
                }
                Variable.ErrNo = ( (Variable.RcvResp[6] & 0xFF) << 8 ) | ( Variable.RcvResp[7] & 0xFF );
                if(textData2 != null)
                    textData2.setText(Variable.RespCode + ": " + Variable.ErrNo);
            }
            else if(Variable.RespCode == 'D') {
                Variable.RcvDat_Len = Math.max(resp_len-6, 0);

                Variable.RcvDat = new byte[Variable.RcvDat_Len];
                for(int i = 0; i < Variable.RcvDat_Len; i++) {
                    Variable.RcvDat[i] = Variable.RcvResp[i+6];
                }
                if(textData2 != null)
                    textData2.setText(Variable.RespCode + ": " + HexToString(Variable.RcvDat, Variable.RcvDat_Len));
            }
            else if(Variable.RespCode == 'M') {
                // Layout: three two-byte track error codes at bytes 6 to 11, then zero-terminated
                // track 1 from byte 12, zero-terminated track 2, and track 3 up to resp_len.
                if(Variable.RcvResp.length < 12) {
                    return false;
                }

                Variable.T1ErrNo = ( (Variable.RcvResp[6] & 0xFF) << 8 ) | ( Variable.RcvResp[7] & 0xFF );
                Variable.T2ErrNo = ( (Variable.RcvResp[8] & 0xFF) << 8 ) | ( Variable.RcvResp[9] & 0xFF );
                Variable.T3ErrNo = ( (Variable.RcvResp[10] & 0xFF) << 8 ) | ( Variable.RcvResp[11] & 0xFF );

                int k=0;
                int p=0;
                while(12+k < Variable.RcvResp.length && p < trackChars.length && Variable.RcvResp[12+k] != 0x00) {
                    trackChars[p] = (char)( Variable.RcvResp[12+k] & 0xFF );
                    k++;
                    p++;
                }
                // k equals p here, so the track 1 length is the number of characters copied.
                Variable.T1Dat = new String(trackChars,0,k);

                int j=0;
                // 13 covers the 12-byte header plus track 1's terminator; for example, a
                // 20-character track 1 ends at byte 31, its zero is at 32, and track 2 starts at
                // 33.
                k+=13;
                p=0;
                while(k+j < Variable.RcvResp.length && p < trackChars.length && Variable.RcvResp[k+j] != 0x00) {
                    trackChars[p] = (char)( Variable.RcvResp[k+j] & 0xFF );
                    j++;
                    p++;
                }
                Variable.T2Dat = new String(trackChars,0,j);
                Variable.RcvDat_Len = j;
                // Skips track 2 and its terminator. Clamping to resp_len makes track 3 empty,
                // never negative in length, when little data remains.
                k+=j+1;
                k = Math.min(k, resp_len);
                Variable.T3Dat = new String(Variable.RcvResp,k,resp_len-k);
                cardnumText.setText(Variable.T2Dat);
                if (textData2 != null && textData3 != null) {
                    textData2.setText(String.valueOf(Variable.T2Dat));
                    textData3.setText(String.valueOf(Variable.T3Dat));
                }
            }
            else if(Variable.RespCode == 'I') {
                Variable.RcvDat_Len = Math.max(resp_len-6, 0);

                Variable.RcvDat = new byte[Variable.RcvDat_Len];
                for(int i = 0; i < Variable.RcvDat_Len; i++) {
                    Variable.RcvDat[i] = Variable.RcvResp[i+6];
                }
                if(textData2 != null)
                    textData2.setText(Variable.RespCode + ": " + HexToString(Variable.RcvDat, Variable.RcvDat_Len));
            }
        }
        // Every non-'E' frame of at least 6 bytes returns true, including codes not listed above.
        return ret;
    }

    /**
     * For a 'V' response, the voltage replaces the version text that ReceiveData_getPacket just
     * wrote. Other codes set a read-card hint.
     */
    public void ReceiveDatatoResultView(){
        Log.d(TAG,"Receive");
        String voltage = "";
        voltage = String.valueOf(Variable.Voltage);
        if(cardnumText != null) {
            if (Variable.RespCode == 'V') {
                if(textversion != null)
                    textversion.setText(voltage);
            } else {
                cardnumText.setHint("Please read the card.");
            }
        }
        Log.d(TAG, "\ubc27\ub370\ub9ac :" + voltage);

        // Only ICC data and magnetic responses produce a card number to mask.
        if(Variable.RespCode == 'I' || Variable.RespCode == 'M') {
            if(Variable.RespCode == 'I') {
                trackData = HexToString(Variable.RcvDat, Variable.RcvDat_Len);
            }
            else {
                // Only NO_ERR copies track 2. On a listed error, trackData stays empty from
                // ClearText and the masking below fails.
                switch(Variable.T2ErrNo) {
                    case Constants.NO_ERR:
                        trackData = Variable.T2Dat;
                        break;

                    case Constants.MS_BLK_ERR:
                        cardnumText.setHint("Please read again");
                        break;
                    case Constants.MS_PRE_ERR:
                        cardnumText.setHint("Please read again");
                        break;
                    case Constants.MS_PRY_ERR:
                        cardnumText.setHint("Please read again");
                        break;
                    case Constants.MS_PST_ERR:
                        cardnumText.setHint("Please read again");
                        break;
                    case Constants.MS_LRC_ERR:
                        cardnumText.setHint("Please read again");
                        break;
                    case Constants.MS_RD_ERR:
                        cardnumText.setHint("Please read again");
                        break;
                }
            }


            // Each lowercase 'd' becomes '=', and the masking cuts the number at the first '='.
            // For example, "1234567890123456d99" is displayed as "1234-56**-****-3456".
            trackData = trackData.replace('d', '=');

            try {
                if (textData3 == null && textData2 == null) {

                    trackData = trackData.substring(0, trackData.indexOf("="));
                    cardnumText.setText(trackData.substring(0,4) + "-" + trackData.substring(4,6) + "**-****-" + trackData.substring(12));
                    // The retry command is sent only in compact mode after masking succeeds, and
                    // it still passes through cmdAvailable.
                    ICC_AUTOMATIC_RETRY();
                }
                else {
                    cardnumText.setText(trackData.substring(0, 4) + "-" + trackData.substring(4, 6) + "**-****-"
                            + trackData.substring(12, trackData.indexOf("=")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean MSM2XXX_cmdTransmit() {
        boolean ret = false;

        // The start time is stamped only when the write succeeds, and the response timeout in
        // MSM2XXX_Send measures from it.
        if(mResourceLib.Write(CmdFrame, CmdFrameLen)) {
            Variable.RcvStTime = System.currentTimeMillis();
            ret = true;
        }

        return ret;
    }

    public void RespSetTimer() {
        // Each call replaces the shared static timer and uses whatever RespTime the last
        // cmdSetRespTime stored.
        RespTimer = new Timer();
        RespTimer.schedule(new RespTimeOutTask(), Variable.RespTime);      // 지정한 시간후 타이머를 작동한다.
    }







    ////////////////////////////////////////////////////
    //
    //  ADDITIONAL
    //
    ////////////////////////////////////////////////////
    public static byte[] HexToBytes(String str) {
        // Two hex digits make one byte, and an odd trailing digit is dropped, so "0A1" gives
        // {0x0A}. A null input returns null, and non-hex digits make parseInt throw.
        byte[] bytes = null;

        if(str != null) {
            int len = str.length() / 2;
            bytes = new byte[len];
            for(int i=0; i<len; i++) {
                bytes[i] = (byte) Integer.parseInt(str.substring(i*2, (i*2)+2), 16);
            }
        }

        return bytes;
    }

    /**
     * Writes the first len bytes as two lowercase hex digits each. Prefixing "0" and keeping the
     * last two characters pads single digits, so 0x05 gives "05" and 0xAB gives "ab".
     */
    public String HexToString(byte[] ascData, int len) {
        StringBuilder dataSb = new StringBuilder(ascData.length * 2);
        String strTemp;

        for(int i = 0; i<len; i++) {
            strTemp = "0" + Integer.toHexString(0x00ff & ascData[i]);
            dataSb.append(strTemp.substring(strTemp.length() - 2));
        }
        return dataSb.toString();
    }

}
