// Stand-in for the KCP card gateway: EUC-KR form posts "pay" and "cancel" answered in key=value lines, with its own ledger.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The terminals are the BBCD certificates of stubs/data/terminals.txt (MXID, TERM_ID, PK), the cards
 * those of stubs/data/credit_cards.txt. card_no arrives as BonaCrypt.encode(card, PK): AES/ECB/PKCS5
 * with the first 16 bytes of SHA-256(PK), Base64.
 *
 * Replies, one key=value a line (BonaCreditNet joins the lines and reads the keys in this order):
 * approval or cancel  res_cd=0000, res_msg, tno (14: terminal id and a running number), card_cd,
 *                     card_name, app_time (yyyyMMddHHmmss), app_no (8), noinf, quota
 * refusal             res_cd=8xxx, res_msg
 * gateway error       v_rescd=9xx, v_resmsg (unknown terminal, wrong request, unreadable card)
 */
public class KcpServer {

	private static HttpServer server;

	private static CreditCards cards;
	/** MXID|TERM_ID -> PK */
	private static final Map<String, String> terminals = new HashMap<>();
	/** tno -> approval */
	private static final Map<String, Approval> approvals = new LinkedHashMap<>();
	private static int seq = 0;

	static class Approval {
		String tno, merchantNo, terminalId, cardNo, cardCd, cardName, appNo, quota;
		long amount;
		boolean cancelled;
	}

	public static synchronized void start() throws IOException {
		if (server != null) return;
		cards = new CreditCards();
		for (Map<String, String> row : StubServers.table("terminals.txt")) {
			if (row.get("VAN_TYP").equals("BBCD")) {
				terminals.put(row.get("MXID") + "|" + row.get("TERM_ID"), row.get("PK"));
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(StubServers.setting("Ixtetec_PG_Url")).getPort()), 0);
		server.createContext("/pay", KcpServer::handle);
		server.createContext("/cancel", KcpServer::handle);
		CreditCards.startDaemon(server);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String reply;
		try {
			Map<String, String> form = StubServers.form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), "EUC-KR");
			reply = ex.getRequestURI().getPath().equals("/pay") ? pay(form) : cancel(form);
		} catch (Exception e) {
			reply = "v_rescd=999\nv_resmsg=" + e;
		}
		StubServers.send(ex, 200, "text/plain; charset=EUC-KR", reply.getBytes("EUC-KR"));
	}

	private static synchronized String pay(Map<String, String> form) {
		String pk = terminals.get(form.get("v_merchantno") + "|" + form.get("v_terminalid"));
		if (pk == null) return "v_rescd=901\nv_resmsg=등록되지 않은 가맹점/단말기입니다.";
		if (!"pay".equals(form.get("req_tx"))) return "v_rescd=902\nv_resmsg=요청구분 오류입니다.";
		String cardNo;
		try {
			cardNo = decode(form.get("card_no"), pk);
		} catch (Exception e) {
			return "v_rescd=903\nv_resmsg=카드정보를 읽을 수 없습니다.";
		}
		long amount;
		try {
			amount = Long.parseLong(form.get("good_mny"));
		} catch (Exception e) {
			amount = 0;
		}
		String quota = form.getOrDefault("quota", "00");

		long used = 0;
		for (Approval a : approvals.values()) {
			if (a.cardNo.equals(cardNo) && !a.cancelled) used += a.amount;
		}
		String[] refusal = cards.refusal(cardNo, form.get("expiry_yy") + form.get("expiry_mm"), quota, amount, used);
		if (refusal != null) {
			return "res_cd=8" + refusal[0] + "\nres_msg=" + refusal[1];
		}

		String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
		Map<String, String> card = cards.card(cardNo);
		Approval a = new Approval();
		seq++;
		a.merchantNo = form.get("v_merchantno");
		a.terminalId = form.get("v_terminalid");
		a.tno = a.terminalId + String.format("%04d", seq);
		a.appNo = String.format("%08d", 30000000 + seq);
		a.cardNo = cardNo;
		a.cardCd = card.get("ISSUE_CODE");
		a.cardName = card.get("ISSUE_NAME");
		a.quota = quota;
		a.amount = amount;
		approvals.put(a.tno, a);
		return reply(a, "정상처리", now);
	}

	private static synchronized String cancel(Map<String, String> form) {
		if (!terminals.containsKey(form.get("v_merchantno") + "|" + form.get("v_terminalid"))) return "v_rescd=901\nv_resmsg=등록되지 않은 가맹점/단말기입니다.";
		if (!"mod".equals(form.get("req_tx")) || !"STSC".equals(form.get("mod_type"))) return "v_rescd=902\nv_resmsg=요청구분 오류입니다.";
		Approval a = approvals.get(form.get("tno"));
		if (a == null) return "res_cd=8201\nres_msg=원거래가 없습니다.";
		if (!a.merchantNo.equals(form.get("v_merchantno")) || !a.terminalId.equals(form.get("v_terminalid"))) return "res_cd=8202\nres_msg=가맹점 정보가 일치하지 않습니다.";
		if (a.cancelled) return "res_cd=8203\nres_msg=이미 취소된 거래입니다.";
		a.cancelled = true;
		return reply(a, "정상취소", new SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
	}

	private static String reply(Approval a, String msg, String appTime) {
		return "res_cd=0000\nres_msg=" + msg + "\ntno=" + a.tno + "\ncard_cd=" + a.cardCd + "\ncard_name=" + a.cardName
				+ "\napp_time=" + appTime + "\napp_no=" + a.appNo + "\nnoinf=N\nquota=" + a.quota;
	}

	/** BonaCrypt.encode undone. */
	static String decode(String data, String key) throws Exception {
		byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, 0, 16, "AES"));
		return new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
	}
}
