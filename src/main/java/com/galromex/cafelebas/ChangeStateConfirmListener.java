/*
 * Applies a confirmed state change to each selected grid position. It sets the new state on the
 * in-memory Clothing and writes it to the Clothing table, then leaves selection mode and shows a
 * saved message.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.List;

class ChangeStateConfirmListener implements DialogInterface.OnClickListener {
	private final List selectedPositions;
	private final int stateId;

	ChangeStateConfirmListener(List selectedPositions, int stateId) {
		this.selectedPositions = selectedPositions;
		this.stateId = stateId;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The positions index ClothingListManager.clothings, so that list must not be reloaded
		// between opening the dialog and confirming it.
		for (int i = 0; i < selectedPositions.size(); i++) {
			((Clothing) ClothingListManager.clothings.get(
					(Integer) selectedPositions.get(i))).setStateId(stateId);
			AssetDatabase
					.executeWithArgs(
							ClothingListManager.activity,
							"UPDATE Clothing SET ClothingStateID=? WHERE ID=?",
							new Object[] {
									stateId,
									((Clothing) ClothingListManager.clothings.get(
											(Integer) selectedPositions.get(i)))
											.getId() });

		}
		ClothingListManager.toggleSelectionMode();
		ToastHelper.makeToast(ClothingListManager.activity,
				ClothingListManager.strings.getLocalizedString(R.string.Saved), Toast.LENGTH_SHORT)
				.show();

	}

}
