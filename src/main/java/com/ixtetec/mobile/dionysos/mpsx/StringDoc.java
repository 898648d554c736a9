package com.ixtetec.mobile.dionysos.mpsx;

/**
 * Alert texts the screens show through Activity_Base.showAlert; getName() gives the text.
 */
public enum StringDoc {
	ERROR_NO_AUTH("사용 권한이 없습니다."),
	ERROR_NO_CERT("등록된 인증정보가 없습니다.\n인증등록 후 사용하세요."),
	DB_INSERT_FAIL("결제결과 저장에 실패했습니다."),
	INVALID_PAY_AMT("결제금액을 입력하세요."),
	INVALID_EMAIL("이메일 형식이 올바르지 않습니다."),
	INVALID_TNO("거래번호를 확인하세요."),
	SUCCESS1("정상 처리되었습니다.");

	private final String _name;

	StringDoc(String name) {
		_name = name;
	}

	/**
	 * This returns the alert text, not the constant name that name() gives.
	 */
	public String getName() {
		return _name;
	}
}
