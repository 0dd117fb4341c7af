/*
 * Sets the checked wash rows to state 1, which loadItems excludes, so they leave every section,
 * then rebuilds the wash section.
 */
package com.galromex.cafelebas;

import android.view.View;

class WashedAndIronedClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ClothingStatusController.markItemsState(
				ClothingStatusController.washListView,
				ClothingStatusController.washItems,
				1);
		ClothingStatusController.showWashItems();
	}

}
