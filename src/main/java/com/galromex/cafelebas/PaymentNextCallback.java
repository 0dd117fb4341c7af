/*
 * A result callback that ignores its result and calls payNext on the click listener's activity.
 */
package com.galromex.cafelebas;

class PaymentNextCallback implements ResultCallback {

	final PaymentNextClickListener owner;
	PaymentNextCallback(PaymentNextClickListener myClass)
	{
		owner = myClass;
	}
	
	@Override
	public void onResult(Object result) {
		owner.activity.payNext();
	}

}
