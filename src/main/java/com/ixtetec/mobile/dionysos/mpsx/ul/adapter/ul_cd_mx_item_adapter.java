/*
 * Feeds a list view with Entity_BankCert rows. Each row shows a bracketed MXNM followed by the
 * bank name, the business number, and a radio button whose check state comes from CONN3. The
 * button only mirrors the data; nothing here writes back to the entities when it is tapped.
 */
package com.ixtetec.mobile.dionysos.mpsx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;

import java.util.ArrayList;

public class ul_cd_mx_item_adapter extends BaseAdapter
{
    Activity _context;
    LayoutInflater _inflater;
    ArrayList<Entity_BankCert> _entity;

    public ul_cd_mx_item_adapter(Activity context, ArrayList<Entity_BankCert> entity)
    {
        _context = context;
        _entity = entity;
        _inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return _entity.size();
    }

    @Override
    public Object getItem(int position)
    {
        return _entity.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
        {
            convertView = _inflater.inflate(R.layout.ul_cd_mx_item, parent, false);
        }

        final RadioButton rdo_ul_cd_mx_itm = (RadioButton)convertView.findViewById(R.id.rdo_ul_cd_mx_itm);
        final TextView txt_ul_cd_mx_itm_VAN_NAME = (TextView)convertView.findViewById(R.id.txt_ul_cd_mx_itm_VAN_NAME);
        final TextView txt_ul_cd_mx_itm_MXNM = (TextView)convertView.findViewById(R.id.txt_ul_cd_mx_itm_MXNM);

        // MXNM "X" and bank name "Y" are shown as "[X]Y".
        txt_ul_cd_mx_itm_VAN_NAME.setText("[" + _entity.get(position).getMXNM() + "]" + _entity.get(position).getBANK_NAME());
        txt_ul_cd_mx_itm_MXNM.setText(_entity.get(position).getBUSINESS_NO());

        // Only the exact string "1" checks the button, and a null CONN3 throws. The else branch is
        // needed because a recycled row may still be checked from an earlier position.
        if(_entity.get(position).getCONN3().equals("1"))
        {
            rdo_ul_cd_mx_itm.setChecked(true);
        }
        else
        {
            rdo_ul_cd_mx_itm.setChecked(false);
        }

        return convertView;
    }
}
