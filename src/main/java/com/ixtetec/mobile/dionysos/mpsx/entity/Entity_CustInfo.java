/*
 * Carries one customer's record as twelve string fields, set one by one through setters, since the
 * only constructor is the default one and every field starts null. Three getters map null to an
 * empty string. The other nine return the field as stored, so callers must check those for null.
 */
package com.ixtetec.mobile.dionysos.mpsx.entity;

public class Entity_CustInfo {
	private String CUST_CD;
	private String CUST_NM;
	private String REPR_NM;
	private String BIZR_REG_NO;
	private String BIZ_ITM;
	private String BIZ_ITM_NM;
	private String SAL_CHRG_CD;
	private String SAL_CHRG_NM;
	private String REPR_MOBLPHON_NO;
	private String CUST_STAT;
	private String CUST_STAT_NM;
	private String ELEC_DOC_EMAI;
	
	/**
	 * These nine getters hand back the raw field, so any value never set comes back as null.
	 */
	public String getREPR_NM() 		{return REPR_NM;}
	public String getCUST_STAT_NM() {return CUST_STAT_NM;}
	public String getELEC_DOC_EMAI(){return ELEC_DOC_EMAI;}
	public String getSAL_CHRG_CD() 	{return SAL_CHRG_CD;}
	public String getCUST_STAT() 	{return CUST_STAT;}
	public String getBIZ_ITM_NM() 	{return BIZ_ITM_NM;}
	public String getBIZ_ITM() 		{return BIZ_ITM;}
	public String getCUST_CD() 		{return CUST_CD;}
	public String getSAL_CHRG_NM() 	{return SAL_CHRG_NM;}
	/**
	 * From here the getters turn null into an empty string, so an unset value and a blank one look
	 * the same to callers.
	 */
	public String getREPR_MOBLPHON_NO(){return (REPR_MOBLPHON_NO == null) ? "" : REPR_MOBLPHON_NO;}
	public String getCUST_NM() 		{return (CUST_NM == null) ? "" : CUST_NM;}
	public String getBIZR_REG_NO() 	{return (BIZR_REG_NO == null) ? "" : BIZR_REG_NO;} /* 사업자번호 */
	
	/**
	 * Setters store the argument as given, null included, with no trimming or format check.
	 */
	public void setREPR_NM(String rEPR_NM) {REPR_NM = rEPR_NM;}
	public void setCUST_STAT_NM(String cUST_STAT_NM) {CUST_STAT_NM = cUST_STAT_NM;}
	public void setELEC_DOC_EMAI(String eLEC_DOC_EMAI) {ELEC_DOC_EMAI = eLEC_DOC_EMAI;}
	public void setSAL_CHRG_CD(String sAL_CHRG_CD) {SAL_CHRG_CD = sAL_CHRG_CD;}
	public void setCUST_STAT(String cUST_STAT) {CUST_STAT = cUST_STAT;}
	public void setBIZ_ITM_NM(String bIZ_ITM_NM) {BIZ_ITM_NM = bIZ_ITM_NM;}
	public void setBIZ_ITM(String bIZ_ITM) {BIZ_ITM = bIZ_ITM;}
	public void setCUST_CD(String cUST_CD) {CUST_CD = cUST_CD;}
	public void setSAL_CHRG_NM(String sAL_CHRG_NM) {SAL_CHRG_NM = sAL_CHRG_NM;}
	public void setREPR_MOBLPHON_NO(String rEPR_MOBLPHON_NO) {REPR_MOBLPHON_NO = rEPR_MOBLPHON_NO;}
	public void setCUST_NM(String cUST_NM) {CUST_NM = cUST_NM;}
	public void setBIZR_REG_NO(String bzrRegNo) {BIZR_REG_NO = bzrRegNo;}/* 사업자번호 */
}
