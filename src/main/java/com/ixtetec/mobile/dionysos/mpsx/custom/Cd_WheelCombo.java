/*
 * Lets the user pick one code/data entry from a wheel and reports the pick, or a cancel, to the
 * hosting activity through Icd_Combo, tagged with the caller's id. onCreate fills the wheel from
 * the list and calls setValue to place it on the entry whose code matches the initial value. OK
 * sends the code, the data and a "[code]data" label. The cancel button and any other cancel reach
 * onDialogCancel through the listener set in the constructor.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.entity.Entity_Combo;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Combo;
import com.ixtetec.mobile.dionysos.mpsx.widget.wheel.WheelView;
import com.ixtetec.mobile.dionysos.mpsx.widget.wheel.adapters.ArrayListWheelAdapter;

import java.util.ArrayList;

public class Cd_WheelCombo extends Cd_Base implements View.OnClickListener
{
	Context _context;
	WheelView _wheel;
	Button _ok, _cancel;
	
	ArrayList<Entity_Combo> _entityCombo;
	String _value;
	String _id;
	Icd_Combo _interfaces;
	
	public Cd_WheelCombo(Context context, ArrayList<Entity_Combo> entityCombo, String value, String id) {
		super(context);
		
		this._context= context;
		this._entityCombo = entityCombo;
		this._value = value;
		this._id = id;
		// The context must be an Activity implementing Icd_Combo, or this cast throws while the
		// dialog is being built.
		this._interfaces = (Icd_Combo)(Activity)context;
		
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				_interfaces.onDialogCancel(_id);
				
			}
		});
	}
	
	public ArrayList<Entity_Combo> getEntity(){
		// Returns the same list object that was passed to the constructor.
		return _entityCombo;
	}
	
	/**
	 * Uses _wheel, so it must run after onCreate has found the wheel; _value must not be null. An
	 * empty or unmatched value falls back to item 0. With codes A, B and C and a value of "B", the
	 * wheel starts at item 1.
	 */
	private void setValue() {
		if(_value.equals("")){
			_wheel.setCurrentItem(0);
		}
		else{
			// If codes repeat, the first matching code wins.
			for(int i = 0 ; i < _entityCombo.size() ; i++){
				if(_entityCombo.get(i).getCode().equals(_value)){
					_wheel.setCurrentItem(i);
					return;
				}
			}
			
			_wheel.setCurrentItem(0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cd_wheel_combo);

		super.onCreate(savedInstanceState);

		_wheel = (WheelView)findViewById(R.id.wv_combo);
		_wheel.setViewAdapter(new ArrayListWheelAdapter(_context, _entityCombo));
		_ok = (Button)findViewById(R.id.btn_CdWheelCombo_Ok);
		_cancel = (Button)findViewById(R.id.btn_CdWheelCombo_Cancel);
		
		_wheel.setVisibleItems(_context.getResources().getInteger(R.integer.wheel_combo_visible_item_count));
		
		_ok.setOnClickListener(this);
		_cancel.setOnClickListener(this);
		
		setValue();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_CdWheelCombo_Ok){
			String code = _entityCombo.get(_wheel.getCurrentItem()).getCode();
			String data = _entityCombo.get(_wheel.getCurrentItem()).getData();
			// For code "01" and data "Cash", the label is "[01]Cash".
			_interfaces.onDialogReturn(code, data, String.format("[%s]%s", code, data), _id);
			dismiss();
		}
		else if(v.getId() == R.id.btn_CdWheelCombo_Cancel){
			// Goes through cancel() so the listener sends onDialogCancel with the id.
			cancel();
		}
	}
}
