// Stand-in for the printer vendor's JavaPOS SmartCardRWKicc, the IC reader of the SPP-R215: it
// answers from the card a run puts in with SmartCardRWKicc.insert.
package jpos;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jpos.events.DataListener;
import jpos.events.DirectIOListener;
import jpos.events.ErrorListener;
import jpos.events.OutputCompleteListener;
import jpos.events.StatusUpdateEvent;
import jpos.events.StatusUpdateListener;

public class SmartCardRWKicc extends StandInControl implements SmartCardRWKiccControl114, SmartCardRWKiccConst {

	private static final byte[] SW_OK = { (byte) 0x90, 0x00 };
	private static final List<SmartCardRWKicc> _openReaders = new CopyOnWriteArrayList<SmartCardRWKicc>();
	private static IcBankCard _card;

	private final List<StatusUpdateListener> _statusUpdateListeners = new CopyOnWriteArrayList<StatusUpdateListener>();
	private final List<DataListener> _dataListeners = new CopyOnWriteArrayList<DataListener>();
	private final List<ErrorListener> _errorListeners = new CopyOnWriteArrayList<ErrorListener>();
	private final List<OutputCompleteListener> _outputCompleteListeners = new CopyOnWriteArrayList<OutputCompleteListener>();
	private final List<DirectIOListener> _directIOListeners = new CopyOnWriteArrayList<DirectIOListener>();

	private boolean _dataEventEnabled;
	private byte[] _parsedIcCardData = new byte[0];
	private byte[] _parsedIntegrityData = new byte[0];
	private byte[] _icCardStatus = new byte[0];
	private int _icCardDataResultCode;
	private int _integrityDataResultCode;
	private int _isoEmvMode = SC_MODE_ISO;
	private int _interfaceMode = SC_MODE_APDU;
	private int _powerNotify = JPOS_PN_DISABLED;

	/**
	 * Puts a card into the reader (card: one IcBankCard line), or takes it out (null). Waiting
	 * reads go on, and enabled readers report SC_SUE_CARD_PRESENT / SC_SUE_NO_CARD.
	 */
	public static void insert(String card) {
		IcBankCard inserted = card == null ? null : IcBankCard.parse(card);
		synchronized (SmartCardRWKicc.class) {
			_card = inserted;
			SmartCardRWKicc.class.notifyAll();
		}
		final int status = inserted == null ? SC_SUE_NO_CARD : SC_SUE_CARD_PRESENT;
		for (final SmartCardRWKicc reader : _openReaders) {
			if (!reader._enabled)
				continue;
			deliver(new Runnable() {
				@Override
				public void run() {
					for (StatusUpdateListener listener : reader._statusUpdateListeners)
						listener.statusUpdateOccurred(new StatusUpdateEvent(reader, status));
				}
			});
		}
	}

	/** The card in the reader, waiting up to timeoutMillis (JPOS_FOREVER: no limit) for one; null if none came. */
	private IcBankCard waitCard(long timeoutMillis) throws JposException {
		check(true, true);
		long end = timeoutMillis < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + timeoutMillis;
		synchronized (SmartCardRWKicc.class) {
			try {
				while (_card == null && System.currentTimeMillis() < end)
					SmartCardRWKicc.class.wait(Math.min(end - System.currentTimeMillis(), 60000));
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			return _card;
		}
	}

	private static byte[] withStatus(byte[] data) {
		byte[] response = new byte[2 + data.length];
		System.arraycopy(SW_OK, 0, response, 0, 2);
		System.arraycopy(data, 0, response, 2, data.length);
		return response;
	}

	private static int respond(byte[] response, byte[] responseData) {
		if (responseData == null || responseData.length < response.length)
			return BXL_ALLOC_ERROR;
		System.arraycopy(response, 0, responseData, 0, response.length);
		return BXL_SUCCESS;
	}

	/** Status word, card serial (8 bytes), key version (1 byte); timeout in seconds. */
	public int reqBasicInfo(int timeout, byte[] responseData) throws JposException {
		IcBankCard card = waitCard(timeout * 1000L);
		if (card == null)
			return BXL_CANCEL_CARD;
		byte[] data = new byte[9];
		System.arraycopy(card.getCsn(), 0, data, 0, 8);
		data[8] = card.getKeyVersion();
		return respond(withStatus(data), responseData);
	}

	/** Status word, account count (1 byte), then a 62-byte record per account; timeout in seconds. */
	public int reqAccountInfo(int timeout, byte[] responseData) throws JposException {
		IcBankCard card = waitCard(timeout * 1000L);
		if (card == null)
			return BXL_CANCEL_CARD;
		byte[][] accounts = card.getAccounts();
		byte[] data = new byte[1 + 62 * accounts.length];
		data[0] = (byte) accounts.length;
		for (int i = 0; i < accounts.length; i++)
			System.arraycopy(accounts[i], 0, data, 1 + 62 * i, 62);
		return respond(withStatus(data), responseData);
	}

	/**
	 * Status word and the card's 32 bytes (card random, enciphered password block) for the
	 * terminal random given and a password block made of the password's first four bytes, 0x80,
	 * then zeros; timeout in seconds.
	 */
	public int reqAccountEncInfo(int timeout, String randomData, String pinNumber, byte[] responseData) throws JposException {
		IcBankCard card = waitCard(timeout * 1000L);
		if (card == null)
			return BXL_CANCEL_CARD;
		if (randomData == null || pinNumber == null || pinNumber.getBytes().length < 4)
			return BXL_INVALID_PARAMETER;
		byte[] pinBlock = new byte[16];
		System.arraycopy(pinNumber.getBytes(), 0, pinBlock, 0, 4);
		pinBlock[4] = (byte) 0x80;
		return respond(withStatus(card.encipher(randomData.getBytes(), pinBlock)), responseData);
	}

	/**
	 * Checks the PIN against the card: 0 with "9000" and result "1"; a wrong PIN gives 195 with
	 * "63Cn" and the tries left n; a blocked PIN gives 196 with "6983" and "0".
	 */
	public int verificationPinNumber(String pin, byte[] responseData) throws JposException {
		IcBankCard card = waitCard(0);
		if (card == null)
			return BXL_CANCEL_CARD;
		int result = card.verifyPin(pin);
		String reply = result == 0 ? "90001" : result == IcBankCard.PIN_MISMATCH ? "63C" + card.getTriesLeft() + card.getTriesLeft() : "69830";
		int code = respond(reply.getBytes(), responseData);
		return code != BXL_SUCCESS ? code : result;
	}

	private JposException notSupported(String what) {
		return new JposException(JPOS_E_ILLEGAL, what + " is not supported by this stand-in");
	}

	@Override
	public void open(String logicalName) throws JposException {
		super.open(logicalName);
		_openReaders.add(this);
	}

	@Override
	public void close() throws JposException {
		super.close();
		_openReaders.remove(this);
	}

	public void beginInsertion(int timeout) throws JposException {
		if (waitCard(timeout) == null)
			throw new JposException(JPOS_E_TIMEOUT, "no card inserted");
	}

	public void endInsertion() throws JposException {
		if (waitCard(0) == null)
			throw new JposException(JPOS_E_EXTENDED, JPOS_ESC_NO_CARD, "no card inserted");
	}

	public void beginRemoval(int timeout) throws JposException {
		throw notSupported("beginRemoval");
	}

	public void endRemoval() throws JposException {
		throw notSupported("endRemoval");
	}

	public void clearInput() throws JposException {
		check(true, false);
		_parsedIcCardData = new byte[0];
		_parsedIntegrityData = new byte[0];
	}

	public void clearInputProperties() throws JposException {
		clearInput();
		_icCardStatus = new byte[0];
		_icCardDataResultCode = 0;
		_integrityDataResultCode = 0;
	}

	public void clearOutput() throws JposException {
		check(true, false);
	}

	public void readData(int action, int[] count, Object data) throws JposException {
		throw notSupported("readData");
	}

	public void readData(int action, int[] count, String[] data) throws JposException {
		throw notSupported("readData");
	}

	public void writeData(int action, int count, String data) throws JposException {
		throw notSupported("writeData");
	}

	public void retrieveStatistics(String[] statistics) throws JposException {
		throw notSupported("retrieveStatistics");
	}

	public void resetStatistics(String statistics) throws JposException {
		throw notSupported("resetStatistics");
	}

	public void updateStatistics(String statistics) throws JposException {
		throw notSupported("updateStatistics");
	}

	public void updateFirmware(String firmwareFileName) throws JposException {
		throw notSupported("updateFirmware");
	}

	public void compareFirmwareVersion(String firmwareFileName, int[] result) throws JposException {
		throw notSupported("compareFirmwareVersion");
	}

	public boolean getCapUpdateFirmware() throws JposException {
		return false;
	}

	public boolean getCapCompareFirmwareVersion() throws JposException {
		return false;
	}

	public boolean getCapStatisticsReporting() throws JposException {
		return false;
	}

	public boolean getCapUpdateStatistics() throws JposException {
		return false;
	}

	public boolean getCapCardErrorDetection() throws JposException {
		return true;
	}

	public int getCapSCSlots() throws JposException {
		return 1;
	}

	public int getSCSlot() throws JposException {
		return 1;
	}

	public void setSCSlot(int slot) throws JposException {
		if (slot != 1)
			throw new JposException(JPOS_E_ILLEGAL, "the reader has one slot");
	}

	public int getCapIsoEmvMode() throws JposException {
		return SC_CMODE_ISO | SC_CMODE_EMV;
	}

	public int getIsoEmvMode() throws JposException {
		return _isoEmvMode;
	}

	public void setIsoEmvMode(int isoEmvMode) throws JposException {
		_isoEmvMode = isoEmvMode;
	}

	public int getCapInterfaceMode() throws JposException {
		return SC_CMODE_APDU;
	}

	public int getInterfaceMode() throws JposException {
		return _interfaceMode;
	}

	public void setInterfaceMode(int interfaceMode) throws JposException {
		if ((interfaceMode & getCapInterfaceMode()) == 0)
			throw new JposException(JPOS_E_ILLEGAL, "interface mode " + interfaceMode + " is not supported");
		_interfaceMode = interfaceMode;
	}

	public int getCapTransmissionProtocol() throws JposException {
		return SC_CTRANS_PROTOCOL_T0 | SC_CTRANS_PROTOCOL_T1;
	}

	public int getTransmissionProtocol() throws JposException {
		return SC_TRANS_PROTOCOL_T0;
	}

	public int getCapSCPresentSensor() throws JposException {
		return 1;
	}

	public int getSCPresentSensor() throws JposException {
		synchronized (SmartCardRWKicc.class) {
			return _card == null ? 0 : 1;
		}
	}

	public int getCapPowerReporting() throws JposException {
		return JPOS_PR_NONE;
	}

	public int getPowerNotify() throws JposException {
		return _powerNotify;
	}

	public void setPowerNotify(int powerNotify) throws JposException {
		_powerNotify = powerNotify;
	}

	public int getPowerState() throws JposException {
		return JPOS_PS_UNKNOWN;
	}

	public boolean getTransactionInProgress() throws JposException {
		return false;
	}

	public int getOutputID() throws JposException {
		return 0;
	}

	public int getDataCount() throws JposException {
		return 0;
	}

	public boolean getDataEventEnabled() throws JposException {
		return _dataEventEnabled;
	}

	public void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
		_dataEventEnabled = dataEventEnabled;
	}

	public byte[] getParsedIcCardData() throws JposException {
		return _parsedIcCardData;
	}

	public void setParsedIcCardData(byte[] parsedIcCardData) throws JposException {
		_parsedIcCardData = parsedIcCardData;
	}

	public byte[] getParsedIntegrityData() throws JposException {
		return _parsedIntegrityData;
	}

	public void setParsedIntegrityData(byte[] parsedIntegrityData) throws JposException {
		_parsedIntegrityData = parsedIntegrityData;
	}

	public byte[] getIcCardStatus() throws JposException {
		return _icCardStatus;
	}

	public void setIcCardStatus(byte[] icCardStatus) throws JposException {
		_icCardStatus = icCardStatus;
	}

	public int getReceivedIcCardDataResultCode() throws JposException {
		return _icCardDataResultCode;
	}

	public void setReceivedIcCardDataResultCode(int receivedIcCardDataResultCode) throws JposException {
		_icCardDataResultCode = receivedIcCardDataResultCode;
	}

	public int getReceivedIntegrityDataResultCode() throws JposException {
		return _integrityDataResultCode;
	}

	public void setReceivedIntegrityDataResultCode(int receivedIntegrityDataResultCode) throws JposException {
		_integrityDataResultCode = receivedIntegrityDataResultCode;
	}

	public void addStatusUpdateListener(StatusUpdateListener listener) {
		_statusUpdateListeners.add(listener);
	}

	public void removeStatusUpdateListener(StatusUpdateListener listener) {
		_statusUpdateListeners.remove(listener);
	}

	public void addDataListener(DataListener listener) {
		_dataListeners.add(listener);
	}

	public void removeDataListener(DataListener listener) {
		_dataListeners.remove(listener);
	}

	public void addErrorListener(ErrorListener listener) {
		_errorListeners.add(listener);
	}

	public void removeErrorListener(ErrorListener listener) {
		_errorListeners.remove(listener);
	}

	public void addOutputCompleteListener(OutputCompleteListener listener) {
		_outputCompleteListeners.add(listener);
	}

	public void removeOutputCompleteListener(OutputCompleteListener listener) {
		_outputCompleteListeners.remove(listener);
	}

	public void addDirectIOListener(DirectIOListener listener) {
		_directIOListeners.add(listener);
	}

	public void removeDirectIOListener(DirectIOListener listener) {
		_directIOListeners.remove(listener);
	}
}
