/*
 * Drives the app's options screen through Phone's text commands, each of which returns the screen
 * as text. A checked radio shows as "(o)" and an empty field as nothing before the line break. The
 * tests check that choices survive leaving and reopening the screen, change other screens, reach
 * the printer output file, or land in the "pref" shared preferences.
 */
package com.ixtetec.mobile.dionysos.mpsx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 2: the options screen (Activity_UserOption). */
@RunWith(RobolectricTestRunner.class)
public class UserOptionTest {

	/**
	 * Confirms the first screen, then opens the options from the menu, which is where every test
	 * starts.
	 */
	Phone options() throws Exception {
		Phone phone = new Phone();
		phone.run("button 확인");
		phone.run("click img_menu_option_button");
		return phone;
	}

	@Test
	public void optionsAreShownAgainOnReopening() throws Exception {
		Phone phone = options();
		phone.run("check rdo_useroption_bluetooth_auto");
		phone.run("check rdo_useroption_print_merchant");
		phone.run("check rdo_useroption_send_mms_Y");
		phone.run("check rdo_useroption_bluetooth_print_N");
		phone.run("check rdo_useroption_credit_print_N");
		phone.run("check rdo_useroption_bona_gw");
		phone.run("type edt_useroption_print_add2 또 오세요");
		phone.run("type edt_useroption_IcPayApp_TermId 7001");
		phone.run("back");
		// Reopening the screen after back is what proves the choices were saved rather than just
		// left on screen.
		String s = phone.run("click img_menu_option_button");
		for (String shown : new String[] { "rdo_useroption_bluetooth_auto: (o)", "rdo_useroption_print_merchant: (o)",
				"rdo_useroption_send_mms_Y: (o)", "rdo_useroption_bluetooth_print_N: (o)", "rdo_useroption_credit_print_N: (o)",
				"rdo_useroption_bona_gw: (o)", "edt_useroption_print_add2: 또 오세요", "edt_useroption_print_add1: \n",
				"edt_useroption_IcPayApp_TermId: 7001" }) {
			assertTrue(shown, s.contains(shown));
		}
	}

	@Test
	public void pgChoiceSwitchesCreditMenu() throws Exception {
		Phone phone = options();
		phone.run("check rdo_PG_BONA");
		phone.run("back");
		// With BONA as PG, the credit menu lists authorisation registration and credit payment
		// inquiry as items 1 and 2.
		String s = phone.run("tap 신용결제");
		assertTrue(s.contains("1: 신용인증등록") && s.contains("2: 신용결제조회"));
		phone.run("back");
		phone.run("click img_menu_option_button");
		phone.run("check rdo_PG_KCP");
		phone.run("back");
		s = phone.run("tap 신용결제");
		// With KCP, item 1 is cancellation and the registration item is gone.
		assertTrue(s.contains("1: 결제취소") && !s.contains("신용인증등록"));
	}

	@Test
	public void printerPairedAndReleased() throws Exception {
		Phone phone = options();
		assertTrue(phone.run("click edt_useroption_connect_device").contains("1: SPP-R210 | 00:11:22:33:44:10"));
		assertTrue(phone.run("tap SPP-R210").contains("edt_useroption_connect_device: SPP-R210"));
		phone.run("back");
		assertTrue(phone.run("click img_menu_option_button").contains("edt_useroption_connect_device: SPP-R210"));
		// Releasing the device empties the field at once, without reopening the screen.
		assertTrue(phone.run("click btn_useroption_release_device").contains("edt_useroption_connect_device: \n"));
	}

	@Test
	public void sleepTimeGoesToThePrinter() throws Exception {
		Phone phone = options();
		phone.run("check rdo_useroption_bluetooth_auto");
		phone.run("click btn_useroption_print_sleep_time");
		phone.run("click btn_useroption_print_sleep_time");
		// Each click on the sleep-time button adds one "[power-off time 5]" line to the printer
		// output file, and the pattern needs two of them in order.
		assertTrue(new String(Files.readAllBytes(Phone.PRINTER.toPath()), "UTF-8").matches("(?s).*\\[power-off time 5].*\\[power-off time 5].*"));
	}

	@Test
	public void hiddenServerChoiceAfterFiveTaps() throws Exception {
		Phone phone = options();
		// The first four taps must not reveal the server radios; the fifth, below, does.
		for (int i = 0; i < 4; i++) {
			assertFalse(phone.run("click useroption_btn_target_server").contains("useroption_rb_dos"));
		}
		phone.run("click useroption_btn_target_server");
		phone.run("check useroption_rb_dos");
		phone.run("back");
		// Leaving the screen stores the choice as "DOS" under TARGET_SERVER.
		assertTrue(phone.app.getSharedPreferences("pref", 0).getString("TARGET_SERVER", "").equals("DOS"));
	}

	@Test
	public void ociServerChoiceKeptOnReopening() throws Exception {
		Phone phone = options();
		for (int i = 0; i < 5; i++) phone.run("click useroption_btn_target_server");
		phone.run("check useroption_rb_oci");
		phone.run("back");
		phone.run("click img_menu_option_button");
		assertTrue(phone.app.getSharedPreferences("pref", 0).getString("TARGET_SERVER", "").equals("OCI"));
	}
}
