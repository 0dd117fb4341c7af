/*
 * Sets the checked iron rows to state 1, which loadItems excludes, then rebuilds the iron section
 * from the reloaded list.
 */
package com.galromex.cafelebas;

import android.view.View;

class IronedClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ClothingStatusController.markItemsState(
				ClothingStatusController.ironListView,
				ClothingStatusController.ironItems,
				1);
		ClothingStatusController.showIronItems();
	}

}
