/*
 * Sets the checked repair rows to state 1, which loadItems excludes, then rebuilds the repair
 * section from the reloaded list.
 */
package com.galromex.cafelebas;

import android.view.View;

class RepairedClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ClothingStatusController.markItemsState(
				ClothingStatusController.repairListView,
				ClothingStatusController.repairItems,
				1);
		ClothingStatusController.showRepairItems();
	}

}
