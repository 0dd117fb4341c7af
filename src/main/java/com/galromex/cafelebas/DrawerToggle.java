/*
 * Subclasses the support-library ActionBarDrawerToggle so opening and closing the drawer updates
 * DrawerActivity's action bar.
 */
package com.galromex.cafelebas;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * The two drawer callbacks set the bar title to title or initialTitle. Each then calls
 * activity.supportInvalidateOptionsMenu().
 */
class DrawerToggle extends android.support.v4.app.ActionBarDrawerToggle{
	
	final DrawerActivity activity;
	
	DrawerToggle(DrawerActivity activity, Activity mActivity,
			DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		
		// mActivity and drawerLayout go to the base toggle; activity is kept separately for its
		// title fields and menu.
		super(mActivity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = activity;
		
	}
	
	@Override
    public void onDrawerClosed(View v) {
		
            activity.getSupportActionBar().setTitle(activity.title);
            
            // Invalidating makes the framework call onPrepareOptionsMenu again, so menu items can
            // follow the drawer state.
            activity.supportInvalidateOptionsMenu();
    }

	@Override
    public void onDrawerOpened(View v) {
		
            activity.getSupportActionBar().setTitle(activity.initialTitle);
            
            activity.supportInvalidateOptionsMenu();
    }
	
	
}
