/*
 * After every item click in selection mode, recounts the true entries among the checked positions
 * and enables the change-state button only while at least one is checked; a null array leaves the
 * button unchanged.
 */
package com.galromex.cafelebas;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SparseBooleanArray selectedPositions = ClothingListManager.clothingGrid.getCheckedItemPositions();
		if (selectedPositions == null)
			return;
		int count = 0;
		for (int i = 0; i < selectedPositions.size(); i++) {
			if (selectedPositions.valueAt(i))
				count++;
		}
		if (count == 0) {
			ClothingListManager.changeStateButton.setEnabled(false);

		} else {
			ClothingListManager.changeStateButton.setEnabled(true);
		}

	}

}
