/*
 * Shows a read-only summary of one bank transfer response in a dialog. The constructor only stores
 * the response entity. onCreate inflates the layout, lets the base class size the window, then
 * copies the entity's fields into the text boxes. Both the OK button and the back key just dismiss
 * the dialog, so nothing is reported back to the caller.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankResp5400;
import com.ixtetec.mobile.dionysos.mpsx.uc.uc_EditText_NumberComma;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaDateUtil;

public class Cd_Bank_Result extends Cd_Base implements  View.OnClickListener
{
    /**
     * This hides the base class field of the same name; the constructor sets both to the same
     * context.
     */
    Context                     _context;
    Entity_BankResp5400 _entity;

    Button                  _ok;

    EditText                _edtVanTyp;
    EditText                _edtWrNm;
    EditText                _edtDateTime;
    EditText                _edtWrBankNm;
    uc_EditText_NumberComma _uedtTotAmt;
    uc_EditText_NumberComma _uedtFee;
    EditText                _edtErrMsg;
    EditText                _edtBankProcNo;


    public Cd_Bank_Result(Context context, Entity_BankResp5400 entityBankResp5400)
    {
        super(context);

        _context = context;
        _entity  = entityBankResp5400;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Content is set before Cd_Base.onCreate runs, and that method then makes the window full
        // width with its height fitted to the content.
        setContentView(R.layout.cd_bank_result);


        super.onCreate(savedInstanceState);

        _ok = (Button)findViewById(R.id.btn_cd_bank_result);

        _edtVanTyp     = (EditText)findViewById(R.id.edt_cd_bank_result_VAN_TYP);
        _edtWrNm       = (EditText)findViewById(R.id.edt_cd_bank_result_WR_NM);
        _edtDateTime   = (EditText)findViewById(R.id.edt_cd_bank_result_DATETIME);
        _edtWrBankNm   = (EditText)findViewById(R.id.edt_cd_bank_result_WR_BANK_NM);
        _uedtTotAmt    = (uc_EditText_NumberComma)findViewById(R.id.uedt_cd_bank_result_TOT_AMT);
        _uedtFee       = (uc_EditText_NumberComma)findViewById(R.id.uedt_cd_bank_result_FEE);
        _edtErrMsg     = (EditText)findViewById(R.id.edt_cd_bank_result_ERR_MSG);
        _edtBankProcNo = (EditText)findViewById(R.id.edt_cd_bank_result_BANK_PROC_NO);

        _ok.setOnClickListener(this);


        _edtVanTyp.setText(_entity.getORG_JOB_FG());
        _edtWrNm.setText(_entity.getWR_NM());
        // The date and time strings are joined into one string before formatting, so the formatter
        // gets the date directly followed by the time.
        _edtDateTime.setText(BonaDateUtil.stringToFormatDate(_entity.getORG_DATE() + _entity.getORG_TIME()));
        _edtWrBankNm.setText(_entity.getDEP_BANK_NM());
        _uedtTotAmt.setText(Long.toString(_entity.getTOT_AMT()));
        // The fee shown is the sum of the two fee fields; for example, 500 and 300 display as 800.
        _uedtFee.setText(Long.toString(_entity.getCS_FEE() + _entity.getMX_FEE()));
        _edtErrMsg.setText(_entity.getERR_MSG());
        _edtBankProcNo.setText(_entity.getORG_ORDER_NO());


    }

    @Override
    public void onBackPressed()
    {
    	dismiss();
    }

    @Override
    public void onClick(View v)
    {
        dismiss();
    }
}
