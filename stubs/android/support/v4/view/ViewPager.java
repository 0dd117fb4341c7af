// Stands in for the support library's ViewPager (android.support.v4.view.ViewPager): shows one page of its
// adapter at a time; a horizontal fling moves to the next or previous page.
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
	private FragmentPagerAdapter adapter;
	private int currentItem;
	private final GestureDetector flings;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getId() == NO_ID)
			setId(generateViewId());
		flings = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true; // keeps the gesture, so that its fling comes
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (Math.abs(velocityX) <= Math.abs(velocityY))
					return false;
				setCurrentItem(currentItem + (velocityX < 0 ? 1 : -1));
				return true;
			}
		});
	}

	public void setAdapter(FragmentPagerAdapter adapter) {
		this.adapter = adapter;
		currentItem = -1;
		setCurrentItem(0);
	}

	public void setCurrentItem(int item) {
		if (adapter == null || adapter.getCount() == 0)
			return;
		item = Math.max(0, Math.min(item, adapter.getCount() - 1));
		if (item != currentItem) {
			currentItem = item;
			adapter.showItem(this, item);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return flings.onTouchEvent(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return flings.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
