/*
 * Shows one row per Entity_Bluetooth with the device name, its address and an LED icon that is on
 * when the entry is marked discovered. The list is the caller's own and is read at each getCount
 * and getView call. Entries added to it therefore show up once the list redraws.
 */
package com.ixtetec.mobile.dionysos.mpsx.ul.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.entity.Entity_Bluetooth;

import java.util.ArrayList;

public class ul_cd_bluetooth_item_adapter extends BaseAdapter {

    LayoutInflater _inflater;
    Activity _context;
    ArrayList<Entity_Bluetooth> _entity;


    public ul_cd_bluetooth_item_adapter(Activity context, ArrayList<Entity_Bluetooth> entities) {
        _context = context;
        _entity = entities;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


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
     * Inflates ul_cd_bluetooth_item only when no convertView is given; the rest of the method
     * rewrites every view it touches.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = null;

        if (convertView == null) {
            itemView = _inflater.inflate(R.layout.ul_cd_bluetooth_item, parent, false);
        } else {
            itemView = convertView;
        }

        TextView txt_ul_cd_bluetooth_name = (TextView) itemView.findViewById(R.id.txt_ul_cd_bluetooth_name);
        TextView txt_ul_cd_bluetooth_address = (TextView) itemView.findViewById(R.id.txt_ul_cd_bluetooth_address);
        ImageView img_ul_cd_bluetooth_discover = (ImageView) itemView.findViewById(R.id.img_ul_cd_bluetooth_discover);

        // getBT_DEVICE() must be non-null here, as both name and address are read from it.
        txt_ul_cd_bluetooth_name.setText(_entity.get(position).getBT_DEVICE().getName());
        txt_ul_cd_bluetooth_address.setText(_entity.get(position).getBT_DEVICE().getAddress());
        // Both branches set the image, so a recycled row never keeps the previous device's LED
        // state.
        if (_entity.get(position).isIS_DISCOVERED()) {
            img_ul_cd_bluetooth_discover.setImageResource(R.drawable.on_led);
        } else {
            img_ul_cd_bluetooth_discover.setImageResource(R.drawable.off_led);
        }

        return itemView;
    }
}
