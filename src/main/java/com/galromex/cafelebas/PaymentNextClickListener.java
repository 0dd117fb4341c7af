/*
 * Starts the next payment step on click when canStartPayment allows it, showing the progress
 * dialog first. If no BillingManager exists yet it creates the shared one with a callback that
 * calls payNext when ready; otherwise it calls payNext at once.
 */
package com.galromex.cafelebas;

import android.view.View;
import android.view.View.OnClickListener;

class PaymentNextClickListener implements OnClickListener {

	final PaymentActivity activity;
	PaymentNextClickListener(PaymentActivity atv)
	{
		activity = atv;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(activity.canStartPayment())
		{
			activity.progressDialog.show();
		
        	if(PaymentActivity.billingUtil == null)
        		
        		PaymentActivity.billingUtil = new BillingManager(activity, new PaymentNextCallback(this));
        	
        	else
        		
        		activity.payNext();
		}
	}

}
