package com.ixtetec.mobile.dionysos.mpsx.entity;

import android.bluetooth.BluetoothDevice;

/**
 * Pairs a device with a discovery flag. The flag starts false unless the two-argument
 * constructor sets it, and nothing here checks it against the device's real state.
 */
public class Entity_Bluetooth {
	private BluetoothDevice BT_DEVICE;
	private boolean IS_DISCOVERED;

	
	/// Constructor
	public Entity_Bluetooth() 									{IS_DISCOVERED = false;}
	/**
	 * The device is kept by reference and may be null.
	 */
	public Entity_Bluetooth(BluetoothDevice b) 					{BT_DEVICE = b;	IS_DISCOVERED = false;}
	public Entity_Bluetooth(BluetoothDevice b, boolean disc)	{BT_DEVICE = b;	IS_DISCOVERED = disc;}
	
	
	/// Property
	public BluetoothDevice getBT_DEVICE() 						{return BT_DEVICE;}
	public void setBT_DEVICE(BluetoothDevice bT_DEVICE) 		{BT_DEVICE = bT_DEVICE;}

	public boolean isIS_DISCOVERED() 							{return IS_DISCOVERED;}
	public void setIS_DISCOVERED(boolean iS_DISCOVERED) 		{IS_DISCOVERED = iS_DISCOVERED;}
}
