/*
 * Checks the byte layout of the telegrams that BN_Bank sends to the VAN by standing up a one-shot
 * loopback server in place of the VAN. Each test first calls link to set the shared static BN_Bank
 * settings, then exchange, whose callback fires one request. The test reads exactly the expected
 * number of bytes, checks fields at fixed byte offsets, and can then wait on the heard queue for
 * what the listener passed on. Offsets count KSC5601 bytes, so a Hangul character takes two of
 * them.
 */
package com.ixtetec.mobile.dionysos.mpsx;

import com.dravafen.bonavan.BN_Bank;
import com.dravafen.info.PDAInfo;
import com.dravafen.info.TransInfo;
import com.dravafen.listener.OnResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The telegrams of the VAN link (BN_Bank, Process, TelegramTransfer): lengths, offsets, gateway header. */
@RunWith(RobolectricTestRunner.class)
public class TelegramTest {
	/**
	 * Field widths are byte counts in this charset, which is why at() and bytes() decode and
	 * encode with it rather than counting Java chars.
	 */
	static final Charset KSC = Charset.forName("KSC5601");
	static final String CARD = "0159021011020034567810000000000000000000000000000000000000000000000000000000000000000000000000000000000000";
	/**
	 * The lengths add up to 16 + 3 × 32 + 4 = 116 bytes, the trailing length the gateway test
	 * reads after the 512-byte telegram.
	 */
	static final String IC_DATA = "05A0B1C2D3E40001" + "1".repeat(32) + "2".repeat(32) + "3".repeat(32) + "0101";

	/** What the listener got: "OK " or "FAIL " and the bytes. */
	final BlockingQueue<String> heard = new ArrayBlockingQueue<>(4);

	/**
	 * Each callback puts one entry on heard, which holds at most four; add throws if it is already
	 * full.
	 */
	final OnResponseListener listener = new OnResponseListener() {
		@Override
		public void callBackResponse(byte[] data) {
			heard.add("OK " + new String(data, KSC));
		}

		@Override
		public void callBackFail(byte[] data) {
			heard.add("FAIL " + new String(data, KSC));
		}
	};

	/** The link set up as the screens do for a bank (system id, key, bank code, gateway or not). */
	void link(String systemId, String bankCode, boolean gateway) {
		// The gateway flag decides whether a 12-byte header comes before the telegram, so it is
		// set before any request is sent.
		BN_Bank.setGW(gateway);
		BN_Bank.setOnResponseListener(RuntimeEnvironment.getApplication(), listener);
		BN_Bank.setSystemId(systemId);
		// the certificates' keys (stubs/data/terminals.txt)
		BN_Bank.setKeyData(bankCode.equals("31") ? "26DF3D88DD6E2C1028F652335D32A7A5566E1DCD6727F8FBFB01AAC14406B51E9178B78820B0F469FB64DACE9FD34EFF"
				: "7DD8B48E0791EE67218E1FDAD0AE06279607A3AC35CD3294D96DFC51359BE391F6E595C8528389BEBAC5F9F95D26E4A1");
		PDAInfo.setBank_code(bankCode);
	}

	/** A VAN on a free port: takes one telegram of the given length, answers with reply and hangs up. */
	static byte[] exchange(int length, byte[] reply, Runnable send) throws Exception {
		// Port 0 takes a free port on loopback, and the backlog of 1 lets the link's connection
		// queue before accept is reached.
		try (ServerSocket van = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// The address and port must be set before send runs, or the request goes to whatever
			// server was set before.
			BN_Bank.setIp("127.0.0.1");
			BN_Bank.setPort(String.valueOf(van.getLocalPort()));
			send.run();
			try (Socket s = van.accept()) {
				// If fewer than length bytes arrive, readFully fails after ten seconds instead of
				// hanging the test.
				s.setSoTimeout(10000);
				byte[] t = new byte[length];
				new DataInputStream(s.getInputStream()).readFully(t);
				// With an empty reply, the closing socket is all the link sees.
				s.getOutputStream().write(reply);
				return t;
			}
		}
	}

	static String at(byte[] t, int pos, int len) {
		return new String(t, pos, len, KSC);
	}

	static byte[] bytes(String s) {
		return s.getBytes(KSC);
	}

	@Test
	public void hostBalanceIs512BytesWithItsFieldsAtFixedOffsets() throws Exception {
		link("BK05", "21", false);
		// With the gateway off, the telegram starts at byte 0: "BANK", bank code at 40, system id
		// at 42, code at 50.
		byte[] t = exchange(512, new byte[0], () -> BN_Bank.bnV5100("0500000001", "000000500001", CARD.substring(0, 104), "1234", "CE77D38AD8FB0E23"));
		assertEquals("BANK", at(t, 0, 4));
		assertEquals("21", at(t, 40, 2));
		assertEquals("BK05", at(t, 42, 4));
		assertEquals("5100", at(t, 50, 4));
		assertEquals("000000500001", at(t, 96, 12));
		assertEquals("0500000001", at(t, 108, 10));
		assertEquals(CARD.substring(0, 104), at(t, 192, 104));
		assertEquals("1234", at(t, 312, 4));
		// an empty answer: the VAN hung up
		assertEquals("FAIL VAN 응답이 없습니다.", heard.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void depositBankCodeFillsItsTwoDigits() throws Exception {
		link("BK05", "21", false);
		byte[] t = exchange(512, new byte[0], () -> BN_Bank.bnV2200("0500000001", "000000500001", CARD.substring(0, 104), "1234", "CE77D38AD8FB0E23", "04", "1102003456781", 22000L));
		assertEquals("04", at(t, 316, 2));
		// TransInfo is a shared singleton, so its bank code is reset here to keep it from reaching
		// later tests.
		TransInfo.getInstance().setBank_code(0);
	}

	@Test
	public void dgBalanceIs442BytesBehindTheDgHeader() throws Exception {
		link("BK31", "31", false);
		byte[] t = exchange(442, new byte[0], () -> BN_Bank.bnVD300("3100000001", CARD.substring(0, 104), "4567"));
		assertEquals("BANK", at(t, 0, 4));
		assertEquals("31", at(t, 40, 2));
		assertEquals("TAFTC007", at(t, 42, 8));
		assertEquals("300", at(t, 82, 3));
		assertEquals("3100000001", at(t, 108, 10));
		assertEquals(CARD.substring(0, 104), at(t, 132, 104));
		// The PIN field is 16 bytes wide, and trim drops its padding.
		assertEquals("4567", at(t, 244, 16).trim());
	}

	@Test
	public void gatewayHeaderCountsTheTelegramAndItsIcData() throws Exception {
		link("BK05", "21", true);
		// 12 + 512 + 116 = 640 bytes are read. The header's "0628" is 512 + 116, the length after
		// the header.
		byte[] t = exchange(12 + 512 + 116, new byte[0], () -> BN_Bank.bnV5101("0500000001", "000000500001", CARD.substring(0, 104), "    ", "CE77D38AD8FB0E23", IC_DATA));
		assertEquals("HDR", at(t, 0, 3));
		assertEquals("0628", at(t, 3, 4));
		assertEquals("GW040", at(t, 7, 5));
		assertEquals("BANK", at(t, 12, 4));
		assertEquals("BK05", at(t, 12 + 42, 4));
		assertEquals(IC_DATA, at(t, 12 + 512, 116));

		link("BK31", "31", true);
		t = exchange(12 + 442, new byte[0], () -> BN_Bank.bnVD300("3100000001", CARD.substring(0, 104), "4567"));
		// For bank 31 the header reads 0442, the 442-byte telegram alone, and it names GW043 where
		// bank 21 had GW040.
		assertEquals("HDR0442GW043", at(t, 0, 12));
	}

	@Test
	public void gatewayReplyReachesTheScreenWithoutItsHeader() throws Exception {
		link("BK05", "21", true);
		// 32 bytes of message: ten Hangul of two bytes, two spaces, then twelve more
		String common = "BANK9001" + "전문 형식 오류입니다" + " ".repeat(12) + "21";
		// 8 bytes of "BANK9001", 32 of message and 2 of bank code make the 42 that the reply
		// header declares as "0042".
		assertEquals(42, bytes(common).length);
		exchange(12 + 512, bytes("HDR0042GW040" + common), () -> BN_Bank.bnV5100("0500000001", "000000500001", CARD.substring(0, 104), "1234", "CE77D38AD8FB0E23"));
		// the common part alone: the VAN could not take the telegram
		assertEquals("FAIL " + common, heard.poll(10, TimeUnit.SECONDS));

		// A 512-byte reply of spaces with "BANK0000" at 0, then from 42: system id BK05, "0210",
		// code 5100 at 50, and "000" at 54.
		byte[] whole = new byte[512];
		java.util.Arrays.fill(whole, (byte) ' ');
		System.arraycopy(bytes("BANK0000"), 0, whole, 0, 8);
		System.arraycopy(bytes("BK0502105100000"), 0, whole, 42, 15);
		exchange(12 + 512, bytes("HDR0512GW040" + new String(whole, KSC)), () -> BN_Bank.bnV5100("0500000001", "000000500001", CARD.substring(0, 104), "1234", "CE77D38AD8FB0E23"));
		String ok = heard.poll(10, TimeUnit.SECONDS);
		// The 12 header bytes are stripped, and since every byte is ASCII, 512 bytes give 512
		// characters after "OK ".
		assertEquals("OK ".length() + 512, ok.length());
		assertTrue(ok.startsWith("OK BANK0000"));
	}

	@Test
	public void followUp4700CarriesTheCustomerAndAmountsAndTenItemSlots() throws Exception {
		link("BK05", "21", false);
		byte[] t = exchange(512, new byte[0], () -> BN_Bank.bnV4700("000", "2000000001", 22700L, 20000L, 2000L, "1058112345", "한빛호프",
				300L, 1000L, 250L, "000000500001",
				"8801234567890", 15000L, 2, "", 0L, 0, "", 0L, 0, "", 0L, 0, "", 0L, 0,
				"", 0L, 0, "", 0L, 0, "", 0L, 0, "", 0L, 0, "8809999999999", 700L, 1));
		// Amounts are zero-filled to fixed widths: 22700 as ten digits at 86, 20000 as nine at 96,
		// 2000 as eight at 105.
		assertEquals("VCDD", at(t, 0, 4));
		assertEquals("BK05", at(t, 42, 4));
		assertEquals("0800", at(t, 46, 4));
		assertEquals("4700", at(t, 50, 4));
		assertEquals("000", at(t, 54, 3));
		assertEquals("2000000001", at(t, 76, 10));
		assertEquals("0000022700", at(t, 86, 10));
		assertEquals("000020000", at(t, 96, 9));
		assertEquals("00002000", at(t, 105, 8));
		assertEquals("1058112345", at(t, 113, 10));
		// The 30-byte name field holds 8 bytes of Hangul and is padded to its width.
		assertEquals("한빛호프", at(t, 123, 30).trim());
		assertEquals("00000300", at(t, 153, 8));
		assertEquals("00001000", at(t, 161, 8));
		assertEquals("00000250", at(t, 169, 8));
		assertEquals("000000500001", at(t, 177, 12));
		// product slots of 32 bytes: kind, code, amount, count; an empty code leaves its slot blank
		assertEquals("18801234567890000000001500000002", at(t, 192, 32));
		assertEquals(" ".repeat(32), at(t, 224, 32));
		assertEquals("18809999999999000000000070000001", at(t, 192 + 9 * 32, 32));
	}
}
