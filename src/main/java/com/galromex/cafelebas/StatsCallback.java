/*
 * Sets the "Stats" flag true in the default SharedPreferences when the result's text is exactly
 * "1"; any other reply leaves it unchanged. commit writes synchronously.
 */
package com.galromex.cafelebas;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

class StatsCallback implements ResultCallback {

	final DrawerActivity activity;
	
	StatsCallback(DrawerActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onResult(Object result) {
		
		if(result.toString().equals("1")){
			
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
			
			SharedPreferences.Editor editor = preferences.edit();
	        editor.putBoolean("Stats", true);
	        editor.commit();
		}
		
	}

}
