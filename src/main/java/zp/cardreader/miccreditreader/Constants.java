/*
 * Holds the numeric codes shared across the reader package: 16-bit status values that response
 * error fields are compared against, and the Message.what values that the receive handler
 * dispatches on.
 */
package zp.cardreader.miccreditreader;

public class Constants {
  /**
   * NO_ERR is the only track-2 status that lets ReceiveDatatoResultView take the decoded track
   * data; each MS code below only sets a read-again hint.
   */
  public static final int NO_ERR            = 0x3030;
  public static final int NONE_CMD_ERR      = 0x3031;
  public static final int FRM_DAT_ERR       = 0x3032;
  // ERROR - MAGNETIC CARD DATA
  public static final int MS_BLK_ERR        = 0x3331;
  public static final int MS_PRE_ERR        = 0x3332;
  public static final int MS_PRY_ERR        = 0x3333;
  public static final int MS_PST_ERR        = 0x3334;
  public static final int MS_LRC_ERR        = 0x3335;
  public static final int MS_RD_ERR         = 0x3336;
  // ERROR - ICC
  public static final int ICC_DEV_ERR       = 0x3430;
  public static final int ICC_PROC_ERR      = 0x3431;
  public static final int ICC_NOT_ACTIVE_ERR      = 0x3432;
  public static final int ICC_NOT_PRESENT_ERR      = 0x3434;

  // MESSAGE - SMARTCARDREADERMANAGER - CLIENT
  public static final int ZPMSM_UNPLUG = 1;
  public static final int ZPMSM_PLUG = 2;
  /**
   * SIG_DETECT reaches the handler but does nothing, while SIG_COMPLETE starts parsing of a
   * received response.
   */
  public static final int ZPMSM_SIG_DETECT = 3;
  public static final int ZPMSM_SIG_COMPLETE = 4;
  public static final int ZPMSM_PK_COMPLETE = 5;
  public static final int ZPMSM_REGISTER_CLIENT = 9991;
  public static final int ZPMSM_UNREGISTER_CLIENT = 9992;
}
