/*
 * Robolectric tests of liquor-card payment: payScreen() registers a terminal, checks the given
 * options and opens the payment screen; amount() types figures through the number dialog;
 * approve() picks a certificate, passes authorisation and sends the password. The tests follow a
 * payment through signing, message sending, printing and the result screen, and check the
 * stubs.VanServer ledger, its approvals list and the rows saved through Dal_Bank. The last test
 * checks how supply, VAT, sum and total are derived from each other.
 */
package com.ixtetec.mobile.dionysos.mpsx;

import android.content.Intent;
import android.os.Environment;

import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Bank_Pay;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankDBResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5: a liquor-card payment (Activity_Bank_Pay) through the VAN stand-in, on to the result screen. */
@RunWith(RobolectricTestRunner.class)
public class BankPayTest {

	/** Track 3 of a liquor card as the SPP-R210 reads it: bank code and account, zero-filled. */
	private static String track3(String bank, String account) {
		String t = "01590" + bank + "0" + account;
		return t + "0".repeat(106 - t.length());
	}

	/** The account's balance in the VAN stand-in's ledger. */
	private static long ledger(String account) {
		List<String[]> cards = ReflectionHelpers.getStaticField(stubs.VanServer.class, "cards");
		for (String[] card : cards) {
			if (card[2].equals(account)) return Long.parseLong(card[7]);
		}
		throw new IllegalArgumentException(account);
	}

	/** The payment screen of a phone with terminal T1000001 registered and the options given (id names). */
	private static Phone payScreen(String... options) throws Exception {
		Phone phone = new Phone();
		phone.run("button 확인");
		phone.run("tap 인증등록");
		BankCertTest.register(phone, "1234567890", "T1000001");
		phone.run("back");
		phone.run("click img_menu_option_button");
		for (String option : options) phone.run("check " + option);
		phone.run("back");
		phone.run("tap 주류결제");
		phone.run("tap 대금결제");
		return phone;
	}

	/** An amount typed into the field's number dialog; the screen after it. */
	private static String amount(Phone phone, String field, long amount) throws Exception {
		// field is the id suffix after edt_bank_pay_; the returned screen shows the recalculated
		// amounts.
		phone.run("click edt_bank_pay_" + field);
		phone.run("type edt_ul_cd_inputnumber " + amount);
		return phone.run("click btn_ul_cd_inputnumber_ok");
	}

	/** The certificate chosen, the phone authorisation passed (its 1403) and the password typed. */
	private static String approve(Phone phone, int cert, String password) throws Exception {
		phone.run("item lv_cd_mx " + cert);
		phone.run("click btn_cd_mx_ok");
		phone.run("button 확인");
		phone.run("auth");
		phone.run("type edt_ul_cd_password " + password);
		return phone.run("click btn_ul_cd_password_OK");
	}

	@Test
	public void swipedCardPaidFollowedUpSignedSentPrintedAndListed() throws Exception {
		Phone phone = payScreen("rdo_useroption_send_mms_Y");
		amount(phone, "SUM_AMT", 22000);
		amount(phone, "GRNT_AMT", 1000);
		// Sum plus deposit minus refund: 22000 + 1000 - 300 = 22700.
		assertTrue(amount(phone, "RETRV_AMT", 300).contains("edt_bank_pay_TOT_AMT: ￦22,700"));
		long before = ledger("1102003456781");
		phone.run("click btn_bank_pay");
		phone.run("tap SPP-R210");
		phone.run("swipe ;;" + track3("21", "1102003456781"));
		// the sign pad opens once the 4700 follow-up is answered
		assertTrue(approve(phone, 0, "1234").contains("btn_cd_signpad_ok: 서명완료"));
		// The ledger drops by the whole total, deposit and refund included, not by the sum alone.
		assertEquals(before - 22700, ledger("1102003456781"));
		List<Object> approvals = ReflectionHelpers.getStaticField(stubs.VanServer.class, "approvals");
		// Approvals are read by reflection; the newest must carry the customer's business number.
		assertEquals("1058112345", ReflectionHelpers.getField(approvals.get(approvals.size() - 1), "custBizNo"));

		phone.run("sign");
		String s = phone.run("click btn_cd_signpad_ok");
		// The signature is saved as a non-empty PNG before the message is handed on.
		assertTrue(new File(phone.app.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "SPAY_LAST_SIGN_BITMAP.png").length() > 0);
		// With the message option on, a VIEW intent to an smsto: address goes to another app; its
		// body holds the amount and a receipt image address that must answer at least 8 bytes.
		assertTrue(s.contains("(to another app) android.intent.action.VIEW smsto:"));
		Intent sms = phone.external.get(phone.external.size() - 1);
		assertTrue(sms.getStringExtra("sms_body").startsWith("[주류결제승인]\n결제액: 22,700원\n"));
		Matcher receipt = Pattern.compile("http://\\S+\\.png").matcher(sms.getStringExtra("sms_body"));
		assertTrue(receipt.find());
		try (InputStream image = new URL(receipt.group()).openStream()) {
			assertTrue(image.read(new byte[8]) == 8);
		}

		// Returning from the message app brings the print prompt; confirming opens the result
		// screen and prints both the customer's and the merchant's copies.
		assertTrue(phone.run("return").contains("인쇄하시겠습니까?"));
		s = phone.run("button 확인");
		assertTrue(s.contains("== Activity_Bank_Result =="));
		assertTrue(s.contains("edt_bank_result_TOT_AMT: 22,700"));
		String printed = phone.run("printed");
		assertTrue(printed.contains("[고객용]"));
		assertTrue(printed.contains("[가맹점용]"));
		assertTrue(printed.contains("카드결제액 :            22,700원"));
	}

	@Test
	public void dgIcCardPaidThroughTheGatewayAndMerchantsCopyPrinted() throws Exception {
		Phone phone = payScreen("rdo_useroption_bona_gw", "rdo_useroption_send_mms_N", "rdo_useroption_bluetooth_print_Y", "rdo_useroption_print_merchant");
		// Supply 50000 gives VAT 5000 and sum 55000; with the 2000 deposit the account loses
		// 57000.
		amount(phone, "SUPP_AMT", 50000);
		amount(phone, "GRNT_AMT", 2000);
		long before = ledger("5082001111101");
		phone.run("icc 31;5082001111101;111111;31A0B1C2D3E40003;03");
		phone.run("click btn_bank_pay");
		phone.run("tap SPP-R215");
		approve(phone, 1, "4567");
		assertEquals(before - 57000, ledger("5082001111101"));
		phone.run("sign");
		String s = phone.run("click btn_cd_signpad_ok");
		assertTrue(s.contains("== Activity_Bank_Result =="));
		// The saved row keeps the system id, the total and the deposit; the merchant-copy option
		// prints that copy only.
		Entity_BankDBResult row = new Dal_Bank().searchResult(phone.app, "BB", null, null, null, null).get(0);
		assertEquals("BK31", row.getSYSTEM_ID());
		assertEquals(57000, row.getTOT_AMT());
		assertEquals(2000, row.getGRNT_AMT());
		String printed = phone.run("printed");
		assertTrue(printed.contains("[가맹점용]"));
		assertFalse(printed.contains("[고객용]"));
	}

	@Test
	public void zeroAmountRefusedAndBanksRefusalShownAndSaved() throws Exception {
		Phone phone = payScreen();
		assertTrue(phone.run("click btn_bank_pay").contains("금액을 입력하세요..."));
		phone.run("button 확인");
		// a VAN answering a bare code, shorter than a telegram's common part
		((Activity_Bank_Pay) phone.top()).callBackFail("9999    ".getBytes());
		assertTrue(phone.run("show").contains("message: 9999"));
		phone.run("button 확인");
		amount(phone, "SUM_AMT", 22000);
		long before = ledger("1102003456799");
		phone.run("click btn_bank_pay");
		phone.run("tap SPP-R210");
		phone.run("swipe ;;" + track3("21", "1102003456799"));
		// An account short of funds gets code 303, its ledger stays unchanged, and the refused
		// payment is still saved with its code and amount.
		assertTrue(approve(phone, 0, "1234").contains("303 : 잔액이 부족합니다"));
		assertEquals(before, ledger("1102003456799"));
		Entity_BankDBResult row = new Dal_Bank().searchResult(phone.app, "BB", null, null, null, null).get(0);
		assertEquals("303", row.getBANK_ERR_CD());
		assertEquals(22000, row.getTOT_AMT());
	}

	@Test
	public void amountsSplitIntoSupplyAndVatWithDepositAddedAndRefundTakenOff() throws Exception {
		Phone phone = payScreen();
		// a sum is split into supply (sum / 1.1, rounded) and 10% VAT
		String s = amount(phone, "SUM_AMT", 1000);
		// 1000 / 1.1 = 909.09, so supply 909 and VAT 91; adding 500 and taking off 200 gives 1300.
		assertTrue(s.contains("edt_bank_pay_SUPP_AMT: 909\n"));
		assertTrue(s.contains("edt_bank_pay_VAT_AMT: 91\n"));
		amount(phone, "GRNT_AMT", 500);
		s = amount(phone, "RETRV_AMT", 200);
		assertTrue(s.contains("edt_bank_pay_TOT_AMT: ￦1,300"));
		// a supply gives VAT of a tenth (whole won, cut) and the sum
		s = amount(phone, "SUPP_AMT", 10005);
		// 10005 / 10 = 1000.5 is cut to 1000, so the sum is 11005 and, with 500 added and 200
		// taken off, the total 11305.
		assertTrue(s.contains("edt_bank_pay_VAT_AMT: 1,000\n"));
		assertTrue(s.contains("edt_bank_pay_SUM_AMT: 11,005\n"));
		assertTrue(s.contains("edt_bank_pay_TOT_AMT: ￦11,305"));
		// a VAT typed over gives a new sum
		s = amount(phone, "VAT_AMT", 2000);
		// Supply stays 10005, so VAT 2000 makes the sum 12005 and the total 12305.
		assertTrue(s.contains("edt_bank_pay_SUM_AMT: 12,005\n"));
		assertTrue(s.contains("edt_bank_pay_TOT_AMT: ￦12,305"));
		// the amount in words has no 만 for an all-zero group
		phone.run("click edt_bank_pay_GRNT_AMT");
		// The words for 100000000 read one hundred million won, with no ten-thousand unit after
		// its all-zero group.
		assertTrue(phone.run("type edt_ul_cd_inputnumber 100000000").contains("입력금액 : 일억원"));
	}
}
