// Stand-in for the BonaPG REST API: request/mid, approv/pay and approv/cancel in JSON, checking SEED fields and hashes, with its own ledger.
package stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Merchants come from stubs/data/pg_merchants.txt, cards from stubs/data/credit_cards.txt.
 * SEED fields: SEED/ECB/PKCS7 under the first 16 bytes of SHA-256(business number), UTF-8 text,
 * Base64. Hashes: upper-case hex SHA-256 of the fields joined, the merchant's password last:
 * pay mid+orderno+orderdt+ordertm+buy_reqamt+card_no (as sent, encrypted), cancel tid+mid+cancel_amt.
 *
 * POST api/pki/liqr/request/mid {biz_no, biz_pass (SEED), page} -> {result_code, result_msg,
 *   dresult_code, dresult_msg, biz_key, biz_no, reserved01, reserved02, list: {mid, mid_name, addr,
 *   tel_no, rep_name (SEED), rep_tel}}: page n is the business's n-th MID; past the last: EC1003.
 * POST api/pki/liqr/approv/pay (Entity_CreditReqPay) -> {..., pay_method, mid, tid (15), orderno,
 *   approvno (8), approvdt, approvtm, approvamt, issue_code, issue_name, purchase_code, purchase_name,
 *   noint, quota_months, checkcd, card_no (masked)}; refusals EC3xxx.
 * POST api/pki/liqr/approv/cancel (Entity_CreditReqCancel) -> {..., tid, mid, pay_method, orderno,
 *   cancel_tid (15), cancel_amt}; EC1066 no such payment, EC1067 already cancelled, EC1068 amount.
 */
public class BonaPgServer {

	private static HttpServer server;

	private static CreditCards cards;
	/** rows of pg_merchants.txt, in file order */
	private static List<Map<String, String>> merchants;
	/** tid -> payment */
	private static final Map<String, Payment> payments = new LinkedHashMap<>();
	private static int seq = 0;

	static class Payment {
		String tid, mid, orderNo, cardNo, approvNo, cancelTid;
		long amount;
	}

	public static synchronized void start() throws IOException {
		if (server != null) return;
		cards = new CreditCards();
		merchants = StubServers.table("pg_merchants.txt");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(StubServers.setting("BASE_URL_PG")).getPort()), 0);
		server.createContext("/api/pki/liqr/", BonaPgServer::handle);
		CreditCards.startDaemon(server);
	}

	private static void handle(HttpExchange ex) throws IOException {
		JsonObject res;
		try {
			JsonObject req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			String path = ex.getRequestURI().getPath();
			if (path.equals("/api/pki/liqr/request/mid")) {
				res = requestMid(req);
			} else if (path.equals("/api/pki/liqr/approv/pay")) {
				res = pay(req);
			} else if (path.equals("/api/pki/liqr/approv/cancel")) {
				res = cancel(req);
			} else {
				ex.sendResponseHeaders(404, -1);
				ex.close();
				return;
			}
		} catch (Exception e) {
			res = result("EC9999", "요청 형식 오류입니다. " + e);
		}
		StubServers.send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static synchronized JsonObject requestMid(JsonObject req) throws Exception {
		String bizNo = str(req, "biz_no");
		List<Map<String, String>> mids = new ArrayList<>();
		for (Map<String, String> m : merchants) {
			if (m.get("BIZ_NO").equals(bizNo)) mids.add(m);
		}
		if (mids.isEmpty()) return result("EC1001", "등록되지 않은 사업자번호입니다.");
		String pass;
		try {
			pass = seedDecrypt(str(req, "biz_pass"), bizNo);
		} catch (Exception e) {
			pass = null;
		}
		if (!mids.get(0).get("BIZ_PASS").equals(pass)) return result("EC1002", "비밀번호가 일치하지 않습니다.");
		int page;
		try {
			page = Integer.parseInt(str(req, "page"));
		} catch (NumberFormatException e) {
			page = 0;
		}
		if (page < 1 || page > mids.size()) return result("EC1003", "조회된 가맹점이 없습니다.");

		Map<String, String> m = mids.get(page - 1);
		JsonObject res = result("EC0000", "정상처리");
		res.addProperty("biz_key", m.get("BIZ_KEY"));
		res.addProperty("biz_no", bizNo);
		res.addProperty("reserved01", "");
		res.addProperty("reserved02", "");
		JsonObject list = new JsonObject();
		list.addProperty("mid", m.get("MID"));
		list.addProperty("mid_name", m.get("MID_NAME"));
		list.addProperty("addr", m.get("ADDR"));
		list.addProperty("tel_no", m.get("TEL_NO"));
		list.addProperty("rep_name", seedEncrypt(m.get("REP_NAME"), bizNo));
		list.addProperty("rep_tel", m.get("REP_TEL"));
		res.add("list", list);
		return res;
	}

	private static synchronized JsonObject pay(JsonObject req) throws Exception {
		String mid = str(req, "mid");
		Map<String, String> m = merchant(mid);
		if (m == null) return result("EC1004", "등록되지 않은 가맹점입니다.");
		if (!m.get("BIZ_KEY").equals(str(req, "biz_key"))) return result("EC1005", "인증키가 일치하지 않습니다.");

		String cardNo, cardYM;
		try {
			cardNo = seedDecrypt(str(req, "card_no"), m.get("BIZ_NO"));
			cardYM = seedDecrypt(str(req, "card_ym"), m.get("BIZ_NO"));
			for (String field : new String[] {"buyer_nm", "buyer_email", "reserved01"}) {
				if (!str(req, field).isEmpty()) seedDecrypt(str(req, field), m.get("BIZ_NO"));
			}
		} catch (Exception e) {
			return result("EC2001", "암호화 데이터 오류입니다.");
		}
		String hash = sha256(mid + str(req, "orderno") + str(req, "orderdt") + str(req, "ordertm") + str(req, "buy_reqamt") + str(req, "card_no") + m.get("BIZ_PASS"));
		if (!hash.equals(str(req, "checkHash"))) return result("EC2002", "해시값이 일치하지 않습니다.");

		long amount;
		try {
			amount = Long.parseLong(str(req, "buy_reqamt"));
		} catch (NumberFormatException e) {
			amount = 0;
		}
		String quota = str(req, "quota_months").isEmpty() ? "00" : str(req, "quota_months");
		long used = 0;
		for (Payment p : payments.values()) {
			if (p.cardNo.equals(cardNo) && p.cancelTid == null) used += p.amount;
		}
		String[] refusal = cards.refusal(cardNo, cardYM, quota, amount, used);
		if (refusal != null) {
			return result("EC3" + refusal[0], refusal[1]);
		}

		String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		Map<String, String> card = cards.card(cardNo);
		Payment p = new Payment();
		p.tid = nextTid(now);
		p.mid = mid;
		p.orderNo = str(req, "orderno");
		p.cardNo = cardNo;
		p.approvNo = String.format("%08d", 50000000 + seq);
		p.amount = amount;
		payments.put(p.tid, p);

		JsonObject res = result("EC0000", "정상승인");
		res.addProperty("pay_method", str(req, "pay_method"));
		res.addProperty("mid", mid);
		res.addProperty("tid", p.tid);
		res.addProperty("orderno", p.orderNo);
		res.addProperty("approvno", p.approvNo);
		res.addProperty("approvdt", now.substring(0, 8));
		res.addProperty("approvtm", now.substring(8, 14));
		res.addProperty("approvamt", Long.toString(amount));
		res.addProperty("issue_code", card.get("ISSUE_CODE"));
		res.addProperty("issue_name", card.get("ISSUE_NAME"));
		res.addProperty("purchase_code", card.get("PURCHASE_CODE"));
		res.addProperty("purchase_name", card.get("PURCHASE_NAME"));
		res.addProperty("noint", "N");
		res.addProperty("quota_months", quota);
		res.addProperty("checkcd", sha256(p.tid + p.approvNo + amount + m.get("BIZ_PASS")));
		res.addProperty("card_no", CreditCards.mask(cardNo));
		res.addProperty("reserved01", "");
		res.addProperty("reserved02", "");
		return res;
	}

	private static synchronized JsonObject cancel(JsonObject req) {
		String mid = str(req, "mid");
		Map<String, String> m = merchant(mid);
		if (m == null) return result("EC1004", "등록되지 않은 가맹점입니다.");
		if (!m.get("BIZ_KEY").equals(str(req, "biz_key"))) return result("EC1005", "인증키가 일치하지 않습니다.");
		String tid = str(req, "tid");
		if (!sha256(tid + mid + str(req, "cancel_amt") + m.get("BIZ_PASS")).equals(str(req, "checkHash"))) return result("EC2002", "해시값이 일치하지 않습니다.");

		Payment p = payments.get(tid);
		if (p == null || !p.mid.equals(mid)) return result("EC1066", "원거래가 존재하지 않습니다.");
		if (p.cancelTid != null) return result("EC1067", "이미 취소된 거래입니다.");
		if (!Long.toString(p.amount).equals(str(req, "cancel_amt"))) return result("EC1068", "취소금액이 승인금액과 다릅니다.");
		p.cancelTid = nextTid(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));

		JsonObject res = result("EC0000", "정상취소");
		res.addProperty("tid", tid);
		res.addProperty("mid", mid);
		res.addProperty("pay_method", str(req, "pay_method"));
		res.addProperty("orderno", p.orderNo);
		res.addProperty("cancel_tid", p.cancelTid);
		res.addProperty("cancel_amt", Long.toString(p.amount));
		res.addProperty("reserved01", "");
		res.addProperty("reserved02", "");
		return res;
	}

	private static String nextTid(String now) {
		seq++;
		return now.substring(0, 8) + String.format("%07d", seq);
	}

	private static Map<String, String> merchant(String mid) {
		for (Map<String, String> m : merchants) {
			if (m.get("MID").equals(mid)) return m;
		}
		return null;
	}

	private static JsonObject result(String code, String msg) {
		JsonObject res = new JsonObject();
		res.addProperty("result_code", code.equals("EC0000") ? "0000" : "9999");
		res.addProperty("result_msg", code.equals("EC0000") ? "성공" : "실패");
		res.addProperty("dresult_code", code);
		res.addProperty("dresult_msg", msg);
		return res;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	static String seedEncrypt(String plain, String key) throws Exception {
		return Base64.getEncoder().encodeToString(seed(true, plain.getBytes(StandardCharsets.UTF_8), key));
	}

	static String seedDecrypt(String cipher, String key) throws Exception {
		return new String(seed(false, Base64.getDecoder().decode(cipher), key), StandardCharsets.UTF_8);
	}

	private static byte[] seed(boolean encrypt, byte[] data, String key) throws Exception {
		byte[] k = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), 16);
		PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SEEDEngine());
		cipher.init(encrypt, new KeyParameter(k));
		byte[] out = new byte[cipher.getOutputSize(data.length)];
		int len = cipher.processBytes(data, 0, data.length, out, 0);
		len += cipher.doFinal(out, len);
		return Arrays.copyOf(out, len);
	}

	static String sha256(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02X", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
