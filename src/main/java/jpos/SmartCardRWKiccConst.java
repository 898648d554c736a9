/*
 * Holds integer codes for the smart card reader: protocol and mode selectors, data action codes,
 * sensor states, reader result and escape codes, BXL error codes and a version string. As
 * interface fields they are implicitly public static final, so implementing classes can use them
 * unqualified.
 */
package jpos;

public interface SmartCardRWKiccConst
{
	int SC_TRANS_PROTOCOL_T0 = 1;
	int SC_TRANS_PROTOCOL_T1 = 2;
	int SC_CTRANS_PROTOCOL_T0 = 1;
	int SC_CTRANS_PROTOCOL_T1 = 2;

	/**
	 * ISO and TRANS share the value 1, and EMV and BLOCK share 2, so a bare int cannot tell which
	 * group it came from.
	 */
	int SC_MODE_ISO = 1;
	int SC_MODE_EMV = 2;
	/**
	 * TRANS, BLOCK, APDU and XML are 1, 2, 4 and 8, separate bits that can be OR-ed together.
	 */
	int SC_MODE_TRANS = 1;
	int SC_MODE_BLOCK = 2;
	int SC_MODE_APDU = 4;
	int SC_MODE_XML = 8;
	int SC_CMODE_ISO = 1;
	int SC_CMODE_EMV = 2;
	int SC_CMODE_TRANS = 1;
	int SC_CMODE_BLOCK = 2;
	int SC_CMODE_APDU = 4;
	int SC_CMODE_XML = 8;
    /**
     * The action codes that read data back sit at 11 to 14, and the others at 21 to 26.
     */
    int SC_STORE_DATA = 21;
    int SC_STORE_PROGRAM = 22;
    int SC_EXECUTE_DATA = 23;
    int SC_EXECUTE_AND_READ_DATA = 13;
    int SC_READ_DATA = 11;
    int SC_READ_PROGRAM = 12;
    int SC_XML_BLOCK_DATA = 24;
    int SC_XML_READ_BLOCK_DATA = 14;
    int SC_SUE_NO_CARD = 1;
    int SC_SUE_CARD_PRESENT = 2;
    int SC_RESET = 26;
    int SC_SECURITY_FUSE = 25;

    int SC_KS_NET_SUCCESS_READ_CARD_DATA = 1;
    int SC_KS_NET_ERROR_READ_CARD = 2;
    int SC_KS_NET_ERROR_FALL_BACK = 3;
    int SC_KS_NET_ERROR_IC_FIRST = 4;

    int SC_KS_NET_SUCCESS_READ_INTEGRITY_DATA = 5;
    int SC_KS_NET_SUCCESS_READ_HW_VERSION_DATA = 6;
    int SC_KS_NET_ERROR_NAK = 7;
    int SC_KS_NET_SUCCESS_READ_CANCEL_IC_DATA = 8;
    int SC_KS_NET_ERROR_MS_ONLY = 9;

    int SC_KS_NET_ERROR_CARD_BLOCK = 10;
    int SC_KS_NET_CARD_STATUS_EVENT = 11;

    int SC_KS_NET_NO_CARD = -1;
    int KS_NET_SUCCESS = 0x3030;

    int JPOS_ESC_READ = 201;
    int JPOS_ESC_WRITE = 202;
    int JPOS_ESC_TORN = 203;
    int JPOS_ESC_NO_CARD = 204;

    int BXL_SUCCESS = 0;
    int BXL_CONNECTION_ERROR = 4096+1;
    int BXL_INVALID_PARAMETER = 4096+2;
    int BXL_SENDCOMMAND_ERROR = 4096+3;
    int BXL_RECVRESPONSE_ERROR = 4096+4;
    int BXL_ALREADY_INIT = 4096+5;
    int BXL_ALREADY_DEINIT = 4096+6;
    int BXL_FILE_ERROR = 4096+7;
    int BXL_ALLOC_ERROR = 4096+8;
    int BXL_CANCEL_CARD = 4096+9;
    /**
     * These two add 256 to the 4096 base, giving 4353 and 4354, apart from the 4097 to 4105 run
     * above.
     */
    int BXL_OTHER_CMD_RUNNING_ERROR = 4096+256+1;
    int BXL_NOT_SUPPROTED_YET = 4096+256+2;

    String SC_KS_NET_LIBRARY_VERSION = "V1.0.0";


}
