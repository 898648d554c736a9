/*
 * Maps each wheel index to one whole number shown as decimal text: index i shows minValue + i.
 */
package com.ixtetec.mobile.dionysos.mpsx.widget.wheel.adapters;

import android.content.Context;

/**
 * Whole numbers from minValue to maxValue, both included; index 0 is minValue.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	Context _context;
	int _minValue;
	int _maxValue;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this._context = context;
		this._minValue = minValue;
		this._maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Both ends are counted, so 1 to 12 gives 12 items; a maxValue below minValue gives zero
		// or fewer items.
		return _maxValue - _minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		return Integer.toString(_minValue + index);
	}
}
