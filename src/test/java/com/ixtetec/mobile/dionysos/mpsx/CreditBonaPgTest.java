/*
 * Checks the PG merchant flows on the Phone harness: registering a business's merchants, paying on
 * a chosen merchant, listing results over a date range with reprint, SMS and copy, and cancelling
 * by transaction number. It then tests the helpers these rest on directly: SEED field encryption,
 * SHA-256 check hashes and the date-range query. bona checks rdo_PG_BONA on the options screen
 * before any credit screen is opened. paidThenResults chains registration, one signed 120,000 won
 * payment and the results screen for the two results tests. The refusal test edits the static
 * Activity_Base.BASE_URL_PG and releases RestApiClientCreditPay, both of which are process-wide,
 * not per Phone.
 */
package com.ixtetec.mobile.dionysos.mpsx;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Credit_Cancel_BonaPG;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_CreditCert;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_CreditPayResult;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditCertResultDetail;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditResPay;
import com.ixtetec.mobile.dionysos.mpsx.restApi.credit.RestApiClientCreditPay;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaCreditUtil;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 10-13: BonaPG merchant registration, payment, results and cancel, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class CreditBonaPgTest {

	/** Consent given, the PG option set to BONA, in the 신용결제 submenu. */
	private Phone bona() throws Exception {
		Phone phone = new Phone();
		phone.run("button 확인");
		// The option button opens the options screen. The radio button picked there chooses the
		// PG, and back returns to the menu.
		phone.run("click img_menu_option_button");
		phone.run("check rdo_PG_BONA");
		phone.run("back");
		phone.run("tap 신용결제");
		return phone;
	}

	/**
	 * Fields are typed over on each call, so one screen can be tried with a wrong and then a right
	 * password. The returned screen dump lets callers check the dialog or the merchant list.
	 */
	private String register(Phone phone, String bizNo, String pw) throws Exception {
		phone.run("type edt_credit_cert_BIZ_NO " + bizNo);
		phone.run("type edt_credit_cert_PW " + pw);
		return phone.run("click btn_credit_cert");
	}

	/** On the pay screen: card, expiry, company and amount typed. */
	private void fill(Phone phone, String card, String year, String month, String company, String amount) throws Exception {
		phone.run("click edt_credit_key_in_CSN1");
		// The card number is split into four 4-digit fields, e.g. "5409110087654321" becomes 5409
		// / 1100 / 8765 / 4321. A card shorter than 16 characters makes substring throw.
		for (int i = 0; i < 4; i++) phone.run("type edt_cd_cardnumber_" + (i + 1) + " " + card.substring(i * 4, i * 4 + 4));
		phone.run("click btn_cd_cardnumber_ok");
		phone.run("click edt_credit_key_in_YYMM");
		// Expiry is set on the year and month wheels and confirmed with the OK button.
		phone.run("wheel wv_CdWheelMonth_Year " + year);
		phone.run("wheel wv_CdWheelMonth_Month " + month);
		phone.run("click btn_CdWheelMonth_Ok");
		// An empty company string leaves the name field empty. The pay test relies on this to get
		// the missing-name toast.
		phone.run("type edt_credit_key_in_cust_name " + company);
		// The amount goes through the number-pad dialog, not by typing into the field.
		phone.run("click uedt_credit_key_in_SUM_AMT");
		phone.run("type edt_ul_cd_inputnumber " + amount);
		phone.run("click btn_ul_cd_inputnumber_ok");
	}

	/** Registered 1234567890, one signed payment of 120,000 won on bonapg0001, then the results screen. */
	private Phone paidThenResults() throws Exception {
		Phone phone = bona();
		phone.run("tap 신용인증등록");
		register(phone, "1234567890", "bada1234");
		phone.run("back");
		phone.run("tap 신용결제");
		fill(phone, "5409110087654321", "2028", "6", "두리마트", "120000");
		// Running the payment lists the registered merchants. Tapping one opens the sign pad, and
		// confirming the signature completes the payment.
		phone.run("click btn_credit_key_in_RUN");
		phone.run("tap 바다주류상사");
		phone.run("sign");
		phone.run("click btn_cd_signpad_ok");
		phone.run("back");
		phone.run("tap 신용결제조회");
		return phone;
	}

	private ArrayList<Entity_CreditResPay> payments(Phone phone) {
		// Returns every stored PG payment. The tests read index 0, their only row.
		return new Dal_CreditPayResult().getCreditResPay(phone.app);
	}

	@Test
	public void registrationStoresTheBusinessMerchants() throws Exception {
		Phone phone = bona();
		phone.run("tap 신용인증등록");
		// A wrong password returns the server's error message, code included, and stores nothing.
		assertTrue(register(phone, "2208112345", "wrongpw").contains("message: [EC1002]비밀번호가 일치하지 않습니다."));
		phone.run("button 확인");
		assertTrue(register(phone, "2208112345", "sandeul99").contains("0: 산들마트 | MID : bonapg0101 / 대표 : 이산들"));
		// Registering a second business shows a toast with its merchant count, 2, and lists them
		// at items 0 and 1.
		String s = register(phone, "1234567890", "bada1234");
		assertTrue(s.contains("(toast) 가맹점 2건이 등록되었습니다.") && s.contains("1: 바다주류상사 2호점 | MID : bonapg0002"));

		ArrayList<Entity_CreditCertResultDetail> certs = new Dal_CreditCert().getCreditCert(phone.app);
		// Two rows remain after both registrations, the count the last registration reported.
		assertEquals(2, certs.size());
		assertEquals("BK1234567890A7Q2", certs.get(1).getBizKey());
		// The API key is stored SEED-encrypted under the business number, so decrypting with that
		// number gives back the password.
		assertEquals("bada1234", BonaCreditUtil.seedDecrypt(certs.get(1).getApiKey(), "1234567890"));
	}

	@Test
	public void paymentOnAChosenMerchantIsStoredPrintedAndSent() throws Exception {
		Phone phone = bona();
		phone.run("tap 신용인증등록");
		register(phone, "1234567890", "bada1234");
		phone.run("back");
		phone.run("tap 신용결제");
		fill(phone, "4518420012345678", "2029", "12", "", "33000");
		// A missing company name is refused with a toast before any request.
		assertTrue(phone.run("click btn_credit_key_in_RUN").contains("(toast) 상호명을 입력해주세요."));
		phone.run("type edt_credit_key_in_cust_name 한빛상회");
		// With one business registered, both of its merchants are offered.
		assertTrue(phone.run("click btn_credit_key_in_RUN").contains("1: 바다주류상사 2호점 | bonapg0002"));
		assertTrue(phone.run("tap 바다주류상사 2호점").contains("btn_cd_signpad_ok: 서명완료"));
		phone.run("sign");
		phone.run("click btn_cd_signpad_ok");

		Entity_CreditResPay row = payments(phone).get(0);
		// The stored card number keeps the first six and last four digits: 451842******5678. STSR
		// is the status of an approved payment, and the cancel test expects STSC after cancelling.
		assertEquals("bonapg0002|33000|STSR|한빛상회|451842******5678", row.getMid() + "|" + row.getApprovAmt() + "|" + row.getStatus() + "|" + row.getCustNm() + "|" + row.getCardNo());

		phone.run("click btn_credit_pay_PRINT_CUSTOMER");
		phone.run("tap SPP-R210");
		String p = phone.printed();
		// The customer copy names the chosen merchant, shows the amount and carries a bitmap.
		assertTrue(p.contains("[고객용]") && p.contains("공  급  자 : 바다주류상사 2호점") && p.contains("33,000원") && p.contains("[bitmap"));
		phone.run("click btn_credit_pay_MMS");
		Intent sms = phone.external.get(phone.external.size() - 1);
		// The SMS quotes the transaction number stored with the payment.
		assertTrue(sms.getStringExtra("sms_body").contains("거래번호: " + row.getTid()));
	}

	@Test
	public void refusedPaymentShowsTheServerMessageAndStoresNothing() throws Exception {
		Phone phone = bona();
		phone.run("tap 신용인증등록");
		register(phone, "2208112345", "sandeul99");
		phone.run("back");
		phone.run("tap 신용결제");
		// the card expires 2912, the field says 2028/06
		fill(phone, "4518420012345678", "2028", "6", "한빛상회", "33000");
		String s = phone.run("click btn_credit_key_in_RUN");
		// After the refusal, the run button shows its idle label again, so the payment can be
		// retried.
		assertTrue(s.contains("message: [EC3103]유효기간 오류입니다.") && s.contains("btn_credit_key_in_RUN: 결제하기"));
		phone.run("button 확인");
		// an HTTP error status (a page the server hasn't) fails as a communication error
		RestApiClientCreditPay.release();
		Activity_Base.BASE_URL_PG += "none/";
		assertTrue(phone.run("click btn_credit_key_in_RUN").contains("message: 신용 결제 통신 실패"));
		RestApiClientCreditPay.release();
		// Neither failed attempt stored a payment.
		assertEquals(0, payments(phone).size());
	}

	@Test
	public void paymentOnAMerchantOfTheSecondBusiness() throws Exception {
		Phone phone = bona();
		phone.run("tap 신용인증등록");
		register(phone, "2208112345", "sandeul99");
		phone.run("back");
		// A merchant of another business is inserted directly, with its API key encrypted under
		// its own business number, next to the merchants registered for 2208112345.
		Entity_CreditCertResultDetail other = new Entity_CreditCertResultDetail();
		other.setMid("bonapg0001");
		other.setMidName("바다주류상사");
		other.setBizNo("1234567890");
		other.setBizKey("BK1234567890A7Q2");
		other.setApiKey(BonaCreditUtil.seedEncrypt("bada1234", "1234567890"));
		new Dal_CreditCert().insertCreditCert(phone.app, other);
		phone.run("tap 신용결제");
		fill(phone, "4518420012345678", "2029", "12", "한빛상회", "33000");
		phone.run("click btn_credit_key_in_RUN");
		assertTrue(phone.run("tap 바다주류상사").contains("btn_cd_signpad_ok: 서명완료"));
		// The payment carries the chosen merchant's business number, not the registered one.
		assertEquals("1234567890", payments(phone).get(0).getBizNo());
	}

	@Test
	public void creditScreensCloseWithoutARegisteredMerchant() throws Exception {
		Phone phone = bona();
		assertTrue(phone.run("tap 신용결제").contains("message: 등록된 단말기 인증 정보가 없습니다."));
		// Confirming the missing-registration message closes the credit screen and returns to the
		// menu.
		assertTrue(phone.run("button 확인").contains("== Activity_Menu =="));
	}

	@Test
	public void resultsOverARangeShowPrintSendAndCopy() throws Exception {
		Phone phone = paidThenResults();
		// The start date is moved back on the wheels. Confirming it re-runs the query, so the
		// range now takes in the payment made in paidThenResults.
		phone.run("click cal_credit_result_SDT");
		phone.run("wheel wv_CdWheelDate_Year 2020");
		phone.run("wheel wv_CdWheelDate_Month 1");
		phone.run("wheel wv_CdWheelDate_Day 1");
		String s = phone.run("click btn_CdWheelDate_Ok");
		String tid = payments(phone).get(0).getTid();
		assertTrue(s.contains("cal_credit_result_SDT: 2020-01-01") && s.contains("0: 총 승인금액 : 120,000원"));
		assertTrue(s.contains("edt_credit_result_TID: " + tid) && s.contains("edt_credit_result_STATUS: 승인"));

		phone.run("click btn_credit_result_print_member");
		phone.run("tap SPP-R210");
		assertTrue(phone.printed().contains("[재발행 가맹점용]"));
		phone.run("click btn_credit_result_MMS");
		assertTrue(phone.external.get(phone.external.size() - 1).getStringExtra("sms_body").contains("결제액: 120,000원"));
		// Copying the transaction number asks whether to open the cancel screen.
		assertTrue(phone.run("click btn_credit_result_tid_copy").contains("결제취소 화면으로 이동하시겠습니까?"));
		ClipboardManager clip = (ClipboardManager) phone.app.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard already holds the transaction number before that question is answered.
		assertEquals(tid, clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void cancelByTidUpdatesPrintsAndRefusesASecondCancel() throws Exception {
		Phone phone = paidThenResults();
		phone.run("click btn_credit_result_tid_copy");
		// Confirming the copy question opens the cancel screen.
		phone.run("button 확인");
		assertTrue(phone.top() instanceof Activity_Credit_Cancel_BonaPG);
		assertTrue(phone.run("click ibtn_creditcancel").contains("message: 거래번호를 확인하세요."));
		phone.run("button 확인");
		// A 15-digit number with no stored payment behind it gets the not-found message.
		phone.run("type edt_creditcancel_tno 202001010000000");
		assertTrue(phone.run("click ibtn_creditcancel").contains("해당 거래번호 결제 내역이 존재하지 않습니다."));
		phone.run("button 확인");

		// Typing no text clears the field, and paste fills it from the clipboard copy made
		// earlier.
		phone.run("type edt_creditcancel_tno");
		phone.run("paste edt_creditcancel_tno");
		assertTrue(phone.run("click ibtn_creditcancel").contains("(toast) 신용 결제 취소가 정상처리 되었습니다."));
		Entity_CreditResPay row = payments(phone).get(0);
		// The full 120,000 is cancelled, and the status changes from STSR to STSC.
		assertEquals("STSC|120000", row.getStatus() + "|" + row.getCancelAmt());
		// Confirming the print prompt and choosing the printer prints the cancel slip. The slip
		// carries the cancel transaction number, not the payment's.
		phone.run("button 확인");
		phone.run("tap SPP-R210");
		String p = phone.printed();
		assertTrue(p, p.contains("신용취소 명세서") && p.contains("취소  금액 :           120,000원") && p.contains("거래  번호 : " + row.getCancelTid()));

		// Cancelling the last transaction again asks for confirmation, then refuses because the
		// stored status is already cancelled.
		phone.run("click ibtn_creditcancel_justbefore");
		assertTrue(phone.run("button 확인").contains("(toast) 이미 취소된 거래입니다."));
		// Back on the results screen, the row shows the cancelled status, trailing space included.
		assertTrue(phone.run("back").contains("edt_credit_result_STATUS: 취소 "));
		phone.run("click btn_credit_result_print_customer");
		phone.run("tap SPP-R210");
		assertTrue(phone.printed().contains("[재발행]"));
	}

	@Test
	public void seedFieldsRoundTripUnderTheBusinessNumberKey() throws Exception {
		String cipher = BonaCreditUtil.seedEncrypt("김바다 buyer@example.com", "1234567890");
		assertEquals("김바다 buyer@example.com", BonaCreditUtil.seedDecrypt(cipher, "1234567890"));
		// Decrypting under another business number yields an empty string; no exception reaches
		// the test.
		assertEquals("", BonaCreditUtil.seedDecrypt(cipher, "2208112345"));
		assertEquals("", BonaCreditUtil.seedEncrypt(null, "1234567890"));

		// SEED/ECB/PKCS7 under the first 16 bytes of SHA-256(business number), Base64 without line breaks
		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest("1234567890".getBytes(StandardCharsets.UTF_8)), 16);
		PaddedBufferedBlockCipher seed = new PaddedBufferedBlockCipher(new SEEDEngine());
		seed.init(false, new KeyParameter(key));
		// A 16-byte card number encrypts to 32 bytes, because PKCS7 adds a full 16-byte padding
		// block when the input fills whole blocks.
		byte[] in = Base64.decode(BonaCreditUtil.seedEncrypt("4518420012345678", "1234567890"), Base64.NO_WRAP);
		assertEquals(32, in.length);
		byte[] out = new byte[seed.getOutputSize(in.length)];
		// processBytes and doFinal together strip the padding. len ends as the plaintext length,
		// 16.
		int len = seed.processBytes(in, 0, in.length, out, 0);
		len += seed.doFinal(out, len);
		assertEquals("4518420012345678", new String(out, 0, len, StandardCharsets.UTF_8));
	}

	@Test
	public void checkHashesAreUpperHexSha256OfTheFieldsInOrder() throws Exception {
		// The pay hash is taken over the fields joined in parameter order with no separators.
		assertEquals(sha256("bonapg0001" + "00" + "20261212" + "101500" + "33000" + "CARD==" + "bada1234"),
				BonaCreditUtil.makeHashPay("bonapg0001", "00", "20261212", "101500", "33000", "CARD==", "bada1234"));
		assertEquals(sha256("202612120000001" + "bonapg0001" + "33000" + "bada1234"),
				BonaCreditUtil.makeHashCancel("202612120000001", "bonapg0001", "33000", "bada1234"));
		// 64 uppercase hex digits are the 32 bytes of a SHA-256 digest.
		assertTrue(BonaCreditUtil.makeHashCancel("1", "2", "3", "k").matches("[0-9A-F]{64}"));
	}

	private static String sha256(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Each digest byte is written as two uppercase hex digits, the same form makeHashPay and
		// makeHashCancel are expected to return.
		for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
		return sb.toString();
	}

	@Test
	public void resultRangeIncludesBothEndsForTheGivenBusinessOnly() throws Exception {
		Phone phone = new Phone();
		phone.run("button 확인");
		Dal_CreditPayResult dal = new Dal_CreditPayResult();
		// Of the four rows, one falls before the range and one belongs to another business. That
		// leaves the two rows on the range's ends.
		String[][] rows = {{"20261130", "1234567890"}, {"20261201", "1234567890"}, {"20261215", "1234567890"}, {"20261210", "2208112345"}};
		for (String[] r : rows) {
			Entity_CreditResPay e = new Entity_CreditResPay();
			// Joining date and business number keeps every transaction number distinct.
			e.setTid(r[0] + r[1]);
			e.setApprovDt(r[0]);
			e.setBizNo(r[1]);
			dal.insertCreditResPay(phone.app, e);
		}
		// Both ends are inclusive: 20261201 and 20261215 are returned, 20261130 is outside the
		// range and the 20261210 row is another business's.
		ArrayList<Entity_CreditResPay> found = dal.getCreditResPayDateBiz(phone.app, "20261201", "20261215", "1234567890");
		assertEquals(2, found.size());
		// Rows come back in ascending date order.
		assertEquals("20261201", found.get(0).getApprovDt());
		assertEquals("20261215", found.get(1).getApprovDt());
	}
}
