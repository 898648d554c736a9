/*
 * Feeds a list view from a BonaJsonManager that works as a row cursor. Each read first calls
 * setRowPosition and then reads through getRow or getRowAttribute. getItem and getView both move
 * that shared cursor, so other code using the same manager sees the position of the last row read
 * or drawn.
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
import com.ixtetec.mobile.dionysos.mpsx.util.BonaJsonManager;

public class ul_cd_lenditmlist_adapter extends BaseAdapter
{
    Activity _context;
    LayoutInflater _inflater;
    BonaJsonManager _resMgr;

    public ul_cd_lenditmlist_adapter(Activity context, BonaJsonManager resMgr)
    {
        _context = context;
        _resMgr = resMgr;
        _inflater = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        // The row count comes straight from the manager, so the list length follows whatever data
        // the manager holds at the time.
        return _resMgr.getRowCount();
    }

    @Override
    public Object getItem(int position)
    {
        _resMgr.setRowPosition(position);
        return _resMgr.getRow();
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
            convertView = _inflater.inflate(R.layout.ul_cd_lenditmlist_itm, parent, false);
        }

        TextView txt_ul_cd_lenditmlist_MGMT_ASS_CD = convertView.findViewById(R.id.txt_ul_cd_lenditmlist_MGMT_ASS_CD);
        TextView txt_ul_cd_lenditmlist_SALE_DT = convertView.findViewById(R.id.txt_ul_cd_lenditmlist_SALE_DT);
        TextView txt_ul_cd_lenditmlist_QTY = convertView.findViewById(R.id.txt_ul_cd_lenditmlist_QTY);

        // Must come before the attribute reads below, which take their values from the row at the
        // cursor.
        _resMgr.setRowPosition(position);

        // Shows MGMT_ASS_CD in brackets followed by LEND_LIST, so "A1" and "Chair" appear as
        // "[A1]Chair".
        txt_ul_cd_lenditmlist_MGMT_ASS_CD.setText("[" + _resMgr.getRowAttribute("MGMT_ASS_CD") + "]" + _resMgr.getRowAttribute("LEND_LIST"));
        txt_ul_cd_lenditmlist_SALE_DT.setText(" 등록일자 : " + _resMgr.getRowAttribute("SALE_DT"));
        txt_ul_cd_lenditmlist_QTY.setText("수량 : " + _resMgr.getRowAttribute("QTY"));

        return convertView;
    }
}
