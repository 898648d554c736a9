/*
 * Shows a dialog with year, month and day pickers and hands the chosen date to the host activity
 * as a yyyyMMdd string. onCreate sets the pickers' ranges and listeners, then fills them with the
 * current date through setToday. Changing the year or month recomputes that month's length and
 * resizes the day picker, so the day never exceeds the month's last day. OK sends the value, with
 * the id given at construction, to the activity, which must implement Icd_Date; cancel only
 * dismisses.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Date;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaStringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Cd_Date extends Cd_Base implements NumberPicker.OnValueChangeListener,View.OnClickListener {

	DatePicker _datePicker;	
	NumberPicker _npkYear,_npkMonth,_npkDay;
	Button _ok,_cancel,_today;
	Calendar _cal;
	Context _context;
	/**
	 * Sent back with the result; it stays empty when the one-argument constructor is used.
	 */
	String _id = "";
	
	public Cd_Date(Context context) {
		super(context);
		_context = context;
	}
	
	public Cd_Date(Context context, String id) {
		super(context);
		_context = context;
		_id = id;
	}
	
	/**
	 * Shared by onCreate and the Today button.
	 */
	private void setToday(){
		_cal = Calendar.getInstance();	
		_npkYear.setValue(_cal.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, the month picker runs 1..12
		_npkMonth.setValue(_cal.get(Calendar.MONTH) + 1);
		// the day range follows the current month, which setValue on the month does not report
		_npkDay.setMaxValue(_cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		_npkDay.setValue(_cal.get(Calendar.DAY_OF_MONTH));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cd_date);		
		
		_npkYear = (NumberPicker)findViewById(R.id.cd_Date_Year);
		_npkMonth = (NumberPicker)findViewById(R.id.cd_Date_Month);
		_npkDay = (NumberPicker)findViewById(R.id.cd_Date_Day);		
		
		// Years run 2000..2100 and wrap at the ends; month does not wrap, day does.
		_npkYear.setMaxValue(2100);
		_npkYear.setMinValue(2000);
		_npkYear.setWrapSelectorWheel(true);
		
		_npkMonth.setMaxValue(12);
		_npkMonth.setMinValue(1);
		_npkMonth.setWrapSelectorWheel(false);
		
		_npkDay.setWrapSelectorWheel(true);
		
		_cal = Calendar.getInstance();
		// The initial day range matches the current month, which setToday then selects.
		_npkDay.setMaxValue(_cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		_npkDay.setMinValue(1);
		
		_ok = (Button)findViewById(R.id.btn_cdDate_Ok);
		_cancel = (Button)findViewById(R.id.btn_cdDate_Cancel);
		_today = (Button)findViewById(R.id.btn_cdDate_Today);
		
		// Only year and month get a listener, since only they change how many days the day picker
		// may show.
		_npkYear.setOnValueChangedListener(this);
		_npkMonth.setOnValueChangedListener(this);
		
		_ok.setOnClickListener(this);
		_cancel.setOnClickListener(this);
		_today.setOnClickListener(this);
		
		super.onCreate(savedInstanceState);
		setToday();
	}


	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Builds the first day of the newly chosen year or month as text, parses it and asks the
		// Calendar for that month's day count.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		int day = 1;
		
		final String nd = " 00:00:00";
		String tmpDate = "";
		Date date;
		Calendar calendar;
		int maxday;
		
		if(picker.getId() == R.id.cd_Date_Year){
			tmpDate = Integer.toString(newVal) + "-" + Integer.toString(_npkMonth.getValue()) + "-" + day + nd;
			
			try {
				date = fmt.parse(tmpDate);
				calendar = Calendar.getInstance(); 
				calendar.setTime(date);
				
				maxday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				// Example: switching to month 2 of a non-leap year gives maxday 28, so a day of 30
				// is reset to 1 and a day of 15 is kept. The reset comes before setMaxValue, which
				// would otherwise clamp the day to 28.
				if(maxday < _npkDay.getValue()) _npkDay.setValue(1);
				
				_npkDay.setMaxValue(maxday);
			} catch (ParseException e) {
				// On a parse failure the day range stays as it was.
				e.printStackTrace();
			}
		}else if(picker.getId() == R.id.cd_Date_Month){
			tmpDate = Integer.toString(_npkYear.getValue()) + "-" + Integer.toString(newVal) + "-" + day + nd;
			try {
				date = fmt.parse(tmpDate);
				calendar = Calendar.getInstance(); 
				calendar.setTime(date);
				
				maxday = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
				
				if(maxday < _npkDay.getValue()) _npkDay.setValue(1);
				_npkDay.setMaxValue(maxday);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		
		
	}
	
	@Override
	public void onClick(View v) {
		
		// The result is the year plus zero-padded month and day, so month 3 and day 5 give the
		// year followed by 0305. The context must be an Activity implementing Icd_Date, or the
		// cast throws.
		if(v.getId() == R.id.btn_cdDate_Ok){
			((Icd_Date)(Activity)_context).onDialogReturn(
					Integer.toString(_npkYear.getValue()) + BonaStringUtil.leftFill(Integer.toString(_npkMonth.getValue()),"0",2) + BonaStringUtil.leftFill(Integer.toString(_npkDay.getValue()),"0",2)
					,_id);
			dismiss();
		}else if(v.getId() == R.id.btn_cdDate_Today){
			// Only resets the pickers; the dialog stays open.
			setToday();
		}else if(v.getId() == R.id.btn_cdDate_Cancel){
		  dismiss();
		}
		
	}
	
	
	
}
