/*
 * Shows a help dialog with two fields that act as tap targets, each opening the phone dialer with
 * a fixed number filled in. ACTION_DIAL only prefills the dialer, so the user still places the
 * call.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.mpsx.R;

public class Cd_Help_Call extends Cd_Base implements View.OnClickListener {

	EditText _edtCenter ;
	EditText _edtKyunma ; 
	Context _context;
	
	public Cd_Help_Call(Context context) {
		super(context);
		_context = context;
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cd_help_call);
		super.onCreate(savedInstanceState);
		
		_edtCenter = (EditText)findViewById(R.id.edt_help_call_center);
		_edtKyunma = (EditText)findViewById(R.id.edt_help_call_kyunma);
		_edtCenter.setOnClickListener(this);
		_edtKyunma.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.edt_help_call_center){
			callIntent("15880000");
		}else if(v.getId() == R.id.edt_help_call_kyunma){
			callIntent("01000000000");
		}
		
	}
	
	/**
	 * 전화걸기 인텐트
	 */
	private void callIntent(String pTel){
		
		// Any exception from building or starting the intent, such as no app handling tel: URIs,
		// is swallowed and the tap does nothing.
		try{ 
			  Intent intent = new Intent(); 
			  intent.setAction(Intent.ACTION_DIAL); 
			  intent.setData(Uri.parse("tel:" + pTel )); 
			  _context.startActivity( intent); 
		}catch(Exception e){ 
		 	
		}	
	}	
}
