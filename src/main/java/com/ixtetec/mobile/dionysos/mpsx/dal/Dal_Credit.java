/*
 * Reads and writes two tables of the local SQLite database reached through the BonaLocalDBUtil
 * singleton. CREDIT_PAY_INFO holds business and terminal details with a SEC_KEY, and
 * CREDIT_PAY_RESULT holds one row per pay or cancel result. Every method loads the database first
 * when getLocalDb returns null. Both save methods take SEQ_NO from selectSeqNo for the same
 * business number and terminal, and select reads those rows back filtered by that pair and an
 * optional date range.
 */
package com.ixtetec.mobile.dionysos.mpsx.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditCancel;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditMxInfo;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditResponse;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditResult;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaDateUtil;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaLocalDBUtil;

import java.util.ArrayList;

public class Dal_Credit {

	public Entity_CreditMxInfo selectMxInfo(Context context) {
		BonaLocalDBUtil dbUtil = BonaLocalDBUtil.getInstance(context);
		
		// null check
		if (dbUtil.getLocalDb() == null)
			dbUtil.LoadDB();
		
	       
		// 쿼리 문장
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM CREDIT_PAY_INFO");
		Cursor cursor = dbUtil.getLocalDb().rawQuery(sb.toString(), null);
		
		// If the table has no rows, an empty default entity is returned. Only the first row is
		// read, and its columns are mapped by position, so the constructor arguments must follow
		// the table's column order.
		Entity_CreditMxInfo result = new Entity_CreditMxInfo();
		// 커서가 첫번째 데이터를 가르키고 있을 동안..
		if (cursor.moveToFirst()) {
			// Entity 생성
			result = new Entity_CreditMxInfo(cursor.getString(0),  //BIZ_NO,
					cursor.getString(1),    //TERM_SN,
					cursor.getString(2),    //BIZ_NM,
					cursor.getString(3),    //BOSS_NM,
					cursor.getString(4),    //ADDR,
					cursor.getString(5),    //POST_NO
					cursor.getString(6),    //TEL_NO,
					cursor.getString(7),    //MX_NO,
					cursor.getString(8),    //TERM_ID,
					cursor.getString(9),    //SEC_KEY,
					cursor.getString(10),   //CERT_DTTM,
					cursor.getString(11),   //CONN1,
					cursor.getString(12),   //CONN2,
					cursor.getString(13));  //CONN3
			
			cursor.close();
			return result;
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Returns SEC_KEY from the first row, or an empty string when the table is empty.
	 */
	public String selectKey(Context context) {
		BonaLocalDBUtil dbUtil = BonaLocalDBUtil.getInstance(context);
		String str = "";
		
		// null check
		if (dbUtil.getLocalDb() == null)
			dbUtil.LoadDB();
		
	       
		// 쿼리 문장
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT SEC_KEY FROM CREDIT_PAY_INFO");
		Cursor cursor = dbUtil.getLocalDb().rawQuery(sb.toString(), null);

		// 커서가 첫번째 데이터를 가르키고 있을 동안..
		if (cursor.moveToFirst()) {
			str = cursor.getString(0);
			cursor.close();
			return str;
		}
		cursor.close();
		return str;
	}
	
	/**
	 * A true result means only that no exception was thrown while building and inserting the row.
	 */
	public boolean insertCert(Context context, Entity_CreditMxInfo entity) {
		BonaLocalDBUtil dbUtil = BonaLocalDBUtil.getInstance(context);
		
		// null check
		if (dbUtil.getLocalDb() == null)
			dbUtil.LoadDB();
		
		try {
			ContentValues values = new ContentValues();
			values.put("BIZ_NO", entity.getBIZ_NO());
			values.put("TERM_SN", entity.getTERM_SN());
			values.put("BIZ_NM", entity.getBIZ_NM());
			values.put("BOSS_NM", entity.getBOSS_NM());
			values.put("ADDR", entity.getADDR());
			values.put("POST_NO", entity.getPOST_NO());
			values.put("TEL_NO", entity.getTEL_NO());
			values.put("MX_NO", entity.getMX_NO());
			values.put("TERM_ID", entity.getTERM_ID());
			values.put("SEC_KEY", entity.getSEC_KEY());
			// CERT_DTTM comes from the time of insertion, not from the entity.
			values.put("CERT_DTTM", BonaDateUtil.getFormatDate());
			values.put("CONN1", entity.getCONN1());
			values.put("CONN2", entity.getCONN2());
			values.put("CONN3", entity.getCONN3());
			
			dbUtil.getLocalDb().insert("CREDIT_PAY_INFO", null, values);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
		return true;
     }
	
	/**
	 * Passing null as the where clause removes every row from CREDIT_PAY_INFO.
	 */
	public boolean deleteAll(Context context){
		BonaLocalDBUtil dbUtil = BonaLocalDBUtil.getInstance(context);
		
		// null check
		if (dbUtil.getLocalDb() == null)
			dbUtil.LoadDB();
		
		try {
			dbUtil.getLocalDb().delete("CREDIT_PAY_INFO", null, null);
			
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Writes a pay result row keyed by the business number and terminal from bankCert. The amount
	 * columns are filled from payEntity; the CONN columns are left blank.
	 */
	public boolean savePayResult(Context context, Entity_BankCert bankCert, Entity_CreditPay payEntity, Entity_CreditResponse result) {
		BonaLocalDBUtil dbUtil = BonaLocalDBUtil.getInstance(context);
		
		// null check
		if (dbUtil.getLocalDb() == null)
			dbUtil.LoadDB();
		
		try {
		ContentValues values = new ContentValues();
		
		values.put("BIZ_NO", bankCert.getBUSINESS_NO());
		values.put("TERM_SN", bankCert.getTERM_SN());
		// selectSeqNo may return null when its query throws, and that null is stored as SEQ_NO.
		values.put("SEQ_NO", this.selectSeqNo(context, bankCert.getBUSINESS_NO(), bankCert.getTERM_SN()));
		values.put("RES_CD", result.getRes_cd());
		values.put("RES_MSG", result.getRes_msg());
		values.put("TNO", result.getTno());
		values.put("CARD_CD", result.getCard_cd());
		values.put("CARD_NM", result.getCard_name());
		values.put("APP_TIME", result.getApp_time());
		values.put("APP_NO", result.app_no);
		values.put("NOINF", result.getNoinf());
		values.put("QUOTA", result.getQuota());
		// "pay" here and an empty REQ_TX in saveCancelResult tell pay rows from cancel rows.
		values.put("REQ_TX", "pay");
		// If a getter's value cannot be parsed as a long, the exception is caught, false is
		// returned, and no row is written.
		values.put("ASP_AMT", Long.valueOf(payEntity.getSUPP_AMT()));
		values.put("VAT_AMT", Long.valueOf(payEntity.getVAT_AMT()));
		values.put("CALL_AMT", Long.valueOf(payEntity.getGRNT_AMT()));
		values.put("SEC_AMT", Long.valueOf(payEntity.getRETRV_AMT()));
		values.put("INS_DTTM", BonaDateUtil.getFormatDate());
		values.put("CONN1", "");
		values.put("CONN2", "");
		values.put("CONN3", "");
		
		dbUtil.getLocalDb().insert("CREDIT_PAY_RESULT", null, values);
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		
		return true;
	}
	
	//취소
	public boolean saveCancelResult(Context context, Entity_CreditMxInfo mxInfo, Entity_CreditCancel cancelEntity, Entity_CreditResponse result) {
		// Cancel rows take their key from mxInfo, store MOD_TYPE and MOD_DESCR from cancelEntity,
		// and leave the four amount columns unset.
		BonaLocalDBUtil dbUtil = BonaLocalDBUtil.getInstance(context);
		
		// null check
		if (dbUtil.getLocalDb() == null)
			dbUtil.LoadDB();
		
		try {
		ContentValues values = new ContentValues();
		
		values.put("BIZ_NO", mxInfo.getBIZ_NO());
		values.put("TERM_SN", mxInfo.getTERM_SN());
		values.put("SEQ_NO", this.selectSeqNo(context, mxInfo.getBIZ_NO(), mxInfo.getTERM_SN()));
		values.put("RES_CD", result.getRes_cd());
		values.put("RES_MSG", result.getRes_msg());
		values.put("TNO", result.getTno());
		values.put("CARD_CD", result.getCard_cd());
		values.put("CARD_NM", result.getCard_name());
		values.put("APP_TIME", result.getApp_time());
		values.put("APP_NO", result.app_no);
		values.put("NOINF", result.getNoinf());
		values.put("QUOTA", result.getQuota());
		values.put("REQ_TX", "");
		values.put("MOD_TYPE", cancelEntity.getMOD_TYPE());
		values.put("MOD_DESCR", cancelEntity.getMOD_DESC());
		values.put("INS_DTTM", BonaDateUtil.getFormatDate());
		values.put("CONN1", "");
		values.put("CONN2", "");
		values.put("CONN3", "");
		
		dbUtil.getLocalDb().insert("CREDIT_PAY_RESULT", null, values);
		
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		
		
		return true;
	}
	
	
	/**
	 * Both date bounds are optional and inclusive; passing null for either one drops that bound
	 * from the query.
	 */
	public ArrayList<Entity_CreditResult> select(Context context, String bizNo, String termSn,  String fromDate, String toDate ) {
		BonaLocalDBUtil dbUtil = BonaLocalDBUtil.getInstance(context);
		
		// null check
		if (dbUtil.getLocalDb() == null)
			dbUtil.LoadDB();

		// 쿼리 문장
		StringBuilder sb = new StringBuilder();
		ArrayList<String> args = new ArrayList<String>();
		sb.append("SELECT * FROM CREDIT_PAY_RESULT WHERE BIZ_NO=? AND TERM_SN=? ");
		// String.valueOf turns a null bizNo or termSn into the text "null", which is then matched
		// literally.
		args.add(String.valueOf(bizNo));
		args.add(String.valueOf(termSn));
		
		if (fromDate != null) {
			sb.append(" AND INS_DTTM >=? ");
			args.add(String.valueOf(BonaDateUtil.stringToFormatDate(fromDate)));
		}
	
		if (toDate != null) {
			sb.append(" AND INS_DTTM <=? ");
			// "240000" is appended to toDate, so "20240315" becomes "20240315240000", a bound that
			// reads as midnight ending that day.
			args.add(String.valueOf(BonaDateUtil.stringToFormatDate(toDate + "240000")));
		}
		

		Cursor cursor = dbUtil.getLocalDb().rawQuery(sb.toString(), args.toArray(new String[0]));

		ArrayList<Entity_CreditResult> result = new ArrayList<Entity_CreditResult>();

		if (cursor.moveToFirst()) {

			do {
				// Columns 0 to 22 are mapped by position, so the constructor relies on the table's
				// column order.
				Entity_CreditResult in = new Entity_CreditResult(
						cursor.getString(0),    //BIZ_NO,
						cursor.getString(1),    //TERM_SN,
						cursor.getString(2),    //SEQ_NO,
						cursor.getString(3),    //RES_CD,
						cursor.getString(4),    //RES_MSG,
						cursor.getString(5),    //TNO,
						cursor.getString(6),    //CARD_CD,
						cursor.getString(7),    //CARD_NM,
						cursor.getString(8),    //APP_TIME,
						cursor.getString(9),    //APP_NO,
						cursor.getString(10),   //NOINF,
						cursor.getString(11),   //QUOTA,
						cursor.getString(12),   //REQ_TX,
						cursor.getString(13),   //ASP_AMT,
						cursor.getString(14),   //VAT_AMT,
						cursor.getString(15),   //CALL_AMT,
						cursor.getString(16),   //SEC_AMT,
						cursor.getString(17),   //MOD_TYPE,
						cursor.getString(18),   //MOD_DESCR,
						cursor.getString(19),   //INS_DTTM,
						cursor.getString(20),   //CONN1,
						cursor.getString(21),   //CONN2,
						cursor.getString(22));  //CONN3
				
				result.add(in);
			} while (cursor.moveToNext());
		}
		return result;
	}
		
	/**
	 * Returns the next sequence number as text, e.g. "4" when rows numbered 1 to 3 exist; it
	 * returns null if the query throws.
	 */
	public String selectSeqNo(Context context, String bizNo, String termSn) {
		BonaLocalDBUtil dbUtil = BonaLocalDBUtil.getInstance(context);
		
		// null check
		if (dbUtil.getLocalDb() == null)
			dbUtil.LoadDB();
		
	       
		// 쿼리 문장
		StringBuilder sb = new StringBuilder();
		// With no matching rows MAX is NULL, so NULL+1 is NULL: the first SEQ_NO for a business
		// number and terminal is then 1.
		sb.append("SELECT MAX(SEQ_NO)+1 FROM CREDIT_PAY_RESULT WHERE BIZ_NO=? AND TERM_SN=? ");
		try{
		Cursor cursor = dbUtil.getLocalDb().rawQuery(sb.toString(), new String[] { String.valueOf(bizNo), String.valueOf(termSn) });

		// 커서가 첫번째 데이터를 가르키고 있을 동안..
		if (cursor.moveToFirst()) {
			return cursor.isNull(0) ? "1" : cursor.getString(0);}
		}catch(Exception e){
			return null;
		}
		return "";
	}
}
