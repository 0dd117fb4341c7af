/*
 * Search callback for the event list of item 5; it converts the result to a string ("" + null
 * gives "null") and reloads with it.
 */
package com.galromex.cafelebas;

class ShowResultCallback implements ResultCallback {
	final DrawerItemFragment fragment;
	
	ShowResultCallback(DrawerItemFragment drawerItemFragment) {
		fragment = drawerItemFragment;
	}

	@Override
	public void onResult(Object result) {
		EventListController.loadEvents(true, "" + result);
	}
}
