package com.ixtetec.mobile.dionysos.mpsx.widget.wheel.adapters;

import android.content.Context;

import com.ixtetec.mobile.dionysos.mpsx.entity.Entity_Combo;

import java.util.ArrayList;

/**
 * Shows each Entity_Combo by its data text, e.g. "일시불"; the list is shared with the caller.
 */
public class ArrayListWheelAdapter implements WheelViewAdapter {

	Context _context;
	ArrayList<Entity_Combo> _entity;

	public ArrayListWheelAdapter(Context context, ArrayList<Entity_Combo> entities) {
		this._context = context;
		// The caller's list is kept as it is; items added later show only once the wheel measures
		// and draws again.
		this._entity = entities;
	}

	@Override
	public int getItemsCount() {
		return _entity.size();
	}

	@Override
	public CharSequence getItemText(int index) {
		// The index must lie in 0 to size - 1.
		return _entity.get(index).getData();
	}
}
