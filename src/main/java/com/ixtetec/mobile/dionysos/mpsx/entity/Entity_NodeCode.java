/*
 * Ties a node code to four descriptive strings, filled by the five-argument constructor or by
 * setters. The getters return fields as stored, so unlike Entity_CustInfo the registration number
 * comes back null when it is unset.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity;

public class Entity_NodeCode {
	private String NODE_CODE;
	private String COM_NM;			/* 사업장명 */
	private String BRA_NM;			/* 지점/부서명 */
	private String REPR_NM;			/* 대표자명 */
	private String BIZR_REG_NO;		/* 사업자등록번호 */
	
	public Entity_NodeCode() {}
	/**
	 * Arguments are assigned in declaration order. All five are strings, so swapped arguments
	 * compile without complaint.
	 */
	public Entity_NodeCode(String NODE_CODE, String COM_NM, String BRA_NM, String REPR_NM, String BIZR_REG_NO) {
		this.NODE_CODE = NODE_CODE;
		this.COM_NM = COM_NM;
		this.BRA_NM = BRA_NM;
		this.REPR_NM = REPR_NM;
		this.BIZR_REG_NO = BIZR_REG_NO;
	}
	
	public String getNODE_CODE() {return NODE_CODE;}
	public void setNODE_CODE(String NODE_CODE) {this.NODE_CODE = NODE_CODE;}
	public String getCOM_NM() {return COM_NM;}
	public void setCOM_NM(String COM_NM) {this.COM_NM = COM_NM;}
	public String getBRA_NM() {return BRA_NM;}
	public void setBRA_NM(String BRA_NM) {this.BRA_NM = BRA_NM;}
	public String getREPR_NM() {return REPR_NM;}
	public void setREPR_NM(String REPR_NM) {this.REPR_NM = REPR_NM;}
	public String getBIZR_REG_NO() {return BIZR_REG_NO;}
	public void setBIZR_REG_NO(String BIZR_REG_NO) {this.BIZR_REG_NO = BIZR_REG_NO;} /* 사업자번호 */
}
