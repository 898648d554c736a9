/*
 * Backs a list with the rows of a BonaJsonManager, showing each as "[" plus SUB_CD plus "]" plus
 * SUB_NM. getItem and getView both move the manager's shared row position before reading. After
 * drawing, the manager's current row is therefore whichever position was read last, so other code
 * that reads getRow must set its own position first.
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

public class ul_cd_commcd_item_adapter extends BaseAdapter
{
    LayoutInflater _inflater;
    Activity _context;
    BonaJsonManager _jsonMgr;

    public ul_cd_commcd_item_adapter(Activity context,
                                     BonaJsonManager jsonMgr) {
        this._context = context;
        this._jsonMgr = jsonMgr;
        this._inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return _jsonMgr.getRowCount();
    }

    /**
     * Returns whatever getRow gives for this position after moving the cursor there.
     */
    @Override
    public Object getItem(final int position) {
        _jsonMgr.setRowPosition(position);
        return _jsonMgr.getRow();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View itemView = null;

        if (convertView == null) {
            itemView = _inflater.inflate(R.layout.ul_cd_commcd_itm, parent, false);
        } else {
            itemView = convertView;
        }

        TextView subCD = (TextView) itemView.findViewById(R.id.ul_cd_commcd_SUB_CD);
        // Must come before the getRowAttribute calls, which read the current row.
        _jsonMgr.setRowPosition(position);
        subCD.setText("[" + _jsonMgr.getRowAttribute("SUB_CD") + "]" + _jsonMgr.getRowAttribute("SUB_NM"));

        return itemView;
    }
}
