/*
 * Checks every row of the repair list, so Repaired then applies to all of them.
 */
package com.galromex.cafelebas;

import android.view.View;

class SelectAllRepairClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ClothingStatusController.selectAllItems(ClothingStatusController.repairListView);
	}

}
