/*
 * Checks the bank-results screen through the Phone harness: the stored rows it lists, the per-row
 * 5400 lookup, reprints and the SMS. It also checks the raw 5400 request body and the response
 * parser directly. registered gives each screen test a fresh Phone that has passed consent and
 * certificate registration. row builds database rows that are inserted straight through Dal_Bank,
 * so the lookup rules can be tested without paying first. telegram builds blank-filled byte arrays
 * with text placed at fixed offsets, so createEntityBankResp5400 can be checked field by field.
 * The request test writes the PDAInfo and TransInfo singletons before each conversion, and the
 * body it gets back reflects those values.
 */
package com.ixtetec.mobile.dionysos.mpsx;

import android.content.Intent;

import com.dravafen.generator.BinaryConvertor;
import com.dravafen.info.PDAInfo;
import com.dravafen.info.TransInfo;
import com.dravafen.telegram.BonaVan_Make5400;
import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_Bank;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankResp5400;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.IxteTecNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: bank results (Activity_Bank_Result): stored rows listed, a row's 5400 detail, reprint, SMS. */
@RunWith(RobolectricTestRunner.class)
public class BankResultTest {

	/** Consent given and T1000001 registered: certificate rows 신한은행 (BK05) and iM뱅크 (BK31). */
	private static Phone registered() throws Exception {
		Phone phone = new Phone();
		phone.run("button 확인");
		phone.run("tap 인증등록");
		// Registration is delegated to BankCertTest.register. Per this method's doc it leaves two
		// certificate rows, which the merchant pickers below reach as lv_cd_mx items 0 and 1.
		BankCertTest.register(phone, "1234567890", "T1000001");
		// Going back to the menu lets each caller tap its next entry straight away.
		phone.run("back");
		return phone;
	}

	/** A stored bank row of today. */
	private static Entity_BankDBResult row(String time, String depBankCd, String bankErrCd, String mxId, String procNo) {
		Entity_BankDBResult r = new Entity_BankDBResult();
		r.setVAN_TYP("BB");
		r.setTELEX_FG("0210");
		// The row carries today's date, so the results screen lists it without the test touching
		// any date range.
		r.setDATE(BonaDateUtil.getDateYMD());
		r.setTIME(time);
		r.setDEP_BANK_CD(depBankCd);
		// The lookup test uses this code to separate a refused row ("303") from approved ones
		// ("0000" and "000").
		r.setBANK_ERR_CD(bankErrCd);
		r.setMX_ID(mxId);
		r.setBANK_PROC_NO(procNo);
		// The total is fixed, since none of the tests that insert these rows check it.
		r.setTOT_AMT(11000);
		return r;
	}

	/** A response telegram of that length: blanks, with each text at its offset. */
	private static byte[] telegram(int length, Object... at) throws Exception {
		// Every byte not covered by a text stays a blank. For example, telegram(42, 0, "BANK", 4,
		// "0000") gives "BANK0000" followed by 34 blanks.
		byte[] t = new byte[length];
		Arrays.fill(t, (byte) ' ');
		// The varargs are read as pairs: an Integer offset, then its text. An odd count throws
		// ArrayIndexOutOfBoundsException, and a text running past the length makes arraycopy
		// throw.
		for (int i = 0; i < at.length; i += 2) {
			// KSC5601 encodes each Hangul syllable as two bytes, so offsets count bytes, not
			// characters.
			byte[] text = ((String) at[i + 1]).getBytes("KSC5601");
			System.arraycopy(text, 0, t, (Integer) at[i], text.length);
		}
		return t;
	}

	@Test
	public void rowsListedDetailedReprintedAndSent() throws Exception {
		Phone phone = registered();
		phone.run("tap 주류결제");
		// Two payments are made in order. The list shows the later one (33,000) at index 0 and the
		// earlier one (55,000) at index 1.
		BankDailyTest.pay(phone, "55000");
		BankDailyTest.pay(phone, "33000");
		String list = phone.run("tap 처리결과조회");
		// The 33,000 row breaks down as 30,000 plus 3,000, which add back to the total.
		assertTrue(list.contains("0: 총 결제금액 : 33,000원 | 30,000 / 3,000 / 0 / 0 / 150\n    1: 총 결제금액 : 55,000원"));
		// With every filter null, searchResult returns all stored rows. The test takes index 1 to
		// be the 55,000 payment, the same order as the screen list.
		String procNo = new Dal_Bank().searchResult(phone.app, null, null, null, null, null).get(1).getBANK_PROC_NO();
		assertTrue(phone.run("item lv_bank_result 1").contains("edt_bank_result_TOT_AMT: 55,000"));

		// The lookup picks merchant 0 and confirms two dialogs. Running auth then lets the request
		// finish and returns the detail screen.
		phone.run("click btn_bank_result");
		phone.run("item lv_cd_mx 0");
		phone.run("button 확인");
		phone.run("button 확인");
		String detail = phone.run("auth");
		assertTrue(detail.contains("edt_cd_bank_result_WR_NM: 한빛호프"));
		assertTrue(detail.contains("uedt_cd_bank_result_TOT_AMT: 55,000\n"));
		assertTrue(detail.contains("uedt_cd_bank_result_FEE: 250\n"));
		// The approval number shown must equal the stored row's BANK_PROC_NO, which proves the
		// lookup fetched the same transaction.
		assertTrue(detail.contains("edt_cd_bank_result_BANK_PROC_NO: " + procNo));
		phone.run("click btn_cd_bank_result");

		// The output of this printed() call is thrown away, so the receipt read below holds only
		// the reprint.
		phone.printed();
		phone.run("click btn_result_print");
		phone.run("item lv_cd_mx 0");
		phone.run("button 확인");
		phone.run("tap SPP-R210");
		String receipt = phone.printed();
		assertTrue(receipt.contains("[재발행]"));
		assertTrue(receipt.contains("카드결제액 :            55,000원"));
		assertTrue(receipt.contains("승인번호   : " + procNo));

		phone.run("click btn_send_result");
		phone.run("item lv_cd_mx 0");
		phone.run("button 확인");
		// The last external intent is the SMS composer. Its smsto: URI carries no number.
		Intent sms = phone.external.get(phone.external.size() - 1);
		assertEquals("smsto:", sms.getDataString());
		// The last searchResult argument filters by approval number. CONN3 of that row is the
		// issue number the SMS body must end with.
		String conn3 = new Dal_Bank().searchResult(phone.app, null, null, null, null, procNo).get(0).getCONN3();
		assertTrue(sms.getStringExtra("sms_body").contains("결제액: 55,000원\n"));
		assertTrue(sms.getStringExtra("sms_body").endsWith("은행승인번호:" + procNo + "\n발행번호:" + conn3));
	}

	@Test
	public void searchWithNoRows() throws Exception {
		Phone phone = registered();
		String s = phone.run("tap 처리결과조회");
		// With no rows, only the list header is rendered.
		assertTrue(s.contains("  [lv_bank_result]\n  TextView: 구분"));
		// With nothing listed, none of the three buttons opens a dialog.
		for (String button : new String[] { "btn_bank_result", "btn_result_print", "btn_send_result" })
			assertFalse(phone.run("click " + button).contains("-- dialog --"));
	}

	@Test
	public void lookupOnlyForApprovedRowsOfTheChosenMerchant() throws Exception {
		Phone phone = registered();
		Dal_Bank dal = new Dal_Bank();
		// Per the selections below, list item 0 is the "303" row, item 1 the bank-31 row and item
		// 2 the approved bank-21 row.
		dal.insertPayResult(phone.app, row("120003", "21", "303", "000000500001", "1000000801"));
		dal.insertPayResult(phone.app, row("120002", "31", "0000", "000003100001", "1000000802"));
		dal.insertPayResult(phone.app, row("120001", "21", "000", "000000500001", "1000000803"));
		phone.run("tap 처리결과조회");

		// With no item tapped, the first row is the current one, and its "303" code is not an
		// approval.
		assertTrue(phone.run("click btn_bank_result").contains("message: 정상결제시 사용 가능합니다."));
		phone.run("button 확인");
		phone.run("item lv_bank_result 1");
		// A bank-31 row is refused even though its code "0000" is an approval.
		assertTrue(phone.run("click btn_bank_result").contains("message: iM뱅크 가맹점은 사용이 불가능합니다."));
		phone.run("button 확인");
		phone.run("item lv_bank_result 2");
		phone.run("click btn_bank_result");
		// Merchant 1 is not the row's MX_ID, so the merchant check refuses it.
		phone.run("item lv_cd_mx 1");
		assertTrue(phone.run("button 확인").contains("message: 가맹점이 일치하지 않습니다."));
		phone.run("button 확인");
		// a send begun and cancelled leaves the lookup a lookup
		phone.run("click btn_send_result");
		phone.run("click btn_cd_mx_cancel");
		// an approval number the VAN never gave: the bank's refusal is shown
		phone.run("click btn_bank_result");
		// Merchant 0 matches the row, so this time the request goes out. The stub answers 304 for
		// an approval number it never issued.
		phone.run("item lv_cd_mx 0");
		phone.run("button 확인");
		phone.run("button 확인");
		assertTrue(phone.run("auth").contains("message: 304 : 원거래가 없습니다"));
	}

	@Test
	public void requestBodyIs272Bytes() throws Exception {
		// The 16-character key fills bytes 0..15. The search flag digit sits at byte 16 and the
		// 10-digit original number at bytes 17..26, giving the 27-character prefix checked below.
		PDAInfo.setAuth_key("CE236E7FBE4A4A02");
		TransInfo.getInstance().setSch_flag(2);
		TransInfo.getInstance().setTr_orgno("1000000001");
		byte[] body = new BinaryConvertor().convertObjectToBinary(new BonaVan_Make5400());
		assertEquals(272, body.length);
		assertEquals("CE236E7FBE4A4A0221000000001", new String(body, 0, 27));
		// Beyond the prefix, the 272-byte body is all blanks: 272 - 27 = 245 bytes.
		assertEquals("", new String(body, 27, 245).trim());
		TransInfo.getInstance().setSch_flag(1);
		TransInfo.getInstance().setTr_orgno("");
		// An empty original number comes out zero-filled. Flag 1 plus ten zeros gives
		// "10000000000" at bytes 16..26.
		assertEquals("10000000000", new String(new BinaryConvertor().convertObjectToBinary(new BonaVan_Make5400()), 16, 11));
	}

	@Test
	public void responseParsedAtItsOffsets() throws Exception {
		// Each pair places a field at its byte offset. Hangul texts take two bytes per syllable
		// under KSC5601.
		byte[] resp = telegram(512, 0, "BANK", 4, "0000", 8, "정상처리되었습니다", 42, "BK05", 46, "0210", 50, "5400", 54, "000",
				86, "1000000001", 192, "1000000001", 202, "00001", 207, "2100", 211, "21", 213, "1102*****6781",
				229, "21", 231, "11012345678", 247, "0000000055000", 260, "0000150", 267, "1", 268, "0000",
				272, "20261212", 280, "153000", 286, "바다주류상사", 306, "한빛호프", 336, "0000100",
				343, "0000000050000", 356, "0000000005000");
		Entity_BankResp5400 e = new IxteTecNet().createEntityBankResp5400(resp);
		// Two bank codes are read: BANK_ERR_CD from "000" at offset 54 and BANK_ERR_CD2 from
		// "0000" at offset 268.
		assertEquals("0000|BK05|5400|000|1000000001", String.join("|", e.getERR_CD(), e.getSYSTEM_ID(), e.getJOB_FG(),
				e.getBANK_ERR_CD(), e.getBANK_PROC_NO()));
		assertEquals("1000000001|00001|2100|21|1102*****6781|21|11012345678|1|0000|20261212|153000|바다주류상사|한빛호프",
				String.join("|", e.getORG_ORDER_NO(), e.getTERM_COUNT(), e.getORG_JOB_FG(), e.getWR_BANK_NO(), e.getWR_ACC_NO(),
						e.getDEP_BANK_CD(), e.getDEP_ACC_NO(), e.getTR_STAT(), e.getBANK_ERR_CD2(), e.getORG_DATE(),
						e.getORG_TIME(), e.getDEP_NM(), e.getWR_NM()));
		// Zero-padded amount fields are parsed to long values. For example, "0000000055000"
		// becomes 55000 and "0000150" becomes 150.
		assertEquals(Arrays.asList(55000L, 150L, 100L, 50000L, 5000L),
				Arrays.asList(e.getTOT_AMT(), e.getCS_FEE(), e.getMX_FEE(), e.getSUPP_AMT(), e.getVAT_AMT()));
		// A 42-byte telegram ends before most field offsets. The parser then reports ERR_CD
		// "9999", even though bytes 4..7 hold "0000".
		assertEquals("9999", new IxteTecNet().createEntityBankResp5400(telegram(42, 0, "BANK", 4, "0000")).getERR_CD());
	}
}
