/*
 * Renders one row per Entity_BankCert with a certification icon, a status text, a bracketed bank
 * or credit label with the MXNM name, the business number and the terminal serial. getView picks
 * bank drawables for VAN_TYP "BB" and credit drawables for any other value. Whether the ok or no
 * variant is shown depends on whether TERM_ID is set.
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
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.entity.bank.Entity_BankCert;
import com.ixtetec.mobile.dionysos.mpsx.util.IxteTecUtil;

import java.util.ArrayList;

public class ul_bank_cert_item_adapter extends BaseAdapter
{
    LayoutInflater _inflater;
    Activity _context;
    ArrayList<Entity_BankCert> _entity;

    public ul_bank_cert_item_adapter(Activity context,
                                  ArrayList<Entity_BankCert> entities) {
        this._context = context;
        this._entity = entities;
        this._inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int _selectpos;
    /**
     * One helper per adapter, used only to turn BANK_CD into the bank name shown in the label.
     */
    IxteTecUtil _bankUtil = new IxteTecUtil();

    @Override
    public int getCount() {
        return _entity.size();
    }

    @Override
    public Object getItem(int position) {
        return _entity.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every branch below sets the icon, the status colour and the status text, so a recycled
     * convertView never keeps the previous row's state.
     */
    @Override
    public View getView(int position, final View convertView, ViewGroup parent)
    {
        View itemView = null;

        if (convertView == null) {
            itemView = _inflater.inflate(R.layout.ul_bank_cert_item, parent, false);
        } else {
            itemView = convertView;
        }

        ImageView imgVanType = (ImageView) itemView.findViewById(R.id.img_ul_bank_cert_itm_VAN_TYP);
        TextView vanName = (TextView) itemView.findViewById(R.id.txt_ul_bank_cert_itm_VAN_NAME);
        TextView businessNo = (TextView) itemView.findViewById(R.id.txt_ul_bank_cert_itm_BUSINESS_NO);
        TextView termSn = (TextView) itemView.findViewById(R.id.txt_ul_bank_cert_itm_TERM_SN);
        TextView limitDate = (TextView) itemView.findViewById(R.id.txt_ul_bank_cert_itm_LMT_DATE);

        // A non-empty terminal id means the certification is complete
        if (_entity.get(position).getVAN_TYP().equals("BB")) {
            // Both null and "" count as not certified and show gray "미인증" (not certified);
            // anything else shows "인증완료" (certification complete) in #aeea00.
            if (_entity.get(position).getTERM_ID() != null && !_entity.get(position).getTERM_ID().equals("")) {
                imgVanType.setImageResource(R.drawable.bank_cert_ok);
                limitDate.setTextColor(Color.parseColor("#aeea00"));
                limitDate.setText("인증완료");
            }
            else{
                imgVanType.setImageResource(R.drawable.bank_cert_no);
                limitDate.setTextColor(Color.GRAY);
                limitDate.setText("미인증");
            }
        }
        else
        {
            // Same test as the bank branch, using the credit_cert drawables.
            if (_entity.get(position).getTERM_ID() != null && !_entity.get(position).getTERM_ID().equals("")) {
                imgVanType.setImageResource(R.drawable.credit_cert_ok);
                limitDate.setTextColor(Color.parseColor("#aeea00"));
                limitDate.setText("인증완료");
            }
            else{
                imgVanType.setImageResource(R.drawable.credit_cert_no);
                limitDate.setTextColor(Color.GRAY);
                limitDate.setText("미인증");
            }
        }

        // Builds the label: a "BB" row gives "[" plus the name getBankName returns for BANK_CD
        // plus "]" plus MXNM, while any other row gives "[신용]" plus MXNM, 신용 meaning credit.
        String strTemp = "[";
        if(_entity.get(position).getVAN_TYP().equals("BB"))
        {
            strTemp += _bankUtil.getBankName(_entity.get(position).getBANK_CD());
        }
        else
        {
            strTemp += "신용";
        }
        strTemp += "]" + _entity.get(position).getMXNM();
        vanName.setText(strTemp);
        businessNo.setText(_entity.get(position).getBUSINESS_NO());
        // The serial is prefixed with "S/N : "; a null TERM_SN shows as "S/N : null" through
        // string concatenation.
        termSn.setText("S/N : " + _entity.get(position).getTERM_SN());

        return itemView;
    }
}
