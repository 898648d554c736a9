/*
 * Collects a signature in a dialog, saves it as a PNG under the app's external pictures directory
 * and hands the file path to the hosting activity through Icd_Sign. The back key cannot close the
 * dialog, and the OK button closes it only after the file is written. On any failure the pad's
 * bitmap is recreated and the user is asked to sign again.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Sign;
import com.ixtetec.mobile.dionysos.mpsx.widget.signview.SignPad;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Cd_SignPad extends Cd_Base implements View.OnClickListener {

	SignPad _signPad;
	Button _btnOk;
	Context _context;
	/**
	 * Set by the save attempt in onClick; true only when compress and flush finish without an
	 * exception.
	 */
	private boolean isRESULT = false;
	
	
	public Cd_SignPad(Context context) {
		super(context);
		this._context = context;
		// The back key cannot close the dialog, so it stays open until a save succeeds.
		setCancelable(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.cd_signpad);
		super.onCreate(savedInstanceState);
		
		_signPad = (SignPad)findViewById(R.id.cd_signpad);
		_btnOk = (Button)findViewById(R.id.btn_cd_signpad_ok);
		_btnOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String filepath = "";
		if(v.getId() == R.id.btn_cd_signpad_ok){
			Bitmap bmp = _signPad.getBitmap();
			// The file name is joined directly onto the directory's absolute path, and each save
			// writes over the file at that same path.
			filepath = _context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() +"SPAY_LAST_SIGN_BITMAP.png";
			File outputFile = new File(filepath);
			try (FileOutputStream fos = new FileOutputStream(outputFile)) {
				// PNG is lossless, so the quality value of 100 has no effect.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				isRESULT = true;
			} catch (FileNotFoundException e) {
				isRESULT = false;
				e.printStackTrace();
			} catch (IOException e) {
				isRESULT = false;
				e.printStackTrace();
			}catch(Exception e){
				isRESULT = false;
				e.printStackTrace();
			}
			
			if(isRESULT){
				((Icd_Sign)_context).onSignPadReturn(filepath);
				dismiss();
			}
			else{
				// Recreates the pad's bitmap at its current width and height before asking for a
				// new signature.
				_signPad.createBitmap(_signPad.getWidth(), _signPad.getHeight());
				Toast.makeText(_context, "사인을 다시 입력해주세요.", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
