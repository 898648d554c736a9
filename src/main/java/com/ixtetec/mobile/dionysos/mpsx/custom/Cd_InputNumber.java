/*
 * Shows an amount-entry dialog with a number field, buttons that add 100000, 10000, 1000 or 100 or
 * clear the amount, plus OK and cancel. _amt holds the amount: typing updates it through
 * afterTextChanged, while the buttons change _amt first and then write it into the field with the
 * text listener detached, so the two paths do not feed each other. After each change setHanText
 * spells the amount in Korean numerals in the header. OK sends the amount, with the id from
 * construction, to the host activity, which must implement Icd_InputNumber, then hides the
 * keyboard and dismisses.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_InputNumber;
import com.ixtetec.mobile.dionysos.mpsx.uc.uc_EditText_NumberComma;

public class Cd_InputNumber extends Cd_Base implements TextWatcher,View.OnClickListener{

	uc_EditText_NumberComma _uedtAmt;
	Button _btnAddHundredThousand;
	Button _btnAddtenThousan;
	Button _btnAddThousan;
	Button _btnAddhundred;
	Button _btnClear;
	Button _btnOk;
	Button _btnCancel;
	TextView _txtHeader;
	
	
	String _id;
	long _amt = 0;
	
	/**
	 * Only message 555 is handled: it forces the soft keyboard up for the amount field. onCreate
	 * posts it 100 ms after giving the field focus.
	 */
	Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 555){
				InputMethodManager imm = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.showSoftInput(_uedtAmt, InputMethodManager.SHOW_FORCED);    
			}
		};
	};
	
	
	
	/**
	 * The amount starts at 0 with this constructor.
	 */
	public Cd_InputNumber(Context context,String ID) {
		super(context);
		_context = context;
		_id = ID;
	}

	public Cd_InputNumber(Context context,long amt,String ID) {
		super(context);
		_context = context;
		_id = ID;
		// the views exist only after onCreate, which shows _amt
		_amt = amt;
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cd_inputnumber); 
		
		super.onCreate(savedInstanceState);
		
		_txtHeader = (TextView)findViewById(R.id.txt_ul_cd_inputnumber_header);
		_uedtAmt = (uc_EditText_NumberComma)findViewById(R.id.edt_ul_cd_inputnumber);
		_btnAddHundredThousand = (Button)findViewById(R.id.btn_ul_cd_inputnumber_addmil);
		_btnAddtenThousan = (Button)findViewById(R.id.btn_ul_cd_inputnumber_addtenth);
		_btnAddThousan = (Button)findViewById(R.id.btn_ul_cd_inputnumber_addth);
		_btnAddhundred= (Button)findViewById(R.id.btn_ul_cd_inputnumber_addhun);
		_btnClear= (Button)findViewById(R.id.btn_ul_cd_inputnumber_clear);
		_btnOk = (Button)findViewById(R.id.btn_ul_cd_inputnumber_ok);
		_btnCancel= (Button)findViewById(R.id.btn_ul_cd_inputnumber_cancel);
		
		
		_btnAddHundredThousand.setOnClickListener(this);
		_btnAddtenThousan.setOnClickListener(this);
		_btnAddThousan.setOnClickListener(this);
		_btnAddhundred.setOnClickListener(this);
		_btnClear.setOnClickListener(this);
		_btnOk.setOnClickListener(this);
		_btnCancel.setOnClickListener(this);
		
		_uedtAmt.addTextChangedListener(this);
		// Setting the text after adding the listener runs afterTextChanged once, so the header is
		// filled from the start; selectAll lets the first key typed replace the initial value.
		_uedtAmt.setText(Long.toString(_amt));
		_uedtAmt.requestFocus();
		_uedtAmt.selectAll();
		
		_handler.sendEmptyMessageDelayed(555, 100);
		
	}

	@Override
	public void onBackPressed() {
		// Dismisses without a callback, so the amount is dropped as with cancel.
		dismiss();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	/**
	 * Reads str left to right by place value: inx is the digit's power of ten, inx % 4 picks 십, 백
	 * or 천 within a four-digit group, and inx / 4 picks the 만, 억, 조 or 경 group word. A zero digit
	 * adds nothing. str must hold only digits, or parseInt throws; the five group words cover up
	 * to 20 digits.
	 */
	private void setHanText(String str){
		String hanValue[] = { "", "일", "이", "삼", "사", "오", "육", "칠","팔", "구" }; 
		String hanUnit[] = { "", "십", "백", "천" }; 
		String manUnit[] = { "", "만", "억", "조", "경" };
		
		StringBuffer sbHanValue = new StringBuffer("");
		
		
		int iLength = str.length();
		int iUnit = 0, iManUnit = 0;
		int iValue;
		
		for(int inx = iLength - 1;inx  >= 0;inx--){

			iUnit = inx % 4;
			iManUnit = inx / 4;
			
			iValue = Integer.parseInt(str.substring(iLength - inx - 1,iLength - inx)); 
			sbHanValue.append(hanValue[iValue]);
			
			if(Integer.parseInt(str.substring(iLength - inx - 1,iLength - inx)) > 0) { 
	                sbHanValue.append(hanUnit[iUnit]) ; }
			
			// Trace for "10500": the 1 at inx 4 gives 일 and then 만, because its group "1" is above
			// zero. The 0 at inx 3 adds nothing, and the 5 at inx 2 gives 오백. At inx 0 the group
			// "0500" adds only the empty unit, so the header reads 입력금액 : 일만오백원. A leading 1 is
			// spelled out, so "10" becomes 일십.
			if(iUnit == 0 && Integer.parseInt(str.substring(Math.max(0, iLength - inx - 4), iLength - inx)) > 0) { 
	                // The 만-group word is added only when a digit of that group is not zero.
	                sbHanValue.append(manUnit[iManUnit]); }
			
		}
		
		// A string of zeros builds an empty result, so for "0" the header shows the prompt.
		if(iLength == 0 || sbHanValue.toString().equals("")){
			_txtHeader.setText("금액을 입력하세요");
			
		}else{
			_txtHeader.setText("입력금액 : " + sbHanValue.toString() + "원");
		}
		
       
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Keeps _amt in step with typing, so the add buttons build on what was typed.
		_amt = _uedtAmt.getTextToLong();
		
		setHanText(_uedtAmt.getTextToString());
	}

	@Override
	public void onClick(View v) {
		
		// Detaching stops the setText calls below from re-running afterTextChanged, so setHanText
		// is called directly instead. The listener is attached again at the end, even after
		// dismiss.
		_uedtAmt.removeTextChangedListener(this);
		
		if(v.getId() == R.id.btn_ul_cd_inputnumber_addmil){
			// Example: with 1500 in the field, this button makes 101500.
			_amt += 100000;
			_uedtAmt.setText(Long.toString(_amt));
			setHanText(Long.toString(_amt));
			
		}else if(v.getId() == R.id.btn_ul_cd_inputnumber_addtenth){
			_amt += 10000;
			_uedtAmt.setText(Long.toString(_amt));
			setHanText(Long.toString(_amt));
		}else if(v.getId() == R.id.btn_ul_cd_inputnumber_addth){
			_amt += 1000;
			_uedtAmt.setText(Long.toString(_amt));
			setHanText(Long.toString(_amt));
		}else if(v.getId() == R.id.btn_ul_cd_inputnumber_addhun){
			_amt += 100;
			_uedtAmt.setText(Long.toString(_amt));
			setHanText(Long.toString(_amt));
		}else if(v.getId() == R.id.btn_ul_cd_inputnumber_clear){
			_amt = 0;
			_uedtAmt.setText(Long.toString(0));
			setHanText(Long.toString(0));
			// With the 0 selected, the next digit typed replaces it.
			_uedtAmt.selectAll();
		}else if(v.getId() == R.id.btn_ul_cd_inputnumber_ok){
			((Icd_InputNumber)(Activity)_context).onNumberCdDialogReturn(Long.toString(_amt), _amt, _id);
			// The callback above needs the context to be an Activity implementing Icd_InputNumber,
			// or the cast throws; it gets the amount both as text and as a long.
			InputMethodManager imm = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(_uedtAmt.getWindowToken(), 0);  
			dismiss();
		}else if(v.getId() == R.id.btn_ul_cd_inputnumber_cancel){
			InputMethodManager imm = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(_uedtAmt.getWindowToken(), 0);  
			dismiss();
		}
		
		_uedtAmt.addTextChangedListener(this);
		
	}


}
