/*
 * Drives audio output to the reader through two streaming AudioTracks, one audible on each
 * channel. Play creates them, converts the native idle waveform to shorts and starts two threads.
 * PowerThread writes the idle waveform on trackRight. ADEncodeThread does the same on trackLeft
 * until Write or ByteWrite encodes a packet and raises bCmd_Send; it then plays that packet once
 * and clears the flag. bCmd_Send is the handshake: callers queue only while it is false. Stop
 * clears bTxRun, which ends both loops, and releases the tracks. Native methods encode bytes,
 * build packets, detect and decode received audio and return the response.
 */
package zp.cardreader.libmsm;

import android.app.Activity;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.AudioTrack;

public class ADModule extends Activity {
    private AudioTrack trackLeft = null;
    private AudioTrack trackRight = null;

    private volatile boolean bTxRun = false;
    private volatile boolean bCmd_Send = false;
    private double[] Audio_PcmWord = null;
    private double[] Audio_Init = null;
    private int bufferSize;
    short[] m_InitSnd;
    short[] m_PlaySnd;

    public static AssetManager manager;

    public ADModule() {
    }

    public native double[] ADByteEncode(byte Byte);

    public native byte[] ADCreateCmdPacket(byte[] Dat, int DatLen);

    public native double[] ADModuleInit();

    public static native int ADStartPos(short[] Snd, int SndLen);

    public static native void ADDecode(short[] Snd);

    public native byte[] ADResponse();

    public byte CmdPk[] = new byte[512];
    public int CmdPkLen = 0;
    public int CmdPkCnt = 0;

    public void Play() {

        // Clears any leftover command so the encode thread starts on the idle waveform.
        CmdPkLen = CmdPkCnt = 0;
        bCmd_Send = false;

        int audioSampleFreq = Constants.RECORD_FREQ;

        bufferSize = AudioTrack.getMinBufferSize(audioSampleFreq,
                LibVariable.channelConfig, LibVariable.audioFormat);

        trackLeft = new AudioTrack(AudioManager.STREAM_MUSIC,
                audioSampleFreq, LibVariable.channelConfig,
                LibVariable.audioFormat, bufferSize, AudioTrack.MODE_STREAM);
        // trackLeft gets gain 0 on the left channel and 1 on the right; trackRight below is the
        // reverse.
        trackLeft.setStereoVolume((float) 0.0, (float) 1.0);

        trackRight = new AudioTrack(AudioManager.STREAM_MUSIC,
                audioSampleFreq, LibVariable.channelConfig,
                LibVariable.audioFormat, bufferSize, AudioTrack.MODE_STREAM);
        trackRight.setStereoVolume((float) 1.0, (float) 0.0);

        Audio_Init = ADModuleInit();
        // Both threads write this converted copy in a loop, so it is built before either starts.
        m_InitSnd = new short[Audio_Init.length];
        for (int i = 0; i < Audio_Init.length; i++)
            m_InitSnd[i] = (short) Audio_Init[i];

        trackRight.play();
        trackLeft.play();

        // Set here and not by the threads, so that a Stop that comes first is not undone.
        bTxRun = true;

        // Started only after bTxRun and both tracks exist, since each thread captures its track
        // when constructed and loops on bTxRun.
        PowerThread powerTxThreadTh = new PowerThread();
        powerTxThreadTh.setPriority(Thread.MAX_PRIORITY);
        powerTxThreadTh.setDaemon(true);
        powerTxThreadTh.start();

        ADEncodeThread ADEncodeThreadTh = new ADEncodeThread();
        ADEncodeThreadTh.setPriority(Thread.NORM_PRIORITY + 4);
        ADEncodeThreadTh.setDaemon(true);
        ADEncodeThreadTh.start();
    }

    public void Stop() {
        bCmd_Send = false;
        bTxRun = false;
        // Both tracks are created together in Play, so checking one covers both; a Stop before
        // Play leaves them untouched.
        if (trackLeft != null) {
            trackLeft.stop();
            trackLeft.release();
            trackLeft = null;

            trackRight.stop();
            trackRight.release();
            trackRight = null;
        }
    }

    public boolean Write(byte[] Dat, int DatLen) {
        try {
            // Refuses a new packet while the previous one is still queued or playing, or when
            // output is off.
            if (LibVariable.bHeadSet && bTxRun && !bCmd_Send) {
                CmdPk = ADCreateCmdPacket(Dat, DatLen);
                CmdPkCnt = 0;
                CmdPkLen = CmdPk.length;

                // 396 PCM samples per encoded byte
                int nLen = CmdPkLen * 396 + 1;
                // For example a 10-byte packet gets 3961 samples; any exception inside the try
                // makes the method return false.
                m_PlaySnd = new short[nLen];
                int nCnt = 0;
                for (int i = 0; i < CmdPkLen; i++) {
                    Audio_PcmWord = ADByteEncode(CmdPk[i]);
                    for (int j = 0; j < Audio_PcmWord.length; j++) {
                        m_PlaySnd[nCnt] = (short) Audio_PcmWord[j];
                        nCnt++;
                    }
                }

                // Raised only after m_PlaySnd is complete; the volatile write makes the finished
                // buffer visible to the encode thread when it sees the flag.
                bCmd_Send = true;
                return true;
            } else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Queues the byte in CmdPk, encodes it alone into m_PlaySnd and raises bCmd_Send, so the
     * encode thread plays it once.
     */
    public boolean ByteWrite(byte Dat) {
        try {
            if (LibVariable.bHeadSet && bTxRun && !bCmd_Send) {
                CmdPk[0] = Dat;
                CmdPkCnt = 0;
                CmdPkLen = 1;
                Audio_PcmWord = ADByteEncode(Dat);
                m_PlaySnd = new short[Audio_PcmWord.length];
                for (int j = 0; j < Audio_PcmWord.length; j++)
                    m_PlaySnd[j] = (short) Audio_PcmWord[j];
                bCmd_Send = true;
                return true;
            } else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Busy-waits until the encode thread has played the queued command (true), or returns false if
     * the headset flag or bTxRun drops first.
     */
    public boolean waitTx() {
        while (LibVariable.bHeadSet && bTxRun) {
            if (!bCmd_Send)
                return true;
        }
        return false;
    }

    public static boolean SignalDetected(short[] Snd) {
        // Any result from ADStartPos other than 0 counts as a signal start.
        if (ADStartPos(Snd, Snd.length) != 0) // Signal Detected
            return true;
        else
            return false;
    }

    public static void SignalDecode(short[] Snd) {
        ADDecode(Snd);
    }

    public byte[] GetResponse() {
        byte[] Dat = new byte[512];

        try {
            Dat = ADResponse();
        } catch (Exception e) {
            // Fallback when the native call throws: byte 2 is 0x45, the 'E' that
            // LibSmartReader.MSM_getPacket treats as a failed packet.
            Dat[0] = 0x00;
            Dat[1] = 0x04;
            Dat[2] = 0x45;
            Dat[3] = 0x00;
            Dat[4] = 0x00;
            Dat[5] = 0x00;
        }
        return Dat;
    }

    public class PowerThread extends Thread {
        private ADModule Parent = null;
        // taken when the thread is made, since Stop clears the field
        private final AudioTrack track = trackRight;

        public PowerThread() {
            super();
            this.Parent = ADModule.this;
        }

        public void run() {
            while (LibVariable.bHeadSet && bTxRun) {
                track.write(m_InitSnd, 0, m_InitSnd.length);
            }
        }
    }

    public class ADEncodeThread extends Thread {
        private ADModule Parent = null;
        // taken when the thread is made, since Stop clears the field
        private final AudioTrack track = trackLeft;

        public ADEncodeThread() {
            super();
            this.Parent = ADModule.this;
        }

        public void run() {
            while (LibVariable.bHeadSet && bTxRun) {
                // Between commands the idle waveform keeps playing; a queued command is written
                // once, then bCmd_Send is cleared so Write can queue the next one and waitTx
                // returns.
                if (!bCmd_Send) {
                    if (LibVariable.bHeadSet && bTxRun)
                        track.write(m_InitSnd, 0, m_InitSnd.length);
                } else {
                    if (m_PlaySnd != null) {
                        if (LibVariable.bHeadSet && bTxRun)
                            track.write(m_PlaySnd, 0, m_PlaySnd.length);
                        bCmd_Send = false;
                    }
                }
            }
        }
    }
}
