// Stands in for the support library's FragmentPagerAdapter (obfuscated android.support.v4.app.ai): gives the
// fragment of each page, which android.support.v4.view.ViewPager shows through the fragment manager.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class ai {
	private final FragmentManager fragmentManager;

	public ai(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract Fragment getItem(int position);

	public abstract int getCount();

	public CharSequence getPageTitle(int position) {
		return null;
	}

	/** Puts the page's fragment into the pager (used by ViewPager). */
	public void showItem(ViewGroup pager, int position) {
		fragmentManager.a().b(pager.getId(), getItem(position)).a();
	}
}
