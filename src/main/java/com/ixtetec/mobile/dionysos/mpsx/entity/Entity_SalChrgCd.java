/*
 * Holds a staff code, a name and a manager flag string. Every getter returns an empty string for
 * an unset field, so none of them yields null.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity;

public class Entity_SalChrgCd {
	private String SAL_CHRG_CD;	/* 담당자코드 */
	private String SAL_CHRG_NM; /* 담당자명 */
	private String MGMT_CHRGR_YN; /* 관리담당자 여부 */
	
	public Entity_SalChrgCd() {}
	public Entity_SalChrgCd(String SAL_CHRG_CD, String SAL_CHRG_NM, String MGMT_CHRGR_YN) {
		this.SAL_CHRG_CD = SAL_CHRG_CD;
		this.SAL_CHRG_NM = SAL_CHRG_NM;
		this.MGMT_CHRGR_YN = MGMT_CHRGR_YN;
	}
	public String getSAL_CHRG_CD() 	{return (SAL_CHRG_CD == null) ? "" : SAL_CHRG_CD;}
	public void setSAL_CHRG_CD(String sAL_CHRG_CD) {SAL_CHRG_CD = sAL_CHRG_CD;}
	
	public String getSAL_CHRG_NM() 	{return (SAL_CHRG_NM == null) ? "" : SAL_CHRG_NM;}
	public void setSAL_CHRG_NM(String sAL_CHRG_NM) {SAL_CHRG_NM = sAL_CHRG_NM;}
	
	public void setMGMT_CHRGR_YN(String mGMT_CHRGR_YN) {MGMT_CHRGR_YN = mGMT_CHRGR_YN;}
	/**
	 * An unset flag reads as "", which equals neither "Y" nor "N" in a string comparison.
	 */
	public String getMGMT_CHRGR_YN() {return (MGMT_CHRGR_YN == null) ? "" : MGMT_CHRGR_YN;}
}
