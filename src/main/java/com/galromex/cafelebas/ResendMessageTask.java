/*
 * Sends a text on a worker thread through TextFetcher.fetchText and hands the reply to
 * owner.callback on the UI thread. When owner.showProgress is set, onPreExecute shows a "Sending"
 * dialog first and handleResult dismisses it after the callback has run.
 */
package com.galromex.cafelebas;

import android.app.ProgressDialog;
import android.os.AsyncTask;

public class ResendMessageTask extends AsyncTask {

	final TextFetcher owner;
	private ProgressDialog progressDialog; 
	
	public ResendMessageTask(TextFetcher owner){
		this.owner = owner;
	}
	
	/**
	 * Only the first string is sent; execute needs at least one.
	 */
	protected String doSend(String... texts) {
		return TextFetcher.fetchText(texts[0]);	
	}	

	protected void handleResult(String result) {//this will be executed in UI thread

		owner.callback.onResult(result);
		
		// Without owner.showProgress no dialog was ever built, so that check short-circuits before
		// isShowing is reached.
		if(owner.showProgress&&progressDialog.isShowing())
			progressDialog.dismiss();
	}	

	@Override
	protected Object doInBackground(Object... args) {
		return doSend((String[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String)result);
	}	
	
	@Override
    protected void onPreExecute() {
		
        super.onPreExecute();
        
        if(owner.showProgress){
			progressDialog = new ProgressDialog(owner.context);
			
	        AppStrings strings = AppStrings.initialize(owner.context);

	        progressDialog.setMessage(strings.getLocalizedString(R.string.Sending));
			progressDialog.show();
        }
        
    }		
	
}
