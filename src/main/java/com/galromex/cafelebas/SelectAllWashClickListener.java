/*
 * Checks every row of the wash list, so the wash buttons then apply to all of them.
 */
package com.galromex.cafelebas;

import android.view.View;

class SelectAllWashClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ClothingStatusController.selectAllItems(ClothingStatusController.washListView);
	}

}
