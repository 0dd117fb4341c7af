package com.galromex.cafelebas;

import android.view.View;
import android.view.View.OnClickListener;

class PaymentClickListener implements OnClickListener {

	final PaymentActivity activity;
	PaymentClickListener(PaymentActivity _activity)
	{
		activity = _activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		if(activity.canStartPayment())
		{
			activity.progressDialog.show();
			
			// The billing manager is created once a visit (onDestroy drops it) and shared. The first
			// click pays from its ready callback, and later clicks pay at once.
			if(PaymentActivity.billingUtil == null)
				
	     		PaymentActivity.billingUtil = new BillingManager(activity, new PaymentReadyCallback(this));
	     	
	     	else
	     		
	     		activity.pay();
		}
	}

}
