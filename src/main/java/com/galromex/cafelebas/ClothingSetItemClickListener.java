/*
 * List item handler that opens the set editor for the clicked set; the position indexes the
 * controller's clothing set list.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.widget.AdapterView;

class ClothingSetItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AddClothingSetController.openManageClothingSet(position);
    }
}
