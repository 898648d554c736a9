/*
 * Static state shared across the library and its threads. The volatile flags bHeadSet, bRecord and
 * bResp end or drive the loops in LibSmartReader and ADModule. MSMAudio fills in the audio
 * settings and device info, and the response and track fields carry results back to the app.
 */
package zp.cardreader.libmsm;

public class LibVariable {

    public static volatile boolean bHeadSet = false;
    public static volatile boolean bRecord = false;
    /**
     * Reused for every recording read; ADDecode.PushSound copies from it.
     */
    public static short[] frameBuff;
    public static boolean bICCAutoProcess = false;
    public static boolean bICCDevice = false;

    //Start - Configuration for each terminal
    public static int param1 = 0;
    /**
     * param1 picks the recording source and audio mode in MSMAudio.getCondition; param2 is
     * subtracted from the maximum volume in setVolume.
     */
    public static int param2;

    // Using audio source method
    public static int channelConfig;
    public static int audioFormat;

    /**
     * Set by MSMAudio.setAudioConfig from AudioRecord.getMinBufferSize.
     */
    public static int frameSize;
    //End - Configuration for each terminal

    //phone & android version
    public static String PhoneModel;
    public static String AndroidVersion;

    //volume
    public static int currentVol = 0;
    public static int maxVol = 0;

    // Receiving ISO data
    public static String T3Data;
    public static String T2Data;
    public static String T1Data;

    public static int T3ErrNo;
    public static int T2ErrNo;
    public static int T1ErrNo;

    public static int RcvDat_Len = 0;
    public static byte RcvDat[];

    public static long RespTime;
    public static int ErrNo;
    public static byte[] RcvResp;

    public static boolean bRespTimeOut = false;
    public static boolean bFirstRcvPk = false;
    public static boolean bBattWarning = false;
    public static char RespCode = 0;
    public static int TimeOutRty = 0;
    public static int RcvErrRty = 0;
    public static byte RespStat = 0;
    public static long RcvStTime = 0;
    public static long RcvNowTime = 0;
    /**
     * Set by LocalMessage when a capture completes, and cleared by MSM_getPacket or ResetRecord.
     */
    public static volatile boolean bResp = false;

    public static String FWVersion;
    public static int Voltage;

    public static boolean bICCPresent = false; 	    // Define Internal Icc Present
    public static boolean bICCActivation = false; 	// Define Internal Icc Activation
}
