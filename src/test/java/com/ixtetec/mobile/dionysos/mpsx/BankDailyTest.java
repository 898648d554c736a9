/*
 * Robolectric tests of daily settlement: terminals are registered, payments made through pay(), a
 * date picked on the wheels, and the inquiry's totals read back from the screen with value().
 * Other tests feed response telegrams built by telegram() straight into the activity or the
 * parser, and serialise request header and body to check each field's offset. settle() leaves the
 * phone on the settlement screen with the inquiry answered, so a test can change the date and
 * settle again.
 */
package com.ixtetec.mobile.dionysos.mpsx;

import android.Manifest;
import android.content.Context;

import com.dravafen.generator.BinaryConvertor;
import com.dravafen.info.PDAInfo;
import com.dravafen.info.TransInfo;
import com.dravafen.telegram.BonaVan_Make4400;
import com.dravafen.telegram.TelegramHeader;
import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Bank_Daily;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankResp4400;
import com.ixtetec.mobile.dionysos.mpsx.util.IxteTecNet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: daily settlement (Activity_Bank_Daily): a date on the wheel, the 4400 inquiry, the totals. */
@RunWith(RobolectricTestRunner.class)
public class BankDailyTest {

	/** Track 3 of 한빛호프's 신한 card: bank 21, account 1102003456781, zero-filled. */
	private static final String TRACK3 = ";;0159021011020034567810" + "0".repeat(84);

	/**
	 * Consent given and the terminals registered; the menu shows 주류결제. T1000001 gives the rows
	 * 신한은행 (BK05) and iM뱅크 (BK31), T2000001 of 2208112345 the rows 우리은행 (BK35) and 농협 (BK91).
	 */
	private static Phone registered(String... bizNoTermSn) throws Exception {
		Phone phone = new Phone();
		phone.run("button 확인");
		phone.run("tap 인증등록");
		// Arguments come in business number and serial pairs; an odd count throws on the missing
		// serial.
		for (int i = 0; i < bizNoTermSn.length; i += 2) {
			BankCertTest.register(phone, bizNoTermSn[i], bizNoTermSn[i + 1]);
		}
		phone.run("back");
		phone.run("tap 주류결제");
		return phone;
	}

	/** A payment of 한빛호프's 신한 card to the 신한은행 merchant, back on the menu. */
	static void pay(Phone phone, String amount) throws Exception {
		// Runs one whole payment: amount typed, card swiped, certificate row 0 authorised,
		// password and signature given, the two dialogs after signing cancelled, then back to the
		// menu.
		for (String line : new String[] { "tap 대금결제", "click edt_bank_pay_SUM_AMT", "type edt_ul_cd_inputnumber " + amount,
				"click btn_ul_cd_inputnumber_ok", "click btn_bank_pay", "tap SPP-R210", "swipe " + TRACK3,
				"item lv_cd_mx 0", "button 확인", "button 확인", "auth", "type edt_ul_cd_password 1234",
				"click btn_ul_cd_password_OK", "sign", "click btn_cd_signpad_ok", "button 전송취소", "button 취소", "back" })
			phone.run(line);
	}

	/** 정산조회 for certificate row n, past the refused phone authorisation. */
	private static String settle(Phone phone, int n) throws Exception {
		phone.run("click btn_bank_daily");
		phone.run("item lv_cd_mx " + n);
		phone.run("button 확인");
		phone.run("button 확인");
		// auth returns the screen after the authorisation answer, holding the settlement fields or
		// an alert.
		return phone.run("auth");
	}

	private static long value(String screen, String id) {
		// The value is the text after "id: " up to the next newline, commas removed, so "X:
		// 88,000" gives 88000; the id must be on the screen.
		String line = screen.substring(screen.indexOf(id + ": ") + id.length() + 2);
		return Long.parseLong(line.substring(0, line.indexOf('\n')).replace(",", ""));
	}

	/** A response telegram of that length: blanks, with each text at its offset. */
	private static byte[] telegram(int length, Object... at) throws Exception {
		byte[] t = new byte[length];
		Arrays.fill(t, (byte) ' ');
		for (int i = 0; i < at.length; i += 2) {
			// Arguments pair an offset with a text; each text is encoded in KSC5601, two bytes per
			// Hangul syllable, so fields are placed by byte, not character.
			byte[] text = ((String) at[i + 1]).getBytes("KSC5601");
			System.arraycopy(text, 0, t, (Integer) at[i], text.length);
		}
		return t;
	}

	@Test
	public void dayWithTwoPaymentsAndDayWithNone() throws Exception {
		Phone phone = registered("1234567890", "T1000001");
		phone.run("tap 일일정산");
		// A baseline taken before paying keeps the day's earlier records out: payments of 55000
		// and 33000 must add 2 to the count and 88000 to the amount.
		String before = settle(phone, 0);
		phone.run("back");
		pay(phone, "55000");
		pay(phone, "33000");
		phone.run("tap 일일정산");
		String today = settle(phone, 0);
		assertEquals(value(before, "uedt_bank_daily_chb_CARD_CNT") + 2, value(today, "uedt_bank_daily_chb_CARD_CNT"));
		assertEquals(value(before, "uedt_bank_daily_chb_CARD_AMT") + 88000, value(today, "uedt_bank_daily_chb_CARD_AMT"));

		String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
		phone.run("click cal_bank_daily_DT");
		// A year back no payments were made, so count and amount must both be zero.
		phone.run("wheel wv_CdWheelDate_Year " + lastYear);
		assertTrue(phone.run("click btn_CdWheelDate_Ok").contains("cal_bank_daily_DT: " + lastYear + "-"));
		String none = settle(phone, 0);
		assertEquals(0, value(none, "uedt_bank_daily_chb_CARD_CNT"));
		assertEquals(0, value(none, "uedt_bank_daily_chb_CARD_AMT"));
	}

	@Test
	public void layoutFollowsTheBank() throws Exception {
		Phone phone = registered("1234567890", "T1000001", "2208112345", "T2000001");
		phone.run("tap 일일정산");
		// Row 1 is the second bank of T1000001 and row 2 the first of T2000001; each shows only
		// its own group of fields.
		String dg = settle(phone, 1);
		assertTrue(dg.contains("uedt_bank_daily_dgb_REAL_AMT: "));
		assertTrue(!dg.contains("uedt_bank_daily_chb_") && !dg.contains("uedt_bank_daily_woori_"));
		String nh = settle(phone, 2);
		assertTrue(nh.contains("uedt_bank_daily_woori_TOT_AMT: "));
		assertTrue(!nh.contains("uedt_bank_daily_chb_") && !nh.contains("uedt_bank_daily_dgb_"));
	}

	@Test
	public void dateWheelKeepsTheDayInsideTheMonth() throws Exception {
		Phone phone = registered("1234567890", "T1000001");
		phone.run("tap 일일정산");
		phone.run("click cal_bank_daily_DT");
		phone.run("wheel wv_CdWheelDate_Year 2024");
		phone.run("wheel wv_CdWheelDate_Month 1");
		phone.run("wheel wv_CdWheelDate_Day 31");
		// Going from a 31-day month to February resets the day wheel to 1 instead of the month's
		// last day, and the confirmed date follows it.
		assertTrue(phone.run("wheel wv_CdWheelDate_Month 2").contains("wv_CdWheelDate_Day: (wheel) 1\n"));
		assertTrue(phone.run("click btn_CdWheelDate_Ok").contains("cal_bank_daily_DT: 2024-02-01"));
	}

	@Test
	public void failuresAndRefusalsShownAsAlerts() throws Exception {
		Phone phone = registered("1234567890", "T1000001");
		phone.run("tap 일일정산");
		// A stored VAN address with no server behind it makes the inquiry end in the connection
		// alert.
		phone.app.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putString("Ixtetec_VanIp", "127.0.0.2").commit();
		assertTrue(settle(phone, 0).contains("message: VAN 서버에 연결할 수 없습니다."));
		phone.run("button 확인");

		Activity_Bank_Daily daily = (Activity_Bank_Daily) phone.top();
		// A nonzero code at offset 4 is shown with the message from offset 8.
		daily.callBackResponse(telegram(512, 0, "VCDD", 4, "9101", 8, "등록되지 않은 단말기입니다"));
		assertTrue(phone.run("show").contains("message: 9101 : 등록되지 않은 단말기입니다"));
		phone.run("button 확인");
		// With code 0000, a bank code at offset 54 is shown in front of the message.
		daily.callBackResponse(telegram(512, 0, "VCDD", 4, "0000", 8, "원거래가 없습니다", 54, "304"));
		assertTrue(phone.run("show").contains("message: 304 : 원거래가 없습니다"));
	}

	@Test
	public void noPhoneStatePermissionLeavesNoProgressShowing() throws Exception {
		Phone phone = registered("1234567890", "T1000001");
		phone.run("tap 일일정산");
		// Without phone-state permission the number can't be read: a toast shows and no
		// authorisation progress is left on screen.
		shadowOf(phone.app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
		phone.run("click btn_bank_daily");
		phone.run("item lv_cd_mx 0");
		String s = phone.run("button 확인");
		assertTrue(s.contains("(toast) 전화번호를 불러올 수 없습니다.") && !s.contains("핸드폰 인증중"));
	}

	@Test
	public void responseParsedAtItsOffsets() throws Exception {
		// Counts take four bytes and amounts thirteen; five count and amount pairs lie 17 bytes
		// apart from 226 to 294, then six amounts 13 bytes apart from 311 to 376.
		byte[] resp = telegram(512, 0, "VCDD", 4, "0000", 8, "정상처리되었습니다", 218, "20251212",
				226, "0002", 230, "0000000088000", 243, "0001", 247, "0000000011000", 260, "0003", 264, "0000000030000",
				277, "0004", 281, "0000000040000", 294, "0010", 298, "0000000169000", 311, "0000000153637",
				324, "0000000015363", 337, "0000000001000", 350, "0000000000500", 363, "0000000000250", 376, "0000000168750");
		Entity_BankResp4400 e = new IxteTecNet().createEntityBankResp4400(resp);
		// Nothing is written at offset 54, so the bank error code comes back as three blanks.
		assertEquals("0000|정상처리되었습니다|   ", e.getERR_CD() + "|" + e.getERR_MSG() + "|" + e.getBANK_ERR_CD());
		assertEquals("0002 0000000088000 0001 0000000011000 0003 0000000030000 0004 0000000040000 0010 0000000169000",
				String.join(" ", e.getCARD_CNT(), e.getCARD_AMT(), e.getCANCEL_CNT(), e.getCANCEL_AMT(), e.getCRDT_CNT(),
						e.getCRDT_AMT(), e.getCASH_CNT(), e.getCASH_AMT(), e.getTOT_CNT(), e.getTOT_AMT()));
		assertEquals("0000000153637 0000000015363 0000000001000 0000000000500 0000000000250 0000000168750",
				String.join(" ", e.getTOT_SUPP_AMT(), e.getTOT_VAT_AMT(), e.getTOT_GRNT_AMT(), e.getTOT_RETRV_AMT(),
						e.getTOT_FEE(), e.getTOT_REAL_AMT()));
		// A 42-byte telegram is too short for the body, and the parser answers with code 9999.
		assertEquals("9999", new IxteTecNet().createEntityBankResp4400(telegram(42, 0, "VCDD", 4, "0000")).getERR_CD());
	}

	@Test
	public void requestCarriesTheDateAndAnsweredResponseCode() throws Exception {
		// TransInfo and PDAInfo hold static values that the header and body read, so each must be
		// set before its conversion.
		TransInfo.getInstance().setTr_code(4400);
		TransInfo.getInstance().setCaldate("20251212");
		// no system id set: its field stays blank
		PDAInfo.setSys_id(null);
		// With no system id, its four bytes stay blank ahead of 0200.
		assertEquals("    0200", new String(new BinaryConvertor().convertObjectToBinary(new TelegramHeader()), 0, 8));
		PDAInfo.setSys_id("BK05");
		PDAInfo.setProd_sn("T1000001");
		PDAInfo.setCorp_no("1234567890");
		byte[] body = new BinaryConvertor().convertObjectToBinary(new BonaVan_Make4400());
		assertEquals(320, body.length);
		// One, the serial padded to 15, the ten-digit business number, the eight-digit date and 51
		// zeros make the first 85 of the 320 bytes.
		assertEquals("1T1000001       123456789020251212" + String.format("%051d", 0), new String(body, 0, 85));
		assertEquals("4400000", new String(new BinaryConvertor().convertObjectToBinary(new TelegramHeader()), 8, 7));
		TransInfo.getInstance().setTr_code(5400);
		// Header bytes 8 to 14 hold the transaction code, followed by 000 for 4400 but by three
		// blanks for 5400.
		assertEquals("5400   ", new String(new BinaryConvertor().convertObjectToBinary(new TelegramHeader()), 8, 7));
	}
}
