// Stand-in: the IC bank card a run puts into a reader (SmartCardCash.insert, SmartCardRWKicc.insert),
// made from one input line; it answers as the card's chip would.
package jpos;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class IcBankCard {

	/** Card answers the readers pass on. */
	public static final int PIN_MISMATCH = 195;
	public static final int PIN_BLOCKED = 196;
	public static final int PIN_TRIES = 3;

	private final String _pin;
	private final byte[] _csn;
	private final byte _keyVersion;
	private final byte[][] _accounts;
	private int _triesLeft = PIN_TRIES;

	private IcBankCard(String pin, byte[] csn, byte keyVersion, byte[][] accounts) {
		_pin = pin;
		_csn = csn;
		_keyVersion = keyVersion;
		_accounts = accounts;
	}

	/**
	 * Line: bank code;account number;PIN;card serial (16 hex digits);key version (2 hex digits)
	 * and, for a card holding more accounts, further ;bank code;account number pairs; an empty pair
	 * is an unused slot.
	 * Example: 31;1002034567890;123456;31A0B1C2D3E40001;01
	 */
	public static IcBankCard parse(String line) {
		String[] f = line.trim().split("\\s*;\\s*", -1);
		if (f.length < 5 || f.length % 2 == 0 || !f[3].matches("[0-9A-Fa-f]{16}") || !f[4].matches("[0-9A-Fa-f]{2}"))
			throw new IllegalArgumentException("IC card line is not bank;account;PIN;serial(16 hex);key version(2 hex)[;bank;account]...: " + line);
		byte[][] accounts = new byte[(f.length - 3) / 2][];
		accounts[0] = accountRecord(1, f[0], f[1]);
		for (int i = 1; i < accounts.length; i++)
			accounts[i] = accountRecord(i + 1, f[3 + 2 * i], f[4 + 2 * i]);
		return new IcBankCard(f[2], hexBytes(f[3]), hexBytes(f[4])[0], accounts);
	}

	/**
	 * A 62-byte account record, two decimal digits a byte: the record number, a 0 digit, then the
	 * account's track 3 as a swipe gives it: "0159", 0, bank code (2), 0, account number filled to
	 * 16 digits with F, zeros to the end.
	 */
	private static byte[] accountRecord(int number, String bank, String account) {
		if (bank.isEmpty() && account.isEmpty())
			return new byte[62];
		if (!bank.matches("\\d\\d") || !account.matches("\\d{1,16}"))
			throw new IllegalArgumentException("IC card account needs a 2-digit bank code and up to 16 digits: " + bank + ";" + account);
		StringBuilder hex = new StringBuilder(String.format("%02d0", number)).append("01590").append(bank).append('0').append(account);
		while (hex.length() < 27)
			hex.append('F');
		while (hex.length() < 124)
			hex.append('0');
		return hexBytes(hex.toString());
	}

	private static byte[] hexBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}

	public byte[] getCsn() {
		return _csn.clone();
	}

	public byte getKeyVersion() {
		return _keyVersion;
	}

	public byte[][] getAccounts() {
		return _accounts;
	}

	public int getTriesLeft() {
		return _triesLeft;
	}

	/** 0 when the PIN is the card's; a wrong PIN uses up one of PIN_TRIES tries, then the PIN is blocked. */
	public synchronized int verifyPin(String pin) {
		if (_triesLeft == 0)
			return PIN_BLOCKED;
		if (_pin.equals(pin)) {
			_triesLeft = PIN_TRIES;
			return 0;
		}
		return --_triesLeft == 0 ? PIN_BLOCKED : PIN_MISMATCH;
	}

	/**
	 * 32 bytes: a fresh 16-byte card random, then the 16-byte password block XOR the first 16 bytes
	 * of SHA-256(card serial, key version, card random, terminal random).
	 */
	public byte[] encipher(byte[] termRandom, byte[] pinBlock) {
		byte[] result = new byte[32];
		new SecureRandom().nextBytes(result);
		try {
			MessageDigest sha = MessageDigest.getInstance("SHA-256");
			sha.update(_csn);
			sha.update(_keyVersion);
			sha.update(result, 0, 16);
			sha.update(termRandom);
			byte[] key = sha.digest();
			for (int i = 0; i < 16; i++)
				result[16 + i] = (byte) (pinBlock[i] ^ key[i]);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		return result;
	}
}
