/*
 * Shows a list of bank certificate entries in a dialog and returns the chosen entry to the hosting
 * activity, marked with which button confirmed it. The constructor wraps the caller's list in an
 * adapter. onCreate wires four button rows and the list, then selects row 0. Each row tap records
 * the position, flags that entry and switches which button row is visible. A button tap then
 * writes a value to the selected entry and hands it, with the id, to the activity through Icd_Mx.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Mx;
import com.ixtetec.mobile.dionysos.mpsx.ul.adapter.ul_cd_mx_item_adapter;

import java.util.ArrayList;

public class Cd_Mx extends Cd_Base implements View.OnClickListener, AdapterView.OnItemClickListener
{
	Button _ok, _cancel;
	Button _ok2, _crd2, _cancel2;
	Button _ok3, _cash3, _cancel3;
	Button _ok4, _crd4, _cash4, _cancel4;
	LinearLayout _lay, _lay2, _lay3, _lay4;
	ListView _listView;
	
	/**
	 * Stored without copying, so the CONN2 and CONN3 values written below land on the caller's own
	 * entries; the same list is given to the adapter.
	 */
	ArrayList<Entity_BankCert> _arrEntityBankCert;
	ul_cd_mx_item_adapter _adapter;
	
	Context _context;
	/**
	 * Echoed back unchanged in onDialogMxReturn; stays empty when the two-argument constructor is
	 * used.
	 */
	String _id = "";
	/**
	 * Index of the selected entry, set by onItemClick and read by every confirm button.
	 */
	int _position;
	
	public Cd_Mx(Context context, ArrayList<Entity_BankCert> arrEntityBankCert) {
		super(context);
		
		this._context = context;
		_arrEntityBankCert = arrEntityBankCert;
		
		// The context is cast to Activity here, so this dialog must be built from an Activity.
		_adapter = new ul_cd_mx_item_adapter((Activity)_context, _arrEntityBankCert);
	}
	
	public Cd_Mx(Context context, ArrayList<Entity_BankCert> arrEntityBankCert, String id) {
		super(context);
		
		this._context = context;
		_arrEntityBankCert = arrEntityBankCert;
		
		_adapter = new ul_cd_mx_item_adapter((Activity)_context, _arrEntityBankCert);
		_id = id;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cd_mx);

		super.onCreate(savedInstanceState);

		_ok = (Button)findViewById(R.id.btn_cd_mx_ok);
		_cancel = (Button)findViewById(R.id.btn_cd_mx_cancel);
		
		_ok2 = (Button)findViewById(R.id.btn_cd_mx2_ok);
		_crd2 = (Button)findViewById(R.id.btn_cd_mx2_crd);
		_cancel2 = (Button)findViewById(R.id.btn_cd_mx2_cancel);
		
		_ok3 = (Button)findViewById(R.id.btn_cd_mx3_ok);
		_cash3 = (Button)findViewById(R.id.btn_cd_mx3_cash);
		_cancel3 = (Button)findViewById(R.id.btn_cd_mx3_cancel);
		
		_ok4 = (Button)findViewById(R.id.btn_cd_mx4_ok);
		_crd4 = (Button)findViewById(R.id.btn_cd_mx4_crd);
		_cash4 = (Button)findViewById(R.id.btn_cd_mx4_cash);
		_cancel4 = (Button)findViewById(R.id.btn_cd_mx4_cancel);
		
		_lay = (LinearLayout)findViewById(R.id.lay_cd_mx_1);
		_lay2 = (LinearLayout)findViewById(R.id.lay_cd_mx_2);
		_lay3 = (LinearLayout)findViewById(R.id.lay_cd_mx_3);
		_lay4 = (LinearLayout)findViewById(R.id.lay_cd_mx_4);
		
		_ok.setOnClickListener(this);
		_cancel.setOnClickListener(this);
		
		_ok2.setOnClickListener(this);
		_crd2.setOnClickListener(this);
		_cancel2.setOnClickListener(this);
		
		_ok3.setOnClickListener(this);
		_cash3.setOnClickListener(this);
		_cancel3.setOnClickListener(this);
		
		_ok4.setOnClickListener(this);
		_crd4.setOnClickListener(this);
		_cash4.setOnClickListener(this);
		_cancel4.setOnClickListener(this);
		
		_listView = (ListView)findViewById(R.id.lv_cd_mx);
		_listView.setOnItemClickListener(this);
		
		_listView.setAdapter(_adapter);
		
		// Selects the first entry at start so a button row is visible and _position is valid
		// before any tap; this calls get(0), so the list must not be empty.
		onItemClick(null, null, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_cd_mx_ok || v.getId() == R.id.btn_cd_mx2_ok || v.getId() == R.id.btn_cd_mx3_ok || v.getId() == R.id.btn_cd_mx4_ok){
			// The hosting activity must implement Icd_Mx, or this cast throws.
			Icd_Mx mx = (Icd_Mx)(Activity)_context;
			// Each confirm button tags the entry in CONN2 before returning it: OK buttons write
			// "1", CRD buttons "3" and cash buttons "2".
			_arrEntityBankCert.get(_position).setCONN2("1");
			mx.onDialogMxReturn(_arrEntityBankCert.get(_position), _id);
			dismiss();
		}
		else if(v.getId() == R.id.btn_cd_mx2_crd || v.getId() == R.id.btn_cd_mx4_crd){
			Icd_Mx mx = (Icd_Mx)(Activity)_context;
			_arrEntityBankCert.get(_position).setCONN2("3");
			mx.onDialogMxReturn(_arrEntityBankCert.get(_position), _id);
			dismiss();
		}
		else if(v.getId() == R.id.btn_cd_mx3_cash || v.getId() == R.id.btn_cd_mx4_cash){
			Icd_Mx mx = (Icd_Mx)(Activity)_context;
			_arrEntityBankCert.get(_position).setCONN2("2");
			mx.onDialogMxReturn(_arrEntityBankCert.get(_position), _id);
			dismiss();
		}
		else if(v.getId() == R.id.btn_cd_mx_cancel || v.getId() == R.id.btn_cd_mx2_cancel || v.getId() == R.id.btn_cd_mx3_cancel || v.getId() == R.id.btn_cd_mx4_cancel){
			dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		_position = position;
		
		// Clears the flag on all entries first, so after the next line only the tapped entry holds
		// "1".
		for(int i = 0 ; i < _arrEntityBankCert.size() ; i++){
			_arrEntityBankCert.get(i).setCONN3("");
		}
		
		_arrEntityBankCert.get(position).setCONN3("1");
		
		// These three VAN types always get the plain OK/cancel row whatever PAY_TYP says; only
		// other types fall through to the PAY_TYP choice.
		if(_arrEntityBankCert.get(position).getVAN_TYP().equals("BBCD") || _arrEntityBankCert.get(position).getVAN_TYP().equals("BBIC") || _arrEntityBankCert.get(position).getVAN_TYP().equals("KFTC")){
			_lay.setVisibility(View.VISIBLE);
			_lay2.setVisibility(View.GONE);
			_lay3.setVisibility(View.GONE);
			_lay4.setVisibility(View.GONE);
		}
		else{
			// PAY_TYP picks the row: "0" gives OK only, "1" the row with cash, "2" the row with
			// CRD, and any other value the row with both. For example, PAY_TYP "1" shows _lay3,
			// whose cash button then sets CONN2 to "2".
			if(_arrEntityBankCert.get(position).getPAY_TYP().equals("0")){
				_lay.setVisibility(View.VISIBLE);
				_lay2.setVisibility(View.GONE);
				_lay3.setVisibility(View.GONE);
				_lay4.setVisibility(View.GONE);
			}
			else if(_arrEntityBankCert.get(position).getPAY_TYP().equals("1")){
				_lay.setVisibility(View.GONE);
				_lay2.setVisibility(View.GONE);
				_lay3.setVisibility(View.VISIBLE);
				_lay4.setVisibility(View.GONE);
			}
			else if(_arrEntityBankCert.get(position).getPAY_TYP().equals("2")){
				_lay.setVisibility(View.GONE);
				_lay2.setVisibility(View.VISIBLE);
				_lay3.setVisibility(View.GONE);
				_lay4.setVisibility(View.GONE);
			}
			else{
				_lay.setVisibility(View.GONE);
				_lay2.setVisibility(View.GONE);
				_lay3.setVisibility(View.GONE);
				_lay4.setVisibility(View.VISIBLE);
			}
		}
		
		// Refreshes the list after the CONN3 flags change.
		_adapter.notifyDataSetChanged();
	}
}
