/*
 * Holds one menu entry as sixteen string fields, filled either all at once by the long constructor
 * or one by one through setters. Every field starts null and every getter returns it unchanged, so
 * callers must handle null for any value that was not supplied. P_MENU_ID holds a parent menu
 * code, and nothing here checks that it matches another entry's MENU_ID.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity;

public class Entity_Menu 
{
	
	private String GUBN = null;    			/* 일반/즐겨찾기 */
	private String MENU_ID = null;			/* 메뉴코드 */
	private String P_MENU_ID = null;		/* 부모메뉴코드 */
	/**
	 * Stored as text, so a level must be parsed before any numeric comparison.
	 */
	private String MENU_LEVEL = null;		/* 메뉴레벨 */
	private String SYSTEM_CD = null;		/* 시스템코드 */
	/**
	 * Stored as text, so a plain string comparison puts "10" before "9"; ordering by sequence
	 * needs a numeric parse.
	 */
	private String MENU_SEQ = null;			/* 메뉴순서 */
	private String MENU_NM = null;			/* 메뉴명 */
	private String FORM_PATH = null;		/* 실행양식경로 */
	private String FORM_ID = null;			/* 실행양식명 */
	private String FORM_CD = null;			/* 즉시실행코드 */
	private String MENU_TYPE = null;		/* 메뉴종류 */
	private String AUTH_CD = null;			/* 사용빈도 */
	private String ENABLE_CD = null;		/* 사용가능 */
	private String MENU_ICON = null;		/* 메뉴아이콘 */
	private String IMAGE_ID = null;			/* resource ID */
	private String DESCR = null;			/* 설명 */

	public Entity_Menu() {}
	/**
	 * Parameter order differs from field order: SYSTEM_CD and MENU_SEQ come before MENU_LEVEL.
	 * Since all are strings, a caller that passes arguments in field order compiles and silently
	 * stores them in the wrong fields.
	 */
	public Entity_Menu(
			String GUBN, 
			String MENU_ID,
			String P_MENU_ID,
			String SYSTEM_CD,
			String MENU_SEQ,
			String MENU_LEVEL,
			String MENU_NM,
			String FORM_PATH,
			String FORM_ID,
			String FORM_CD,
			String MENU_TYPE,
			String AUTH_CD,
			String ENABLE_CD,
			String MENU_ICON,
			String IMAGE_ID,
			String DESCR) 
	{
		this.GUBN = GUBN;
		this.MENU_ID=MENU_ID;
		this.P_MENU_ID = P_MENU_ID;
		this.SYSTEM_CD = SYSTEM_CD;
		this.MENU_SEQ = MENU_SEQ;
		this.MENU_LEVEL=MENU_LEVEL;
		this.MENU_NM = MENU_NM;
		this.FORM_PATH = FORM_PATH;
		this.FORM_ID = FORM_ID;
		this.FORM_CD = FORM_CD;
		this.MENU_TYPE = MENU_TYPE;
		this.AUTH_CD = AUTH_CD;
		this.ENABLE_CD = ENABLE_CD;
		this.MENU_ICON = MENU_ICON;
		this.IMAGE_ID = IMAGE_ID;
		this.DESCR = DESCR;
	}	

	/** Getter & Setter **/
	public String getGUBN(){return GUBN;}
	public String getMENU_LEVEL() {return MENU_LEVEL;}
	public void setMENU_LEVEL(String mENU_LEVEL) {MENU_LEVEL = mENU_LEVEL;}
	public void setGUBN(String GUBN) {this.GUBN = GUBN;}
	/**
	 * Each accessor below reads or writes its one field directly, with no null mapping or
	 * validation.
	 */
	public String getMENU_ID(){return MENU_ID;}
	public void setMENU_ID(String MENU_ID){this.MENU_ID = MENU_ID;}
	public String getP_MENU_ID(){return P_MENU_ID;}
	public void setP_MENU_ID(String P_MENU_ID){this.P_MENU_ID = P_MENU_ID;}
	public String getSYSTEM_CD(){return SYSTEM_CD;}
	public void setSYSTEM_CD(String SYSTEM_CD){this.SYSTEM_CD = SYSTEM_CD;}
	public String getMENU_SEQ(){return MENU_SEQ;}
	public void setMENU_SEQ(String MENU_SEQ){this.MENU_SEQ = MENU_SEQ;}
	public String getMENU_NM(){return MENU_NM;}
	public void setMENU_NM(String MENU_NM){this.MENU_NM = MENU_NM;}
	public String getFORM_PATH(){return FORM_PATH;}
	public void setFORM_PATH(String FORM_PATH){this.FORM_PATH = FORM_PATH;}
	public String getFORM_ID(){return FORM_ID;}
	public void setFORM_ID(String FORM_ID){this.FORM_ID = FORM_ID;}
	public String getFORM_CD(){return FORM_CD;}
	public void setFORM_CD(String FORM_CD){this.FORM_CD = FORM_CD;}
	public String getMENU_TYPE(){return MENU_TYPE;}
	public void setMENU_TYPE(String MENU_TYPE){this.MENU_TYPE = MENU_TYPE;}
	public String getAUTH_CD(){return AUTH_CD;}
	public void setAUTH_CD(String AUTH_CD){this.AUTH_CD = AUTH_CD;}
	public String getENABLE_CD(){return ENABLE_CD;}
	public void setENABLE_CD(String ENABLE_CD){this.ENABLE_CD = ENABLE_CD;}
	public String getMENU_ICON(){return MENU_ICON;}
	public void setMENU_ICON(String MENU_ICON){this.MENU_ICON = MENU_ICON;}
	public String getIMAGE_ID(){return IMAGE_ID;}
	public void setIMAGE_ID(String IMAGE_ID){this.IMAGE_ID = IMAGE_ID;}
	public String getDESCR(){return DESCR;}
	public void setDESCR(String DESCR){this.DESCR = DESCR;}
	
}
