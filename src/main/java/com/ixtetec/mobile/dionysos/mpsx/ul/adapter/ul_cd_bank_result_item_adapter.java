/*
 * Lists Entity_BankDBResult transactions with a bank or credit icon, a total or cancel label and a
 * line of five amounts. It also keeps a selected row index for the hosting Activity. setSelecteRow
 * clamps the index, copies it into the Activity's intent as SELECTED_ROW_POS and asks the list to
 * redraw.
 */
package com.ixtetec.mobile.dionysos.mpsx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankDBResult;
import com.ixtetec.mobile.dionysos.mpsx.util.BonaNumberUtil;

import java.util.ArrayList;

public class ul_cd_bank_result_item_adapter extends BaseAdapter {
    LayoutInflater _inflater;
    Activity _context;
    ArrayList<Entity_BankDBResult> _entities;
    /**
     * Starts at 0 by Java default and changes only through setSelecteRow.
     */
    int _selectedRow;

    /**
     * Clamps pm_row: with 5 rows, -3 becomes 0, 7 becomes 4 and 2 stays 2. With an empty list the
     * size check yields -1 for any row of 0 or more, while a negative row passes through
     * unchanged, e.g. -3 stays -3.
     */
    public void setSelecteRow(int pm_row) {
        if (pm_row < 0 && _entities.size() > 0) {
            pm_row = 0;
        }

        if (_entities.size() <= pm_row) {
            _selectedRow = _entities.size() - 1;
        } else {
            _selectedRow = pm_row;
        }
        // Writing into getIntent() lets other code of the Activity read the choice back from its
        // intent extras.
        _context.getIntent().putExtra("SELECTED_ROW_POS", _selectedRow);
        notifyDataSetChanged();
    }

    public int getSelectedRow() {
        return _selectedRow;
    }

    public ul_cd_bank_result_item_adapter(Activity context, ArrayList<Entity_BankDBResult> entities) {
        this._context = context;
        this._entities = entities;
        this._inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return _entities.size();
    }

    @Override
    public Object getItem(int position) {
        return _entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;

        if (convertView == null) {
            itemView = _inflater.inflate(R.layout.ul_bank_result_itm, parent, false);
        } else {
            itemView = convertView;
        }

        LinearLayout lay_ul_bank_result_itm = (LinearLayout) itemView.findViewById(R.id.lay_ul_bank_result_itm);
        final ImageView img_ul_bank_result_itm_VAN_TYP = (ImageView) itemView.findViewById(R.id.img_ul_bank_result_itm_VAN_TYP);
        TextView txt_ul_bank_result_itm_TOT_AMT = (TextView) itemView.findViewById(R.id.txt_ul_bank_result_itm_TOT_AMT);
        TextView txt_ul_bank_result_item_FEE = (TextView) itemView.findViewById(R.id.txt_ul_bank_result_item_FEE);

        // Only VAN_TYP "BB" gets the bank icon; every other value gets the credit icon.
        if (_entities.get(position).getVAN_TYP().equals("BB")) {
            img_ul_bank_result_itm_VAN_TYP.setImageResource(R.drawable.icon_activity_bank);
        } else {
            img_ul_bank_result_itm_VAN_TYP.setImageResource(R.drawable.icon_activity_credit);
        }

        // Both cancel flags show "신용결제 취소" (credit payment cancel) in place of the amount;
        // otherwise the text is "총 결제금액 : " plus TOT_AMT through longToStringComma plus "원".
        if (_entities.get(position).getTELEX_FG().equals("CREDIT_CANCEL") || _entities.get(position).getTELEX_FG().equals("CREDIT_CANCEL_ICPAY")) {
            txt_ul_bank_result_itm_TOT_AMT.setText("신용결제 취소");
        } else {
            txt_ul_bank_result_itm_TOT_AMT.setText("총 결제금액 : " + BonaNumberUtil.longToStringComma(_entities.get(position).getTOT_AMT()) + "원");
        }

        // Five amounts joined by " / " in this fixed order: SUPP_AMT, VAT_AMT, GRNT_AMT,
        // RETRV_AMT, CS_FEE.
        txt_ul_bank_result_item_FEE.setText(
                BonaNumberUtil.longToStringComma(_entities.get(position).getSUPP_AMT()) + " / " +
                        BonaNumberUtil.longToStringComma(_entities.get(position).getVAT_AMT()) + " / " +
                        BonaNumberUtil.longToStringComma(_entities.get(position).getGRNT_AMT()) + " / " +
                        BonaNumberUtil.longToStringComma(_entities.get(position).getRETRV_AMT()) + " / " +
                        BonaNumberUtil.longToStringComma(_entities.get(position).getCS_FEE()));

        return itemView;
    }
}
