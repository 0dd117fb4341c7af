// Stands in for the in-app billing helper's purchase listener (a.h = OnIabPurchaseFinishedListener).
package a;

public interface h {
	/** onIabPurchaseFinished */
	void a(k result, m purchase);
}
