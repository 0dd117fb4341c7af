// Stands in for the in-app billing helper's setup listener (a.i = OnIabSetupFinishedListener).
package a;

public interface i {
	/** onIabSetupFinished */
	void a(k result);
}
