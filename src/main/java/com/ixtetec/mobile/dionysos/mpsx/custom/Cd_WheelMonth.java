/*
 * A modal picker with year (2000–2100) and month wheels returns the chosen month to its host
 * Activity as a yyyyMM string along with _id. onCreate builds the wheels and calls setToday to
 * position them, and onClick returns the value, resets the wheels, or closes the dialog. Because
 * every month choice is valid, there is no change listener.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Month;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaStringUtil;
import com.ixtetec.mobile.dionysos.mpsx.widget.wheel.WheelView;
import com.ixtetec.mobile.dionysos.mpsx.widget.wheel.adapters.NumericWheelAdapter;

import java.util.Calendar;

public class Cd_WheelMonth extends Cd_Base implements View.OnClickListener {

	/**
	 * The year index is year minus 2000 and the month index is month minus 1.
	 */
	WheelView _npkYear;
	WheelView _npkMonth;
	DatePicker _datePicker;
	Button _ok;
	Button _cancel;
	Button _today;
	
	Context _context;
	Calendar _cal;
	
	String _date = "";
	String _id = "";
	
	public Cd_WheelMonth(Context context) {
		super(context);
		this._context = context;
	}
	
	public Cd_WheelMonth(Context context, String id) {
		super(context);
		this._context = context;
		this._id = id;
	}
	
	public Cd_WheelMonth(Context context, String date, String id) {
		super(context);
		this._context = context;
		this._date = date;
		this._id = id;
	}
	
	/**
	 * Uses _date when it was given, otherwise the current month, so the Today button restores the
	 * initial value when one was supplied.
	 */
	private void setToday(){
		if(this._date.equals("")) {
			this._cal = Calendar.getInstance();
			
			this._npkYear.setCurrentItem(this._cal.get(Calendar.YEAR) - 2000);
			this._npkMonth.setCurrentItem(this._cal.get(Calendar.MONTH));
		} else {
			// Only the first six characters are read, so both "202403" and "20240315" position the
			// wheels at year index 24 and month index 2.
			this._npkYear.setCurrentItem(Integer.parseInt(this._date.substring(0,4)) - 2000);
			this._npkMonth.setCurrentItem(Integer.parseInt(this._date.substring(4,6)) - 1);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cd_wheel_month);
	
		super.onCreate(savedInstanceState);		
		
		this._npkYear = (WheelView) findViewById(R.id.wv_CdWheelMonth_Year);
		this._npkMonth = (WheelView) findViewById(R.id.wv_CdWheelMonth_Month);
		
		this._cal = Calendar.getInstance();
		
		this._npkYear.setViewAdapter(new NumericWheelAdapter(this._context, 2000, 2100));
		this._npkMonth.setViewAdapter(new NumericWheelAdapter(this._context, 1, 12));
		
		this._ok = (Button) findViewById(R.id.btn_CdWheelMonth_Ok);
		this._cancel = (Button) findViewById(R.id.btn_CdWheelMonth_Cancel);
		this._today = (Button) findViewById(R.id.btn_CdWheelMonth_Today);
		
		this._npkYear.setVisibleItems(this._context.getResources().getInteger(R.integer.wheel_date_visible_item_count));
		this._npkMonth.setVisibleItems(this._context.getResources().getInteger(R.integer.wheel_date_visible_item_count));
		
		this._ok.setOnClickListener(this);
		this._cancel.setOnClickListener(this);
		this._today.setOnClickListener(this);
		
		this.setToday();
	}

	@Override
	public void onClick(View vw) {
		// Year followed by a two-character month, e.g. indexes 24 and 2 give "202403"; the host
		// Activity must implement Icd_Month or the cast throws.
		if(vw.getId() == R.id.btn_CdWheelMonth_Ok) {  // 확인
			((Icd_Month)(Activity) this._context).onDialogReturn(Integer.toString(this._npkYear.getCurrentItem() + 2000) +
					BonaStringUtil.leftFill(Integer.toString(this._npkMonth.getCurrentItem() + 1), "0", 2),
					this._id);
			
			this.dismiss();
		} else if(vw.getId() == R.id.btn_CdWheelMonth_Today) {  // 오늘
			this.setToday();
		} else if(vw.getId() == R.id.btn_CdWheelMonth_Cancel) {  // 취소
			this.dismiss();
		}
	}
}
