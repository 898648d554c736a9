/*
 * Reads and writes the CREDIT_CERT table of the local database through the handle from
 * BonaLocalDBUtil, mapping each row to an Entity_CreditCertResultDetail built from nine text
 * columns. The insert methods put entity getters into ContentValues under the same column names
 * that the read methods look up with getColumnIndex, so both sides must change together. Reads
 * give an empty list or an empty entity, not null, when there is no cursor or no row. Writes print
 * any exception and report it as false. The class keeps no state, and each call fetches the
 * database handle itself.
 */
package com.ixtetec.mobile.dionysos.mpsx.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditCertResultDetail;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaLocalDBUtil;

import java.util.ArrayList;

public class Dal_CreditCert {

    /**
     * 가맹점 정보 DB클리어
     */
    public boolean clearAll(Context context) {
        BonaLocalDBUtil handler = BonaLocalDBUtil.getInstance(context);
        try {
            // A null where clause removes every row of the table. Any exception from the database
            // is caught and returned as false instead of being thrown to the caller.
            handler.getLocalDb().delete("CREDIT_CERT", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 가맹점 정보 조회
     */
    public ArrayList<Entity_CreditCertResultDetail> getCreditCert(Context context) {
        ArrayList<Entity_CreditCertResultDetail> liRet = new ArrayList<>();
        BonaLocalDBUtil handler = BonaLocalDBUtil.getInstance(context);
        // The query has no filter or ordering, so rows come back in whatever order the table gives
        // them. A null cursor is handled the same as a table with no rows.
        Cursor cursor = handler.getLocalDb().rawQuery("SELECT * FROM CREDIT_CERT ", null);

        if(cursor == null) {
            return liRet;
        }

        if(cursor.moveToFirst()){
            do{
                Entity_CreditCertResultDetail detail = new Entity_CreditCertResultDetail();
                // If a column is missing, getColumnIndex gives -1 and getString then throws. The
                // catch drops only that row and the loop moves on, so the list can be shorter than
                // the row count.
                try {
                    detail.setMid(cursor.getString(cursor.getColumnIndex("MID")));
                    detail.setMidName(cursor.getString(cursor.getColumnIndex("MID_NAME")));
                    detail.setAddr(cursor.getString(cursor.getColumnIndex("ADDR")));
                    detail.setTelNo(cursor.getString(cursor.getColumnIndex("TEL_NO")));
                    detail.setRepName(cursor.getString(cursor.getColumnIndex("REP_NAME")));
                    detail.setRepTel(cursor.getString(cursor.getColumnIndex("REP_TEL")));
                    detail.setBizNo(cursor.getString(cursor.getColumnIndex("BIZ_NO")));
                    detail.setBizKey(cursor.getString(cursor.getColumnIndex("BIZ_KEY")));
                    detail.setApiKey(cursor.getString(cursor.getColumnIndex("API_KEY")));
                    liRet.add(detail);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }while( cursor.moveToNext() );
        }
        cursor.close();
        return liRet;
    }

    /**
     * 크레딧 인증 정보 등록
     */
    public boolean insertCreditCert(Context context, Entity_CreditCertResultDetail certInfo){
        BonaLocalDBUtil handler = BonaLocalDBUtil.getInstance(context);
        try {
            ContentValues values = new ContentValues();
            values.put("MID", certInfo.getMid());
            values.put("MID_NAME", certInfo.getMidName());
            values.put("ADDR", certInfo.getAddr());
            values.put("TEL_NO", certInfo.getTelNo());
            values.put("REP_NAME", certInfo.getRepName());
            values.put("REP_TEL", certInfo.getRepTel());
            values.put("BIZ_NO", certInfo.getBizNo());
            values.put("BIZ_KEY", certInfo.getBizKey());
            values.put("API_KEY", certInfo.getApiKey());
            // The row id returned by insert is not read, so only a thrown exception makes this
            // method return false.
            handler.getLocalDb().insert("CREDIT_CERT", null, values);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 크레딧 인증 정보 등록
     */
    public boolean insertCreditCert(Context context, ArrayList<Entity_CreditCertResultDetail> certInfo){
        BonaLocalDBUtil handler = BonaLocalDBUtil.getInstance(context);
        try {
            // An empty list inserts nothing and returns true. No transaction wraps the loop, so if
            // one insert throws, the rows already inserted stay in the table and the method
            // returns false.
            for (int index = 0; index < certInfo.size(); index++) {
                ContentValues values = new ContentValues();
                values.put("MID", certInfo.get(index).getMid());
                values.put("MID_NAME", certInfo.get(index).getMidName());
                values.put("ADDR", certInfo.get(index).getAddr());
                values.put("TEL_NO", certInfo.get(index).getTelNo());
                values.put("REP_NAME", certInfo.get(index).getRepName());
                values.put("REP_TEL", certInfo.get(index).getRepTel());
                values.put("BIZ_NO", certInfo.get(index).getBizNo());
                values.put("BIZ_KEY", certInfo.get(index).getBizKey());
                values.put("API_KEY", certInfo.get(index).getApiKey());
                handler.getLocalDb().insert("CREDIT_CERT", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 크레딧 인증 정보 삭제
     */
    public boolean deleteCreditCert(Context context, String MID){
        BonaLocalDBUtil handler = BonaLocalDBUtil.getInstance(context);
        // Only this method calls LoadDB when getLocalDb gives null; the other methods use
        // getLocalDb as it is.
        if (handler.getLocalDb() == null) {
            handler.LoadDB();
        }

        try {
            // String.valueOf turns a null MID into the text "null", so the delete then matches
            // only rows whose MID is that text. Deleting zero rows still returns true.
            handler.getLocalDb().delete("CREDIT_CERT", "MID=?", new String[]{String.valueOf(MID)});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * 크레딧 가맹점 조회
     * @param strMID null이면 모두조회
     */
    public Entity_CreditCertResultDetail searchCreditCertMID(Context context, String strMID) {
        // This entity is what the method returns when there is no cursor or no matching row, so
        // callers get an object with unset fields, not null.
        Entity_CreditCertResultDetail detail = new Entity_CreditCertResultDetail();

        //DB열기
        BonaLocalDBUtil handler = BonaLocalDBUtil.getInstance(context);

        //쿼리문을 작성한다.
        StringBuilder sbQuery = new StringBuilder("SELECT * FROM CREDIT_CERT ");
        // WHERE 1=1 lets the optional MID filter be added with AND. When strMID is null, no
        // placeholder is added, the argument array is null, and every row is read.
        sbQuery.append(" WHERE 1=1");
        if (strMID != null) sbQuery.append(" AND MID =? ");

        //쿼리문 전송
        Cursor cs = handler.getLocalDb().rawQuery(sbQuery.toString(), strMID != null ? new String[]{strMID} : null);
        if(cs == null) {
            return detail;
        }

        //결과로 나온 cursor from/to loop
        if(cs.moveToFirst()){
            do{
                // The same object is refilled for each row. With several matches, for example
                // strMID null and three rows, the result holds the values of the third row read.
                try {
                    detail.setMid(cs.getString(cs.getColumnIndex("MID")));
                    detail.setMidName(cs.getString(cs.getColumnIndex("MID_NAME")));
                    detail.setAddr(cs.getString(cs.getColumnIndex("ADDR")));
                    detail.setTelNo(cs.getString(cs.getColumnIndex("TEL_NO")));
                    detail.setRepName(cs.getString(cs.getColumnIndex("REP_NAME")));
                    detail.setRepTel(cs.getString(cs.getColumnIndex("REP_TEL")));
                    detail.setBizNo(cs.getString(cs.getColumnIndex("BIZ_NO")));
                    detail.setBizKey(cs.getString(cs.getColumnIndex("BIZ_KEY")));
                    detail.setApiKey(cs.getString(cs.getColumnIndex("API_KEY")));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }while(cs.moveToNext());
        }
        cs.close();
        return detail;
    }
}
