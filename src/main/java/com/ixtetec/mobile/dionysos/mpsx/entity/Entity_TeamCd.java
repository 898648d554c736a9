/*
 * Holds a team entry as five strings. The accessors for SUB_CD and SUB_NM are named
 * getTEAM_CD/setTEAM_CD and getTEAM_NM/setTEAM_NM, so searching for SUB_ accessors finds nothing.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity;

public class Entity_TeamCd {
	private String SUB_CD;	/* 팀코드 */
	private String SUB_NM;	/* 팀명 */
	private String CONN1;	/* 본부명 */
	private String CONN2;	/* 지부명 */
	private String CONN3;	/* 팀명 */
	
	public Entity_TeamCd() {}
	/**
	 * Arguments go in field order: code, name, then CONN1 to CONN3. None is checked or defaulted,
	 * so nulls pass straight through to the getters.
	 */
	public Entity_TeamCd(String SUB_CD, String SUB_NM, String CONN1, String CONN2, String CONN3) {
		this.SUB_CD = SUB_CD;
		this.SUB_NM = SUB_NM;
		this.CONN1 = CONN1;
		this.CONN2 = CONN2;
		this.CONN3 = CONN3;
	}
	
	public String getTEAM_CD() {return SUB_CD;}
	public void setTEAM_CD(String SUB_CD) {this.SUB_CD = SUB_CD;}
	public String getTEAM_NM() {return SUB_NM;}
	public void setTEAM_NM(String SUB_NM) {this.SUB_NM = SUB_NM;}
	public String getCONN1() {return CONN1;}
	public void setCONN1(String CONN1) {this.CONN1 = CONN1;}
	public String getCONN2() {return CONN2;}
	public void setCONN2(String CONN2) {this.CONN2 = CONN2;}
	public String getCONN3() {return CONN3;}
	public void setCONN3(String CONN3) {this.CONN3 = CONN3;}

}
