/*
 * A result callback that ignores its result and calls pay on the click listener's activity.
 */
package com.galromex.cafelebas;

class PaymentReadyCallback implements ResultCallback {

	final PaymentClickListener owner;
	PaymentReadyCallback(PaymentClickListener _myClass)
	{
		owner = _myClass;
	}
	
	@Override
	public void onResult(Object result) {
		owner.activity.pay();
	}

}
