// Stand-in for the bank VAN on this machine: takes the app's fixed-length request telegrams over TCP
// (direct, or behind the 12-byte "HDR" gateway header) and answers each from the ledger
// stubs/data/van_ledger.txt, the terminals of stubs/data/terminals.txt and the approvals it records.
package stubs;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Telegram layouts (offsets from the start of the telegram, after any gateway header):
 * <pre>
 * common   0 system code 4 (BANK / VCDD), 4 result code 4, 8 result message 32 (KSC5601), 40 bank code 2
 * host     42 header 150 (TelegramHeader / TelegramHeader4700), 192 body, 464 trailer 48 when encrypted
 * DG       42 header 90 (TelegramHeaderDG, institution "TAFTC007"), 132 body 310
 * IC data  116 bytes after the telegram: host 2101/5101 (BK05 user "1...", BK91 medium "0", BK35
 *          medium "9"), DG when the header filler starts with "I"
 * </pre>
 * A request the VAN cannot take is answered with the 42-byte common part alone; every other request
 * gets a whole telegram (header echoed with the reply type, the result code and the VAN's numbers).
 */
public class VanServer {
	static final Charset KSC = Charset.forName("EUC-KR");
	static final String LEDGER = "van_ledger.txt";
	static final String OK_MESSAGE = "정상처리되었습니다";
	static final String[] PORT_KEYS = { "Ixtetec_VanPort_GW", "Ixtetec_VanPort_KT_CH", "Ixtetec_VanPort_KT_DG", "Ixtetec_VanPort_KT_WR" };

	static boolean started;
	static final List<String[]> cards = new ArrayList<>();
	static final Map<String, String[]> refusals = new HashMap<>();
	static final Map<String, long[]> fees = new HashMap<>();
	static final List<Approval> approvals = new ArrayList<>();
	static long procSeq = 1000000000L;
	static long relaySeq = 2000000000L;
	static long relaySeqDG = 30000000L;

	/** Card columns of the ledger. */
	static final int C_SYSTEM = 1, C_ACC = 2, C_PWD = 3, C_BANK = 4, C_BIZ = 5, C_NAME = 6, C_BAL = 7, C_NT_BAL = 8;

	/** One approval the VAN gave. */
	static class Approval {
		String systemId, mxId, termId, date, time, procNo, relayNo, jobFg, custBizNo, custName;
		String[] card;
		long tot, supp, vat, grnt, retrv, csFee, mxFee;
	}

	public static synchronized void start() throws IOException {
		if (started) return;
		loadLedger();
		for (String key : PORT_KEYS) {
			ServerSocket server = new ServerSocket(Integer.parseInt(StubServers.setting(key)), 50, InetAddress.getByName("127.0.0.1"));
			Thread accept = new Thread(() -> accept(server), "VanServer-" + key);
			accept.setDaemon(true);
			accept.start();
		}
		started = true;
	}

	static void loadLedger() throws IOException {
		for (String line : Files.readAllLines(Paths.get(StubServers.DATA, LEDGER), StandardCharsets.UTF_8)) {
			if (line.startsWith("#") || line.trim().isEmpty()) continue;
			String[] cells = line.split("\\|", -1);
			if (cells[0].equals("CARD")) cards.add(cells);
			else if (cells[0].equals("REFUSE")) refusals.put(cells[1], cells);
			else if (cells[0].equals("FEE")) fees.put(cells[1], new long[] { Long.parseLong(cells[2]), Long.parseLong(cells[3]) });
		}
	}

	static void accept(ServerSocket server) {
		while (true) {
			try {
				Socket socket = server.accept();
				Thread t = new Thread(() -> serve(socket), "VanServer-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	static void serve(Socket socket) {
		try (Socket s = socket) {
			s.setSoTimeout(10000);
			DataInputStream in = new DataInputStream(s.getInputStream());
			byte[] first = read(in, 3);
			byte[] reply;
			if (ascii(first, 0, 3).equals("HDR")) {
				byte[] gw = concat(first, read(in, 9));
				byte[] req = read(in, Integer.parseInt(ascii(gw, 3, 4).trim()));
				byte[] resp = answer(req);
				reply = concat(concat("HDR".getBytes(), String.format("%04d", resp.length).getBytes()), concat(Arrays.copyOfRange(gw, 7, 12), resp));
			} else {
				reply = answer(readTelegram(in, first));
			}
			OutputStream out = s.getOutputStream();
			out.write(reply);
			out.flush();
		} catch (EOFException | SocketTimeoutException e) {
			System.out.println("VanServer: incomplete telegram " + e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** A direct telegram has no length field: its length follows from its common part and header. */
	static byte[] readTelegram(DataInputStream in, byte[] first) throws IOException {
		byte[] t = concat(first, read(in, 39));
		String systemCode = ascii(t, 0, 4);
		if (!systemCode.equals("BANK") && !systemCode.equals("VCDD")) return t;
		if (systemCode.equals("VCDD")) return concat(t, read(in, 512 - 42));
		t = concat(t, read(in, 90));
		if (isDG(t)) return concat(t, read(in, 310 + (t[126] == 'I' ? 116 : 0)));
		t = concat(t, read(in, 60));
		int body = ascii(t, 50, 4).equals("8600") ? 320 : 272 + 48;
		return concat(t, read(in, body + (isHostIC(t) ? 116 : 0)));
	}

	static byte[] answer(byte[] t) {
		if (t.length < 132 || !(ascii(t, 0, 4).equals("BANK") || ascii(t, 0, 4).equals("VCDD")))
			return commonOnly(t, "FORMAT");
		if (isDG(t)) return answerDG(t);
		if (t.length < 192) return commonOnly(t, "FORMAT");
		String tr = ascii(t, 50, 4);
		System.out.println("VanServer: " + ascii(t, 42, 4) + " " + tr + " (" + t.length + " bytes)");
		switch (tr) {
			case "5100":
				return balance(t);
			case "2100":
			case "1200":
				return pay(t);
			case "5400":
				return lookup(t);
			case "4400":
				return daily(t);
			case "4700":
				return followUp(t);
			default:
				return commonOnly(t, "UNSUPPORTED");
		}
	}

	// ---------------------------------------------------------------- host (BK05, BK91, BK35)

	static synchronized byte[] balance(byte[] t) {
		String systemId = ascii(t, 42, 4);
		Map<String, String> terminal = terminal(systemId, ascii(t, 96, 12).trim(), ascii(t, 108, 10).trim());
		byte[] r = hostReply(t, 272);
		if (terminal == null) return vanError(r, "UNKNOWN_TERMINAL");
		String[] card = card(systemId, ascii(t, 192, 104));
		String refusal = card == null ? "UNKNOWN_CARD" : !isHostIC(t) && !ascii(t, 312, 4).equals(card[C_PWD]) ? "BAD_PASSWORD" : null;
		if (refusal != null) return bankRefusal(r, refusal, false);
		put(r, 86, next("proc"), 10);
		hostCardBody(r, card);
		return ok(r, "000", 54);
	}

	static synchronized byte[] pay(byte[] t) {
		String systemId = ascii(t, 42, 4);
		Map<String, String> terminal = terminal(systemId, ascii(t, 96, 12).trim(), ascii(t, 108, 10).trim());
		byte[] r = hostReply(t, 272);
		if (terminal == null) return vanError(r, "UNKNOWN_TERMINAL");
		hostMerchantBody(r, terminal, systemId);
		String[] card = card(systemId, ascii(t, 192, 104));
		long tot = number(t, 134, 13);
		String refusal = card == null ? "UNKNOWN_CARD"
				: !isHostIC(t) && !ascii(t, 312, 4).equals(card[C_PWD]) ? "BAD_PASSWORD"
				: Long.parseLong(card[C_BAL]) < tot ? "NO_BALANCE" : null;
		if (refusal != null) {
			if (card != null) hostCardBody(r, card);
			return bankRefusal(r, refusal, false);
		}
		Approval a = approve(systemId, terminal, card, ascii(t, 50, 4), tot, number(t, 160, 10), number(t, 170, 8), 0, 0);
		a.relayNo = next("relay");
		put(r, 76, a.relayNo, 10);
		put(r, 86, a.procNo, 10);
		hostCardBody(r, card);
		return ok(r, "000", 54);
	}

	static synchronized byte[] lookup(byte[] t) {
		String systemId = ascii(t, 42, 4);
		String mxId = ascii(t, 96, 12).trim();
		String termId = ascii(t, 108, 10).trim();
		Map<String, String> terminal = terminal(systemId, mxId, termId);
		byte[] r = hostReply(t, 272);
		if (terminal == null) return vanError(r, "UNKNOWN_TERMINAL");
		String orgNo = ascii(t, 209, 10).trim();
		Approval found = null;
		for (Approval a : approvals) {
			if (!a.systemId.equals(systemId) || !a.mxId.equals(mxId)) continue;
			if (t[208] == '2' ? a.procNo.equals(orgNo) : a.termId.equals(termId)) found = a;
		}
		if (found == null) return bankRefusal(r, "NO_APPROVAL", false);
		put(r, 86, found.procNo, 10);
		put(r, 192, found.procNo, 10);
		put(r, 202, String.format("%05d", approvals.indexOf(found) + 1), 5);
		put(r, 207, found.jobFg, 4);
		put(r, 211, found.card[C_BANK], 2);
		put(r, 213, mask(found.card[C_ACC]), 16);
		put(r, 229, terminal.get("BANK_CD"), 2);
		put(r, 231, terminal.get("ACC_NO"), 16);
		put(r, 247, String.format("%013d", found.tot), 13);
		put(r, 260, String.format("%07d", found.csFee), 7);
		put(r, 267, "1", 1);
		put(r, 268, "0000", 4);
		put(r, 272, found.date, 8);
		put(r, 280, found.time, 6);
		put(r, 286, terminal.get("MXNM"), 20);
		put(r, 306, found.custName != null ? found.custName : found.card[C_NAME], 30);
		put(r, 336, String.format("%07d", found.mxFee), 7);
		put(r, 343, String.format("%013d", found.supp), 13);
		put(r, 356, String.format("%013d", found.vat), 13);
		return ok(r, "000", 54);
	}

	/** Totals of the approvals of that merchant and day; the VAN's own answer, so no bank code. */
	static synchronized byte[] daily(byte[] t) {
		String systemId = ascii(t, 42, 4);
		String mxId = ascii(t, 96, 12).trim();
		Map<String, String> terminal = terminal(systemId, mxId, ascii(t, 108, 10).trim());
		byte[] r = hostReply(t, 320);
		System.arraycopy(t, 192, r, 192, 34);
		if (terminal == null) return vanError(r, "UNKNOWN_TERMINAL");
		String date = ascii(t, 218, 8);
		long[] card = new long[2], credit = new long[2], cash = new long[2], total = new long[2];
		long supp = 0, vat = 0, grnt = 0, retrv = 0, fee = 0;
		for (Approval a : approvals) {
			if (!a.systemId.equals(systemId) || !a.mxId.equals(mxId) || !a.date.equals(date)) continue;
			long[] kind = a.jobFg.equals("150") ? cash : a.jobFg.equals("170") ? credit : card;
			kind[0]++;
			kind[1] += a.tot;
			total[0]++;
			total[1] += a.tot;
			supp += a.supp;
			vat += a.vat;
			grnt += a.grnt;
			retrv += a.retrv;
			fee += a.csFee + a.mxFee;
		}
		int pos = 226;
		for (long[] kind : new long[][] { card, { 0, 0 }, credit, cash, total }) {
			put(r, pos, String.format("%04d", kind[0]), 4);
			put(r, pos + 4, String.format("%013d", kind[1]), 13);
			pos += 17;
		}
		for (long amount : new long[] { supp, vat, grnt, retrv, fee, total[1] - fee }) {
			put(r, pos, String.format("%013d", amount), 13);
			pos += 13;
		}
		return ok(r, "   ", 54);
	}

	/** The 4700 completes the approval with the relay number given: customer, deposit and collection. */
	static synchronized byte[] followUp(byte[] t) {
		byte[] r = hostReply(t, 320);
		System.arraycopy(t, 192, r, 192, 320);
		String relayNo = ascii(t, 76, 10).trim();
		for (Approval a : approvals) {
			if (!a.relayNo.equals(relayNo)) continue;
			a.custBizNo = ascii(t, 113, 10).trim();
			a.custName = new String(t, 123, 30, KSC).trim();
			a.retrv = number(t, 153, 8);
			a.grnt = number(t, 161, 8);
			return ok(r, "000", 54);
		}
		return bankRefusal(r, "NO_APPROVAL", false);
	}

	/** The request's common part and header with the reply type, the VAN's date and time, a blank body. */
	static byte[] hostReply(byte[] t, int bodyLength) {
		boolean trailer = bodyLength == 272;
		byte[] r = new byte[192 + bodyLength + (trailer ? 48 : 0)];
		Arrays.fill(r, (byte) ' ');
		System.arraycopy(t, 0, r, 0, 192);
		if (trailer && t.length >= 512) System.arraycopy(t, 464, r, 464, 48);
		put(r, 4, "0000", 4);
		put(r, 8, "", 32);
		String type = ascii(t, 46, 4);
		put(r, 46, type.equals("0800") ? "0810" : "0210", 4);
		put(r, 54, "", 3);
		put(r, 57, now("yyyyMMdd"), 8);
		put(r, 65, now("HHmmss"), 6);
		return r;
	}

	static void hostCardBody(byte[] r, String[] card) {
		long balance = Long.parseLong(card[C_BAL]);
		put(r, 192, card[C_BANK], 2);
		put(r, 194, mask(card[C_ACC]), 16);
		put(r, 210, card[C_NAME], 30);
		put(r, 240, card[C_BIZ], 10);
		put(r, 250, balance < 0 ? "-" : "+", 1);
		put(r, 251, String.format("%013d", Math.abs(balance)), 13);
		put(r, 264, String.format("%013d", Long.parseLong(card[C_NT_BAL])), 13);
	}

	static void hostMerchantBody(byte[] r, Map<String, String> terminal, String systemId) {
		long[] fee = fees(systemId);
		put(r, 277, terminal.get("BANK_CD"), 2);
		put(r, 279, terminal.get("ACC_NO"), 16);
		put(r, 295, terminal.get("MXNM"), 20);
		put(r, 315, String.format("%07d", fee[0]), 7);
		put(r, 322, String.format("%07d", fee[1]), 7);
	}

	/**
	 * An IC request (2101/5101) carries the IC data after the telegram and no password to check: BK05
	 * marks it in the user field, BK91 and BK35 in the medium type.
	 */
	static boolean isHostIC(byte[] t) {
		String systemId = ascii(t, 42, 4);
		return systemId.equals("BK05") && t[118] == '1'
				|| systemId.equals("BK91") && t[147] == '0'
				|| systemId.equals("BK35") && t[147] == '9';
	}

	// ---------------------------------------------------------------- DG (BK31)

	static boolean isDG(byte[] t) {
		return t.length >= 132 && ascii(t, 42, 8).equals("TAFTC007");
	}

	static synchronized byte[] answerDG(byte[] t) {
		String bizType = ascii(t, 82, 3);
		System.out.println("VanServer: DG " + bizType + " (" + t.length + " bytes)");
		if (t.length < 442 || !Arrays.asList("300", "100", "150", "170").contains(bizType))
			return commonOnly(t, "UNSUPPORTED");
		boolean pay = !bizType.equals("300");
		String termId = ascii(t, 108, 10).trim();
		Map<String, String> terminal = null;
		for (Map<String, String> row : terminals("BK31")) {
			String mxId = row.get("MXID");
			if (row.get("TERM_ID").equals(termId)
					&& (!pay || mxId.length() >= 12 && mxId.substring(2, 12).equals(ascii(t, 379, 11).trim())))
				terminal = row;
		}

		byte[] r = new byte[442];
		Arrays.fill(r, (byte) ' ');
		System.arraycopy(t, 0, r, 0, 132);
		put(r, 4, "0000", 4);
		put(r, 8, "", 32);
		put(r, 54, now("yyyyMMdd"), 8);
		put(r, 62, now("HHmmss"), 6);
		put(r, 78, ascii(t, 78, 4).equals("0400") ? "0410" : "0210", 4);
		put(r, 95, "", 4);
		if (terminal == null) return vanError(r, "UNKNOWN_TERMINAL");
		put(r, 227, terminal.get("MXID"), 12);
		put(r, 239, terminal.get("BANK_CD"), 2);
		put(r, 241, terminal.get("ACC_NO"), 16);
		put(r, 257, terminal.get("MXNM"), 20);

		boolean ic = t[126] == 'I';
		String[] card = card("BK31", ascii(t, 132, 112));
		long tot = pay ? number(t, 339, 10) : 0;
		String refusal = card == null ? "UNKNOWN_CARD"
				: !ic && !ascii(t, 244, 16).trim().equals(card[C_PWD]) ? "BAD_PASSWORD"
				: Long.parseLong(card[C_BAL]) < tot ? "NO_BALANCE" : null;
		if (card != null) dgCardBody(r, card);
		if (refusal != null) return bankRefusal(r, refusal, true);

		String procNo;
		if (!pay) {
			procNo = next("proc");
		} else {
			Approval a = approve("BK31", terminal, card, bizType, tot, number(t, 298, 10), number(t, 308, 10),
					number(t, 318, 10), number(t, 329, 10));
			procNo = a.procNo;
			a.relayNo = next("relayDG");
			put(r, 87, a.relayNo, 8);
			dgCardBody(r, card);
			long[] fee = fees("BK31");
			put(r, 277, String.format("%08d", fee[0]), 8);
			put(r, 285, String.format("%08d", fee[1]), 8);
		}
		put(r, 132, procNo, 10);
		return ok(r, "0000", 95);
	}

	static void dgCardBody(byte[] r, String[] card) {
		long balance = Long.parseLong(card[C_BAL]);
		put(r, 142, card[C_BANK], 2);
		put(r, 144, mask(card[C_ACC]), 16);
		put(r, 160, card[C_NAME], 30);
		put(r, 190, card[C_BIZ], 10);
		put(r, 200, balance < 0 ? "-" : "+", 1);
		put(r, 201, String.format("%013d", Math.abs(balance)), 13);
		put(r, 214, String.format("%013d", Long.parseLong(card[C_NT_BAL])), 13);
	}

	// ---------------------------------------------------------------- ledger

	/** A registered terminal of the app's server data (VAN type BB) with its merchant's account. */
	static Map<String, String> terminal(String systemId, String mxId, String termId) {
		for (Map<String, String> row : terminals(systemId)) {
			if (row.get("MXID").equals(mxId) && row.get("TERM_ID").equals(termId)) return row;
		}
		return null;
	}

	static List<Map<String, String>> terminals(String systemId) {
		List<Map<String, String>> rows = new ArrayList<>();
		try {
			for (Map<String, String> row : StubServers.table("terminals.txt")) {
				if (row.get("VAN_TYP").equals("BB") && row.get("SYSTEM_ID").equals(systemId)) rows.add(row);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rows;
	}

	/** The card of that bank whose account number occurs in the card data. */
	static String[] card(String systemId, String cardData) {
		for (String[] card : cards) {
			if (card[C_SYSTEM].equals(systemId) && cardData.contains(card[C_ACC])) return card;
		}
		return null;
	}

	static long[] fees(String systemId) {
		return fees.getOrDefault(systemId, new long[] { 0, 0 });
	}

	static Approval approve(String systemId, Map<String, String> terminal, String[] card, String jobFg,
			long tot, long supp, long vat, long grnt, long retrv) {
		card[C_BAL] = String.valueOf(Long.parseLong(card[C_BAL]) - tot);
		Approval a = new Approval();
		a.systemId = systemId;
		a.mxId = terminal.get("MXID");
		a.termId = terminal.get("TERM_ID");
		a.date = now("yyyyMMdd");
		a.time = now("HHmmss");
		a.procNo = next("proc");
		a.jobFg = jobFg;
		a.card = card;
		a.tot = tot;
		a.supp = supp;
		a.vat = vat;
		a.grnt = grnt;
		a.retrv = retrv;
		long[] fee = fees(systemId);
		a.csFee = fee[0];
		a.mxFee = fee[1];
		approvals.add(a);
		System.out.println("VanServer: approved " + a.procNo + " " + tot + ", balance " + card[C_BAL]);
		return a;
	}

	static String next(String kind) {
		switch (kind) {
			case "proc":
				return String.format("%010d", ++procSeq);
			case "relay":
				return String.format("%010d", ++relaySeq);
			default:
				return String.format("%08d", ++relaySeqDG);
		}
	}

	// ---------------------------------------------------------------- replies

	static byte[] ok(byte[] r, String code, int codePos) {
		put(r, codePos, code, code.length());
		put(r, 8, OK_MESSAGE, 32);
		return r;
	}

	/** The bank refused: the VAN result stays 0000, the bank's code and message are given. */
	static byte[] bankRefusal(byte[] r, String reason, boolean dg) {
		String[] refusal = refusals.get(reason);
		if (dg) put(r, 95, refusal[4], 4);
		else put(r, 54, refusal[3], 3);
		put(r, 8, refusal[5], 32);
		System.out.println("VanServer: refused " + reason);
		return r;
	}

	/** The VAN itself refused a whole telegram. */
	static byte[] vanError(byte[] r, String reason) {
		String[] refusal = refusals.get(reason);
		put(r, 4, refusal[2], 4);
		put(r, 8, refusal[5], 32);
		System.out.println("VanServer: VAN error " + reason);
		return r;
	}

	/** The 42-byte common part alone, for a telegram the VAN cannot take. */
	static byte[] commonOnly(byte[] t, String reason) {
		String[] refusal = refusals.get(reason);
		byte[] r = new byte[42];
		Arrays.fill(r, (byte) ' ');
		String systemCode = t.length >= 4 ? ascii(t, 0, 4) : "";
		put(r, 0, systemCode.equals("VCDD") ? "VCDD" : "BANK", 4);
		put(r, 4, refusal[2], 4);
		put(r, 8, refusal[5], 32);
		if (t.length >= 42) System.arraycopy(t, 40, r, 40, 2);
		System.out.println("VanServer: not taken, " + reason);
		return r;
	}

	// ---------------------------------------------------------------- bytes

	static byte[] read(DataInputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		in.readFully(b);
		return b;
	}

	static byte[] concat(byte[] a, byte[] b) {
		byte[] c = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	static String ascii(byte[] t, int pos, int len) {
		return new String(t, pos, len, StandardCharsets.ISO_8859_1);
	}

	/** A zero-padded amount; a blank field is 0 and a '-' anywhere makes it negative. */
	static long number(byte[] t, int pos, int len) {
		String s = ascii(t, pos, len).trim();
		long value = 0;
		for (char c : s.toCharArray()) {
			if (c >= '0' && c <= '9') value = value * 10 + (c - '0');
		}
		return s.indexOf('-') >= 0 ? -value : value;
	}

	/** Writes text (KSC5601) left-aligned into a space-filled field, cut at the field's length. */
	static void put(byte[] r, int pos, String text, int len) {
		byte[] b = (text == null ? "" : text).getBytes(KSC);
		Arrays.fill(r, pos, pos + len, (byte) ' ');
		System.arraycopy(b, 0, r, pos, Math.min(b.length, len));
	}

	static String mask(String acc) {
		if (acc.length() <= 8) return acc;
		return acc.substring(0, 4) + "*".repeat(acc.length() - 8) + acc.substring(acc.length() - 4);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}
}
