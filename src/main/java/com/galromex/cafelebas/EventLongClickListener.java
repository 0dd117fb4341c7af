/*
 * Records the pressed event's enabled state through EventListController.applyItemState, then
 * returns false so the long press is not consumed and default handling still runs.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;

class EventLongClickListener implements AdapterView.OnItemLongClickListener {

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		EventListController.applyItemState(position);
		return false;
	}

}
