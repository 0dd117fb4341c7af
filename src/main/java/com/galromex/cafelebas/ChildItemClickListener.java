/*
 * Forwards a list item click to ChildsActivity.selectChild with the clicked row's position,
 * ignoring the view and id.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ChildItemClickListener implements OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ChildsActivity.selectChild(position);
	}

}
