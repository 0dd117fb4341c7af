// Stands in for the support library's ActionBar (returned by android.support.v7.a.f.g()), over the platform's
// android.app.ActionBar of the activity.
package android.support.v7.app;

import android.app.Activity;
import android.view.View;

public class ActionBar {
	private final Activity activity;

	public ActionBar(Activity activity) {
		this.activity = activity;
	}

	private android.app.ActionBar bar() {
		return activity.getActionBar();
	}

	/** setDisplayHomeAsUpEnabled */
	public void a(boolean enabled) {
		bar().setDisplayHomeAsUpEnabled(enabled);
	}

	/** setDisplayShowTitleEnabled */
	public void b(boolean enabled) {
		bar().setDisplayShowTitleEnabled(enabled);
	}

	/** setDisplayShowCustomEnabled */
	public void c(boolean enabled) {
		bar().setDisplayShowCustomEnabled(enabled);
	}

	/** setHomeButtonEnabled */
	public void d(boolean enabled) {
		bar().setHomeButtonEnabled(enabled);
	}

	/** setCustomView */
	public void a(View view) {
		bar().setCustomView(view);
	}

	/** setTitle */
	public void a(CharSequence title) {
		bar().setTitle(title);
	}

	/** The same setTitle, under its plain name (called through DrawerActivity.actionBar). */
	public void setTitle(CharSequence title) {
		a(title);
	}
}
