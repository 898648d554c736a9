/*
 * Lists found Bluetooth devices in a dialog and reports the user's pick to the hosting Activity,
 * which must implement Icd_Bluetooth. The list passed in backs both the adapter and the click
 * lookup, so row positions index straight into it. A tap sends the chosen device and the caller's
 * id, then dismisses the dialog. Every dismiss, whether from a tap or not, also sends
 * onBluetoothDismiss with the same id.
 */
package com.ixtetec.mobile.dionysos.mpsx.custom;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixtetec.mobile.dionysos.mpsx.R;
import com.ixtetec.mobile.dionysos.mpsx.entity.Entity_Bluetooth;
import com.ixtetec.mobile.dionysos.mpsx.interfaces.Icd_Bluetooth;
import com.ixtetec.mobile.dionysos.mpsx.ul.adapter.ul_cd_bluetooth_item_adapter;

import java.util.ArrayList;

/**
 * Bluetooth Search List Dialog
 */
public class Cd_Bluetooth extends Cd_Base implements AdapterView.OnItemClickListener
{
    Context _context;

    ListView _listView;
    int      _position;
    /**
     * Caller-supplied tag that is echoed back in both callbacks; it stays empty with the
     * two-argument constructor.
     */
    String   _id = "";


    ArrayList<Entity_Bluetooth> _arrEntityBluetooth;
    ul_cd_bluetooth_item_adapter _adapter;


    /**
     * Constructor
     * @param context
     * @param arrEntityBluetooth
     */
    public Cd_Bluetooth(Context context, ArrayList<Entity_Bluetooth> arrEntityBluetooth)
    {
        super(context);

        _context = context;
        _arrEntityBluetooth = arrEntityBluetooth;
        // The cast needs the context to be an Activity, or construction throws ClassCastException.
        _adapter = new ul_cd_bluetooth_item_adapter((Activity)_context, _arrEntityBluetooth);
    }

    /**
     * Constructor
     * @param context
     * @param arrEntityBluetooth
     * @param id
     */
    public Cd_Bluetooth(Context context, ArrayList<Entity_Bluetooth> arrEntityBluetooth, String id)
    {
        super(context);

        _context = context;
        _arrEntityBluetooth = arrEntityBluetooth;
        _adapter = new ul_cd_bluetooth_item_adapter((Activity)_context, _arrEntityBluetooth);
        _id = id;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.cd_bluetooth);

        super.onCreate(savedInstanceState);

        _listView = (ListView)findViewById(R.id.lv_cd_bluetooth);
        _listView.setOnItemClickListener(this);
        _listView.setAdapter(_adapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
         ((Icd_Bluetooth)_context).onBluetoothDeviceReturn(_arrEntityBluetooth.get(position).getBT_DEVICE(), _id);
         // dismiss() is overridden below, so a selection calls onBluetoothDeviceReturn first and
         // then onBluetoothDismiss.
         dismiss();
    }

    public void notifyDatasetChanged()
    {
        // Forwards to the adapter so the ListView redraws its rows from the current data.
        _adapter.notifyDataSetChanged();

    }

    @Override
    public void dismiss()
    {
        ((Icd_Bluetooth)_context).onBluetoothDismiss(_id);

        super.dismiss();
    }
}
