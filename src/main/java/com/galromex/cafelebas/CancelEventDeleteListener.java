/*
 * Negative-button handler for the event delete confirmation; its click does nothing, so the dialog
 * closes and no event is deleted.
 */
package com.galromex.cafelebas;

import android.content.DialogInterface;

class CancelEventDeleteListener implements DialogInterface.OnClickListener {
	final DrawerItemFragment fragment;
	
	CancelEventDeleteListener(DrawerItemFragment drawerItemFragment) {
		fragment = drawerItemFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
