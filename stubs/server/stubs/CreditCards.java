// Stand-in card issuer for the KCP and BonaPG stub servers: the cards of stubs/data/credit_cards.txt and their approval rules.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

class CreditCards {

	/** CARD_NO -> row */
	private final Map<String, Map<String, String>> cards = new HashMap<>();

	CreditCards() throws IOException {
		for (Map<String, String> row : StubServers.table("credit_cards.txt")) {
			cards.put(row.get("CARD_NO"), row);
		}
	}

	Map<String, String> card(String cardNo) {
		return cards.get(cardNo);
	}

	/**
	 * Why an approval of amount on this card is refused, as {code, message}, or null when it may be
	 * approved; used is what the card already has approved and not cancelled.
	 */
	String[] refusal(String cardNo, String yymm, String quota, long amount, long used) {
		Map<String, String> card = cards.get(cardNo);
		if (card == null) return new String[] {"101", "미등록 카드입니다."};
		if (!card.get("STATE").equals("OK")) return new String[] {"102", "거래정지 카드입니다."};
		if (!card.get("EXPIRY").equals(yymm)) return new String[] {"103", "유효기간 오류입니다."};
		if (card.get("EXPIRY").compareTo(new SimpleDateFormat("yyMM").format(new Date())) < 0) return new String[] {"104", "유효기간이 지난 카드입니다."};
		if (amount <= 0) return new String[] {"105", "거래금액 오류입니다."};
		if (!quota.equals("00") && amount < 50000) return new String[] {"106", "5만원 미만은 할부가 불가합니다."};
		if (used + amount > Long.parseLong(card.get("LIMIT"))) return new String[] {"107", "한도초과입니다."};
		return null;
	}

	static String mask(String cardNo) {
		if (cardNo.length() < 10) return cardNo;
		return cardNo.substring(0, 6) + "*".repeat(cardNo.length() - 10) + cardNo.substring(cardNo.length() - 4);
	}

	/** Starts server from a daemon thread, so that its dispatcher thread is a daemon too. */
	static void startDaemon(HttpServer server) {
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
