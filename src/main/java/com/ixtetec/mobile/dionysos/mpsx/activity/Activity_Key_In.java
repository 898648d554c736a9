/*
 * Shows a manual card-entry screen. It displays the amount and installment info passed in the
 * launching Intent, then collects the card number and expiry through two dialogs. The dialogs
 * report back through onCardNumber and onDialogReturn, which store the values in the shared
 * Entity_CreditPay and update the display fields. The run button checks that entity and, if the
 * checks pass, returns the card number, expiry year and expiry month to the caller before closing.
 */
package com.ixtetec.mobile.dionysos.mpsx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_CardNumber;
import com.ixtetec.mobile.dionysos.mpsx.custom.Cd_WheelMonth;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit.Entity_CreditPay;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_CardNumber;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Month;

public class Activity_Key_In extends Activity_Base implements View.OnClickListener,
        TextWatcher, Icd_CardNumber, Icd_Month{

    ViewGroup _layBack;

    EditText _edtSUM;
    TextView _edtCSN1, _edtCSN2, _edtCSN3, _edtCSN4;
    EditText _edtYYMM, _edtQUOTA;

    Button _btnRUN;

    Cd_CardNumber _cdCardNumber;
    Cd_WheelMonth _cdMonth;

    /**
     * Holds the card number and expiry set by the dialog callbacks; onClick reads it when the run
     * button is pressed.
     */
    Entity_CreditPay _entityCreditPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_in);

        _layBack = (ViewGroup) findViewById(R.id.lay_cd_keyin);

        _entityCreditPay = new Entity_CreditPay();

        _edtSUM = (EditText) findViewById(R.id.uedt_key_in_SUM_AMT);
        _edtCSN1 = (TextView) findViewById(R.id.edt_key_in_CSN1);
        _edtCSN2 = (TextView) findViewById(R.id.edt_key_in_CSN2);
        _edtCSN3 = (TextView) findViewById(R.id.edt_key_in_CSN3);
        _edtCSN4 = (TextView) findViewById(R.id.edt_key_in_CSN4);

        _edtYYMM = (EditText) findViewById(R.id.edt_key_in_YYMM);
        _edtQUOTA = (EditText) findViewById(R.id.edt_key_in_QUOTA);

        _btnRUN = (Button) findViewById(R.id.btn_key_in_RUN);
        _btnRUN.setOnClickListener(this);

        _edtCSN1.setOnClickListener(this);
        _edtCSN2.setOnClickListener(this);
        _edtCSN3.setOnClickListener(this);
        _edtCSN4.setOnClickListener(this);
        _edtYYMM.setOnClickListener(this);

        try{

            // getExtras() returns null when no extras were passed, which the catch below absorbs.
            // A missing SUM_AMT key reads as 0 from getLong.
            _edtSUM.setText("￦" + getIntent().getExtras().getLong("SUM_AMT"));
            _edtQUOTA.setText("[" + getIntent().getExtras().getString("QUOTA") + "]" + getIntent().getExtras().getString("QUOTA_NM"));
        }
        catch(NullPointerException e){

            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        if(v.getId() == R.id.edt_key_in_YYMM){

            // A new dialog is built on each click; its "YYMM" tag comes back in onDialogReturn,
            // which ignores any other tag.
            _cdMonth = new Cd_WheelMonth(this, "", "YYMM");
            _cdMonth.show();
        }
        else if(v.getId() == R.id.btn_key_in_RUN){

            if(("" + _entityCreditPay.getSUM_AMT()).equals("")){

                Toast.makeText(this, "결제액이 입력되지 않았습니다.", Toast.LENGTH_SHORT).show();
            }
            else if(_entityCreditPay.getCARD_NO().length() < 14){

                Toast.makeText(this, "카드번호를 확인해 주세요.", Toast.LENGTH_SHORT).show();

            }
            else if(_entityCreditPay.getEXPIRY_YY().equals("") || _entityCreditPay.getEXPIRY_MM().equals("")){

                Toast.makeText(this, "카드 유효기한을 확인해 주세요.", Toast.LENGTH_SHORT).show();
            }
            else{

                // This Intent carries the result to the caller under the keys csn, yy and mm.
                Intent intent = new Intent();

                intent.putExtra("csn", _entityCreditPay.getCARD_NO());
                intent.putExtra("yy", _entityCreditPay.getEXPIRY_YY());
                intent.putExtra("mm", _entityCreditPay.getEXPIRY_MM());

                // Result code 1 is what the caller receives on success; no other result code is
                // set in this class.
                setResult(1, intent);

                finish();
            }
        }
        else if(v.getId() == R.id.edt_key_in_CSN1 ||
                v.getId() == R.id.edt_key_in_CSN2 ||
                v.getId() == R.id.edt_key_in_CSN3 ||
                v.getId() == R.id.edt_key_in_CSN4
                ){

            // The dialog opens with the card number stored so far, and its result arrives in
            // onCardNumber.
            _cdCardNumber = new Cd_CardNumber(this, _entityCreditPay.getCARD_NO(), "");
            _cdCardNumber.show();
        }
    }

    @Override
    public void onCardNumber(String cardNum, String csn1, String csn2, String csn3, String csn4, String id) {

        // Only the full number is kept; the four split parts and the id are ignored, and bindCSN
        // splits the number again.
        _entityCreditPay.setCARD_NO(cardNum);
        bindCSN();
    }

    // Splits the card number into the four 4-digit display fields
    private void bindCSN(){

        String paramCSN = _entityCreditPay.getCARD_NO();

        // For a 16-digit number 1234567812345678, the fields get 1234, 5678, 1234 and 5678. For a
        // 10-digit number 1234567890, the next branch fills 1234, 5678 and 90, and leaves the
        // fourth field blank.
        if(paramCSN.length() > 12){

            _edtCSN4.setText(paramCSN.substring(12, paramCSN.length()));
            _edtCSN3.setText(paramCSN.substring(8, 12));
            _edtCSN2.setText(paramCSN.substring(4, 8));
            _edtCSN1.setText(paramCSN.substring(0, 4));
        }
        else if(paramCSN.length() > 8){

            _edtCSN4.setText("");
            _edtCSN3.setText(paramCSN.substring(8, paramCSN.length()));
            _edtCSN2.setText(paramCSN.substring(4, 8));
            _edtCSN1.setText(paramCSN.substring(0, 4));
        }
        else if(paramCSN.length() > 4){

            _edtCSN4.setText("");
            _edtCSN3.setText("");
            _edtCSN2.setText(paramCSN.substring(4, paramCSN.length()));
            _edtCSN1.setText(paramCSN.substring(0, 4));
        }
        else{

            _edtCSN4.setText("");
            _edtCSN3.setText("");
            _edtCSN2.setText("");
            // Numbers of four characters or fewer all go into the first field, and an empty number
            // clears all four fields.
            _edtCSN1.setText(paramCSN.substring(0, paramCSN.length()));
        }
    }

    @Override
    public void onDialogReturn(String strSelectedDate, String tag) {

        if(tag.equals("YYMM")){

            // strSelectedDate needs at least six characters. Characters 2–3 are taken as the year
            // and 4–5 as the month.
            _entityCreditPay.setEXPIRY_YY(strSelectedDate.substring(2, 4));
            _entityCreditPay.setEXPIRY_MM(strSelectedDate.substring(4, 6));

            // The expiry is shown month first, as MM/YY.
            _edtYYMM.setText(_entityCreditPay.getEXPIRY_MM() + "/" + _entityCreditPay.getEXPIRY_YY());
        }
    }

    /**
     * This and the two TextWatcher callbacks below have empty bodies.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
