// Stands in for the support library's ActionBarActivity (android.support.v7.app.ActionBarActivity): an activity
// with an action bar and fragments, over the platform's own action bar and android.app fragments.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class ActionBarActivity extends FragmentActivity {
	private ActionBar actionBar;

	public ActionBar getSupportActionBar() {
		if (actionBar == null)
			actionBar = new ActionBar(this);
		return actionBar;
	}

	/**
	 * A new object on each call; the support library keeps one manager.
	 */
	public FragmentManager getSupportFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}

	public void supportInvalidateOptionsMenu() {
		invalidateOptionsMenu();
	}
}
