/*
 * Edits a card number split across four boxes of four characters and hands the result to the
 * hosting Activity, which must implement Icd_CardNumber. The constructor cuts the incoming number
 * into four parts, and onCreate fills the boxes before attaching the listeners. A delayed handler
 * message then raises the soft keyboard. While the user types, afterTextChanged moves focus
 * forward when the cursor reaches position 4 and back when it reaches 0, and onKey handles
 * deleting in a box that is already empty. OK joins the boxes and reports the whole number, its
 * parts and the caller's id; Cancel and back only close the dialog.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_CardNumber;

/**
 * 카드번호 입력 Dialog
 */
public class Cd_CardNumber extends Cd_Base
        implements TextWatcher, View.OnClickListener, View.OnKeyListener
{
    String _id;
    /**
     * The whole number as given; it is rebuilt from the four boxes when OK is pressed.
     */
    String _csn;
    /**
     * Four-character groups; any group beyond the input's length stays empty.
     */
    String _csn1 = "";
    String _csn2 = "";
    String _csn3 = "";
    String _csn4 = "";

    EditText _edtCsn1;
    EditText _edtCsn2;
    EditText _edtCsn3;
    EditText _edtCsn4;

    Button _btnOk;
    Button _btnCancel;

    /**
     * Bound to the thread that builds the dialog; message 555 asks the input method to show the
     * keyboard for the first box.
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

                mgr.showSoftInput(_edtCsn1, InputMethodManager.SHOW_FORCED);
            }
        }
    };

    /**
     * 카드번호 변경 Dilaog 창 생성자
     * @param context
     * @param csn
     * @param id  카드번호 구분자
     */
    public Cd_CardNumber(Context context, String csn, String id)
    {
        super(context);

        _id = id;
        _csn = csn;

        // Parsing
        if (csn.length() > 12)
        {
            _csn4 = _csn.substring(12, _csn.length());
            _csn3 = _csn.substring(8, 12);
            _csn2 = _csn.substring(4, 8);
            _csn1 = _csn.substring(0, 4);
        }
        else if (csn.length() > 8)
        {
            _csn3 = _csn.substring(8, _csn.length());
            _csn2 = _csn.substring(4, 8);
            _csn1 = _csn.substring(0, 4);
        }
        else if (csn.length() > 4)
        {
            _csn2 = _csn.substring(4, _csn.length());
            _csn1 = _csn.substring(0, 4);
        }
        else
        {
            _csn1 = _csn.substring(0, _csn.length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Here the base onCreate runs before setContentView, unlike the other dialogs; the width
        // and height set just below repeat what Cd_Base applies.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cd_cardnumber);

        // Makes dialog take up the full width of the screen
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width  = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);


        _edtCsn1 = (EditText)findViewById(R.id.edt_cd_cardnumber_1);
        _edtCsn2 = (EditText)findViewById(R.id.edt_cd_cardnumber_2);
        _edtCsn3 = (EditText)findViewById(R.id.edt_cd_cardnumber_3);
        _edtCsn4 = (EditText)findViewById(R.id.edt_cd_cardnumber_4);

        _btnOk = (Button)findViewById(R.id.btn_cd_cardnumber_ok);
        _btnCancel = (Button)findViewById(R.id.btn_cd_cardnumber_cancel);

        _btnOk.setOnClickListener(this);
        _btnCancel.setOnClickListener(this);

        // The boxes are filled before the text watchers are added, so the initial values do not
        // trigger the focus jumps in afterTextChanged.
        _edtCsn1.setText(_csn1);
        _edtCsn2.setText(_csn2);
        _edtCsn3.setText(_csn3);
        _edtCsn4.setText(_csn4);

        _edtCsn1.addTextChangedListener(this);
        _edtCsn2.addTextChangedListener(this);
        _edtCsn3.addTextChangedListener(this);
        _edtCsn4.addTextChangedListener(this);


        _edtCsn1.setOnKeyListener(this);
        _edtCsn2.setOnKeyListener(this);
        _edtCsn3.setOnKeyListener(this);
        _edtCsn4.setOnKeyListener(this);


        // 0.1초후에 SoftKeyboard를 올린다.
        _handler.sendEmptyMessageDelayed(555, 100);

    }

    @Override
    public void onBackPressed()
    {
        dismiss();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The watcher is detached from all four boxes while this method runs and reattached at the
        // end; there is no early return, so every call restores it.
        _edtCsn1.removeTextChangedListener(this);
        _edtCsn2.removeTextChangedListener(this);
        _edtCsn3.removeTextChangedListener(this);
        _edtCsn4.removeTextChangedListener(this);

        // Focus changes are posted, so isFocused still reports the box being edited in all four
        // checks below, and at most one move is scheduled per edit. Moves follow the cursor
        // position, not the text length. For example, typing the fourth character of 1234 in box 1
        // leaves the cursor at 4, which focuses box 2 and selects its contents so new typing
        // replaces them.
        if (_edtCsn1.isFocused())
        {
            if (_edtCsn1.getSelectionEnd() == 4)
            {
                _edtCsn2.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _edtCsn2.requestFocus();
                        _edtCsn2.setSelection(0, _edtCsn2.getText().toString().length());
                    }
                });
            }
        }

        if (_edtCsn2.isFocused())
        {
            if (_edtCsn2.getSelectionEnd() == 4)
            {
                _edtCsn3.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _edtCsn3.requestFocus();
                        _edtCsn3.setSelection(0, _edtCsn3.getText().toString().length());
                    }
                });
            }
            else if (_edtCsn2.getSelectionEnd() == 0)
            {
                _edtCsn1.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _edtCsn1.requestFocus();
                        _edtCsn1.setSelection(_edtCsn1.getText().toString().length());
                    }
                });
            }
        }

        if (_edtCsn3.isFocused())
        {
            if (_edtCsn3.getSelectionEnd() == 4)
            {
                _edtCsn4.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _edtCsn4.requestFocus();
                        _edtCsn4.setSelection(0, _edtCsn4.getText().toString().length());
                    }
                });
            }
            else if (_edtCsn3.getSelectionEnd() == 0)
            {
                _edtCsn2.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _edtCsn2.requestFocus();
                        _edtCsn2.setSelection(_edtCsn2.getText().toString().length());
                    }
                });
            }
        }

        if (_edtCsn4.isFocused())
        {
            // Box 4 is the last box, so it only ever moves focus back.
            if (_edtCsn4.getSelectionEnd() == 0)
            {
                _edtCsn3.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        _edtCsn3.requestFocus();
                        _edtCsn3.setSelection(_edtCsn3.getText().toString().length());
                    }
                });
            }
        }


        _edtCsn1.addTextChangedListener(this);
        _edtCsn2.addTextChangedListener(this);
        _edtCsn3.addTextChangedListener(this);
        _edtCsn4.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // The context must be an Activity implementing Icd_CardNumber, or the cast throws.
        if (v.getId() == R.id.btn_cd_cardnumber_ok)
        {
            Icd_CardNumber iCallback = (Icd_CardNumber)(Activity)_context;

            _csn1 = _edtCsn1.getText().toString();
            _csn2 = _edtCsn2.getText().toString();
            _csn3 = _edtCsn3.getText().toString();
            _csn4 = _edtCsn4.getText().toString();
            // The boxes are joined as typed, with no length check; for example, 1234, 5678, 90 and
            // an empty box give 1234567890.
            _csn = _csn1 + _csn2 + _csn3 + _csn4;
            // _id is passed back unchanged so the caller can tell which number it asked for.
            iCallback.onCardNumber(_csn, _csn1, _csn2, _csn3, _csn4, _id);

            InputMethodManager imm =
                    (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(_edtCsn1.getWindowToken(), 0);

            dismiss();

        }
        else if (v.getId() == R.id.btn_cd_cardnumber_cancel)
        {
            // Cancel reports nothing to the Activity; it only hides the keyboard and closes the
            // dialog.
            InputMethodManager imm =
                    (InputMethodManager) _context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(_edtCsn1.getWindowToken(), 0);

            dismiss();
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Deleting in an empty box changes no text, so afterTextChanged never fires; this branch
        // covers that case by moving to the end of the previous box. Box 1 has no previous box and
        // is left alone.
        if (keyCode == KeyEvent.KEYCODE_DEL)
        {
            if (v.getId() == R.id.edt_cd_cardnumber_2)
            {
                if (_edtCsn2.getText().length() == 0)
                {
                    _edtCsn1.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            _edtCsn1.requestFocus();
                            _edtCsn1.setSelection(_edtCsn1.getText().toString().length());
                        }
                    });

                }

            }
            else if (v.getId() == R.id.edt_cd_cardnumber_3)
            {
                if (_edtCsn3.getText().length() == 0)
                {
                    _edtCsn2.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            _edtCsn2.requestFocus();
                            _edtCsn2.setSelection(_edtCsn2.getText().toString().length());
                        }
                    });
                }
            }
            else if (v.getId() == R.id.edt_cd_cardnumber_4)
            {
                if (_edtCsn4.getText().length() == 0)
                {
                    _edtCsn3.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            _edtCsn3.requestFocus();
                            _edtCsn3.setSelection(_edtCsn3.getText().toString().length());
                        }
                    });
                }
            }
        }
        // Returning false leaves the key event to the EditText's own handling, so deletions still
        // edit the text.
        return false;
    }
}
