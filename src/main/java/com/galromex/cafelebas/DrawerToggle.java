package com.galromex.cafelebas;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * The two drawer callbacks, a and b, set the bar title to title or initialTitle. Each then calls
 * activity.d().
 */
class DrawerToggle extends android.support.v4.app.ActionBarDrawerToggle{
	
	final DrawerActivity activity;
	
	DrawerToggle(DrawerActivity activity, Activity mActivity,
			DrawerLayout drawerLayout, int drawerImageRes, int i, int j) {
		
		super(mActivity, drawerLayout, drawerImageRes, i, j);
		this.activity = activity;
		
	}
	
	@Override
    public void a(View v) {
		
            activity.g().a(activity.title);
            
            activity.d();
    }

	@Override
    public void b(View v) {
		
            activity.g().a(activity.initialTitle);
            
            activity.d();
    }
	
	
}
