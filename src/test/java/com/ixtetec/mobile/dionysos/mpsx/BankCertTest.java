/*
 * Robolectric tests of terminal certificate registration: a business number and terminal serial go
 * into the certificate dialog, the app's server answers, and the tests check the certificate list,
 * the stored rows and the main screen, plus refusals of unknown or empty input and an unreachable
 * server.
 */
package com.ixtetec.mobile.dionysos.mpsx;

import com.ixtetec.mobile.dionysos.mpsx.dal.Dal_Bank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 3: terminal certificates registered from the app's server (Activity_Bank_Cert). */
@RunWith(RobolectricTestRunner.class)
public class BankCertTest {

	/**
	 * Needs the certificate screen open already; returns the screen after OK, which callers search
	 * for list rows or alerts.
	 */
	static String register(Phone phone, String bizNo, String termSn) throws Exception {
		phone.run("click btn_bank_cert");
		phone.run("type edt_cd_cert_BUSINESS_NO " + bizNo);
		phone.run("type edt_cd_cert_TERM_SN " + termSn);
		return phone.run("click btn_cd_cert_ok");
	}

	@Test
	public void bankAndCreditTerminalsRegistered() throws Exception {
		Phone phone = new Phone();
		phone.run("button 확인");
		phone.run("tap 인증등록");
		register(phone, "1234567890", "T1000001");
		String s = register(phone, "1234567890", "T1000002");
		assertTrue(s.contains("0: [신한은행]바다주류상사 | 1234567890 | S/N : T1000001 | 인증완료"));
		assertTrue(s.contains("1: [iM뱅크]바다주류상사"));
		assertTrue(s.contains("2: [신용]바다주류상사 | 1234567890 | S/N : T1000002"));
		assertTrue(phone.run("item lv_bank_cert 2").contains("edt_bank_cert_TERM_ID: 9000000001"));
		// Exactly one stored row carries the BBCD van type.
		assertEquals(1, new Dal_Bank().getBankCertByVanType(phone.app, "BBCD").size());
		phone.run("back");
		assertTrue(phone.run("launch").contains("tvBizNm: 바다주류상사"));
	}

	@Test
	public void registeringAgainReplacesTheTerminalsRows() throws Exception {
		Phone phone = new Phone();
		phone.run("button 확인");
		phone.run("tap 인증등록");
		register(phone, "1234567890", "T1000001");
		// Registering the same terminal again must replace its two rows, not add two more.
		phone.run("click btn_bank_cert_refresh");
		phone.run("click btn_cd_cert_ok");
		assertEquals(2, new Dal_Bank().getBankCert(phone.app).size());
	}

	@Test
	public void unknownBusinessAndEmptyFieldsRefused() throws Exception {
		Phone phone = new Phone();
		phone.run("button 확인");
		phone.run("tap 인증등록");
		assertTrue(register(phone, "9999999999", "T1000001").contains("2001:등록되지 않은 사업자번호입니다."));
		phone.run("button 확인");
		assertTrue(register(phone, "", "T1000001").contains("사업자번호를 입력하세요."));
		phone.run("button 확인");
		// A serial of one space is refused like an empty one; after all three refusals nothing is
		// stored.
		assertTrue(register(phone, "1234567890", " ").contains("단말기 시리얼번호를 입력하세요."));
		assertEquals(0, new Dal_Bank().getBankCert(phone.app).size());
	}

	@Test
	public void unreachableServerShowsIoError() throws Exception {
		Phone phone = new Phone();
		phone.run("button 확인");
		phone.run("tap 인증등록");
		// A local port the test expects closed makes registration end in the IO error alert.
		Config.dionysos_server = "http://127.0.0.1:9/";
		assertTrue(register(phone, "1234567890", "T1000001").contains("IO 에러"));
	}
}
