/*
 * Asks for a four-character password in a dialog and passes it to the hosting activity through
 * Icd_Password. The soft keyboard is raised 100 ms after creation by posting message 555 to
 * _handler, and it is raised again after a failed attempt. The Enter key takes the same path as
 * the OK button.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.activity.Activity_Base;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Password;

public class Cd_Password extends Cd_Base implements View.OnClickListener
{
	EditText _edtPwd;
	Button _ok, _cancel;
	Context _context;
	
	public Cd_Password(Context context) {
		super(context);
		
		_context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cd_password);

		super.onCreate(savedInstanceState);

		_ok = (Button)findViewById(R.id.btn_ul_cd_password_OK);
		_cancel = (Button)findViewById(R.id.btn_ul_cd_password_CANCEL);
		_edtPwd = (EditText)findViewById(R.id.edt_ul_cd_password);
		
		_ok.setOnClickListener(this);
		_cancel.setOnClickListener(this);
		
		_handler.sendEmptyMessageDelayed(555, 100);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Enter behaves like OK, and the key still goes on to the base handling afterwards.
		if(keyCode == KeyEvent.KEYCODE_ENTER){
			onClick(_ok);
		}
		
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		
		InputMethodManager imm;
		Activity_Base activity;
		Icd_Password interfaces;
		
		// The context must be an Activity_Base that also implements Icd_Password, or these casts
		// throw.
		activity=(Activity_Base)_context;
		interfaces = (Icd_Password)activity;
		
		imm = (InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard for either button, before any validation.
		imm.hideSoftInputFromWindow(_edtPwd.getWindowToken(), 0);
		
		if(v.getId()  == R.id.btn_ul_cd_password_OK){
			
			// Only exactly four characters pass; three characters, for example, show the alert and
			// keep the dialog open.
			if(_edtPwd.getText() == null || _edtPwd.getText().toString().length() != 4){
				activity.showAlert("4자리 비밀번호를 입력해 주세요.");
				_handler.sendEmptyMessageDelayed(555, 100);
				return;
			}
			
			interfaces.onDialogPasswordReturn(_edtPwd.getText().toString());
			
			dismiss();
		}
		else{
			// Cancel closes without calling back to the activity.
			dismiss();
		}
	}
	
	/**
	 * Handles only message 555, which forces the keyboard open on the password field.
	 */
	Handler _handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==555){
				InputMethodManager imm=(InputMethodManager)_context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(_edtPwd, InputMethodManager.SHOW_FORCED);
			}
		};
	};
}
