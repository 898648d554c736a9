package com.ixtetec.mobile.dionysos.mpsx.widget.wheel;

/**
 * Both values are item indices in the adapter, not the items' texts.
 */
public interface OnWheelChangedListener {

	/**
	 * Called after the wheel's current item has changed, by the user or by setCurrentItem.
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue);

}
