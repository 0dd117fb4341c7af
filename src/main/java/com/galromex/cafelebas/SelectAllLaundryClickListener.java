/*
 * Checks every row of the laundry list, so Laundried then applies to all of them.
 */
package com.galromex.cafelebas;

import android.view.View;

class SelectAllLaundryClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ClothingStatusController.selectAllItems(ClothingStatusController.laundryListView);
	}

}
