/*
 * Forwards a long press on a list row to ChildsActivity as the row's position.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;

class ChildLongClickListener implements AdapterView.OnItemLongClickListener {
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		ChildsActivity.onChildLongClick(position);
		// Returning false reports the long press as not consumed.
		return false;
	}
}
