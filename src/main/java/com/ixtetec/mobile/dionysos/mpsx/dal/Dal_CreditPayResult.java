/*
 * Stores and looks up card payment results in the CREDIT_PAY_RESULT table, mapped column by column
 * to Entity_CreditResPay. insertCreditResPay adds a row, and updateStatus and updateCancelStatus
 * later rewrite columns of every row whose TID matches. The list readers build a new entity for
 * each row. The single-result searches refill one entity, so the last row read is the one
 * returned. Filters are built as WHERE 1=1 plus optional AND clauses with ? placeholders, and the
 * bound values are collected in the same order as the placeholders. Each call fetches the handle
 * from BonaLocalDBUtil; the class holds no state.
 */
package com.ixtetec.mobile.dionysos.mpsx.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditResPay;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaLocalDBUtil;

import java.util.ArrayList;

public class Dal_CreditPayResult {

    /**
     * 결제결과 정보 DB클리어
     */
    public boolean clearAll(Context context) {
        BonaLocalDBUtil handler = BonaLocalDBUtil.getInstance(context);
        try {
            // A null where clause empties the whole table. A failure is printed and returned as
            // false.
            handler.getLocalDb().delete("CREDIT_PAY_RESULT", null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * 결제결과 정보 조회 (전체)
     */
    public ArrayList<Entity_CreditResPay> getCreditResPay(Context context) {
        ArrayList<Entity_CreditResPay> liRet = new ArrayList<>();

        BonaLocalDBUtil handler = BonaLocalDBUtil.getInstance(context);
        // This reads every row with no filter or ordering. A null cursor gives an empty list.
        Cursor cursor = handler.getLocalDb().rawQuery("SELECT * FROM CREDIT_PAY_RESULT ", null);

        if(cursor == null) {
            return liRet;
        }

        if(cursor.moveToFirst()){
            do{
                Entity_CreditResPay detail = new Entity_CreditResPay();
                // A missing column makes getColumnIndex return -1 and getString throw, which skips
                // only that row. setPhonNo reads REPR_MOBLPHON_NO and setCustBizNo reads
                // BIZR_REG_NO. These column names differ from the entity names, and the same pairs
                // must match in every reader and in insertCreditResPay.
                try {
                    detail.setMid(cursor.getString(cursor.getColumnIndex("MID")));
                    detail.setMidNm(cursor.getString(cursor.getColumnIndex("MID_NM")));
                    detail.setTid(cursor.getString(cursor.getColumnIndex("TID")));
                    detail.setOrderNo(cursor.getString(cursor.getColumnIndex("ORDER_NO")));
                    detail.setApprovNo(cursor.getString(cursor.getColumnIndex("APPROV_NO")));
                    detail.setApprovDt(cursor.getString(cursor.getColumnIndex("APPROV_DT")));
                    detail.setApprovTm(cursor.getString(cursor.getColumnIndex("APPROV_TM")));
                    detail.setApprovAmt(cursor.getString(cursor.getColumnIndex("APPROV_AMT")));
                    detail.setIssueCode(cursor.getString(cursor.getColumnIndex("ISSUE_CODE")));
                    detail.setIssueName(cursor.getString(cursor.getColumnIndex("ISSUE_NAME")));
                    detail.setPurchaseCode(cursor.getString(cursor.getColumnIndex("PURCHASE_CODE")));
                    detail.setPurchaseName(cursor.getString(cursor.getColumnIndex("PURCHASE_NAME")));
                    detail.setNoint(cursor.getString(cursor.getColumnIndex("NOINT")));
                    detail.setQuotaMonths(cursor.getString(cursor.getColumnIndex("QUOTA_MONTHS")));
                    detail.setCardNo(cursor.getString(cursor.getColumnIndex("CARD_NO")));
                    detail.setBizNo(cursor.getString(cursor.getColumnIndex("BIZ_NO")));
                    detail.setApiKey(cursor.getString(cursor.getColumnIndex("API_KEY")));
                    detail.setStatus(cursor.getString(cursor.getColumnIndex("STATUS")));
                    detail.setPhonNo(cursor.getString(cursor.getColumnIndex("REPR_MOBLPHON_NO")));
                    detail.setCustNm(cursor.getString(cursor.getColumnIndex("CUST_NM")));
                    detail.setCustBizNo(cursor.getString(cursor.getColumnIndex("BIZR_REG_NO")));
                    detail.setCancelTid(cursor.getString(cursor.getColumnIndex("CANCEL_TID")));
                    detail.setCancelDt(cursor.getString(cursor.getColumnIndex("CANCEL_DT")));
                    detail.setCancelTm(cursor.getString(cursor.getColumnIndex("CANCEL_TM")));
                    detail.setCancelAmt(cursor.getString(cursor.getColumnIndex("CANCEL_AMT")));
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
     * 결제결과 리스트 (날짜/업체별)
     */
    public ArrayList<Entity_CreditResPay> getCreditResPayDateBiz(Context context, String strDateFrom, String strDateTo, String strBizNo){

        ArrayList<Entity_CreditResPay> liRet = new ArrayList<>();

        //쿼리문을 작성한다.
        ArrayList<String> args = new ArrayList<>();
        StringBuilder sbQuery = new StringBuilder("SELECT * FROM CREDIT_PAY_RESULT ");
        // WHERE 1=1 lets the date range and the optional BIZ_NO filter all be added as AND
        // clauses.
        sbQuery.append(" WHERE 1=1");
        // BETWEEN includes both ends. With strDateFrom equal to strDateTo, only rows whose
        // APPROV_DT equals that value match.
        sbQuery.append(" AND APPROV_DT BETWEEN ? AND ?");
        // String.valueOf turns a null bound into the text "null", which is then compared like any
        // other value.
        args.add(String.valueOf(strDateFrom));
        args.add(String.valueOf(strDateTo));
        // The arguments are added in the same order as the placeholders: the two dates, then
        // BIZ_NO. With strBizNo null the array has two entries, otherwise three.
        if (strBizNo != null) { sbQuery.append(" AND BIZ_NO =? "); args.add(strBizNo); }

        //DB열기
        BonaLocalDBUtil handler = BonaLocalDBUtil.getInstance(context);
        Cursor cs = handler.getLocalDb().rawQuery(sbQuery.toString(), args.toArray(new String[0]));

        if(cs == null) {
            return liRet;
        }

        if(cs.moveToFirst()){
            do{
                Entity_CreditResPay detail = new Entity_CreditResPay();
                // A new entity is built for each row, so every match is kept. A row whose column
                // lookup throws is printed and left out.
                try {
                    detail.setMid(cs.getString(cs.getColumnIndex("MID")));
                    detail.setMidNm(cs.getString(cs.getColumnIndex("MID_NM")));
                    detail.setTid(cs.getString(cs.getColumnIndex("TID")));
                    detail.setOrderNo(cs.getString(cs.getColumnIndex("ORDER_NO")));
                    detail.setApprovNo(cs.getString(cs.getColumnIndex("APPROV_NO")));
                    detail.setApprovDt(cs.getString(cs.getColumnIndex("APPROV_DT")));
                    detail.setApprovTm(cs.getString(cs.getColumnIndex("APPROV_TM")));
                    detail.setApprovAmt(cs.getString(cs.getColumnIndex("APPROV_AMT")));
                    detail.setIssueCode(cs.getString(cs.getColumnIndex("ISSUE_CODE")));
                    detail.setIssueName(cs.getString(cs.getColumnIndex("ISSUE_NAME")));
                    detail.setPurchaseCode(cs.getString(cs.getColumnIndex("PURCHASE_CODE")));
                    detail.setPurchaseName(cs.getString(cs.getColumnIndex("PURCHASE_NAME")));
                    detail.setNoint(cs.getString(cs.getColumnIndex("NOINT")));
                    detail.setQuotaMonths(cs.getString(cs.getColumnIndex("QUOTA_MONTHS")));
                    detail.setCardNo(cs.getString(cs.getColumnIndex("CARD_NO")));
                    detail.setBizNo(cs.getString(cs.getColumnIndex("BIZ_NO")));
                    detail.setApiKey(cs.getString(cs.getColumnIndex("API_KEY")));
                    detail.setStatus(cs.getString(cs.getColumnIndex("STATUS")));
                    detail.setPhonNo(cs.getString(cs.getColumnIndex("REPR_MOBLPHON_NO")));
                    detail.setCustNm(cs.getString(cs.getColumnIndex("CUST_NM")));
                    detail.setCustBizNo(cs.getString(cs.getColumnIndex("BIZR_REG_NO")));
                    detail.setCancelTid(cs.getString(cs.getColumnIndex("CANCEL_TID")));
                    detail.setCancelDt(cs.getString(cs.getColumnIndex("CANCEL_DT")));
                    detail.setCancelTm(cs.getString(cs.getColumnIndex("CANCEL_TM")));
                    detail.setCancelAmt(cs.getString(cs.getColumnIndex("CANCEL_AMT")));
                    liRet.add(detail);
                }catch(Exception e){
                    e.printStackTrace();
                }
            } while(cs.moveToNext());
        }
        cs.close();
        return liRet;
    }

    /**
     * 결제결과 정보 등록
     */
    public boolean insertCreditResPay(Context context, Entity_CreditResPay paydata){
        BonaLocalDBUtil handler = BonaLocalDBUtil.getInstance(context);
        try {
            ContentValues values = new ContentValues();
            values.put("MID", paydata.getMid());
            values.put("MID_NM", paydata.getMidNm());
            values.put("TID", paydata.getTid());
            values.put("ORDER_NO", paydata.getOrderNo());
            values.put("APPROV_NO", paydata.getApprovNo());
            values.put("APPROV_DT", paydata.getApprovDt());
            values.put("APPROV_TM", paydata.getApprovTm());
            values.put("APPROV_AMT", paydata.getApprovAmt());
            values.put("ISSUE_CODE", paydata.getIssueCode());
            values.put("ISSUE_NAME", paydata.getIssueName());
            values.put("PURCHASE_CODE", paydata.getPurchaseCode());
            values.put("PURCHASE_NAME", paydata.getPurchaseName());
            values.put("NOINT", paydata.getNoint());
            values.put("QUOTA_MONTHS", paydata.getQuotaMonths());
            values.put("CARD_NO", paydata.getCardNo());
            values.put("BIZ_NO", paydata.getBizNo());
            values.put("API_KEY", paydata.getApiKey());
            values.put("STATUS", paydata.getStatus());
            // The phone number and the customer business number go into REPR_MOBLPHON_NO and
            // BIZR_REG_NO, the same columns the readers fill setPhonNo and setCustBizNo from.
            values.put("REPR_MOBLPHON_NO", paydata.getPhonNo());
            values.put("CUST_NM", paydata.getCustNm());
            values.put("BIZR_REG_NO", paydata.getCustBizNo());
            // CANCEL_TID, CANCEL_DT, CANCEL_TM and CANCEL_AMT are not written on insert. They are
            // filled in later by updateCancelStatus. insert gives -1, not an exception, when the
            // row is refused.
            if (handler.getLocalDb().insert("CREDIT_PAY_RESULT", null, values) == -1) return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 결제결과 상태 변경 (TID 기준)
     */
    public boolean updateStatus(Context context, String STATUS, String TID){
        // The result starts as true and becomes false only if the update throws.
        boolean flag = true;
        BonaLocalDBUtil handler = BonaLocalDBUtil.getInstance(context);
        try {
            ContentValues values = new ContentValues();
            // A null STATUS is stored as an empty string, so the column holds "" rather than NULL.
            values.put("STATUS", STATUS == null ? "" : STATUS);
            // The updated row count is not read, so a TID that matches no row still returns true.
            // A null TID is bound as the text "null". Every row with this TID gets the new status.
            handler.getLocalDb().update("CREDIT_PAY_RESULT", values, "TID=?", new String[]{String.valueOf(TID)});
        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * 취소 응답값 저장
     */
    public boolean updateCancelStatus(Context context, Entity_CreditResPay payResult){
        BonaLocalDBUtil handler = BonaLocalDBUtil.getInstance(context);
        try {
            ContentValues values= new ContentValues();
            // Each cancel field that is null on the entity is written as an empty string. This
            // keeps the columns from holding NULL after a cancel response.
            values.put("STATUS", payResult.getStatus() == null ? "" : payResult.getStatus() );
            values.put("CANCEL_TID", payResult.getCancelTid() == null ? "" : payResult.getCancelTid() );
            values.put("CANCEL_DT", payResult.getCancelDt() == null ? "" : payResult.getCancelDt() );
            values.put("CANCEL_TM", payResult.getCancelTm() == null ? "" : payResult.getCancelTm() );
            values.put("CANCEL_AMT", payResult.getCancelAmt() == null ? "" : payResult.getCancelAmt() );
            // Rows are matched by the original TID from payResult, not by CANCEL_TID. Every row
            // sharing that TID receives the same cancel values. Zero matches still returns true.
            handler.getLocalDb().update("CREDIT_PAY_RESULT", values, "TID=?", new String[]{String.valueOf(payResult.getTid())});
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 결제 결과 조회(TID 이용)
     */
    public Entity_CreditResPay searchResultCreditPay(Context context, String strTid, String strBizNo) {

        // This entity is returned empty when the cursor is null or nothing matches, so the caller
        // gets an object, not null.
        Entity_CreditResPay detail = new Entity_CreditResPay();

        //DB열기
        BonaLocalDBUtil handler = BonaLocalDBUtil.getInstance(context);

        //쿼리를 작성한다.
        ArrayList<String> args = new ArrayList<>();
        StringBuilder sb = new StringBuilder("SELECT * FROM CREDIT_PAY_RESULT ");
        sb.append(" WHERE 1=1");
        // Each filter is added only when its value is given, and its argument is added in the same
        // step, so placeholders and values stay in order: TID first, then BIZ_NO.
        if (strTid != null) { sb.append(" AND TID =? "); args.add(strTid); }
        if (strBizNo != null) { sb.append(" AND BIZ_NO =? "); args.add(strBizNo); }

        //쿼리문 전송
        Cursor cs = handler.getLocalDb().rawQuery(sb.toString(), args.toArray(new String[0]));
        if(cs == null) {
            return detail;
        }

        //결과로 나온 cursor from/to loop
        if(cs.moveToFirst()){
            do{
                // One entity is refilled on each row, so the last row read wins. For example, with
                // only BIZ_NO given and two matching rows, the result holds the second row.
                try {
                    detail.setMid(cs.getString(cs.getColumnIndex("MID")));
                    detail.setMidNm(cs.getString(cs.getColumnIndex("MID_NM")));
                    detail.setTid(cs.getString(cs.getColumnIndex("TID")));
                    detail.setOrderNo(cs.getString(cs.getColumnIndex("ORDER_NO")));
                    detail.setApprovNo(cs.getString(cs.getColumnIndex("APPROV_NO")));
                    detail.setApprovDt(cs.getString(cs.getColumnIndex("APPROV_DT")));
                    detail.setApprovTm(cs.getString(cs.getColumnIndex("APPROV_TM")));
                    detail.setApprovAmt(cs.getString(cs.getColumnIndex("APPROV_AMT")));
                    detail.setIssueCode(cs.getString(cs.getColumnIndex("ISSUE_CODE")));
                    detail.setIssueName(cs.getString(cs.getColumnIndex("ISSUE_NAME")));
                    detail.setPurchaseCode(cs.getString(cs.getColumnIndex("PURCHASE_CODE")));
                    detail.setPurchaseName(cs.getString(cs.getColumnIndex("PURCHASE_NAME")));
                    detail.setNoint(cs.getString(cs.getColumnIndex("NOINT")));
                    detail.setQuotaMonths(cs.getString(cs.getColumnIndex("QUOTA_MONTHS")));
                    detail.setCardNo(cs.getString(cs.getColumnIndex("CARD_NO")));
                    detail.setBizNo(cs.getString(cs.getColumnIndex("BIZ_NO")));
                    detail.setApiKey(cs.getString(cs.getColumnIndex("API_KEY")));
                    detail.setStatus(cs.getString(cs.getColumnIndex("STATUS")));
                    detail.setPhonNo(cs.getString(cs.getColumnIndex("REPR_MOBLPHON_NO")));
                    detail.setCustNm(cs.getString(cs.getColumnIndex("CUST_NM")));
                    detail.setCustBizNo(cs.getString(cs.getColumnIndex("BIZR_REG_NO")));
                    detail.setCancelTid(cs.getString(cs.getColumnIndex("CANCEL_TID")));
                    detail.setCancelDt(cs.getString(cs.getColumnIndex("CANCEL_DT")));
                    detail.setCancelTm(cs.getString(cs.getColumnIndex("CANCEL_TM")));
                    detail.setCancelAmt(cs.getString(cs.getColumnIndex("CANCEL_AMT")));
                }catch(Exception e){
                    e.printStackTrace();
                }
            } while(cs.moveToNext());
        }
        cs.close();
        return detail;
    }

    /**
     * 결제 직전전표 조회
     */
    public Entity_CreditResPay searchResultCreditPayJustBefore(Context context, String strBizNo) {
        Entity_CreditResPay detail = new Entity_CreditResPay();

        //DB열기
        BonaLocalDBUtil handler = BonaLocalDBUtil.getInstance(context);

        //쿼리를 작성한다.
        StringBuilder sb = new StringBuilder("SELECT * FROM CREDIT_PAY_RESULT ");
        sb.append(" WHERE 1=1");
        // Without strBizNo the query ranks all rows; with it, only that business number's rows are
        // ranked.
        if (strBizNo != null) sb.append(" AND BIZ_NO =? ");
        // The ordering is applied after the filter. LIMIT 1 keeps only the row with the largest
        // ROWID among the matches.
        sb.append(" ORDER BY ROWID DESC LIMIT 1");

        //쿼리문 전송
        Cursor cs = handler.getLocalDb().rawQuery(sb.toString(), strBizNo != null ? new String[]{strBizNo} : null);
        if(cs == null) {
            return detail;
        }

        //결과로 나온 cursor from/to loop
        if(cs.moveToFirst()){
            // Because of LIMIT 1 this loop body runs at most once, so the entity holds exactly
            // that one row.
            do{
                try {
                    detail.setMid(cs.getString(cs.getColumnIndex("MID")));
                    detail.setMidNm(cs.getString(cs.getColumnIndex("MID_NM")));
                    detail.setTid(cs.getString(cs.getColumnIndex("TID")));
                    detail.setOrderNo(cs.getString(cs.getColumnIndex("ORDER_NO")));
                    detail.setApprovNo(cs.getString(cs.getColumnIndex("APPROV_NO")));
                    detail.setApprovDt(cs.getString(cs.getColumnIndex("APPROV_DT")));
                    detail.setApprovTm(cs.getString(cs.getColumnIndex("APPROV_TM")));
                    detail.setApprovAmt(cs.getString(cs.getColumnIndex("APPROV_AMT")));
                    detail.setIssueCode(cs.getString(cs.getColumnIndex("ISSUE_CODE")));
                    detail.setIssueName(cs.getString(cs.getColumnIndex("ISSUE_NAME")));
                    detail.setPurchaseCode(cs.getString(cs.getColumnIndex("PURCHASE_CODE")));
                    detail.setPurchaseName(cs.getString(cs.getColumnIndex("PURCHASE_NAME")));
                    detail.setNoint(cs.getString(cs.getColumnIndex("NOINT")));
                    detail.setQuotaMonths(cs.getString(cs.getColumnIndex("QUOTA_MONTHS")));
                    detail.setCardNo(cs.getString(cs.getColumnIndex("CARD_NO")));
                    detail.setBizNo(cs.getString(cs.getColumnIndex("BIZ_NO")));
                    detail.setApiKey(cs.getString(cs.getColumnIndex("API_KEY")));
                    detail.setStatus(cs.getString(cs.getColumnIndex("STATUS")));
                    detail.setPhonNo(cs.getString(cs.getColumnIndex("REPR_MOBLPHON_NO")));
                    detail.setCustNm(cs.getString(cs.getColumnIndex("CUST_NM")));
                    detail.setCustBizNo(cs.getString(cs.getColumnIndex("BIZR_REG_NO")));
                    detail.setCancelTid(cs.getString(cs.getColumnIndex("CANCEL_TID")));
                    detail.setCancelDt(cs.getString(cs.getColumnIndex("CANCEL_DT")));
                    detail.setCancelTm(cs.getString(cs.getColumnIndex("CANCEL_TM")));
                    detail.setCancelAmt(cs.getString(cs.getColumnIndex("CANCEL_AMT")));
                }catch(Exception e){
                    e.printStackTrace();
                }
            } while(cs.moveToNext());
        }
        // The cursor is closed before returning. With no matching row the entity stays empty.
        cs.close();
        return detail;
    }
}
