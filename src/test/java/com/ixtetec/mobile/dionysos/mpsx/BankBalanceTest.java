/*
 * Robolectric tests that drive a scripted Phone through terminal registration into the balance
 * inquiry, read a card by swipe or IC card, pass the certificate choice, phone authorisation and
 * password, and check the balance field and printout. The expected balance is read from the
 * stubs.VanServer ledger by reflection when asserting, so it follows whatever that ledger holds.
 * Each test builds its own Phone through phone(). One test checks network requests on Wi-Fi
 * instead.
 */
package com.ixtetec.mobile.dionysos.mpsx;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravafen.bonavan.BN_Bank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: a liquor card's balance (Activity_Bank_Balance) from the VAN stand-in, by MSR and by IC card. */
@RunWith(RobolectricTestRunner.class)
public class BankBalanceTest {

	/** Track 3 of a liquor card as the SPP-R210 reads it: bank code and account, zero-filled. */
	private static String track3(String bank, String account) {
		// A two-digit bank and a 13-digit account give 21 characters here, so 85 zeros pad the
		// track to 106.
		String t = "01590" + bank + "0" + account;
		return t + "0".repeat(106 - t.length());
	}

	/** The account's balance in the VAN stand-in's ledger, as the screen shows it. */
	private static String ledger(String account) {
		// Reads the private static list cards by reflection: index 2 of a row is matched with the
		// account and index 7 is its balance, grouped by the default locale, so 1500000 becomes
		// 1,500,000 where the separator is a comma.
		List<String[]> cards = ReflectionHelpers.getStaticField(stubs.VanServer.class, "cards");
		for (String[] card : cards) {
			if (card[2].equals(account)) return String.format("%,d", Long.parseLong(card[7]));
		}
		// An account missing from the ledger fails the test here instead of comparing with an
		// invented figure.
		throw new IllegalArgumentException(account);
	}

	/** A phone with no card in its readers, terminal T1000001 registered (신한은행 0, iM뱅크 1), on the given menu. */
	private static Phone phone(boolean gateway, String screen) throws Exception {
		Phone phone = new Phone();
		phone.run("button 확인");
		phone.run("tap 인증등록");
		BankCertTest.register(phone, "1234567890", "T1000001");
		phone.run("back");
		// With gateway set, the option screen's gateway radio is checked before any inquiry, so
		// later requests take that route.
		if (gateway) {
			phone.run("click img_menu_option_button");
			phone.run("check rdo_useroption_bona_gw");
			phone.run("back");
		}
		phone.run("tap 주류결제");
		phone.run("tap " + screen);
		return phone;
	}

	/** The certificate chosen, the phone authorisation passed (its 1403) and the password typed. */
	private static String inquire(Phone phone, int cert, String password) throws Exception {
		// Certificate rows count from 0 in registration order; 0 and 1 are the two rows of
		// T1000001.
		phone.run("item lv_cd_mx " + cert);
		phone.run("click btn_cd_mx_ok");
		phone.run("button 확인");
		phone.run("auth");
		phone.run("type edt_ul_cd_password " + password);
		return phone.run("click btn_ul_cd_password_OK");
	}

	@Test
	public void swipedCardsBalanceShownAndPrinted() throws Exception {
		Phone phone = phone(false, "잔액조회");
		phone.run("click btn_bank_balance");
		phone.run("tap SPP-R210");
		phone.run("swipe ;;" + track3("21", "1102003456781"));
		phone.run("click btn_cd_mx_ok");
		phone.run("button 확인");
		phone.run("auth");
		// OK with an empty password must first bring the four-digit prompt; that alert is
		// dismissed before the real password is typed.
		assertTrue(phone.run("click btn_ul_cd_password_OK").contains("4자리 비밀번호를 입력해 주세요."));
		phone.run("button 확인");
		phone.run("type edt_ul_cd_password 1234");
		String s = phone.run("click btn_ul_cd_password_OK");
		// The trailing newline pins the whole field, so a value that merely starts with the ledger
		// figure does not match.
		assertTrue(s.contains("uedt_bank_balance_AMT: " + ledger("1102003456781") + "\n"));
		phone.run("click btn_bank_balance_print");
		assertTrue(phone.run("printed").matches("(?s).*계좌잔액 +: +" + ledger("1102003456781") + "원\n.*"));
	}

	@Test
	public void dgBanksIcCardThroughTheGateway() throws Exception {
		Phone phone = phone(true, "잔액조회");
		// The card is inserted before the reader is chosen, so it is already present when the
		// screen reads it.
		phone.run("icc 31;5082001111101;111111;31A0B1C2D3E40003;03");
		phone.run("click btn_bank_balance");
		phone.run("tap SPP-R215");
		String s = inquire(phone, 1, "4567");
		assertTrue(BN_Bank.isGW());
		assertTrue(s.contains("uedt_bank_balance_AMT: " + ledger("5082001111101") + "\n"));
	}

	@Test
	public void icCardTakenOutBeforeThePasswordIsRefused() throws Exception {
		Phone phone = phone(false, "잔액조회");
		phone.run("icc 31;5082001111101;111111;31A0B1C2D3E40003;03");
		phone.run("click btn_bank_balance");
		phone.run("tap SPP-R215");
		// Taking the card out after the reader is chosen makes the password step end in the IC
		// encryption failure message.
		phone.icc(null);
		assertTrue(inquire(phone, 1, "4567").contains("IC카드 암호화 실패"));
	}

	@Test
	public void icCardWithTwoAccountsAsksPinThenAccount() throws Exception {
		Phone phone = phone(false, "잔액조회");
		phone.run("icc 21;1102003456799;654321;05A0B1C2D3E40002;02;21;1102003456781");
		phone.run("click btn_bank_balance");
		// Two accounts on the card make the reader choice open the PIN dialog first.
		assertTrue(phone.run("tap SPP-R210").contains("edt_ul_cd_pin"));
		assertTrue(phone.run("click btn_ul_cd_pin_OK").contains("(toast) PIN번호는 6자리입니다."));
		phone.run("type edt_ul_cd_pin 654321");
		assertTrue(phone.run("click btn_ul_cd_pin_OK").contains("wv_combo: (wheel) 신한은행-110200*******"));
		phone.run("click btn_CdWheelCombo_Ok");
		String s = inquire(phone, 0, "1234");
		// The first wheel item was confirmed, so the balance is that of the account ending 799.
		assertTrue(s.contains("uedt_bank_balance_AMT: " + ledger("1102003456799") + "\n"));
	}

	@Test
	public void icCardWhoseOneAccountIsInItsSecondSlot() throws Exception {
		Phone phone = phone(false, "잔액조회");
		// The first account slot is empty, so the second slot's account is used and no wheel
		// appears.
		phone.run("icc ;;123456;05A0B1C2D3E40001;01;21;1102003456781");
		phone.run("click btn_bank_balance");
		phone.run("tap SPP-R210");
		String s = inquire(phone, 0, "1234");
		assertTrue(s.contains("uedt_bank_balance_AMT: " + ledger("1102003456781") + "\n"));
	}

	@Test
	public void onWifiWithoutMobileDataOneMobileNetworkRequestWaits() throws Exception {
		Phone phone = phone(false, "잔액조회");
		ConnectivityManager cm = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE_HIPRI, 0, true, NetworkInfo.State.DISCONNECTED));
		// Three connectivity broadcasts with Wi-Fi active and mobile data down must leave exactly
		// one registered network callback.
		for (int i = 0; i < 3; i++) phone.app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		phone.run("show");
		assertEquals(1, shadowOf(cm).getNetworkCallbacks().size());
	}

	@Test
	public void cardTheBankDoesNotKnowShowsTheBanksMessage() throws Exception {
		Phone phone = phone(false, "잔액조회");
		phone.run("click btn_bank_balance");
		phone.run("tap SPP-R210");
		phone.run("swipe ;;" + track3("31", "5082009999999"));
		String s = inquire(phone, 1, "4567");
		assertTrue(s.contains("3001 : 등록되지 않은 카드입니다"));
		// The refused inquiry leaves the balance field empty.
		assertTrue(s.contains("uedt_bank_balance_AMT: \n"));
	}
}
