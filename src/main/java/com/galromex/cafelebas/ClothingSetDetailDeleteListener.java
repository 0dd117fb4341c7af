/*
 * Handles Yes on the detail delete dialog: the detail at the captured row is deleted from the
 * database if it has been stored, removed from the shared in-memory list, and the screen's list is
 * rebuilt.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

/**
 * Deletes one clothing set detail after confirmation. It reads details from
 * ManageClothingSetActivity.currentClothingSet.
 */
class ClothingSetDetailDeleteListener implements DialogInterface.OnClickListener {
    final ManageClothingSetItemClickListener listener;

    private final int position;

    ClothingSetDetailDeleteListener(final ManageClothingSetItemClickListener listener, final int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ClothingSetDetail clothingSetDetail = ManageClothingSetActivity.currentClothingSet.details.get(position);
        // A detail with a null ID has no stored row, so it is only dropped from memory.
        if (clothingSetDetail.getId() != null) {
            AssetDatabase.executeWithArgs(listener.activity, "DELETE FROM ClothingSetDetail WHERE ID=?",
                    new Object[]{clothingSetDetail.getId()});
        }

        // Removal is by index, so position must still point at the same detail when Yes is
        // pressed.
        ManageClothingSetActivity.currentClothingSet.details.remove(position);

        listener.activity.updateListAdapter();
    }
}
