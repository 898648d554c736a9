/*
 * Callback that hands back a BluetoothDevice or reports a dismissal, each tagged with an
 * eventSender string.
 */
package com.ixtetec.mobile.dionysos.mpsx.interfaces;

import android.bluetooth.BluetoothDevice;

public interface Icd_Bluetooth {

    public void onBluetoothDeviceReturn(BluetoothDevice device, String eventSender);
    public void onBluetoothDismiss(String eventSender);

}
