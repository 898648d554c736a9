/*
 * Feeds a list view with merchant rows showing the name, MID, representative and address, and
 * tracks one selected position. setSelecteRow clamps the position, copies it into the hosting
 * activity's intent as the "SELECTED_ROW_POS" extra and requests a redraw. getSelectedRow reports
 * -1 when there are no rows. getView itself never reads the selection.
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
import com.ixtetec.mobile.dionysos.mpsx.util.BonaCreditUtil;

import java.util.ArrayList;

public class ul_credit_cert_item_adapter extends BaseAdapter
{
    Activity _context;
    LayoutInflater _inflater;
    ArrayList<Entity_CreditCertResultDetail> _entities;
    int _selectedRow;

    /**
     * 선택한 행 색변경
     */
    public void setSelecteRow(int _selectedRow)
    {
        // The parameter shadows the field, so only the local value is reset. A negative request on
        // a non-empty list becomes 0; on an empty list it stays negative.
        if(_selectedRow < 0 && _entities.size() > 0)
        {
            _selectedRow = 0;
        }

        // A request above the size stores the size itself. With 4 entries, a request of 9 stores
        // 4.
        if(_entities.size() < _selectedRow)
        {
            this._selectedRow = _entities.size();
        }
        else
        {
            this._selectedRow = _selectedRow;
        }
        // Writes into the activity's current intent, so code that later reads that intent sees the
        // last selection without going through this adapter.
        _context.getIntent().putExtra("SELECTED_ROW_POS", this._selectedRow);

        notifyDataSetChanged();
    }

    public int getSelectedRow()
    {
        // The null check runs first, so getCount is never called on a null list. With no rows the
        // stored value is ignored and -1 is returned.
        if(_entities != null && getCount() != 0)
        {
            return _selectedRow;
        }
        return -1;
    }

    public ul_credit_cert_item_adapter(Activity context, ArrayList<Entity_CreditCertResultDetail> entities)
    {
        _context = context;
        _entities = entities;
        _inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return _entities.size();
    }

    @Override
    public Object getItem(int position)
    {
        return _entities.get(position);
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
            convertView = _inflater.inflate(R.layout.ul_credit_cert_item, parent, false);
        }

        TextView txt_ul_credit_cert_itm_COMPANY_NAME = (TextView)convertView.findViewById(R.id.txt_ul_credit_cert_itm_COMPANY_NAME);
        TextView txt_ul_credit_cert_itm_MID_REP = (TextView)convertView.findViewById(R.id.txt_ul_credit_cert_itm_MID_REP);
        TextView txt_ul_credit_cert_itm_ADDR = (TextView)convertView.findViewById(R.id.txt_ul_credit_cert_itm_ADDR);

        txt_ul_credit_cert_itm_COMPANY_NAME.setText(_entities.get(position).getMidName());
        // The representative name is not shown as stored. It is passed with the business number to
        // BonaCreditUtil.seedDecrypt, and that call's result is shown.
        txt_ul_credit_cert_itm_MID_REP.setText("MID : " + _entities.get(position).getMid() + " / 대표 : " + BonaCreditUtil.seedDecrypt(_entities.get(position).getRepName(), _entities.get(position).getBizNo()));
        txt_ul_credit_cert_itm_ADDR.setText(_entities.get(position).getAddr());

        return convertView;
    }
}
