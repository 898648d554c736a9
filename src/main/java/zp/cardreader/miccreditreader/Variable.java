/*
 * Holds the static state shared by the reader code: status flags, parsed response fields, track
 * strings and timing values, all overwritten by each decoded response or command.
 */
package zp.cardreader.miccreditreader;

public class Variable {
  public static boolean bHeadSet = false;
  /**
   * The ICC flags are copied from bits of the status byte in the last response, and cmdAvailable
   * uses them to decide which commands may go out.
   */
  public static boolean bICCDevice = false;
  public static boolean bICCPresent = false;
  public static boolean bICCActivation = false;
  public static boolean bAutoProcess = false;
  public static boolean bBattWarning = false;

  public static byte RespStat;
  public static int Voltage;
  public static String FWVersion;
  public static int RcvDat_Len;
  public static byte[] RcvDat;
  public static int ErrNo;
  public static int T1ErrNo;
  public static int T2ErrNo;
  public static int T3ErrNo;
  public static String T1Dat;
  public static String T2Dat;
  public static String T3Dat;

  public static byte[] RcvResp;
  public static char RespCode;
  /**
   * RespTime is the response wait in milliseconds for the current command, and RcvStTime is
   * stamped when a frame write succeeds.
   */
  public static long RespTime;
  public static long RcvStTime;
  public static long RcvNowTime;
}
