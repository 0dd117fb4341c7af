// Stands in for the in-app billing helper's inventory listener (a.j = QueryInventoryFinishedListener).
package a;

public interface j {
	/** onQueryInventoryFinished */
	void a(k result, l inventory);
}
