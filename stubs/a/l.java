// Stands in for the in-app billing helper's inventory (a.l = Inventory): the skus the user owns.
package a;

import java.util.Set;

public class l {
	private final Set<String> owned;

	l(Set<String> owned) {
		this.owned = owned;
	}

	/** hasPurchase */
	public boolean a(String sku) {
		return owned.contains(sku);
	}
}
