/*
 * Checks every row of the iron list, so Ironed then applies to all of them.
 */
package com.galromex.cafelebas;

import android.view.View;

class SelectAllIronClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ClothingStatusController.selectAllItems(ClothingStatusController.ironListView);
	}

}
