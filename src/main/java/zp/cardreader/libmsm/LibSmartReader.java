/*
 * Front end that the app drives. Open records device info, and Start applies the native per-model
 * setup and prepares recording. startProc then starts the ADDecode thread, the AudioRecord,
 * RecodingThread and MSMThread, and powers the audio output. RecodingThread pushes frames to the
 * decoder and posts detection and completion to LocalMessage once per capture. LocalMessage sets
 * LibVariable.bResp, and MSMThread polls it to fetch the response, retry or notify the app. The
 * threads stop when LibVariable.bHeadSet or bRecord goes false, and endProc clears bRecord, stops
 * the decoder, recorder and output, and restores the volume.
 */
package zp.cardreader.libmsm;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

public class LibSmartReader {

    private MSMAudio audio;
    private ADModule module;
    public short EndDetectLevel;
    /**
     * Copied from LibVariable.bHeadSet once when the class is initialized; the threads here read
     * LibVariable.bHeadSet directly.
     */
    public static boolean bHeadSet = LibVariable.bHeadSet;
    private Handler handler;
    private ADDecode decoder = null;
    private LocalMessage localHandler;
    private Context context;
    public static volatile boolean gbTimeOut;

    private static Timer timeoutTimer;

    private boolean signalFound = false;

    public short[] mFrameBuff;
    public int mFrameEndPos;
    public int mFrameMax;
    public int mFrameTail;

    private boolean samplingDone;

    //NDK
    static {
        // Runs when the class is first used, so ReaderSetConfig is bound before any instance calls
        // it.
        System.loadLibrary("MSMADC");
    }

    public LibSmartReader(Context mainContext, Handler mainHandler) {
        context = mainContext;
        handler = mainHandler;
        audio = new MSMAudio(context, mainHandler);
        module = new ADModule();
        localHandler = new LocalMessage();

        LibVariable.bICCAutoProcess = true;
    }

    public void SendMessageToParent(int msg) {
        Message parentHandlerMsg = handler.obtainMessage(msg);
        handler.sendMessage(parentHandlerMsg);
    }

    public void SendMessageToLocal(int msg) {
        Message msmHandlerMsg = localHandler.obtainMessage(msg);
        localHandler.sendMessage(msmHandlerMsg);
    }

    //Open MSR
    public void Open() {
        audio.getSystemInfo();
        LibVariable.RcvErrRty = 0;

        LibVariable.bICCAutoProcess = false;
    }

    //Close MSR
    public void Close() {
        Stop();
    }

    //START MSR with headset plugin
    public void Start() {

        // PhoneModel is set only by Open through getSystemInfo, so Open must run before Start.
        ReaderSetConfig(LibVariable.PhoneModel);

        LibVariable.bResp = false;

        LibVariable.bFirstRcvPk = false;

        // Without a headset nothing is recorded or played.
        if (!LibVariable.bHeadSet) {
            return;
        } else {
            setRecordConfig();
            startProc();
        }
    }

    //STOP MSR with headset plugout
    public void Stop() {
        endProc();
    }


    public byte[] Read() {
        return LibVariable.RcvResp;
    }

    //Sending control event data to MSR
    public boolean Write(byte[] Dat, int DatLen) {
        return module.Write(Dat, DatLen);
    }


    public String getPhoneModel() {
        return LibVariable.PhoneModel;
    }

    public void ResetRecord() {
        LibVariable.bResp = false;

        // Skipped before startProc has created the decoder, or after endProc has cleared it.
        ADDecode decoder = this.decoder;
        if (decoder != null)
            decoder.InitSignalDecode();

        LibVariable.ErrNo = Constants.NO_ERR;

        for (int i = 0; i < mFrameMax; i++)
            mFrameBuff[i] = 0;

        // Clearing signalFound and samplingDone lets RecodingThread push frames and post its two
        // messages again for the next capture.
        mFrameEndPos = 0;
        signalFound = false;
        samplingDone = false;
    }

    public void setRecordConfig() {
        // setAudioConfig computes frameSize, which the allocation below needs, so it must run
        // first.
        audio.setAudioConfig();
        LibVariable.frameBuff = new short[LibVariable.frameSize];
        mFrameBuff = new short[mFrameMax];
    }

    public void powerOn() {
        // Any exception during power-up is ignored, and the steps after it are skipped, possibly
        // leaving the stream muted.
        try {
            audio.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The volume read here is what endProc restores.
            LibVariable.currentVol = audio.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            LibVariable.maxVol = audio.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

            audio.setSoundMute(true);
            module.Play();

            audio.setVolume();

            final int BEEP_DURATION_MS = 50;
            // Spins until the timer thread sets gbTimeOut, giving a pause of about
            // BEEP_DURATION_MS while output stays muted.
            SetTimer(BEEP_DURATION_MS);
            while (!gbTimeOut);

            audio.setSoundMute(false);

        } catch (Exception e) {
        }
    }

    public void powerOff() {
        module.Stop();
    }

    //Timer set method
    public void SetTimer(long delay) {
        // Cleared before scheduling so powerOn's wait cannot pass on a true left from an earlier
        // timeout.
        gbTimeOut = false;
        timeoutTimer = new Timer();
        timeoutTimer.schedule(new TimeoutTask(), delay);
    }

    // Record Start
    public void startProc() {
        if (audio.recordConfig != null) {
            mFrameEndPos = 0;
            signalFound = false;
            samplingDone = false;

            // The decoder thread exists before the recording thread so the first frames have
            // somewhere to go.
            decoder = new ADDecode(handler);
            decoder.start();

            audio.recordConfig.startRecording();
            // Set before both threads start, so the MSM thread does not find it still false.
            LibVariable.bRecord = true;
            RecodingThread recodingThreadTh = new RecodingThread();

            recodingThreadTh.setDaemon(true);
            recodingThreadTh.start();

            MSMThread msmThread = new MSMThread();
            msmThread.setDaemon(true);
            msmThread.start();

            powerOn();
        }
    }

    // Record End
    public void endProc() {
        // Cleared first so RecodingThread and MSMThread leave their loops; the decoder's loop ends
        // through its own Stop.
        LibVariable.bRecord = false;
        if (decoder != null) {
            decoder.Stop();
            decoder = null;
        }
        audio.recordingStop();
        powerOff();

        //Set original volume
        audio.setChangeVolume(LibVariable.currentVol);
    }

    public class MSMThread extends Thread {
        private LibSmartReader Parent = null;

        public MSMThread() {
            super();
            this.Parent = LibSmartReader.this;
        }

        public void run() {
            while (LibVariable.bHeadSet && LibVariable.bRecord) {
                Parent.MSM2XXX_Proc();
            }
        }
    }

    public void MSM2XXX_Proc() {
        // Does nothing until LocalMessage has set bResp after a completed capture; MSMThread calls
        // this in a tight loop.
        if (LibVariable.bResp == false)
            return;

        if (MSM_getPacket()) {
            LibVariable.RcvErrRty = 0;
            ResetRecord();
            SendMessageToParent(Constants.ZPMSM_SIG_COMPLETE);
        } else {
            ResetRecord();
            // A failed response is answered by sending byte 0x15, up to three times; with
            // RcvErrRty at 3, the next failure makes it 4, resets it to 0 and reports completion
            // anyway.
            if (++LibVariable.RcvErrRty <= 3) {
                MSM2XXX_txByte((byte) 0x15);
            } else {
                LibVariable.RcvErrRty = 0;
                SendMessageToParent(Constants.ZPMSM_SIG_COMPLETE);
            }
        }
    }

    public void MSM2XXX_txByte(byte Dat) {
        module.ByteWrite(Dat);
    }

    public boolean MSM_getPacket() {
        // Cleared first so the next MSMThread pass does not read the same response again.
        LibVariable.bResp = false;

        LibVariable.RcvResp = module.GetResponse();
        // Byte 2 is the response code; anything other than 'E' counts as a good packet.
        LibVariable.RespCode = (char) (LibVariable.RcvResp[2] & 0xFF);
        if (LibVariable.RespCode != 'E') return true;

        else return false;
    }

    public byte[] HexToBytes(String hex) {
        if (hex == null)
            return null;

        // An odd-length string loses its last character, and a non-hex pair throws
        // NumberFormatException; e.g. "0aFF" gives 0x0A and 0xFF.
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            bytes[i] = (byte) Integer.parseInt(hex.substring(pos, pos + 2), 16);
        }
        return bytes;
    }

    public String HexToString(byte[] Dat, int DatLen) {
        StringBuilder sb = new StringBuilder(Dat.length * 2);
        for (int i = 0; i < DatLen; i++) {
            // Padding with "0" and keeping the last two characters always gives two lowercase
            // digits: 0x5 becomes "05", 0xAB becomes "ab".
            String hex = "0" + Integer.toHexString(Dat[i] & 0xFF);
            sb.append(hex.substring(hex.length() - 2));
        }
        return sb.toString();
    }

    public class RecodingThread extends Thread {
        private LibSmartReader Parent = null;

        public RecodingThread() {
            super();
            this.Parent = LibSmartReader.this;
        }

        public void run() {
            // Raised to audio priority so reads keep pace with the AudioRecord.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            while (LibVariable.bHeadSet && LibVariable.bRecord) {
                // read once a pass, since endProc may clear the field meanwhile
                ADDecode decoder = Parent.decoder;
                // Every read fills the shared LibVariable.frameBuff, which PushSound copies before
                // the next read overwrites it.
                int nLen = audio.recordConfig.read(LibVariable.frameBuff, 0, LibVariable.frameSize);
                // Once samplingDone is set, frames are read and discarded until ResetRecord clears
                // it.
                if (!samplingDone && nLen > 0 && decoder != null) {
                    decoder.PushSound(LibVariable.frameBuff, nLen);

                    // signalFound and samplingDone make each message go out once per capture.
                    if (!signalFound && decoder != null && decoder.bSigDetected) {
                        signalFound = true;
                        SendMessageToLocal(Constants.ZPMSM_SIG_DETECT);
                    }

                    if (decoder != null && decoder.gbSamplingComplete) {
                        samplingDone = true;
                        SendMessageToLocal(Constants.ZPMSM_SIG_COMPLETE);
                    }
                }
            }
        }
    }

    public class LocalMessage extends Handler {
        private LibSmartReader Parent = null;

        public LocalMessage() {
            // The no-argument Handler constructor binds to the looper of the thread creating the
            // LibSmartReader, so messages are handled there.
            super();
            this.Parent = LibSmartReader.this;
        }

        public void handleMessage(Message Msg) {
            switch (Msg.what) {
                case Constants.ZPMSM_SIG_DETECT:
                    // A new swipe starts with empty track data and MS_BLK_ERR on all three tracks
                    // before the app is told.
                    LibVariable.T3ErrNo = LibVariable.T2ErrNo = LibVariable.T1ErrNo = Constants.MS_BLK_ERR;
                    LibVariable.T3Data = "";
                    LibVariable.T2Data = "";
                    LibVariable.T1Data = "";
                    SendMessageToParent(Constants.ZPMSM_SIG_DETECT);
                    break;
                case Constants.ZPMSM_SIG_COMPLETE:
                    // Hands the capture to MSMThread, which polls this flag.
                    LibVariable.bResp = true;
                    break;
                case Constants.ZPMSM_PK_COMPLETE:
                    ResetRecord();
                    break;
                default:
                    super.handleMessage(Msg);
                    break;
            }
        }
    }


    // 타이머 시간 제어하는 클래스
    final class TimeoutTask extends TimerTask {
        public final void run() {
            // Runs on the Timer's own thread; powerOn's wait loop reads this volatile flag.
            gbTimeOut = true;
        }
    }

    /**
     * Native per-model setup, given the model string recorded by Open.
     */
    public native void ReaderSetConfig(String model);
}
