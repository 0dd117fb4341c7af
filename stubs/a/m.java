// Stands in for the in-app billing helper's purchase (a.m = Purchase).
package a;

public class m {
	private final String sku;

	m(String sku) {
		this.sku = sku;
	}

	/** getSku */
	public String b() {
		return sku;
	}
}
