// Stands in for the support library's FragmentPagerAdapter (android.support.v4.app.FragmentPagerAdapter): gives the
// fragment of each page, which android.support.v4.view.ViewPager shows through the fragment manager.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
	private final FragmentManager fragmentManager;

	public FragmentPagerAdapter(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public abstract Fragment getItem(int position);

	public abstract int getCount();

	public CharSequence getPageTitle(int position) {
		return null;
	}

	/** Puts the page's fragment into the pager (used by ViewPager). */
	public void showItem(ViewGroup pager, int position) {
		fragmentManager.beginTransaction().replace(pager.getId(), getItem(position)).commit();
	}
}
