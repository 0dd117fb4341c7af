/*
 * Positive-button handler for the clothing delete confirmation: it removes the Clothing row at the
 * captured grid position, runs Clothing.deleteOrphans, then reloads the grid.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class DeleteClothingListener implements DialogInterface.OnClickListener {
	final DrawerItemFragment fragment;
    private final int position;
	
	DeleteClothingListener(DrawerItemFragment drawerItemFragment, int pos) {
		fragment = drawerItemFragment;
        position = pos;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String sql = "DELETE FROM [Clothing] WHERE ID = ?";
		Object[] args = new Object[] {ClothingListManager.getClothings().get(position).getId()};
		AssetDatabase.executeWithArgs(DrawerItemFragment.appContext, sql, args);
		Clothing.deleteOrphans(DrawerItemFragment.appContext);
		// Passing the current searchFilter keeps the grid filtered the same way it was before the
		// delete.
		ClothingListManager.loadClothings(ClothingListManager.searchFilter);
	}
}
