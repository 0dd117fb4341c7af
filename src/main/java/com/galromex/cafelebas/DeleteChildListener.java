/*
 * Positive-button handler for the child delete confirmation: it deletes the Child row whose ID
 * comes from the list entry at the captured position, then reloads the children list.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class DeleteChildListener implements DialogInterface.OnClickListener {
	final DrawerItemFragment fragment;
    private final int position;
	
	DeleteChildListener(DrawerItemFragment drawerItemFragment, int pos) {
		fragment = drawerItemFragment;
        position = pos;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String sql = "DELETE FROM [Child] WHERE ID=?";
		Object[] args = new Object[] {ChildsActivity.children.get(position).getRecordId()};
		AssetDatabase.executeWithArgs(DrawerItemFragment.appContext, sql, args);
		// When the deleted child was the checked row, that selection is gone, so the first entry
		// is selected after the reload.
		if (ChildsActivity.childrenListView.getCheckedItemPosition() == position) {
			ChildsActivity.loadChildren();
			ChildsActivity.selectChild(0);
		}
		else {
			ChildsActivity.loadChildren();
		}												
	}
}
