/*
 * Sets up the phone's audio for the reader. getSystemInfo records the model and release and
 * fetches the AudioManager. setAudioConfig chooses a source and mode through getCondition and
 * builds the mono 16-bit AudioRecord, and recordingStop releases it. The remaining methods change
 * or mute the music stream volume. audioManager is static and shared, and setAudioConfig,
 * setVolume and setSoundMute use it without a null check, so getSystemInfo must run first.
 */
package zp.cardreader.libmsm;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;

public class MSMAudio {
    private Context context;
    public static AudioManager audioManager;
    public AudioRecord recordConfig;

    private int recordSource;
    private int audioMode;

    public MSMAudio(Context context, Handler handler) {
        this.context = context;
        // LibSmartReader.Open later sets this flag back to false.
        LibVariable.bICCAutoProcess = true;
    }

    public void getSystemInfo() {
        LibVariable.PhoneModel = Build.MODEL;
        LibVariable.AndroidVersion = Build.VERSION.RELEASE;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void getCurrentVolume() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        LibVariable.currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LibVariable.maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

    }

    public void setChangeVolume(int volume) {
        // Checked because audioManager stays null until getSystemInfo or LibSmartReader.powerOn
        // assigns it.
        if (audioManager != null)
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
    }

    public void setAudioConfig() {
        getCondition();

        int audioSampleFreq = Constants.RECORD_FREQ;
        LibVariable.channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
        LibVariable.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // The minimum buffer size for 44100 Hz mono 16-bit becomes both the AudioRecord buffer
        // size and LibVariable.frameSize, the length RecodingThread reads each time and ADDecode
        // sizes its buffer by.
        LibVariable.frameSize = AudioRecord.getMinBufferSize(audioSampleFreq, LibVariable.channelConfig, LibVariable.audioFormat);

        audioManager.setSpeakerphoneOn(false);

        recordConfig = new AudioRecord(recordSource, audioSampleFreq, LibVariable.channelConfig, LibVariable.audioFormat, LibVariable.frameSize);

        audioManager.setMode(audioMode);
    }

    public void getCondition() {
        // param1 selects the recording source and the audio mode: 0 and 2 use MIC, 1 and 3 use
        // VOICE_RECOGNITION, and 2 and 3 use MODE_RINGTONE. Any other value falls back to MIC with
        // MODE_NORMAL.
        switch (LibVariable.param1) {
            case 0:
                recordSource = MediaRecorder.AudioSource.MIC;

                audioMode = AudioManager.MODE_NORMAL;
                break;
            case 1:
                recordSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;

                audioMode = AudioManager.MODE_NORMAL;
                break;
            case 2:
                recordSource = MediaRecorder.AudioSource.MIC;

                audioMode = AudioManager.MODE_RINGTONE;
                break;
            case 3:
                recordSource = MediaRecorder.AudioSource.VOICE_RECOGNITION;
                audioMode = AudioManager.MODE_RINGTONE;
                break;
            default:
                audioMode = AudioManager.MODE_NORMAL;
                recordSource = MediaRecorder.AudioSource.MIC;
                break;
        }
    }

    public void recordingStop() {
        // Returns without action once recordConfig is null, so a second call does nothing.
        if (recordConfig != null) {
            recordConfig.stop();
            recordConfig.release();
            recordConfig = null;
        }
    }

    public void setVolume() {
        // For example, maxVol 15 with param2 2 sets the music stream to 13.
        int nVol = LibVariable.maxVol - LibVariable.param2;

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, nVol, AudioManager.FLAG_PLAY_SOUND);
    }

    public void setSoundMute(boolean onOrOff) {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, onOrOff);
    }
}
