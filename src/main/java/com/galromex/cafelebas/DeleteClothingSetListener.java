/*
 * Deletes the clothing set at a captured row: its detail and event rows, then the set row, all by
 * the set's ID. It then removes the set from the shared static list and rebinds that list's view.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class DeleteClothingSetListener  implements DialogInterface.OnClickListener
{
    final DrawerItemFragment fragment;
    private final int position;
    DeleteClothingSetListener(final DrawerItemFragment fragment, final int position) {
        this.fragment = fragment;
        this.position= position;
    }
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ClothingSet clSet = (ClothingSet) AddClothingSetController.clothingSets.get(position);
        // Rows that refer to the set by ClothingSetID are deleted before the set row itself.
        AssetDatabase.executeWithArgs(DrawerItemFragment.appContext,"DELETE FROM [ClothingSetDetail] WHERE ClothingSetID = ?",new Object[]{clSet.getId()});
        AssetDatabase.executeWithArgs(DrawerItemFragment.appContext,"DELETE FROM [ClothingSetEvent] WHERE ClothingSetID = ?",new Object[]{clSet.getId()});
        AssetDatabase.executeWithArgs(DrawerItemFragment.appContext,"DELETE FROM [ClothingSet] WHERE ID = ?",new Object[]{clSet.getId()});
        AddClothingSetController.clothingSets.remove(position);
        // Once the last set is gone, the add button is enabled again.
        if(AddClothingSetController.clothingSets.size() == 0) {
            AddClothingSetController.addClothingSetButton.setEnabled(true);
        }

        AddClothingSetController.bindClothingSets();
    }
}
