/*
 * Asks for a six-character PIN and passes it to the hosting activity through Icd_Pin, or reports a
 * cancel. The constructor registers a cancel listener, so the cancel button (which calls cancel())
 * and any other cancel of the dialog end in onDialogPinCancel. A successful OK uses dismiss() and
 * sends only onDialogPinReturn. The keyboard is raised 100 ms after creation through message 555
 * on _handler.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Pin;

public class Cd_Pin extends Cd_Base implements View.OnClickListener
{
	EditText _edtPin;
	Button _ok, _cancel;
	Context _context;
	Icd_Pin _interfaces;
	
	public Cd_Pin(Context context) {
		super(context);
		
		this._context = context;
		// The cast runs at construction, so a context that is not an Activity implementing Icd_Pin
		// fails here rather than on the first tap.
		this._interfaces = (Icd_Pin)(Activity)context;
		
		setOnCancelListener(new OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				_interfaces.onDialogPinCancel();
				
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cd_pin);

		super.onCreate(savedInstanceState);

		_ok = (Button)findViewById(R.id.btn_ul_cd_pin_OK);
		_cancel = (Button)findViewById(R.id.btn_ul_cd_pin_CANCEL);
		_edtPin = (EditText)findViewById(R.id.edt_ul_cd_pin);
		
		_ok.setOnClickListener(this);
		_cancel.setOnClickListener(this);
		
		_handler.sendEmptyMessageDelayed(555, 100);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Enter runs the OK path before the key is passed on.
		if(keyCode == KeyEvent.KEYCODE_ENTER){
			onClick(_ok);
		}
		
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		
		InputMethodManager imm;
		
		imm = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden for both buttons and, unlike in the password dialog, is not
		// raised again after a wrong length.
		imm.hideSoftInputFromWindow(_edtPin.getWindowToken(), 0);
		
		if(v.getId()  == R.id.btn_ul_cd_pin_OK){
			String Pin = _edtPin.getText().toString(); 
			// Any length other than six, such as five digits, shows a toast and leaves the dialog
			// open.
			if(Pin.length() != 6){
				Toast.makeText(_context, "PIN번호는 6자리입니다.", Toast.LENGTH_SHORT).show();
				return;
			}
			_interfaces.onDialogPinReturn(Pin);
			
			dismiss();
		}
		else{
			// Uses cancel() rather than dismiss() so the cancel listener reports it to the
			// activity.
			cancel();
		}
	}
	
	/**
	 * Reacts only to message 555, by forcing the keyboard open on the PIN field.
	 */
	Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==555){
				InputMethodManager imm=(InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(_edtPin, InputMethodManager.SHOW_FORCED);
			}
		};
	};
}
