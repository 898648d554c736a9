/*
 * Compile-time values shared by the library: debug switches, all off; the audio sample rate and
 * frame-queue depth; message codes passed through Handlers; decoding thresholds; communication and
 * ISO track error codes; and magnetic-stripe bit timings.
 */
package zp.cardreader.libmsm;

public class Constants {
    public static final boolean _AD_DEBUG_ = false;
    public static final boolean _HEADSET_DEBUG_ = false;
    public static final boolean _DUMP_DEBUG_ = false;
    public static final boolean _COMM_DEBUG_ = false;
    public static final boolean _SDKF_DEBUG_ = false;
    public static final boolean _EMV_DEBUG_ = false;

    /**
     * Used as the rate for the AudioRecord and for both AudioTracks.
     */
    public static final int RECORD_FREQ = 44100;
    /**
     * ADDecode also sizes its sample buffer as frameSize times this.
     */
    public static final int MAXIMUM_FRAME_BUFFER = 40;        // Max recv buff for recording audio frame

    public static final int	SUCCESS	= 0;
    protected static final int	FAILURE	= (-1);
    /**
     * The ZPMSM_ codes are Message.what values: RecodingThread posts SIG_DETECT and SIG_COMPLETE
     * to LocalMessage, and LibSmartReader forwards both to the app's handler.
     */
    public static final int	ZPMSM_PLUG = 2;
    public static final int ZPMSM_UNPLUG = 1;
    public static final int ZPMSM_SIG_COMPLETE = 4;
    public static final int ZPMSM_SIG_DETECT = 3;
    public static final int ZPMSM_REGISTER_CLIENT = 9991;
    public static final int ZPMSM_UNREGISTER_CLIENT = 9992;
    public static final int ZPMSM_PK_COMPLETE = 5;

    public static final int AD_NUMBER_SAMPLES_PEAK= 4;      // Number of samples a signal must have above the threshold to consider a top
    public static final int AD_N_POINTS = 17;               // Points to use in the process of interpolation
    public static final int AD_MINUMUM_NPEAKS = 100;        // Minimum number of peaks to consider a good bitstream
    public static final int AD_SLOTS_PER_BIT= 4;            // 4 slot per bit
    /**
     * 4 slots times 17.5 gives 70 samples per bit.
     */
    public static final int AD_SAMPLES_PER_BIT= (int)(AD_SLOTS_PER_BIT*17.5);
    public static final short AD_PEAK_AMPLITUDE_TRESHOLD = 60;       // 60 amplitude for signal (0~127)

    public static final double DEFAULT_LAT = 0.0;
    public static final double DEFAULT_LONG = 0.0;

    public static final int COM_SAMPLING_OVERFLOW_ERR = (0x0001);  // Sampling error : long continuation
    public static final int COM_ETC_ERR = (0x0002);
    public static final int COM_STX_ERR = (0x0003);
    public static final int COM_PARITY_ERR = (0x0004);
    public static final int COM_RD_ERR = (0x0005);
    public static final int COM_ETX_ERR = (0x0006);
    public static final int COM_BCC_ERR = (0x0007);
    public static final int COM_LEN_ERR = (0x0008);

    //ISO
    public static final int NO_ERR = (0x3030);
    /**
     * LocalMessage assigns MS_BLK_ERR to all three track error numbers when a new signal is
     * detected.
     */
    public static final int MS_BLK_ERR = (0x3331);
    public static final int MS_PRE_ERR = (0x3332);
    public static final int MS_PRY_ERR = (0x3333);
    public static final int MS_PST_ERR = (0x3334);
    public static final int MS_LRC_ERR = (0x3335);
    public static final int MS_RD_ERR = (0x3336);

    public static final int ISO75_DUTYPERBIT_LOSPEED = (149);
    public static final int ISO210_DUTYPERBIT_LOSPEED	= (53);
    /**
     * Integer division: 149 / 10 gives 14.
     */
    public static final int ISO75_DUTYPERBIT_HISPEED = (ISO75_DUTYPERBIT_LOSPEED/10);
    public static final int ISO210_DUTYPERBIT_HISPEED =  (3);
    /**
     * 50.8 / 150 is about 0.3387.
     */
    public static final double ISO75_DISTANCEPERBIT	= (50.8/150.0);
    public static final double ISO210_DISTANCEPERBIT = (0.12095238095238095);
    /**
     * Each low-speed seconds-per-bit value equals its distance-per-bit divided by 100; the
     * high-speed ones divide by 1000 for ISO75 and 1500 for ISO210.
     */
    public static final double ISO75_SECPERBIT_LOSPEED = (0.0033866666666666667);
    public static final double ISO210_SECPERBIT_LOSPEED = (0.0012095238095238094);
    public static final double ISO75_SECPERBIT_HISPEED = (0.0003386666666666667);
    public static final double ISO210_SECPERBIT_HISPEED = (8.063492063492063e-05);
}
