package com.ixtetec.mobile.dionysos.mpsx.widget.wheel.adapters;

/**
 * What a WheelView needs from its items: how many there are and the text of each.
 */
public interface WheelViewAdapter {

	/**
	 * WheelView only asks for indices below this count.
	 */
	public int getItemsCount();

	/**
	 * WheelView skips a null text.
	 */
	public CharSequence getItemText(int index);

}
