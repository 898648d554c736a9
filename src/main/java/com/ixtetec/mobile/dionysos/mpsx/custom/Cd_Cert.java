/*
 * Collects a business number and a terminal serial number for terminal certification. It passes
 * them, together with the _vanTyp value given at construction, to the hosting Activity through
 * Icd_Cert. onCreate fills the two fields from the constructor values, focuses the business number
 * field and raises the keyboard after 100 ms. OK reports the field contents as typed and closes
 * the dialog; Cancel and back only close it.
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
import android.widget.EditText;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Cert;

public class Cd_Cert extends Cd_Base implements View.OnClickListener
{
    String _vanTyp;
    String _sn;
    String _bizNo;
    Button _btnOk;
    Button _btnCancel;
    EditText _edtBUSINESS_NO;
    EditText _edtTERM_SN;

    /**
     * Message 555 shows the soft keyboard for the business number field; onCreate sends it with a
     * 100 ms delay.
     */
    Handler _handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 555)
            {

                InputMethodManager mgr =
                        (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);

                mgr.showSoftInput(_edtBUSINESS_NO, InputMethodManager.SHOW_FORCED);
            }
        }
    };

    /**
     * Watches the business number field for one exact fixed value and shows a short toast when it
     * appears; it changes no state.
     */
    TextWatcher _textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged (CharSequence s, int start, int count, int after){ }

        @Override
        public void onTextChanged (CharSequence s, int start, int before, int count){ }

        @Override
        public void afterTextChanged (Editable s){

            if(s.toString().equals("0100000000")) {
                Toast.makeText(_context, "TestCode Activated", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 단말 인증 Dialog 창 생성자
     * @param context
     * @param vanTyp 사용중인 VAN사 구분값 입력
     */
    public Cd_Cert(Context context, String vanTyp)
    {
        super(context);

        _context = context;
        _vanTyp = vanTyp;

        // Both fields open empty with this constructor.
        _sn = "";
        _bizNo = "";

    }

    /**
     * 단말 인증 Dialog 창 생성자
     * @param context
     * @param vanTyp 사용중인 VAN사 구분값 입력
     * @param sn 시리얼 번호 입력
     * @param bizNo 사업자 번호 입력
     */
    public Cd_Cert(Context context, String vanTyp, String sn, String bizNo)
    {
        super(context);

        _context = context;
        _vanTyp = vanTyp;
        // Values are trimmed before display; a null sn or bizNo throws here.
        _sn = sn.trim();
        _bizNo = bizNo.trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.cd_cert);

        super.onCreate(savedInstanceState);

        _edtBUSINESS_NO = (EditText)findViewById(R.id.edt_cd_cert_BUSINESS_NO);
        _edtTERM_SN = (EditText)findViewById(R.id.edt_cd_cert_TERM_SN);

        _edtBUSINESS_NO.setText(_bizNo);
        _edtTERM_SN.setText(_sn);

        _btnOk = (Button)findViewById(R.id.btn_cd_cert_ok);
        _btnCancel = (Button)findViewById(R.id.btn_cd_cert_cancel);

        _btnOk.setOnClickListener(this);
        _btnCancel.setOnClickListener(this);


        // The watcher is added after the prefilled text is set, so a prefilled value never
        // triggers the toast.
        _edtBUSINESS_NO.requestFocus();
        _edtBUSINESS_NO.addTextChangedListener(_textWatcher);
        _handler.sendEmptyMessageDelayed(555, 100);

    }

    @Override
    public void onBackPressed()
    {
        dismiss();
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.btn_cd_cert_ok)
        {
            Icd_Cert iCallback = (Icd_Cert)(Activity)_context;
            // The fields are read at click time and sent untrimmed, and _vanTyp goes back
            // unchanged. The context must be an Activity implementing Icd_Cert.
            iCallback.onCertDialogReturn(_edtBUSINESS_NO.getText().toString(), _edtTERM_SN.getText().toString(), _vanTyp);

            InputMethodManager imm =
                    (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any view in the dialog window supplies the same token, so using the serial number
            // field hides the keyboard whichever field has focus.
            imm.hideSoftInputFromWindow(_edtTERM_SN.getWindowToken(), 0);

            dismiss();

        }
        else if (v.getId() == R.id.btn_cd_cert_cancel)
        {
            InputMethodManager imm =
                    (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(_edtTERM_SN.getWindowToken(), 0);
            dismiss();
        }
    }
}
