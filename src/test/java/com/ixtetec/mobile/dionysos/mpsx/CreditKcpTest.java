/*
 * Checks credit payment and cancel through the Phone harness, both for a typed-in card and for the
 * ICPay app, which is reached by an intent and answers with a result URI. It also tests the
 * gateway client, the pay screen's input rules and the key-in screen directly. kcp writes option
 * preferences before consent, registers a terminal certificate and enters the credit submenu. pay
 * drives the key-in path through to authorisation. ICPAY_RESULT fills the payment result, R07 and
 * R20 into a fixed reply that the test runs as the app's answer. Payments and cancels are saved as
 * Dal_Bank rows under a VAN type, BBCD for typed cards and BBCE for ICPay, which tests read back.
 */
package com.ixtetec.mobile.dionysos.mpsx;

import android.content.Context;
import android.content.Intent;

import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Key_In;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditResponse;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaCreditNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 8 and 9: KCP credit payment (typed card, ICPay app) and cancel, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CreditKcpTest {

	/**
	 * The three slots are, in order, Attributes.resultOfPayment, R07 and R20. The fixed R12 is the
	 * approval number 71234567 read back by the ICPay tests, and the last six digits of R10 become
	 * the stored TIME 190500.
	 */
	static final String ICPAY_RESULT = "open ic_app_result_mpsx://?{\"Contents.result\":{\"Attributes.resultOfPayment\":\"%s\","
			+ "\"Attributes.resultOfConnect\":\"Success\",\"Attributes.resultData\":\"R07=%s;R08=;R10=261212190500;R11=;R12=71234567;R13=;"
			+ "R15=01;R16=;R18=비씨카드;R19=;R20=%s;R21=\"}}";

	/** Consent given, the options set, the KCP terminal (BBCD) registered, in the 신용결제 submenu (pay, cancel). */
	private Phone kcp(String... options) throws Exception {
		Phone phone = new Phone();
		for (int i = 0; i < options.length; i += 2) {
			// Preferences are written before consent, so they are already set when the screens
			// read them. options holds key/value pairs, and an odd count throws.
			phone.app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString(options[i], options[i + 1]).commit();
		}
		phone.run("button 확인");
		phone.run("tap 인증등록");
		// Per this method's doc, this registers the BBCD terminal certificate that the typed-card
		// payments and cancels use.
		BankCertTest.register(phone, "1234567890", "T1000002");
		phone.run("back");
		phone.run("tap 신용결제");
		return phone;
	}

	/** The pay screen: the amount, 결제하기, the card typed in (printer SPP-R210), the authorisation passed. */
	private String pay(Phone phone, String amount, String card, String year, String month) throws Exception {
		phone.run("click uedt_CeditPay_SUM_AMT");
		phone.run("type edt_ul_cd_inputnumber " + amount);
		phone.run("click btn_ul_cd_inputnumber_ok");
		// Running the payment asks for a printer. Choosing this printer leads on to the key-in
		// screen.
		phone.run("click ibtn_CeditPay_Run");
		phone.run("tap SPP-R210");
		phone.run("click edt_key_in_CSN1");
		// Same 4-digit split as the card field.
		for (int i = 0; i < 4; i++) phone.run("type edt_cd_cardnumber_" + (i + 1) + " " + card.substring(i * 4, i * 4 + 4));
		phone.run("click btn_cd_cardnumber_ok");
		phone.run("click edt_key_in_YYMM");
		phone.run("wheel wv_CdWheelMonth_Year " + year);
		phone.run("wheel wv_CdWheelMonth_Month " + month);
		phone.run("click btn_CdWheelMonth_Ok");
		// Running the key-in answers with a 9100: dialog that must be confirmed. auth then lets
		// the authorisation finish and returns the resulting screen.
		assertTrue(phone.run("click btn_key_in_RUN").contains("9100:"));
		phone.run("button 확인");
		return phone.run("auth");
	}

	private ArrayList<Entity_BankDBResult> saved(Phone phone, String vanTyp) {
		return new Dal_Bank().searchResult(phone.app, vanTyp, null, null, null, null);
	}

	@Test
	public void typedCardPaidSavedSignedTextedAndPrinted() throws Exception {
		// With OPTION_SEND_MMS set to Y, the SMS composer opens as soon as the signature is
		// confirmed.
		Phone phone = kcp("OPTION_SEND_MMS", "Y");
		phone.run("tap 신용결제");
		phone.run("type edt_CeditPay_EMAIL buyer@example.com");
		assertTrue(pay(phone, "11000", "4518420012345678", "2029", "12").contains("서명해 주세요"));
		phone.run("sign");
		String s = phone.run("click btn_cd_signpad_ok");
		assertTrue(s.contains("(to another app) android.intent.action.VIEW smsto:") && s.contains("결제액: 11,000원"));
		// Returning from the SMS app brings up the print prompt, and confirming it lands on the
		// results screen.
		assertTrue(phone.run("return").contains("인쇄하시겠습니까?"));
		assertTrue(phone.run("button 확인").contains("== Activity_Bank_Result =="));
		s = phone.printed();
		assertTrue(s.contains("[고객용]") && s.contains("[가맹점용]") && s.contains("카드결제액 :            11,000원"));
		Entity_BankDBResult row = saved(phone, "BBCD").get(0);
		assertEquals("0000", row.getERR_CD());
		// The saved approval number is 14 characters long.
		assertEquals(14, row.getBANK_PROC_NO().length());
		// The email typed on the pay screen is saved in the CS_TEL_NO column.
		assertEquals("buyer@example.com", row.getCS_TEL_NO());
		assertEquals(11000, row.getTOT_AMT());
	}

	@Test
	public void refusalShownAndSaved() throws Exception {
		Phone phone = kcp();
		phone.run("tap 신용결제");
		// A refused card shows the refusal message and still saves a row carrying its code and
		// amount.
		assertTrue(pay(phone, "20000", "4330580099998888", "2027", "9").contains("message: 거래정지 카드입니다."));
		Entity_BankDBResult row = saved(phone, "BBCD").get(0);
		assertEquals("8102", row.getERR_CD());
		assertEquals(20000, row.getTOT_AMT());
	}

	@Test
	public void icPayPaymentSavedSignedAndPrinted() throws Exception {
		Phone phone = kcp("OPTION_ICPAY_TERMID", "7000001");
		phone.run("tap 신용결제");
		phone.run("click uedt_CeditPay_SUM_AMT");
		phone.run("type edt_ul_cd_inputnumber 12000");
		phone.run("click btn_ul_cd_inputnumber_ok");
		phone.run("click ibtn_CeditPay_Run");
		// This printer choice starts the ICPay app with a MAIN intent instead of the key-in
		// screen.
		String s = phone.run("tap SPP-R215");
		assertTrue(s.contains("(to another app) android.intent.action.MAIN paymentApp://?") && s.contains("com.bixolon.icpay/.MainActivity"));
		// The terminal id comes from the OPTION_ICPAY_TERMID preference. The amount is sent as a
		// string.
		assertTrue(s.contains("\"Attributes.terminalID\":\"7000001\",\"Attributes.amount\":\"12000\""));
		// A Finish result with R07 "0000" leads on to the sign pad.
		assertTrue(phone.run(String.format(ICPAY_RESULT, "Finish", "0000", "")).contains("서명해 주세요"));
		phone.run("sign");
		phone.run("click btn_cd_signpad_ok");
		// The first dialog after signing is dismissed and the second confirmed, which prints the
		// receipt.
		phone.run("button 취소");
		phone.run("button 확인");
		assertTrue(phone.printed().contains("승인번호   : 71234567"));
		// The row is looked up by the approval number from R12.
		Entity_BankDBResult row = new Dal_Bank().searchResultICPay(phone.app, "71234567");
		assertEquals("CREDIT_PAY_ICPAY", row.getTELEX_FG());
		assertEquals("정상처리", row.getERR_MSG());
		assertEquals("190500", row.getTIME());
		assertEquals(12000, row.getTOT_AMT());
	}

	@Test
	public void cancelledByTransactionNumberOnce() throws Exception {
		Phone phone = kcp();
		// The request is built by hand and sent straight to the gateway, without the screens, with
		// the BBCD certificate's PK as the key. This yields a real transaction number to cancel.
		Entity_CreditPay pay = new Entity_CreditPay();
		pay.setMERCHANT_NO("000009000001");
		pay.setTERM_ID("9000000001");
		pay.setREQ_TX("pay");
		pay.setCARD_NO("4518420012345678");
		pay.setEXPIRY_YY("29");
		pay.setEXPIRY_MM("12");
		pay.setQUOTA("00");
		pay.setTOT_AMT(30000);
		BonaCreditNet net = new BonaCreditNet();
		net.urlCode = Config.Ixtetec_PG_Url;
		net.pageCode = Config.Ixtetec_PG_PayPage;
		String tno = net.CreditPay(pay, new Dal_Bank().getBankCertByVanType(phone.app, "BBCD").get(0).getPK()).getTno();
		// a request that fails before it is sent (no key) returns no earlier approval
		assertEquals("", net.CreditPay(pay, null).getRes_cd());
		phone.run("tap 결제취소");
		phone.run("type edt_creditcancel_tno " + tno);
		// The cancel saves its own row: TELEX_FG CREDIT_CANCEL, with the cancelled transaction
		// number as ORDER_NO.
		assertTrue(phone.run("click ibtn_creditcancel").contains("message: 정상 처리되었습니다."));
		Entity_BankDBResult row = saved(phone, "BBCD").get(0);
		assertEquals("CREDIT_CANCEL", row.getTELEX_FG());
		assertEquals(tno, row.getORDER_NO());
		phone.run("button 확인");
		// Cancelling the same number again is refused with code 8203.
		assertTrue(phone.run("click ibtn_creditcancel").contains("message: 8203:이미 취소된 거래입니다."));
	}

	@Test
	public void icPayCancelNeedsNoCertificate() throws Exception {
		Phone phone = new Phone();
		phone.app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("OPTION_ICPAY_TERMID", "7000001").commit();
		phone.run("button 확인");
		phone.run("tap 신용결제");
		// With only the ICPay terminal id set and no certificate registered, the cancel screen
		// opens without the missing-certificate message.
		assertFalse(phone.run("tap 결제취소").contains("등록된 인증정보가 없습니다."));
	}

	@Test
	public void swipedTracksStayOutOfTheLog() throws Exception {
		Phone phone = kcp();
		phone.run("tap 신용결제");
		phone.run("click uedt_CeditPay_SUM_AMT");
		phone.run("type edt_ul_cd_inputnumber 11000");
		phone.run("click btn_ul_cd_inputnumber_ok");
		phone.run("click ibtn_CeditPay_Run");
		phone.run("tap SPP-R210");
		// Swiped track data carries the full card number. No log message written afterwards may
		// contain it.
		phone.run("swipe ;4518420012345678=2912101;");
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("4518420012345678"));
	}

	@Test
	public void wrongLengthTransactionNumberRefused() throws Exception {
		Phone phone = kcp();
		phone.run("tap 결제취소");
		// A 10-digit number is refused on its length.
		phone.run("type edt_creditcancel_tno 9000000001");
		assertTrue(phone.run("click ibtn_creditcancel").contains("message: 거래번호를 확인하세요."));
	}

	@Test
	public void icPayCancelledByApprovalNumber() throws Exception {
		Phone phone = kcp("OPTION_ICPAY_TERMID", "7000001");
		// An ICPay payment row is stored directly under BBCE with approval number 71234567, so
		// there is something to cancel.
		Entity_BankDBResult paid = new Entity_BankDBResult();
		paid.setVAN_TYP("BBCE");
		paid.setTELEX_FG("CREDIT_PAY_ICPAY");
		paid.setBANK_PROC_NO("71234567");
		paid.setDATE("20261212");
		paid.setTOT_AMT(12000);
		paid.setCONN2("00");
		new Dal_Bank().insertPayResult(phone.app, paid);
		phone.run("tap 결제취소");
		phone.run("type edt_creditcancel_tno 71234560");
		// An approval number with no stored row is refused before the app is started.
		assertTrue(phone.run("click ibtn_creditcancel").contains("message: 결제내역이 없습니다."));
		phone.run("button 확인");
		phone.run("type edt_creditcancel_tno 71234567");
		phone.run("click ibtn_creditcancel");
		String s = phone.run("tap SPP-R215");
		// The cancel intent carries the stored approval number, the last six digits of the stored
		// DATE and the amount as a number, where the pay intent sent it as a string.
		assertTrue(s.contains("\"Attributes.approvalNo\":\"71234567\",\"Attributes.dateOfPayment\":\"261212\",\"Attributes.amount\":12000"));
		assertTrue(phone.run(String.format(ICPAY_RESULT, "Finish", "0000", "")).contains("message: 정상 처리되었습니다."));
		assertEquals("CREDIT_CANCEL_ICPAY", saved(phone, "BBCE").get(0).getTELEX_FG());
	}

	@Test
	public void gatewayErrorReplyParsed() throws Exception {
		stubs.StubServers.start();
		new Config();
		Entity_CreditPay pay = new Entity_CreditPay();
		pay.setMERCHANT_NO("000009000001");
		pay.setTERM_ID("9999999999");
		pay.setCARD_NO("4518420012345678");
		BonaCreditNet net = new BonaCreditNet();
		net.urlCode = Config.Ixtetec_PG_Url;
		net.pageCode = Config.Ixtetec_PG_PayPage;
		// The terminal id 9999999999 is unregistered at the stub. The error reply parses into
		// res_cd 901 and its message, and the transaction number stays empty.
		Entity_CreditResponse resp = net.CreditPay(pay, "KEY");
		assertEquals("901", resp.getRes_cd());
		assertEquals("등록되지 않은 가맹점/단말기입니다.", resp.getRes_msg());
		assertEquals("", resp.getTno());
	}

	@Test
	public void icPayErrorShownAndSavedCancelOnlyToasted() throws Exception {
		Phone phone = kcp();
		phone.run("tap 신용결제");
		String s = phone.run(String.format(ICPAY_RESULT, "PaymentError", "8107", "한도초과"));
		// On PaymentError, the generic failure text and the R20 message are joined with " / ". R07
		// is saved as the row's ERR_CD.
		assertTrue(s.contains("message: 결제에 실패했습니다. / 한도초과"));
		assertEquals("8107", new Dal_Bank().searchResultICPay(phone.app, "71234567").getERR_CD());
		phone.run("button 확인");
		assertTrue(phone.run(String.format(ICPAY_RESULT, "Cancel", "", "")).contains("(toast) 결제를 취소하셨습니다."));
		// A Cancel result only shows a toast. The BBCE row count stays at the one failed payment.
		assertEquals(1, saved(phone, "BBCE").size());
	}

	@Test
	public void payScreenRefusesZeroAmountAndBadEmail() throws Exception {
		Phone phone = kcp();
		phone.run("tap 신용결제");
		// A zero amount is checked first, before the email.
		assertTrue(phone.run("click ibtn_CeditPay_Run").contains("message: 결제금액을 입력하세요."));
		phone.run("button 확인");
		phone.run("click uedt_CeditPay_SUM_AMT");
		phone.run("type edt_ul_cd_inputnumber 11000");
		phone.run("click btn_ul_cd_inputnumber_ok");
		// An address with nothing after the @ fails the email format check.
		phone.run("type edt_CeditPay_EMAIL buyer@");
		assertTrue(phone.run("click ibtn_CeditPay_Run").contains("message: 이메일 형식이 올바르지 않습니다."));
	}

	@Test
	public void keyInRefusesShortCardAndMissingExpiry() throws Exception {
		// The key-in activity is built directly with SUM_AMT, so its checks run without the pay
		// screen.
		Activity_Key_In keyIn = Robolectric.buildActivity(Activity_Key_In.class, new Intent().putExtra("SUM_AMT", 11000L)).setup().get();
		// A 13-digit card number is refused by toast.
		keyIn.onCardNumber("4518420012345", "", "", "", "", "");
		keyIn.findViewById(R.id.btn_key_in_RUN).performClick();
		assertEquals("카드번호를 확인해 주세요.", ShadowToast.getTextOfLatestToast());
		// With a full 16-digit number, the missing expiry is the next check to fail.
		keyIn.onCardNumber("4518420012345678", "", "", "", "", "");
		keyIn.findViewById(R.id.btn_key_in_RUN).performClick();
		assertEquals("카드 유효기한을 확인해 주세요.", ShadowToast.getTextOfLatestToast());
		// The expiry arrives through the dialog callback tagged YYMM. Once it is set, RUN finishes
		// the activity, and the card number is returned as the csn extra.
		keyIn.onDialogReturn("202912", "YYMM");
		keyIn.findViewById(R.id.btn_key_in_RUN).performClick();
		assertEquals("4518420012345678", org.robolectric.Shadows.shadowOf(keyIn).getResultIntent().getStringExtra("csn"));
	}
}
