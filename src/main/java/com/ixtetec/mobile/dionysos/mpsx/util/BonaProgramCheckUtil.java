package com.ixtetec.mobile.dionysos.mpsx.util;

import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Base;

/**
 * Opens the local DB at start and keeps its DB_VERSION row in step with the app.
 */
public class BonaProgramCheckUtil {
	public static final String DB_VERSION = "1";

	private Activity_Base _context;

	public BonaProgramCheckUtil(Activity_Base context) {
		_context = context;
	}

	/**
	 * A DB that cannot be read sends -316, whose alert ends the app.
	 */
	public void checkLocalDb() {
		BonaLocalDBUtil dbUtil = BonaLocalDBUtil.getInstance(_context);
		try {
			dbUtil.LoadDB();
			// Any exception, including one from LoadDB, ends in the catch below. An empty result
			// means there is no version row yet, so one is inserted.
			String version = dbUtil.simpleSelectKey(7004);
			if (version.equals("")) {
				BonaLocalDBUtil.simpleInsertDbVersion(_context, DB_VERSION);
			} else if (!version.equals(DB_VERSION)) {
				BonaLocalDBUtil.simpleUpdateDbInfo(_context, "DB_VERSION", DB_VERSION);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Only the handler hears of the failure; this method itself returns normally.
			_context.basehandler.sendEmptyMessage(-316);
		}
	}
}
