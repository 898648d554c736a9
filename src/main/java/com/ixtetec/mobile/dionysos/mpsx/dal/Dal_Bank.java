/*
 * Reads and writes two local SQLite tables, terminal certificates and payment results, through the
 * database handle that getDb loads on first use. Rows become entities by reflection. toEntity
 * calls the setter named after each column, and toValues reads the table's current columns and
 * calls the matching getters. A new column therefore needs a matching getter and setter on the
 * entity.
 */
package com.ixtetec.mobile.dionysos.mpsx.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dravafen.util.ClassUtil;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaLocalDBUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Local SQLite access for the terminal certificates (BANK_CERT) and the payment and inquiry
 * results (BANK_RESULT). Columns carry the entity field names, so rows map through the entities'
 * getters and setters.
 */
public class Dal_Bank {

	/**
	 * Loads the database only when the shared instance has none yet, so callers need not load it
	 * first.
	 */
	private SQLiteDatabase getDb(Context context) {
		BonaLocalDBUtil dbUtil = BonaLocalDBUtil.getInstance(context);

		// null check
		if (dbUtil.getLocalDb() == null)
			dbUtil.LoadDB();
		return dbUtil.getLocalDb();
	}

	public ArrayList<Entity_BankCert> getBankCert(Context context) {
		return selectCert(context, "SELECT * FROM BANK_CERT ORDER BY IDX", null);
	}

	public ArrayList<Entity_BankCert> getBankCertByVanType(Context context, String vanTyp) {
		return selectCert(context, "SELECT * FROM BANK_CERT WHERE VAN_TYP=? ORDER BY IDX", new String[] { vanTyp });
	}

	private ArrayList<Entity_BankCert> selectCert(Context context, String query, String[] args) {
		ArrayList<Entity_BankCert> result = new ArrayList<Entity_BankCert>();
		Cursor cursor = getDb(context).rawQuery(query, args);
		while (cursor.moveToNext()) {
			result.add(toEntity(cursor, new Entity_BankCert()));
		}
		cursor.close();
		return result;
	}

	/**
	 * A terminal registered again replaces its earlier rows.
	 */
	public boolean insertBankCert(Context context, ArrayList<Entity_BankCert> certs) {
		SQLiteDatabase db = getDb(context);
		try {
			for (Entity_BankCert cert : certs) {
				// The four-part key of business number, terminal serial, VAN type and system ID
				// decides which older rows go. The delete runs before each insert, so two
				// certificates with the same key in one list leave only the later one.
				db.delete("BANK_CERT", "BUSINESS_NO=? AND TERM_SN=? AND VAN_TYP=? AND SYSTEM_ID=?",
						new String[] { cert.getBUSINESS_NO(), cert.getTERM_SN(), cert.getVAN_TYP(), cert.getSYSTEM_ID() });
				// A failed insert returns false at once; rows of certificates earlier in the list
				// stay written, and an empty list returns true.
				if (db.insert("BANK_CERT", null, toValues(db, "BANK_CERT", cert)) == -1)
					return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Deletes the results dated before the first day of the month that lies months back.
	 */
	public void deleteOldResult(Context context, int months) {
		// Example: called in any month with months 2, the date moves back two months, formatting
		// keeps only its year and month, and "01" is appended. Rows whose yyyyMMdd text is lower
		// are deleted; text order matches date order because the width is fixed.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MONTH, -months);
		String limit = new SimpleDateFormat("yyyyMM").format(cal.getTime()) + "01";
		getDb(context).delete("BANK_RESULT", "DATE < ?", new String[] { limit });
	}

	public boolean insertPayResult(Context context, Entity_BankDBResult result) {
		SQLiteDatabase db = getDb(context);
		try {
			return db.insert("BANK_RESULT", null, toValues(db, "BANK_RESULT", result)) != -1;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Stores the receipt's issue number (CONN3) on the result of that approval.
	 */
	public void updateBankResult(Context context, String conn3, String bankProcNo, String date) {
		ContentValues values = new ContentValues();
		values.put("CONN3", conn3);
		// If no row matches both the approval number and the date, nothing changes.
		getDb(context).update("BANK_RESULT", values, "BANK_PROC_NO=? AND DATE=?", new String[] { bankProcNo, date });
	}

	/**
	 * Each null filter is left out; dates are yyyyMMdd and both ends count. Newest first.
	 */
	public ArrayList<Entity_BankDBResult> searchResult(Context context, String vanTyp, String termSn, String fromDate, String toDate, String bankProcNo) {
		// "1=1" lets every filter start with " AND". Example: with only termSn and toDate given,
		// the query becomes "... WHERE 1=1 AND TERM_SN=? AND DATE<=?" with args {termSn, toDate};
		// each placeholder is added together with its argument, so their order always matches.
		StringBuilder sb = new StringBuilder("SELECT * FROM BANK_RESULT WHERE 1=1");
		ArrayList<String> args = new ArrayList<String>();
		if (vanTyp != null) { sb.append(" AND VAN_TYP=?"); args.add(vanTyp); }
		if (termSn != null) { sb.append(" AND TERM_SN=?"); args.add(termSn); }
		if (fromDate != null) { sb.append(" AND DATE>=?"); args.add(fromDate); }
		if (toDate != null) { sb.append(" AND DATE<=?"); args.add(toDate); }
		if (bankProcNo != null) { sb.append(" AND BANK_PROC_NO=?"); args.add(bankProcNo); }
		sb.append(" ORDER BY DATE DESC, TIME DESC");

		ArrayList<Entity_BankDBResult> result = new ArrayList<Entity_BankDBResult>();
		Cursor cursor = getDb(context).rawQuery(sb.toString(), args.toArray(new String[0]));
		while (cursor.moveToNext()) {
			result.add(toEntity(cursor, new Entity_BankDBResult()));
		}
		cursor.close();
		return result;
	}

	/**
	 * The ICPay payment with this approval number, or null.
	 */
	public Entity_BankDBResult searchResultICPay(Context context, String bankProcNo) {
		// Results come newest first, so when several rows share the approval number the newest is
		// returned.
		ArrayList<Entity_BankDBResult> result = searchResult(context, "BBCE", null, null, null, bankProcNo);
		return result.size() == 0 ? null : result.get(0);
	}

	/**
	 * For each column, looks among the entity's public methods for a one-argument method with the
	 * name ClassUtil.toSetterName gives for that column; if several match, the last one found is
	 * used. Parameters of type long and int get the column read as such, and all others get its
	 * text. A column that fails is printed and skipped, so the remaining columns still fill.
	 */
	private static <T> T toEntity(Cursor cursor, T entity) {
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			try {
				Method setter = null;
				for (Method m : entity.getClass().getMethods()) {
					if (m.getName().equals(ClassUtil.toSetterName(cursor.getColumnName(i))) && m.getParameterTypes().length == 1)
						setter = m;
				}
				Class<?> type = setter.getParameterTypes()[0];
				setter.invoke(entity, type == long.class ? (Object) cursor.getLong(i)
						: type == int.class ? (Object) cursor.getInt(i) : cursor.getString(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return entity;
	}

	/**
	 * Column names come from an empty query, so the values follow the table as it is now; IDX is
	 * never written. Every other column needs a public no-argument getter, or getMethod throws and
	 * the caller returns false. Long values are put as numbers, and any other value is cast to
	 * String.
	 */
	private static ContentValues toValues(SQLiteDatabase db, String table, Object entity) throws Exception {
		ContentValues values = new ContentValues();
		Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
		String[] columns = cursor.getColumnNames();
		cursor.close();
		for (String column : columns) {
			if (column.equals("IDX"))
				continue;
			Object value = entity.getClass().getMethod(ClassUtil.toGetterName(column)).invoke(entity);
			if (value instanceof Long)
				values.put(column, (Long) value);
			else
				values.put(column, (String) value);
		}
		return values;
	}
}
