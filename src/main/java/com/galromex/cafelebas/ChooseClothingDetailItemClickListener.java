/*
 * Item click handler for the detail chooser. It passes the last element of the clicked item's list
 * to the static detailSelection callback, if one is set, then closes the chooser.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class ChooseClothingDetailItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseClothingDetailActivity activity;

    ChooseClothingDetailItemClickListener(ChooseClothingDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each item is a List, and its last element is the value reported, so [a, b, c] reports c;
        // an item must hold at least one element.
        List parentSelection = (List) activity.items.get(position);
        if (ChooseClothingDetailActivity.detailSelection != null)
            ChooseClothingDetailActivity.detailSelection.onResult(parentSelection.get(parentSelection.size() - 1));
        activity.finish();
    }
}
