/*
 * Shows a list of credit certification results in a dialog and reports the tapped one to the host
 * activity. The constructor builds the adapter from the given list, casting the context to
 * Activity, and onCreate attaches it to the ListView. A tap passes the row position with that
 * entry's mid and api key to the activity, which must implement Icd_Mid, then dismisses the
 * dialog.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditCertResultDetail;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Mid;
import com.ixtetec.mobile.dionysos.mpsx.ul.adapter.ul_adapter_cd_mid;

import java.util.ArrayList;

public class Cd_Mid extends Cd_Base implements View.OnClickListener, AdapterView.OnItemClickListener{

	ArrayList<Entity_CreditCertResultDetail> _arrEntityCreditCert;
	
	
	//View
	ListView _listView;
	
	int _position;
	
	ul_adapter_cd_mid _adapter;
	
	Context _context;
	
	public Cd_Mid(Context context,ArrayList<Entity_CreditCertResultDetail> arr) {
		super(context);
		_context = context;
		_arrEntityCreditCert = arr;
		
		// Built here, before onCreate attaches it; the context must be an Activity, or the cast
		// throws.
		_adapter = new ul_adapter_cd_mid((Activity)_context, _arrEntityCreditCert);
		
	}
	
	@Override   
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cd_mid);				
		
		super.onCreate(savedInstanceState);
		
		_listView = (ListView)findViewById(R.id.lv_cd_mid);
		_listView.setOnItemClickListener(this);
		_listView.setAdapter(_adapter);
		
	}

	@Override
	public void onClick(View v) {
		
	}

	/**
	 * The position indexes _arrEntityCreditCert directly, so the adapter's rows must follow that
	 * list's order.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((Icd_Mid)(Activity)_context).onDialogMidCertReturn(position, _arrEntityCreditCert.get(position).getMid(), _arrEntityCreditCert.get(position).getApiKey());
		// Dismissing right after the callback means one showing reports at most one choice.
		dismiss();
	}
	
	
}
