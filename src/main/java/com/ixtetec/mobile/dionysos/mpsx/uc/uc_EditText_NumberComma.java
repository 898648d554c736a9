/*
 * An EditText for whole amounts that reformats its text with thousands commas on every change. Its
 * accessors strip the commas back out for parsing. onTextChanged rewrites the text through
 * makeStringComma and keeps strAmount as the last formatted value.
 */
package com.ixtetec.mobile.dionysos.mpsx.uc;

import android.content.Context;
import android.text.InputType;
import android.text.Selection;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixtetec.mobile.dionysos.mpsx.util.BonaNumberUtil;

import java.text.DecimalFormat;

public class uc_EditText_NumberComma extends EditText {

	/**
	 * Last formatted text; comparing against it stops the setText inside onTextChanged from
	 * recursing endlessly.
	 */
	String strAmount = "";

	public uc_EditText_NumberComma(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		if(!isInEditMode())
		{
			setInputType(InputType.TYPE_CLASS_NUMBER);
			// Focus selects the whole amount, so typing replaces it instead of inserting digits
			// into it.
			setSelectAllOnFocus(true);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		super.onTextChanged(s, start, before, count);
		
		if(!s.toString().equals(strAmount))
		{
			strAmount = makeStringComma(s.toString().replace(",", ""));
			setText(strAmount);

			// Puts the cursor at the end, since replacing the text loses the old cursor position.
			Selection.setSelection(getText(), strAmount.length());
		}
	}
	
	public String getTextToString()
	{
		return super.getText().toString().replace(",", "");
	}
	
	public int getTextToInteger()
	{
		try
		{
			if(getText().toString().equals(""))
			{
				return 0;
			}
			// Example: "12,345" parses to 12345; "3,000,000,000" exceeds int range, so the catch
			// path returns 0.
			return Integer.parseInt(super.getText().toString().replace(",", ""));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return 0;
	}

	public long getTextToLong()
	{
		try
		{
			if(getText().toString().equals(""))
			{
				return 0;
			}
			return Long.parseLong(super.getText().toString().replace(",", ""));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return 0;
	}
	
	
	protected String makeStringComma(String str) 
	{
		if (str.length() == 0) 
		{
			return "";
		}
		
		// If BonaNumberUtil.toInteger throws NumberFormatException, 0 is formatted, so the field
		// shows "0".
		long value = 0;
		try
		{
			value = BonaNumberUtil.toInteger(str);
		}
		catch(NumberFormatException e)
		{
			e.printStackTrace();
			value = 0;
		}
		
		DecimalFormat format = new DecimalFormat("###,###");
		return format.format(value);
	}
}
