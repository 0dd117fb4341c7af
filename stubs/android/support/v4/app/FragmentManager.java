// Stands in for the support library's FragmentManager (android.support.v4.app.FragmentManager, obfuscated "ab"),
// over the platform's android.app.FragmentManager.
package android.support.v4.app;

public class FragmentManager {
	final android.app.FragmentManager platform;

	public FragmentManager(android.app.FragmentManager platform) {
		this.platform = platform;
	}

	/** beginTransaction */
	public FragmentTransaction a() {
		return new FragmentTransaction(platform.beginTransaction());
	}
}
