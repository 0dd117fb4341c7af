// Stands in for the support library's ActionBar (returned by ActionBarActivity.getSupportActionBar()), over the platform's
// android.app.ActionBar of the activity.
package android.support.v7.app;

import android.app.Activity;
import android.view.View;

/**
 * The support library's ActionBar is abstract; this one is concrete and keeps only the activity.
 */
public class ActionBar {
	private final Activity activity;

	public ActionBar(Activity activity) {
		this.activity = activity;
	}

	private android.app.ActionBar bar() {
		return activity.getActionBar();
	}

	public void setDisplayHomeAsUpEnabled(boolean enabled) {
		bar().setDisplayHomeAsUpEnabled(enabled);
	}

	public void setDisplayShowTitleEnabled(boolean enabled) {
		bar().setDisplayShowTitleEnabled(enabled);
	}

	public void setDisplayShowCustomEnabled(boolean enabled) {
		bar().setDisplayShowCustomEnabled(enabled);
	}

	public void setHomeButtonEnabled(boolean enabled) {
		bar().setHomeButtonEnabled(enabled);
	}

	public void setCustomView(View view) {
		bar().setCustomView(view);
	}

	public void setTitle(CharSequence title) {
		bar().setTitle(title);
	}
}
