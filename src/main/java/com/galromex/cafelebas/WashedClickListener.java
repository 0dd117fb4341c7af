/*
 * Sets the checked wash rows to state 3, the state loadItems puts into ironItems, so it rebuilds
 * both the wash and the iron sections.
 */
package com.galromex.cafelebas;

import android.view.View;

class WashedClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ClothingStatusController.markItemsState(
				ClothingStatusController.washListView,
				ClothingStatusController.washItems,
				3);
		ClothingStatusController.showWashItems();
		ClothingStatusController.showIronItems();
	}

}
