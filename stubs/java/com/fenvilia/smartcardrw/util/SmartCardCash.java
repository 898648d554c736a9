// Stand-in for the IC bank card library used with the SPP-R210: it answers from the card a run puts
// in with SmartCardCash.insert, and tells the listeners when a card comes while insertion is on.
package com.fenvilia.smartcardrw.util;

import android.content.Context;
import android.os.Handler;

import java.nio.charset.Charset;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import jpos.IcBankCard;
import jpos.JposConst;
import jpos.JposException;
import jpos.SmartCardRWKiccConst;
import jpos.StandInControl;
import jpos.events.StatusUpdateEvent;

public class SmartCardCash {

	public interface ICStatusUpdateListener {
		void icCardStatusUpdated(StatusUpdateEvent e);
	}

	public static class BasicInfo {
		private byte[] _csn;
		private byte _keyVersion;

		public byte[] getCsn() {
			return _csn;
		}

		public byte getKeyVersion() {
			return _keyVersion;
		}
	}

	public static class AccountInfo {
		private byte[][] _accounts = new byte[0][];

		public int getCount() {
			return _accounts.length;
		}

		public byte[][] getAccounts() {
			return _accounts;
		}
	}

	public static class Encipherment {
		private byte[] _cardRandomData;
		private byte[] _statusBytes;

		/** 16 bytes card random, then the 16-byte enciphered password block. */
		public byte[] getCardRandomData() {
			return _cardRandomData;
		}

		public byte[] getStatusBytes() {
			return _statusBytes;
		}
	}

	private static final Set<SmartCardCash> _started = new CopyOnWriteArraySet<SmartCardCash>();
	private static IcBankCard _card;

	private final List<ICStatusUpdateListener> _listeners = new CopyOnWriteArrayList<ICStatusUpdateListener>();
	private boolean _isStarted;
	private Object _insertion;

	public SmartCardCash(Context context, Handler handler) {
	}

	/**
	 * Puts a card into the reader (card: one IcBankCard line, e.g.
	 * "31;1002034567890;123456;31A0B1C2D3E40001;01"), or takes it out (null). A started reader
	 * waiting for insertion tells its listeners SC_SUE_CARD_PRESENT.
	 */
	public static void insert(String card) {
		IcBankCard inserted = card == null ? null : IcBankCard.parse(card);
		synchronized (SmartCardCash.class) {
			_card = inserted;
		}
		if (inserted == null)
			return;
		for (SmartCardCash reader : _started) {
			if (reader.takeInsertion(null))
				reader.notifyListeners(SmartCardRWKiccConst.SC_SUE_CARD_PRESENT);
		}
	}

	/** Ends the insertion wait given (null: whichever is on); false if it was not on. */
	private synchronized boolean takeInsertion(Object insertion) {
		if (_insertion == null || (insertion != null && _insertion != insertion))
			return false;
		_insertion = null;
		return true;
	}

	private void notifyListeners(final int status) {
		StandInControl.deliver(new Runnable() {
			@Override
			public void run() {
				for (ICStatusUpdateListener listener : _listeners)
					listener.icCardStatusUpdated(new StatusUpdateEvent(SmartCardCash.this, status));
			}
		});
	}

	private IcBankCard card() throws JposException {
		if (!_isStarted)
			throw new JposException(JposConst.JPOS_E_CLOSED, "IC reader is not started");
		synchronized (SmartCardCash.class) {
			return _card;
		}
	}

	/** Starts the IC reader of the printer at the given Bluetooth address. */
	public void useStart(String address) throws JposException {
		_isStarted = true;
		_started.add(this);
	}

	public void useClose() throws JposException {
		card();
		endInsertion();
		_isStarted = false;
		_started.remove(this);
	}

	public void addListener(ICStatusUpdateListener listener) {
		if (!_listeners.contains(listener))
			_listeners.add(listener);
	}

	/**
	 * Waits up to timeout ms for a card without blocking: the listeners get SC_SUE_CARD_PRESENT
	 * when a card is in or comes, SC_SUE_NO_CARD when none came in time, nothing after endInsertion.
	 */
	public void beginInsertion(final int timeout) throws JposException {
		IcBankCard card = card();
		final Object insertion = new Object();
		synchronized (this) {
			_insertion = insertion;
		}
		if (card != null) {
			if (takeInsertion(insertion))
				notifyListeners(SmartCardRWKiccConst.SC_SUE_CARD_PRESENT);
			return;
		}
		Thread timer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(timeout);
				} catch (InterruptedException e) {
					return;
				}
				if (takeInsertion(insertion))
					notifyListeners(SmartCardRWKiccConst.SC_SUE_NO_CARD);
			}
		}, "ic-insertion");
		timer.setDaemon(true);
		timer.start();
	}

	public void endInsertion() throws JposException {
		card();
		synchronized (this) {
			_insertion = null;
		}
	}

	public int readBasicInfo(BasicInfo info) throws JposException {
		IcBankCard card = card();
		if (card == null)
			return SmartCardRWKiccConst.BXL_CANCEL_CARD;
		info._csn = card.getCsn();
		info._keyVersion = card.getKeyVersion();
		return 0;
	}

	public int readAccountInfo(AccountInfo info) throws JposException {
		IcBankCard card = card();
		if (card == null)
			return SmartCardRWKiccConst.BXL_CANCEL_CARD;
		info._accounts = card.getAccounts();
		return 0;
	}

	/**
	 * pinBlock: the PIN's bytes, ended by a 0 byte or the block's end. Gives 0 when it is the
	 * card's PIN, else IcBankCard.PIN_MISMATCH / PIN_BLOCKED; retryCount gets the tries left and
	 * the tries a card allows.
	 */
	public int verifyPin(byte[] pinBlock, byte[] retryCount) throws JposException {
		IcBankCard card = card();
		if (card == null)
			return SmartCardRWKiccConst.BXL_CANCEL_CARD;
		int length = 0;
		while (length < pinBlock.length && pinBlock[length] != 0)
			length++;
		int result = card.verifyPin(new String(pinBlock, 0, length, Charset.forName("UTF-8")));
		retryCount[0] = (byte) card.getTriesLeft();
		retryCount[1] = (byte) IcBankCard.PIN_TRIES;
		return result;
	}

	/** data: 16 bytes terminal random, then the 16-byte password block. */
	public int verifyBankCard(byte[] data, Encipherment encipherment) throws JposException {
		IcBankCard card = card();
		if (card == null)
			return SmartCardRWKiccConst.BXL_CANCEL_CARD;
		if (data == null || data.length != 32)
			return SmartCardRWKiccConst.BXL_INVALID_PARAMETER;
		byte[] termRandom = new byte[16];
		byte[] pinBlock = new byte[16];
		System.arraycopy(data, 0, termRandom, 0, 16);
		System.arraycopy(data, 16, pinBlock, 0, 16);
		encipherment._cardRandomData = card.encipher(termRandom, pinBlock);
		encipherment._statusBytes = new byte[] { (byte) 0x90, 0x00 };
		return 0;
	}
}
