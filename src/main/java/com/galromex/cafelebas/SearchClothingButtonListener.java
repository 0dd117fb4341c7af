package com.galromex.cafelebas;

import android.view.View;

class SearchClothingButtonListener implements View.OnClickListener {
    final SearchClothingActivity activity;

    SearchClothingButtonListener(SearchClothingActivity activity) {
        this.activity = activity;
    }

    /**
     * The clicked view is ignored; every bound view runs applySearch.
     */
    @Override
    public void onClick(View v) {
        activity.applySearch();
    }
}
