/*
 * A modal date picker with three wheels (year 2000–2100, month, day) returns the chosen date to
 * its host Activity as a yyyyMMdd string. onCreate builds the wheels and positions them through
 * setToday. onChanged keeps the day wheel's range in step with the selected year and month.
 * onClick either returns the date together with _id, resets the wheels, or closes the dialog.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Date;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaStringUtil;
import com.ixtetec.mobile.dionysos.mpsx.widget.wheel.OnWheelChangedListener;
import com.ixtetec.mobile.dionysos.mpsx.widget.wheel.WheelView;
import com.ixtetec.mobile.dionysos.mpsx.widget.wheel.adapters.NumericWheelAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Cd_WheelDate extends Cd_Base implements OnWheelChangedListener, View.OnClickListener {

	/**
	 * Each wheel's item index is offset from the value it shows: the year index is year minus
	 * 2000, the month index is month minus 1, and the day index is day minus 1.
	 */
	WheelView _npkYear;
	WheelView _npkMonth;
	WheelView _npkDay;
	DatePicker _datePicker;
	Button _ok;
	Button _cancel;
	Button _today;
	
	Context _context;
	Calendar _cal;
	
	/**
	 * A non-empty _date is read by setToday as yyyyMMdd; _id is handed back unchanged with the
	 * result.
	 */
	String _date = "";
	String _id = "";
	
	public Cd_WheelDate(Context context) {
		super(context);
		this._context = context;
	}
	
	public Cd_WheelDate(Context context, String id) {
		super(context);
		this._context = context;
		this._id = id;
	}
	
	public Cd_WheelDate(Context context, String date, String id) {
		super(context);
		this._context = context;
		this._date = date;
		this._id = id;
	}
	
	/**
	 * Uses the date given at construction when there is one, otherwise the current date, so the
	 * Today button restores that initial date when one was supplied.
	 */
	private void setToday(){
		if(this._date.equals("")) {
			this._cal = Calendar.getInstance();
			
			// Calendar.MONTH is already zero-based, so only year and day need offsets; 15 March
			// 2024 gives indexes 24, 2 and 14.
			this._npkYear.setCurrentItem(this._cal.get(Calendar.YEAR) - 2000);
			this._npkMonth.setCurrentItem(this._cal.get(Calendar.MONTH));
			this._npkDay.setCurrentItem(this._cal.get(Calendar.DATE) - 1);
		} else {
			// Slices characters 0–4, 4–6 and 6–8, so _date needs at least eight digits; "20240315"
			// gives indexes 24, 2 and 14, while a shorter or non-numeric string throws.
			this._npkYear.setCurrentItem(Integer.parseInt(this._date.substring(0,4)) - 2000);
			this._npkMonth.setCurrentItem(Integer.parseInt(this._date.substring(4,6)) - 1);
			this._npkDay.setCurrentItem(Integer.parseInt(this._date.substring(6,8)) - 1);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cd_wheel_date);
	
		super.onCreate(savedInstanceState);		
		
		this._npkYear = (WheelView) findViewById(R.id.wv_CdWheelDate_Year);
		this._npkMonth = (WheelView) findViewById(R.id.wv_CdWheelDate_Month);
		this._npkDay = (WheelView) findViewById(R.id.wv_CdWheelDate_Day);
		
		this._cal = Calendar.getInstance();
		
		this._npkYear.setViewAdapter(new NumericWheelAdapter(this._context, 2000, 2100));
		this._npkMonth.setViewAdapter(new NumericWheelAdapter(this._context, 1, 12));
		// The day range starts from the current month's length and is replaced in onChanged when
		// the year or month changes.
		this._npkDay.setViewAdapter(new NumericWheelAdapter(this._context, 1, this._cal.getActualMaximum(Calendar.DATE)));
		
		this._ok = (Button) findViewById(R.id.btn_CdWheelDate_Ok);
		this._cancel = (Button) findViewById(R.id.btn_CdWheelDate_Cancel);
		this._today = (Button) findViewById(R.id.btn_CdWheelDate_Today);
		
		this._npkYear.setVisibleItems(this._context.getResources().getInteger(R.integer.wheel_date_visible_item_count));
		this._npkMonth.setVisibleItems(this._context.getResources().getInteger(R.integer.wheel_date_visible_item_count));
		this._npkDay.setVisibleItems(this._context.getResources().getInteger(R.integer.wheel_date_visible_item_count));
		
		// Only year and month are observed, because only they change how many days the month has.
		this._npkYear.addChangingListener(this);
		this._npkMonth.addChangingListener(this);
		
		this._ok.setOnClickListener(this);
		this._cancel.setOnClickListener(this);
		this._today.setOnClickListener(this);
		
		this.setToday();
		
	}

	@Override
	public void onClick(View vw) {
		// Builds year plus two-character month and day, e.g. indexes 24, 2 and 4 give "20240305",
		// the same layout setToday slices; the host Activity must implement Icd_Date or the cast
		// throws.
		if(vw.getId() == R.id.btn_CdWheelDate_Ok) {  // 확인
			((Icd_Date)(Activity) this._context).onDialogReturn(Integer.toString(this._npkYear.getCurrentItem() + 2000) +
					BonaStringUtil.leftFill(Integer.toString(this._npkMonth.getCurrentItem() + 1), "0", 2) +
					BonaStringUtil.leftFill(Integer.toString(this._npkDay.getCurrentItem() + 1), "0", 2),
					this._id);
			
			this.dismiss();
		} else if(vw.getId() == R.id.btn_CdWheelDate_Today) {  // 오늘
			this.setToday();
		} else if(vw.getId() == R.id.btn_CdWheelDate_Cancel) {  // 취소
			this.dismiss();
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Each branch parses a first-of-month string such as "2024-2-1 00:00:00" so that Calendar
		// can report that month's length.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal;
		Date date;
		int indexDate;
		int maxDateOfDate;
		
		if(wheel.getId() == R.id.wv_CdWheelDate_Year) {
			
			String raw = Integer.toString(newValue + 2000) + "-" + 	
					Integer.toString(this._npkMonth.getCurrentItem() + 1) + 
					"-1 00:00:00";
			
			try {
				date = sdf.parse(raw);
				cal = Calendar.getInstance();
				cal.setTime(date);
				
				maxDateOfDate = cal.getActualMaximum(Calendar.DATE);
				indexDate = _npkDay.getCurrentItem() + 1;
				
				// A day past the month's end jumps to day 1 (index 0), not to the last day; for
				// example, day 31 with February 2024 (29 days) becomes day 1.
				if(maxDateOfDate < indexDate)
					this._npkDay.setCurrentItem(0, false);
				
				// The adapter is swapped after the position check so the wheel offers exactly 1 to
				// maxDateOfDate.
				this._npkDay.setViewAdapter(new NumericWheelAdapter(this._context, 1, maxDateOfDate));
				
			} catch (ParseException e) {
				// If parsing fails, the day wheel keeps its previous range and position.
				e.printStackTrace();
			}

		} else if(wheel.getId() == R.id.wv_CdWheelDate_Month) {
			
			String raw = Integer.toString(this._npkYear.getCurrentItem() + 2000) + "-" + 	
					Integer.toString(newValue + 1) + 
					"-1 00:00:00";
			
			try {
				date = sdf.parse(raw);
				cal = Calendar.getInstance();
				cal.setTime(date);
				
				indexDate = this._npkDay.getCurrentItem(); 
				maxDateOfDate = cal.getActualMaximum(Calendar.DATE); 
						
				if(maxDateOfDate < (indexDate + 1))
					this._npkDay.setCurrentItem(0, false);
				
				this._npkDay.setViewAdapter(new NumericWheelAdapter(this._context, 1, maxDateOfDate));
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
}
