/*
 * Forwards a drawer tap to DrawerActivity.selectItem with the list position, not the DrawerItem
 * id, and true.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {

	final DrawerActivity activity;
	
	DrawerItemClickListener(DrawerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View v, int pos, long id) {
		
		activity.selectItem(pos, true);
	}

}
