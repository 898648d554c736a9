/*
 * Feeds a list view with credit payment result rows, each showing a status-tinted icon, the
 * approval amount and a formatted approval date and time. setSelecteRow stores one position and
 * requests a redraw. getView then paints that row's background gray and clears the background of
 * every other row. The entity list is held by reference, so the adapter always reads the caller's
 * current list.
 */
package com.ixtetec.mobile.dionysos.mpsx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.entity.credit_pg.Entity_CreditResPay;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaNumberUtil;

import java.util.ArrayList;

public class ul_cd_credit_result_item_adapter extends BaseAdapter
{
    Activity _context;
    LayoutInflater _inflater;
    ArrayList<Entity_CreditResPay> _entities;
    /**
     * Position that getView highlights. Java initialises it to 0, so the first row is highlighted
     * until setSelecteRow is called.
     */
    int _selectedRow;

    /**
     * 선택한 행 색변경
     */
    public void setSelecteRow(int _selectedRow)
    {
        // The parameter shadows the field, so this reset only changes the local value. A negative
        // request on a non-empty list becomes 0; on an empty list it stays negative and matches no
        // row.
        if(_selectedRow < 0 && _entities.size() > 0)
        {
            _selectedRow = 0;
        }

        // A request beyond the size is cut down to the size itself. With 3 entries, a request of 5
        // stores 3, which no position from 0 to 2 equals, so no row is highlighted.
        if(_entities.size() < _selectedRow)
        {
            this._selectedRow = _entities.size();
        }
        else
        {
            this._selectedRow = _selectedRow;
        }

        // Makes the list call getView again for visible rows so the new highlight is drawn.
        notifyDataSetChanged();
    }

    public int getSelectedRow()
    {
        return _selectedRow;
    }

    public ul_cd_credit_result_item_adapter(Activity context, ArrayList<Entity_CreditResPay> entities)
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
            convertView = _inflater.inflate(R.layout.ul_adapter_credit_result_itm, parent, false);
        }

        LinearLayout txt_ul_credit_result_itm_01 = (LinearLayout)convertView.findViewById(R.id.ul_dapter_activity_credit_result_01);

        ImageView img_ul_credit_result_itm_VAN_TYP = (ImageView)convertView.findViewById(R.id.img_ul_credit_result_itm_VAN_TYP);
        TextView txt_ul_credit_result_itm_TOT_AMT = (TextView)convertView.findViewById(R.id.txt_ul_credit_result_itm_TOT_AMT);
        TextView txt_ul_credit_result_item_DTTM = (TextView)convertView.findViewById(R.id.txt_ul_credit_result_item_DTTM);

        //버튼 클릭으로 인한 전체 색처리
        if(position == _selectedRow)
        {
            // Both branches set a color because a recycled view may still carry the gray of an
            // earlier row; "#00000000" is fully transparent.
            txt_ul_credit_result_itm_01.setBackgroundColor(Color.parseColor("#d7d7d7"));
        }
        else
        {
            txt_ul_credit_result_itm_01.setBackgroundColor(Color.parseColor("#00000000"));
        }

        // Only the exact status "STSR" gets the blue tint and every other value gets the red one;
        // a null status throws here.
        if(_entities.get(position).getStatus().equals("STSR"))
        {
            img_ul_credit_result_itm_VAN_TYP.setColorFilter(Color.parseColor("#FF0C70F2"));
        }
        else
        {
            img_ul_credit_result_itm_VAN_TYP.setColorFilter(Color.parseColor("#FFF05650"));
        }

        // The approval date needs at least 8 characters and the time at least 6, or substring
        // throws. For example, date "12345678" and time "987654" give "1234-56-78 98:76:54".
        String dttm = _entities.get(position).getApprovDt();
        dttm = dttm.substring(0, 4) + "-" + dttm.substring(4, 6) + "-" + dttm.substring(6,8) + " " +
                _entities.get(position).getApprovTm().substring(0, 2) + ":" +
                _entities.get(position).getApprovTm().substring(2, 4) + ":" +
                _entities.get(position).getApprovTm().substring(4, 6);

        // The amount is parsed with Long.parseLong, so an empty or non-numeric amount throws
        // NumberFormatException. The parsed value goes through BonaNumberUtil.longToStringComma
        // and is wrapped in the label and unit text.
        txt_ul_credit_result_itm_TOT_AMT.setText("총 승인금액 : " + BonaNumberUtil.longToStringComma(Long.parseLong(_entities.get(position).getApprovAmt())) + "원");
        txt_ul_credit_result_item_DTTM.setText(dttm);

        return convertView;
    }
}
