/*
 * Opens ClothingListManager's change-state confirmation dialog when the change-state button is
 * clicked.
 */
package com.galromex.cafelebas;

import android.view.View;

class ChangeStateClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		ClothingListManager.showChangeStateDialog();

	}

}
