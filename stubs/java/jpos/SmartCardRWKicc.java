// Stand-in for the printer vendor's JavaPOS SmartCardRWKicc, the IC reader of the SPP-R215: it
// answers from the card a run puts in with SmartCardRWKicc.insert.
package jpos;

import jpos.events.DataListener;

public class SmartCardRWKicc extends StandInControl implements SmartCardRWKiccConst {

	private static final byte[] SW_OK = { (byte) 0x90, 0x00 };
	private static IcBankCard _card;

	/**
	 * Puts a card into the reader (card: one IcBankCard line), or takes it out (null); waiting
	 * reads go on.
	 */
	public static void insert(String card) {
		IcBankCard inserted = card == null ? null : IcBankCard.parse(card);
		synchronized (SmartCardRWKicc.class) {
			_card = inserted;
			SmartCardRWKicc.class.notifyAll();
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

	/** This reader answers the requests above; it sends no data events. */
	public void addDataListener(DataListener listener) {
	}
}
