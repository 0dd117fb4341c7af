package com.galromex.cafelebas;

import android.os.AsyncTask;

class RefreshTask extends AsyncTask {

	final DrawerActivity activity;
	
	RefreshTask(DrawerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {  
	}  
	/**
	 * reportInstallDefault runs on a worker thread, so it must not touch views. The pre and post
	 * hooks do nothing.
	 */
	protected Void refreshInBackground(Void... args) {  
		activity.reportInstallDefault();

		return null;
	}  
	protected void onRefreshed(Void result) {  
	}
	@Override
	protected Object doInBackground(Object... args) {
		return refreshInBackground();
	}
	@Override
	protected void onPostExecute(Object result) {
		onRefreshed((Void) result);
	}  
}
