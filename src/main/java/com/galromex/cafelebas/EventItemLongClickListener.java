/*
 * Passes a long-pressed row's position to EventsActivity.applyItemState, then returns false, so
 * the long press is reported as not consumed.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;

class EventItemLongClickListener implements AdapterView.OnItemLongClickListener {

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		EventsActivity.applyItemState(position);
		return false;
	}

}
