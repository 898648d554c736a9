/*
 * Each test builds a fresh Phone, drives it with command lines as a user would, and asserts on the
 * printed screen text or on stored app state. A fresh install opens with the required-consent
 * dialog, so most tests first accept it with "button 확인" before they reach the menu. The
 * store-version test points the stubs.store property at a temporary file, and the @After method
 * clears that property after every test.
 */
package com.ixtetec.mobile.dionysos.mpsx;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: start, permissions and consent, the store version check, the menu and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@After
	public void store() {
		// Cleared after every test so that the next test does not see the store file set by an
		// earlier one.
		System.clearProperty("stubs.store");
	}

	@Test
	public void consentIsStoredOnlyWhenGiven() throws Exception {
		Phone phone = new Phone();
		assertTrue(phone.screen().contains("[필수]정보수집 동의"));
		// Declining only shows a toast and stores nothing, so a relaunch shows the consent dialog
		// again.
		String s = phone.run("tap 취소");
		assertTrue(s.contains("(toast) 필수약관 동의 후 사용 가능합니다."));
		s = phone.run("launch");
		assertTrue(s.contains("[필수]정보수집 동의"));
		phone.run("button 확인");
		// Accepting writes info_agree to the "permission" preferences, and the next launch then
		// skips the dialog.
		assertTrue(phone.app.getSharedPreferences("permission", Context.MODE_PRIVATE).getBoolean("info_agree", false));
		assertFalse(phone.run("launch").contains("[필수]정보수집 동의"));
	}

	@Test
	public void newerStoreVersionPromptsUpdate() throws Exception {
		File store = File.createTempFile("store", ".txt");
		// The listed version is above the 2.02.018 that the options-menu test reads from the
		// version dialog, so an update prompt is expected.
		Files.write(store.toPath(), "com.ixtetec.mobile.dionysos.mpsx=2.03.000\n".getBytes());
		System.setProperty("stubs.store", store.getPath());
		Phone phone = new Phone();
		assertTrue(phone.run("button 확인").contains("새로운 버전이 있습니다."));
		phone.run("tap 업데이트 바로가기");
		// The store link resolves outside this package, so Phone records it in external instead of
		// building an activity.
		assertEquals("market://details?id=com.ixtetec.mobile.dionysos.mpsx", phone.external.get(0).getDataString());
	}

	@Test
	public void sameStoreVersionNoPrompt() throws Exception {
		Phone phone = new Phone();
		assertFalse(phone.run("button 확인").contains("업데이트"));
	}

	@Test
	public void gridGoesIntoSubmenusAndBack() throws Exception {
		Phone phone = new Phone();
		phone.run("button 확인");
		String s = phone.run("tap 주류결제");
		assertTrue(s.contains("tvMenuName: Dionysos Pay > 주류결제 >"));
		assertTrue(s.contains("0: 대금결제") && s.contains("2: 일일정산"));
		phone.run("back");
		s = phone.run("tap 신용결제");
		assertTrue(s.contains("tvMenuName: Dionysos Pay > 신용결제 >") && s.contains("1: 결제취소"));
		s = phone.run("back");
		assertTrue(s.contains("4: 처리결과조회"));
	}

	@Test
	public void sidePanelOpensAndBackClosesIt() throws Exception {
		Phone phone = new Phone();
		phone.run("button 확인");
		phone.run("click img_menu_slide_button");
		// The slide button expands the side panel, and back collapses it instead of leaving
		// Activity_Menu.
		assertTrue(((Activity_Menu) phone.top())._isExpanded);
		phone.run("back");
		assertFalse(((Activity_Menu) phone.top())._isExpanded);
		assertTrue(phone.top() instanceof Activity_Menu);
	}

	@Test
	public void helpDialogsAndPolicyPage() throws Exception {
		Phone phone = new Phone();
		phone.run("button 확인");
		assertTrue(phone.run("click lay_help_edu").contains("(web page) https://www.erp-help.example/Mobile/pay/index.html"));
		phone.run("back");
		assertTrue(phone.run("click lay_help_call").contains("edt_help_call_center"));
		phone.run("back");
		assertTrue(phone.run("tap 개인정보처리방침").contains("== PolicyActivity =="));
	}

	@Test
	public void optionsMenuVersionAndExit() throws Exception {
		Phone phone = new Phone();
		phone.run("button 확인");
		assertTrue(phone.run("menu 버전정보").contains("txt_version: Ver 2.02.018"));
		phone.run("back");
		phone.run("tap 주류결제");
		// Closing from a submenu empties the whole stack, which makes Phone print its closed
		// marker.
		assertTrue(phone.run("menu 종료").contains("(the app has closed)"));
	}
}
