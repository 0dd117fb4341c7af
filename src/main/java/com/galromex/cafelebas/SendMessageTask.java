package com.galromex.cafelebas;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Runs fetchText on a worker thread and passes the reply to the owner's callback. The progress
 * dialog exists only when owner.showProgress is set.
 */
public class SendMessageTask extends AsyncTask {
	
	final TextFetcher owner;
	private ProgressDialog progressDialog; 
	
	public SendMessageTask(TextFetcher owner){
		this.owner = owner;
	}
	
	protected String doSend(String... texts) {
		// Only the first string is sent. Any further arguments are ignored.
		return TextFetcher.fetchText(texts[0]);	
	}	

	protected void handleResult(String result) {//this will be executed in UI thread
		
		owner.callback.onResult(result);
		
		// progressDialog is created only when owner.showProgress is true, so the showProgress test must stay
		// first to avoid touching a null dialog.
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
