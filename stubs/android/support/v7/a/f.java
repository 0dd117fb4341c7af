// Stands in for the support library's ActionBarActivity (android.support.v7.a.f): an activity with an action bar
// and fragments, over the platform's own action bar and android.app fragments.
package android.support.v7.a;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;

public class f extends FragmentActivity {
	private ActionBar actionBar;

	/** getSupportActionBar */
	public ActionBar g() {
		if (actionBar == null)
			actionBar = new ActionBar(this);
		return actionBar;
	}

	/** getSupportFragmentManager */
	public FragmentManager f() {
		return new FragmentManager(getFragmentManager());
	}

	/** supportInvalidateOptionsMenu */
	public void d() {
		invalidateOptionsMenu();
	}
}
