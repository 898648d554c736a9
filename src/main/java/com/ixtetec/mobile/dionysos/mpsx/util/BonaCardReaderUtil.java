/*
 * Drives a smart card reader attached through the headset jack, using LibSmartReader to open,
 * start, write command frames and read replies. Headset plug broadcasts gate whether reading may
 * start, and ReadStart must set _bSPCR before any command goes out. When the library signals
 * completion, checkHandlerMessage calls CompleteReceive_Proc, whose parser reads the reply into
 * the shared Variable fields and posts result codes to the Handler. checkHandlerMessage reacts to
 * those codes by chaining the next IC command (activation, then basic information, then account
 * information). On a negative reply it deactivates the card and stops the reader.
 */
package com.ixtetec.mobile.dionysos.mpsx.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Base;

import java.util.Timer;
import java.util.TimerTask;

import zp.cardreader.libmsm.Constants;
import zp.cardreader.libmsm.LibSmartReader;
import zp.cardreader.libmsm.LibVariable;
import zp.cardreader.miccreditreader.Variable;

public class BonaCardReaderUtil {

	private String TAG = "From BonaCardReaderUtil";

	/**
	 * Supplies preferences, dialogs, alerts and the card-read on/off callbacks used throughout.
	 */
	Activity_Base _context = null;
	/**
	 * Receives every result code this class posts, and also receives library signals through
	 * LibSmartReader.
	 */
	Handler _handler = null;

	MediaPlayer _player;
	AudioTrack _aTrack;
	boolean _isPlay = false;
	/**
	 * Index of the most recently requested command. cmdCreatePacket uses it to build the frame,
	 * cmdSetRespTime to pick the timeout, and the reply parser to decide how to interpret the
	 * payload.
	 */
	private int _cmdIdx = 0;
	private LibSmartReader _resourceLib = null;
	/**
	 * True only between a successful ReadStart and the next ReadStop; while it is false,
	 * cmdAvailable refuses every command.
	 */
	private boolean _bSPCR = false;

	/**
	 * Each instance creates its own library object and registers the headset receiver once;
	 * Destroy is what unregisters it.
	 */
	public BonaCardReaderUtil(Activity_Base context, Handler hd) {
		_context = context;
		_handler = hd;
		initLib();
	}

	/**
	 * Set only by the 6082 branch of checkHandlerMessage after a valid basic information reply;
	 * null until then.
	 */
	private String _keyVer;
	private String _csn;

	public String getKeyVersion() {

		return _keyVer;
	}

	public String getCardSerialNo() {

		return _csn;
	}

	/**
	 * The receiver listens for ACTION_HEADSET_PLUG, so plugging or unplugging the jack updates
	 * LibVariable.bHeadSet and stops reading on removal.
	 */
	public void initLib() {
		_resourceLib = new LibSmartReader(_context, _handler);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(Intent.ACTION_HEADSET_PLUG); // 헤드셋 상태 받기
		BonaCommUtil.setRegisterReceiver(_context, mHeadsetStateReceiver, iFilter, true);
	}

	/**
	 * Both values fall back to 1. If the first preference fails to parse, the second is never read
	 * and both stay 1. If only the second fails, e.g. "3" and "x", the result is param1 3 and
	 * param2 1. Values outside the short range also throw and are treated the same way.
	 */
	private void setParam() {

		int param1 = 1;
		int param2 = 1;

		try {
			param1 = Short.parseShort(_context.getPreferences("OPTION_READER_PARAM1", "1"));
			param2 = Short.parseShort(_context.getPreferences("OPTION_READER_PARAM2", "1"));

		} catch (NumberFormatException nfe) {

		}

		try {
			LibVariable.param1 = (short) param1;
			LibVariable.param2 = (short) param2;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String _trackData;

	public String getTrack() {

		return _trackData;
	}

	/**
	 * The library is opened before the headset flag is tested. The two command flags are cleared
	 * so that a stale pending command is not transmitted. Without a headset, only message 6033 is
	 * posted and _bSPCR stays false.
	 */
	public void ReadStart() {

		setParam();
		_resourceLib.Open();
		if (!(_resourceLib == null) && LibVariable.bHeadSet) {

			Log.i(TAG, "ReadStart()");
			_cmdFlag = false;
			_isCmdFlag = false;
			_bSPCR = true;
			_resourceLib.Start();

		} else {
			_handler.sendEmptyMessage(6033);
		}
	}

	/**
	 * Clearing both flags drops any pending or awaited command. Message 6037 is posted only when a
	 * library object exists.
	 */
	public void ReadStop() {

		Log.d(TAG, "BonaCardReaderUtil STOP READ");

		_cmdFlag = false;
		_isCmdFlag = false;
		if (_resourceLib != null) {
			_resourceLib.Stop();
			_handler.sendEmptyMessage(6037);
		}
		_bSPCR = false;

		Log.d(TAG, "Demo Stop");
	}

	// Cmd, Get FW Version
	public void getFWVersion() {

		cmdPacket(0);
	}

	// Cmd, Get ICDev Version
	public void getICDevVersion() {

		cmdPacket(1);
	}

	// Cmd, ICC Activation
	public void ICC_activation() {

		cmdPacket(2);
	}

	// Cmd, CSN 및 KEYVERSION
	public void ICC_getBasicInfomation() {

		// The value 6082 serves both as the command index and as the Handler code posted with the
		// parsed reply, which lets checkHandlerMessage continue the sequence.
		cmdPacket(6082);
	}

	// Cmd, 계좌정보
	public void ICC_getAccountInfomation() {

		cmdPacket(6083);
	}

	// Cmd, 계좌비밀번호 검증
	public void ICC_getVerifyPin() {

		cmdPacket(6084);
	}

	// Cmd, 암호화정보 획득
	public void ICC_getEncInformaion() {

		cmdPacket(6085);
	}

	// Cmd, ICC Deactivation
	public void ICC_deactivation() {

		cmdPacket(3);
	}

	// Cmd, ICC Select AID 1
	public void ICC_selectAID() {

		cmdPacket(4);
	}

	public void ICC_AUTOMATIC_RETRY() {

		cmdPacket(5);
	}

	/**
	 * _cmdIdx is assigned before the availability check, so even a refused command changes how the
	 * next reply is interpreted.
	 */
	protected void cmdPacket(int idx) {

		_cmdIdx = idx;
		if (cmdAvailable()) {

			cmdCreatePacket();
		} else
			Log.d(TAG, "ESCAPE COMMAND");
	}

	/**
	 * Indices 1 to 3 need the card-present flag, and index 4 also needs the activation flag. Both
	 * flags come from the status byte of the last reply. Every other index needs only _bSPCR.
	 */
	protected boolean cmdAvailable() {
		if (!_bSPCR)
			return false;

		switch (_cmdIdx) {
		case 1:
			if (!Variable.bICCPresent)
				return false;
			break;
		case 2:
			if (!Variable.bICCPresent)
				return false;
			break;
		case 3:
			if (!Variable.bICCPresent)
				return false;
			break;
		case 4:
			if ((!Variable.bICCPresent) || (!Variable.bICCActivation))
				return false;
			break;
		}
		return true;
	}

	private byte[] _pinNumber;
	private byte[] _accPwd;

	/**
	 * Every character must be a decimal digit, or Integer.parseInt throws. What is stored and
	 * later sent is pin.getBytes(), so "12" becomes the two character codes of '1' and '2'.
	 */
	public void setPinNumber(String pin) {
		int i = 0;
		byte[] pinNumber = new byte[pin.length()];
		while (i < pin.length()) {
			pinNumber[i] = (byte) Integer.parseInt(pin.substring(i, i + 1));
			i++;
		}
		_pinNumber = pin.getBytes();
	}

	/**
	 * Two hex digits per byte; a null or empty string stores null.
	 */
	public void setTermRandom(String termRandom) {

		_termRandom = hexToByteArray(termRandom);
	}

	private byte[] _termRandom;
	private int _recordIdx;

	public void setRecordIndex(int idx) {

		_recordIdx = idx;
	}

	/**
	 * The 6085 frame copies only the first four bytes, so a password shorter than four bytes makes
	 * cmdCreatePacket throw ArrayIndexOutOfBoundsException.
	 */
	public void setAccountPassword(String pass) {

		_accPwd = pass.getBytes();
	}

	/**
	 * Indices 6082 to 6085 use explicit frames, while every other index copies its row of CMD_TBL.
	 * After building, the response time is set and the pending flag raised, so the following
	 * MSM2XXX_Send writes the frame at once.
	 */
	protected void cmdCreatePacket() {
		// create data frame
		int x;

		_cmdFrameLen = 0;
		switch (_cmdIdx) {
		case 6082:
			_cmdFrameLen = 2;
			_cmdFrame = new byte[] { 0x41, 0x31 };
			break;
		case 6083:
			_cmdFrameLen = 2;
			_cmdFrame = new byte[] { 0x41, 0x32 };
			break;
		case 6084:
			// A four-digit PIN gives a six-byte frame: the two prefix bytes, then the digits'
			// character codes.
			_cmdFrameLen = 2 + _pinNumber.length;
			_cmdFrame = new byte[_cmdFrameLen];
			_cmdFrame[0] = 0x41;
			_cmdFrame[1] = 0x33;
			for (x = 0; x < _pinNumber.length; x++)
				_cmdFrame[x + 2] = _pinNumber[x];
			break;

		case 6085:
			_cmdFrameLen = 7;
			_cmdFrame = new byte[] { 0x41, 0x34, (byte) _recordIdx, _accPwd[0], _accPwd[1], _accPwd[2], _accPwd[3] };
			break;

		default:
			// a full frame again, since the cases above may have left a shorter one
			_cmdFrame = new byte[300];
			// The row's first entry is the byte count, so row 0 yields a two-byte frame.
			for (x = 0; x < CMD_TBL[_cmdIdx][0]; x++)
				_cmdFrame[_cmdFrameLen++] = CMD_TBL[_cmdIdx][x + 1];
			break;
		}

		// Select AID appends a length byte, the AID bytes and a trailing zero. Row 4 is 7 bytes,
		// plus 1 + 14 + 1, giving a 23-byte frame.
		if (_cmdIdx == 4) {
			int aidLen = AID_TBL[0][0];
			_cmdFrame[_cmdFrameLen++] = (byte) aidLen;
			for (x = 0; x < aidLen; x++)
				_cmdFrame[_cmdFrameLen++] = AID_TBL[0][x + 1];
			_cmdFrame[_cmdFrameLen] = 0;
			_cmdFrameLen++;
		}
		cmdSetRespTime();
		_isCmdFlag = true;
		MSM2XXX_Send();
	}

	/**
	 * The values are milliseconds, compared against System.currentTimeMillis differences. Indices
	 * 0 and 1 wait 1000, 2 and 3 wait 2000, and everything else waits 4000.
	 */
	protected void cmdSetRespTime() {
		switch (_cmdIdx) {
		case 0:
			Variable.RespTime = 1000;
			break;
		case 1:
			Variable.RespTime = 1000;
			break;
		case 2:
			Variable.RespTime = 2000;
			break;
		case 3:
			Variable.RespTime = 2000;
			break;
		case 4:
			Variable.RespTime = 4000;
			break;

		default:
			Variable.RespTime = 4000;
			break;
		}
	}

	/**
	 * A pending frame is written first; only a successful write marks a reply as awaited. A failed
	 * write leaves both flags false, so the command is not retried. The timeout check works like
	 * this: start 10000, now 12500, RespTime 2000 gives 2500 > 2000, so the wait is dropped.
	 */
	public void MSM2XXX_Send() {
		if (_isCmdFlag) {
			_isCmdFlag = false;
			if (MSM2XXX_cmdTransmit())
				_cmdFlag = true;
			return;
		}
		if (_cmdFlag) {
			Variable.RcvNowTime = System.currentTimeMillis();
			if ((Variable.RcvNowTime - Variable.RcvStTime) > Variable.RespTime) {
				_cmdFlag = false;
				return;
			}
		}
	}

	/**
	 * Set when a frame is built but not yet written.
	 */
	private boolean _isCmdFlag = false;
	/**
	 * Set after a successful write while a reply is awaited.
	 */
	private boolean _cmdFlag = false;
	/**
	 * Reused across commands; _cmdFrameLen, not the array length, says how much is written.
	 */
	private byte[] _cmdFrame = new byte[300];
	private int _cmdFrameLen;
	/**
	 * Set by checkHandlerMessage on the library's completion signal; it selects the parse branch
	 * of CompleteReceive_Proc.
	 */
	public boolean _bResp = false;
	public int _readerIdx = 4;

	// command table: first byte is the length, followed by the command bytes
	final byte[][] CMD_TBL = { { 2, 49, 49 }, { 2, 52, 66 }, { 5, 52, 48, 48, 48, 51 }, { 3, 52, 49, 48 },
			{ 7, 52, 50, 48, 0, -92, 4, 0 }, { 2, 52, 51 }, { 2, 65, 49 }, { 2, 65, 50 }, { 8, 65, 51 } };
	// AID table: first byte is the length, followed by the AID bytes
	final byte[][] AID_TBL = { { 14, 49, 80, 65, 89, 46, 83, 89, 83, 46, 68, 68, 70, 48, 49 } };

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	public void CompleteReceive_Proc() {

		// With _bResp set, any awaited reply is considered answered and the packet is parsed.
		// Without it, this repeats MSM2XXX_Send's transmit-or-timeout logic.
		Log.d("DIONYSOS PAY", "COMPLETERECEIVE_PROC");
		if (_bResp) {
			if (_cmdFlag == true)
				_cmdFlag = false;

			ReceiveData_getPacket();
			return;
		}

		if (_isCmdFlag) {
			_isCmdFlag = false;

			if (MSM2XXX_cmdTransmit())
				_cmdFlag = true;
			return;
		}

		if (_cmdFlag) {
			Variable.RcvNowTime = System.currentTimeMillis();
			if ((Variable.RcvNowTime - Variable.RcvStTime) > Variable.RespTime) {
				_cmdFlag = false;
				return;
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	private boolean ReceiveData_getPacket() {

		// Layout: bytes 0 and 1 hold a big-endian length counted from byte 2, byte 2 is the reply
		// code, byte 3 holds status bits, bytes 4 and 5 hold the voltage, and the payload starts
		// at byte 6. Returns false for a null reply, one shorter than six bytes, or code 'E'.
		Log.d("DIONYSOS PAY", "RECEIVE DATA PACKET");
		char[] T1Dat = new char[104];
		int RespSize;
		// Clearing this first means another parse happens only after the next completion signal.
		_bResp = false;
		Variable.RcvResp = _resourceLib.Read();
		if (Variable.RcvResp == null || Variable.RcvResp.length < 6) {
			return false;
		}
		// A length of 0x00 0x0A gives 12 bytes in total, and the result is clamped to the bytes
		// actually read.
		RespSize = ((Variable.RcvResp[0] & 0xff) << 8 | (Variable.RcvResp[1] & 0xff)) + 2;
		RespSize = Math.min(RespSize, Variable.RcvResp.length);
		Variable.RespCode = (char) (Variable.RcvResp[2] & 0xff);
		Log.d(TAG, " ReceiveData : " + Variable.RespCode);

		if (Variable.RespCode == 'E') {
			return false;
		}

		// Status 0x06, for example, means a card is present and activated with no battery warning.
		// These flags are what cmdAvailable tests.
		Variable.RespStat = (byte) (Variable.RcvResp[3] & 0xff);

		Variable.bBattWarning = (Variable.RespStat & 0x01) == 0x01;
		Variable.bICCPresent = (Variable.RespStat & 0x02) == 0x02;
		Variable.bICCActivation = (Variable.RespStat & 0x04) == 0x04;
		Variable.bICCDevice = (Variable.RespStat & 0x08) == 0x08;
		Variable.bAutoProcess = (Variable.RespStat & 0x10) == 0x10;
		// Bytes 0x01 0x2C give 300.
		Variable.Voltage = (Variable.RcvResp[4] & 0xff);
		Variable.Voltage <<= 8;
		Variable.Voltage += (Variable.RcvResp[5] & 0xff);
		if (Variable.bBattWarning) {
			_handler.sendEmptyMessage(6035);
		} else {
			// The two raw voltage bytes travel in arg1 and arg2 and are sign-extended as bytes;
			// the 6034 handler masks them back before combining.
			Message msg = new Message();
			msg.arg1 = Variable.RcvResp[4];
			msg.arg2 = Variable.RcvResp[5];
			msg.what = 6034;
			_handler.sendMessage(msg);
		}

		if (Variable.RespCode == 'V') {
			// The version takes every byte after the sixth and ignores the length field.
			Variable.FWVersion = new String(Variable.RcvResp, 6, Variable.RcvResp.length - 6);
		} else if (Variable.RespCode == 'P') {
			// The payload length never goes negative, and the command index alone decides how it
			// is read.
			Variable.RcvDat_Len = Math.max(RespSize - 6, 0);
			Variable.RcvDat = new byte[Variable.RcvDat_Len];
			for (int x = 0; x < Variable.RcvDat_Len; x++)
				Variable.RcvDat[x] = Variable.RcvResp[x + 6];
			switch (_cmdIdx) {
			// IC ACTIVATION
			case 2:
				Log.d("DIONYSOS PAY : ", "[IC POSITIVE RESPONSE] - ACTIVATE : "
						+ HexToString(Variable.RcvDat, Variable.RcvDat_Len));

				_handler.sendEmptyMessage(6081);
				break;

			// BASIC INFORMATION
			case 6082:
				String[] basicInfo = new String[2];
				// Hex-encoding and then decoding turns each payload byte into one char. The first
				// 2 chars are the key version and the next 16 the CSN, so fewer than 18 bytes
				// throws StringIndexOutOfBoundsException.
				String tmpStr2 = AscToString(HexToString(Variable.RcvDat, Variable.RcvDat_Len));
				// 키버전
				basicInfo[0] = tmpStr2.substring(0, 2);
				// CSN
				basicInfo[1] = tmpStr2.substring(2, 18);

				Log.d("DIONYSOS PAY : ", "[IC POSITIVE RESPONSE] - BASIC INFO[KEYVERSION] : " + basicInfo[0]);
				Log.d("DIONYSOS PAY : ", "[IC POSITIVE RESPONSE] - BASIC INFO[CSN] : " + basicInfo[1]);

				Message msg = new Message();
				msg.what = _cmdIdx;
				msg.obj = basicInfo;
				_handler.sendMessage(msg);
				break;

			// ACCOUNTINFORMATION
			case 6083:
				// The first byte's two hex digits are parsed as decimal, so byte 0x12 counts as 12
				// records. Each record has a two-byte header whose second byte is its length.
				// Example: payload 01 00 03 41 42 43 yields one record, "ABC".
				String tmpStr = HexToString(Variable.RcvDat, Variable.RcvDat_Len);
				String strLN = tmpStr.substring(0, 2);
				int ln = Integer.parseInt(strLN);
				String[] recordInfo = new String[ln];
				int idx = 2;
				for (int i = 0; i < ln; i++) {
					idx += 4;
					// The length is doubled because each byte occupies two hex digits.
					int checkLen = Integer.parseInt(tmpStr.substring(idx - 2, idx), 16) * 2;
					int nextIdx = idx + checkLen;
					recordInfo[i] = AscToString(tmpStr.substring((idx), nextIdx));
					Log.d("DIONYSOS PAY : ", "[IC POSITIVE RESPONSE] - ACCOUNT INFO[" + i + "] : " + recordInfo[i]);
					idx = nextIdx;
				}

				Message msg1 = new Message();
				msg1.what = _cmdIdx;
				msg1.obj = recordInfo;
				_handler.sendMessage(msg1);
				break;

			// ACCOUNT PIN PASSWORD CHECK
			case 6084:
				String verifyPin = HexToString(Variable.RcvDat, Variable.RcvDat_Len);
				Log.d("DIONYSOS PAY : ", "[IC POSITIVE RESPONSE] - VERIFY PIN : PASS" + verifyPin);

				Message msg2 = new Message();
				msg2.what = _cmdIdx;
				msg2.obj = verifyPin;
				_handler.sendMessage(msg2);
				break;

			// ENCIPHERMENT INFORMATION GET
			case 6085:
				// Fixed positions within the decoded chars: 106 chars for track 3, then three
				// 32-char fields. At least 202 chars are required, or substring throws.
				String[] encInfo = new String[5];
				String encInfoStr = AscToString(HexToString(Variable.RcvDat, Variable.RcvDat_Len));
				String[] splitStr = encInfoStr.substring(0, 106).split("=");

				Log.d("DIONYSOS PAY : ", "[IC TRACK3] - (" + encInfoStr.length() + ")");

				// TRACK3
				encInfo[0] = encInfoStr.substring(0, 106);
				// CR
				encInfo[1] = encInfoStr.substring(106, 138);
				// TR
				encInfo[2] = encInfoStr.substring(138, 170);
				// ENCINFO
				encInfo[3] = encInfoStr.substring(170, 202);

				// Chars 5 to 7 of the text before the first '=' in the track 3 part.
				encInfo[4] = splitStr[0].substring(5, 8);

				Log.d("DIONYSOS PAY : ", "[IC POSITIVE RESPONSE] - ENCRYPTION INFO[TRACK3] : (" + encInfo[0].length() + ")");
				Log.d("DIONYSOS PAY : ", "[IC POSITIVE RESPONSE] - ENCRYPTION INFO[CR] : " + encInfo[1]);
				Log.d("DIONYSOS PAY : ", "[IC POSITIVE RESPONSE] - ENCRYPTION INFO[TR] : " + encInfo[2]);
				Log.d("DIONYSOS PAY : ", "[IC POSITIVE RESPONSE] - ENCRYPTION INFO[ENCINFO] : " + encInfo[3]);

				Message msg3 = new Message();
				msg3.what = _cmdIdx;
				msg3.obj = encInfo;
				_handler.sendMessage(msg3);
				break;
			}

			System.out.println(Variable.RespCode + ": (" + Variable.RcvDat_Len + ")");
		} else if (Variable.RespCode == 'N') {

			// Bytes 6 and 7 hold the big-endian error number, so replies shorter than 8 bytes are
			// rejected.
			if (Variable.RcvResp.length < 8) {
				return false;
			}
			Variable.ErrNo = (Variable.RcvResp[6] & 0xff);
			Variable.ErrNo <<= 8;
			Variable.ErrNo += (Variable.RcvResp[7] & 0xff);
			Log.d(TAG, "ZPIC NEGATIVE");

			// Each command's negative reply posts its own code; checkHandlerMessage alerts,
			// deactivates and stops for each of them.
			switch (_cmdIdx) {
			// IC ACTIVATION
			case 2:
				Log.d("DIONYSOS PAY : ", "[IC NEGATIVE RESPONSE] - ACTIVATED : "
						+ HexToString(Variable.RcvDat, Variable.RcvDat_Len));
				_handler.sendEmptyMessage(6055);
				break;

			// BASIC INFORMATION
			case 6082:
				Log.d("DIONYSOS PAY : ", "[IC NEGATIVE RESPONSE] - BASIC INFO : "
						+ HexToString(Variable.RcvDat, Variable.RcvDat_Len));
				_handler.sendEmptyMessage(6086);
				break;

			// ACCOUNTINFORMATION
			case 6083:
				Log.d("DIONYSOS PAY : ", "[IC NEGATIVE RESPONSE] - ACCOUNT INFO : "
						+ HexToString(Variable.RcvDat, Variable.RcvDat_Len));
				_handler.sendEmptyMessage(6087);
				break;

			// ACCOUNT PIN PASSWORD CHECK
			case 6084:
				Log.d("DIONYSOS PAY : ", "[IC POSITIVE RESPONSE] - VERIFY PIN : PASS"
						+ HexToString(Variable.RcvDat, Variable.RcvDat_Len));
				_handler.sendEmptyMessage(6088);
				break;

			// ENCIPHERMENT INFORMATION GET
			case 6085:
				Log.d("DIONYSOS PAY : ", "[IC POSITIVE RESPONSE] - ENC INFO : PASS"
						+ HexToString(Variable.RcvDat, Variable.RcvDat_Len));
				_handler.sendEmptyMessage(6089);
				break;
			}

		} else if (Variable.RespCode == 'D') {
			// Copies the payload and posts 6001, with no command index involved.
			Variable.RcvDat_Len = Math.max(RespSize - 6, 0);
			Variable.RcvDat = new byte[Variable.RcvDat_Len];
			for (int x = 0; x < Variable.RcvDat_Len; x++)
				Variable.RcvDat[x] = Variable.RcvResp[x + 6];
			Log.d("DIONYSOS PAY : ", "[IC DETECTED]" + HexToString(Variable.RcvDat, Variable.RcvDat_Len));
			_handler.sendEmptyMessage(6001);

		} else if (Variable.RespCode == 'M') {
			// Three big-endian two-byte error numbers sit at bytes 6 to 11, so at least 12 bytes
			// are needed.
			if (Variable.RcvResp.length < 12) {
				return false;
			}
			Variable.T1ErrNo = (Variable.RcvResp[6] & 0xff);
			Variable.T1ErrNo <<= 8;
			Variable.T1ErrNo += (Variable.RcvResp[7] & 0xff);

			Variable.T2ErrNo = (Variable.RcvResp[8] & 0xff);
			Variable.T2ErrNo <<= 8;
			Variable.T2ErrNo += (Variable.RcvResp[9] & 0xff);

			Variable.T3ErrNo = (Variable.RcvResp[10] & 0xff);
			Variable.T3ErrNo <<= 8;
			Variable.T3ErrNo += (Variable.RcvResp[11] & 0xff);

			// Track 1 and track 2 are zero-terminated and each is capped at 104 chars; track 3
			// runs to RespSize. From byte 12, 'A','B',0,'1',0,'Z' with RespSize 18 gives "AB", "1"
			// and "Z".
			int x = 0;
			while (12 + x < Variable.RcvResp.length && x < T1Dat.length && Variable.RcvResp[12 + x] != 0) {
				T1Dat[x] = (char) (Variable.RcvResp[12 + x] & 0xff);
				x++;
			}
			Variable.T1Dat = new String(T1Dat, 0, x);
			// Skips track 1's terminator, and the same buffer is reused for track 2.
			x++;
			int y = 0;
			while (12 + x + y < Variable.RcvResp.length && y < T1Dat.length && Variable.RcvResp[12 + x + y] != 0) {
				T1Dat[y] = (char) (Variable.RcvResp[12 + x + y] & 0xff);
				y++;
			}
			Variable.T2Dat = new String(T1Dat, 0, y);
			Variable.RcvDat_Len = y;
			y = y + 1;
			// Clamping keeps the track 3 length from going negative when the terminators run past
			// RespSize.
			int t3Off = Math.min(12 + x + y, RespSize);
			Variable.T3Dat = new String(Variable.RcvResp, t3Off, RespSize - t3Off);

			String[] trackData = { Variable.T1Dat, Variable.T2Dat, Variable.T3Dat };

			Message msg = new Message();
			msg.what = 6036;
			msg.obj = trackData;
			_handler.sendMessage(msg);

		} else if (Variable.RespCode == 'I') {
			// Only stores the payload; no message is posted.
			Variable.RcvDat_Len = Math.max(RespSize - 6, 0);
			Variable.RcvDat = new byte[Variable.RcvDat_Len];
			for (int x = 0; x < Variable.RcvDat_Len; x++)
				Variable.RcvDat[x] = Variable.RcvResp[x + 6];
		}
		return true;
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	private boolean MSM2XXX_cmdTransmit() {
		// The start time is recorded only on a successful write, and it is what the timeout check
		// measures from.
		boolean result;
		result = _resourceLib.Write(_cmdFrame, _cmdFrameLen);
		if (result)
			Variable.RcvStTime = System.currentTimeMillis();
		return result;
	}

	/**
	 * Schedules a one-shot task after Variable.RespTime milliseconds whose only action is
	 * cancelling the static _respTimer.
	 */
	public void RespSetTimer() {
		_respTimer = new java.util.Timer();
		_respTimer.schedule(new RespTimeOutTask(), Variable.RespTime);
	}

	public static class RespTimeOutTask extends TimerTask {
		@Override
		public void run() {
			_respTimer.cancel();
		}
	}

	static Timer _respTimer;

	/**
	 * A null input gives null, and an odd trailing digit is ignored, so "ABC" gives the single
	 * byte 0xAB. Non-hex characters throw NumberFormatException.
	 */
	public static byte[] HexToBytes(String source) {
		byte[] ret = null;
		if (source != null) {
			int len = source.length() / 2;
			ret = new byte[len];
			for (int i = 0; i < len; i++) {
				int k = i * 2;
				ret[i] = (byte) Integer.parseInt(source.substring(k, k + 2), 16);
			}
		}
		return ret;
	}

	/**
	 * Like HexToBytes, except that an empty string also returns null.
	 */
	public static byte[] hexToByteArray(String hex) {

		if (hex == null || hex.length() == 0) {
			return null;
		}

		byte[] ba = new byte[hex.length() / 2];
		for (int i = 0; i < ba.length; i++) {
			ba[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}

		return ba;
	}

	/**
	 * Converts only the first len bytes, as lowercase pairs: 0x0A gives "0a" and 0xFF gives "ff".
	 * A len beyond target.length throws.
	 */
	public String HexToString(byte[] target, int len) {
		StringBuilder sb = new StringBuilder(target.length * 2);
		for (int i = 0; i < len; i++) {

			String s = "0" + Integer.toHexString((target[i] & 0xff));
			sb.append(s.substring(s.length() - 2));
		}
		return sb.toString();
	}

	/**
	 * Stops reading before unregistering; an unregister failure is printed and swallowed.
	 */
	public void Destroy() {

		ReadStop();
		try {
			if (mHeadsetStateReceiver != null)
				_context.unregisterReceiver(mHeadsetStateReceiver);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Each pair of hex digits becomes one char, so "4142" gives "AB". An odd length throws.
	 */
	public String AscToString(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i += 2) {
			sb.append((char) Integer.parseInt(s.substring(i, i + 2), 16));
		}
		return sb.toString();
	}

	/**
	 * Any state other than 0 sets the headset flag, but message 6032 is posted only when the
	 * microphone extra is 1.
	 */
	public BroadcastReceiver mHeadsetStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) // 헤드셋 연결 상태 변경
			{
				if (intent.getIntExtra("state", 0) == 0) {
					LibVariable.bHeadSet = false;
					_handler.sendEmptyMessage(6031);
					ReadStop();
				} else {
					LibVariable.bHeadSet = true;

					if (intent.getIntExtra("microphone", 0) == 1) {
						LibVariable.bHeadSet = true;
						_handler.sendEmptyMessage(6032);
						new Handler();
					} else
						Log.e(TAG, "PLUG IN1");
				}
			}
		}
	};

	public AudioManager _am = null;

	/**
	 * Library completion signals and the result codes posted above all meet here. Most success
	 * codes start the next command, while the failure codes end the session.
	 */
	public void checkHandlerMessage(Message message) {

		switch (message.what) {
		//LIBSMARTREADER HANDLER VALUE
		case Constants.ZPMSM_SIG_COMPLETE:
			// _bResp must be set before the call, or CompleteReceive_Proc will not parse the
			// reply.
			_bResp = true;
			CompleteReceive_Proc();
			break;

		case 6031:
			_context.hideProgressDialog();
			Toast.makeText(_context, "리더기를 연결해 주십시오.", Toast.LENGTH_LONG).show();
			ReadStop();
			_context.onCardReadOff();
			break;

		case 6032:
			Toast.makeText(_context, "리더기가 연결되었습니다.", Toast.LENGTH_LONG).show();
			_context.onCardReadOn();
			break;

		case 6034:
			// Rebuilds the big-endian value, e.g. arg1 0 and arg2 85 shows 85.
			int intInput = message.arg1;
			int battery_v = ((intInput & 0xFF) << 8);
			intInput = message.arg2;
			battery_v = battery_v + (intInput & 0xFF);
			Toast.makeText(_context, "Reader Bettery : " + battery_v + "%", Toast.LENGTH_LONG).show();
			break;

		case 6035:
			_context.hideProgressDialog();
			Toast.makeText(_context, "리더기를 충전후 사용하세요.", Toast.LENGTH_LONG).show();
			ReadStop();
			_context.onCardReadOff();
			break;

		// ACTIVATION RESPONSE
		case 6081:
			// ICC ACT PASS
			_context.showProgressDialog("IC 기본정보 불러오는 중...", false, "CARD_WAITING");
			ICC_getBasicInfomation();
			break;

		// BASIC INFORMATION RESPONSE
		case 6082:
			_context.showProgressDialog("IC 계좌정보 불러오는 중...", false, "CARD_WAITING");
			String[] basicInfo = (String[]) message.obj;

			// A null message.obj raises NullPointerException and a short array raises
			// ArrayIndexOutOfBoundsException; either one ends the chain with an alert.
			try {
				_keyVer = basicInfo[0];
				_csn = basicInfo[1];
			} catch (NullPointerException npe) {
				_context.showAlert("잘못된 카드입니다.");
				_context.hideProgressDialog();
				return;
			} catch (ArrayIndexOutOfBoundsException e) {
				_context.showAlert("잘못된 카드입니다.");
				_context.hideProgressDialog();
				return;
			}

			// Matches the 2-char and 16-char split made by the reply parser.
			if (_keyVer == null || !(_keyVer.length() == 2)) {
				_context.showAlert("IC 키버전을 가져올 수 없습니다.");
				_context.hideProgressDialog();
				return;
			}

			if (_csn == null || !(_csn.length() == 16)) {
				_context.showAlert("IC 카드번호를 가져올 수 없습니다.");
				_context.hideProgressDialog();
				return;
			}

			ICC_getAccountInfomation();
			break;

		// BASIC INFORMATION RESP NEGATIVE
		case 6086:
			// Deactivation passes through cmdAvailable, so it is sent only if the card-present
			// flag is still set; ReadStop then clears _bSPCR.
			_context.hideProgressDialog();
			_context.showAlert("카드정보를 읽을 수 없습니다.");
			ICC_deactivation();
			ReadStop();
			break;

		// ACCOUNTINFO RESP NEGATIVE
		case 6087:
			_context.hideProgressDialog();
			_context.showAlert("계좌정보를 읽을 수 없습니다.");
			ICC_deactivation();
			ReadStop();
			break;

		// VERIFY PIN NEGATIVE
		case 6088:
			_context.hideProgressDialog();
			_context.showAlert("PIN 인증에 실패했습니다.");
			ICC_deactivation();
			ReadStop();
			break;

		// ENCRYPTION INFO NEGATIVE
		case 6089:
			_context.hideProgressDialog();
			_context.showAlert("IC 암호화에 실패했습니다.");
			ICC_deactivation();
			ReadStop();
			break;

		// ACTIVATION RESPONSE NEGATIVE
		case 6055:
			_context.hideProgressDialog();
			_context.showAlert("IC 인증에 실패했습니다.");
			ICC_deactivation();
			ReadStop();
			break;
		}
	}
}
