/*
 * Feeds a list widget with one row per Entity_CreditCertResultDetail, showing its mid name and
 * mid. The adapter keeps a reference to the caller's list rather than a copy. Changes to that list
 * therefore appear after notifyDataSetChanged, and positions double as item ids.
 */
package com.ixtetec.mobile.dionysos.mpsx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditCertResultDetail;

import java.util.ArrayList;

public class ul_adapter_cd_mid extends BaseAdapter
{
    LayoutInflater _inflater;
    Activity _context;
    ArrayList<Entity_CreditCertResultDetail> _entity;

    public ul_adapter_cd_mid(Activity context,
                             ArrayList<Entity_CreditCertResultDetail> entities)
    {
        this._context = context;
        this._entity = entities;
        this._inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    /**
     * Reuses convertView when the list offers one and inflates ul_cd_mid only otherwise; both text
     * views are rewritten every time, so a recycled row never shows an old entry.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView = null;

        if (convertView == null) {
            itemView = _inflater.inflate(R.layout.ul_cd_mid, parent, false);
        } else {
            itemView = convertView;
        }

        TextView txtMxnm = (TextView) itemView.findViewById(R.id.txt_ul_cd_mid_COMPANY_NAME);
        TextView txtMid = (TextView) itemView.findViewById(R.id.txt_ul_cd_mid_num);
        // getMidName goes into the COMPANY_NAME view and getMid into the num view.
        txtMxnm.setText(_entity.get(position).getMidName());
        txtMid.setText(_entity.get(position).getMid());

        return itemView;
    }

}
