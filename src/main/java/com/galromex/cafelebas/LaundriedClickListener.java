/*
 * Sets the checked laundry rows to state 1, which loadItems excludes, then rebuilds the laundry
 * section from the reloaded list.
 */
package com.galromex.cafelebas;

import android.view.View;

class LaundriedClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ClothingStatusController.markItemsState(
				ClothingStatusController.laundryListView,
				ClothingStatusController.laundryItems,
				1);
		ClothingStatusController.showLaundryItems();
	}

}
