// Stands in for the support library's DrawerLayout (android.support.v4.widget.DrawerLayout): a layout whose
// first child is the content and whose children with a left/right (start/end) layout_gravity are drawers, hidden
// until opened. Opening and closing tell the drawer listener. The platform's FrameLayout lays the children out.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	/** What a drawer listener is told. */
	public interface DrawerListener {
		/**
		 * The support library's listener also has onDrawerSlide and onDrawerStateChanged; this one
		 * has only these two.
		 */
		void onDrawerClosed(View drawerView);

		void onDrawerOpened(View drawerView);
	}

	private DrawerListener listener;
	private Drawable shadow;
	private int shadowGravity;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++)
			if (drawerGravity(getChildAt(i)) != 0)
				getChildAt(i).setVisibility(INVISIBLE);
	}

	public void setDrawerListener(DrawerListener listener) {
		this.listener = listener;
	}

	/** The shadow is drawn beside the open drawer of that gravity. */
	public void setDrawerShadow(int resId, int gravity) {
		shadow = getContext().getDrawable(resId);
		shadowGravity = absolute(gravity);
		invalidate();
	}

	public void closeDrawer(View drawerView) {
		if (drawerView.getVisibility() == VISIBLE) {
			drawerView.setVisibility(INVISIBLE);
			if (listener != null)
				listener.onDrawerClosed(drawerView);
		}
	}

	/**
	 * With no drawer of that gravity this does nothing, where the support library throws
	 * IllegalArgumentException; it also shows the drawer at once and tells the listener straight
	 * away, rather than sliding it open.
	 */
	public void openDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer != null && drawer.getVisibility() != VISIBLE) {
			drawer.setVisibility(VISIBLE);
			if (listener != null)
				listener.onDrawerOpened(drawer);
		}
	}

	public boolean isDrawerOpen(int gravity) {
		View drawer = findDrawer(gravity);
		return drawer != null && drawer.getVisibility() == VISIBLE;
	}

	/**
	 * A missing drawer is ignored here; the support library throws IllegalArgumentException.
	 */
	public void closeDrawer(int gravity) {
		View drawer = findDrawer(gravity);
		if (drawer != null)
			closeDrawer(drawer);
	}

	private View findDrawer(int gravity) {
		for (int i = 0; i < getChildCount(); i++)
			if (drawerGravity(getChildAt(i)) == absolute(gravity))
				return getChildAt(i);
		return null;
	}

	private int absolute(int gravity) {
		return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
	}

	/** LEFT or RIGHT for a drawer child, 0 for content. */
	private int drawerGravity(View child) {
		int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
		if (gravity == LayoutParams.UNSPECIFIED_GRAVITY)
			return 0;
		gravity = absolute(gravity);
		return gravity == Gravity.LEFT || gravity == Gravity.RIGHT ? gravity : 0;
	}

	/** A touch outside an open drawer closes it, as on the real drawer's scrim. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			boolean closed = false;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (drawerGravity(child) != 0 && child.getVisibility() == VISIBLE
						&& (ev.getX() < child.getLeft() || ev.getX() >= child.getRight())) {
					closeDrawer(child);
					closed = true;
				}
			}
			if (closed)
				return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View drawer = shadow == null ? null : findDrawer(shadowGravity);
		if (drawer != null && drawer.getVisibility() == VISIBLE) {
			int width = shadow.getIntrinsicWidth() > 0 ? shadow.getIntrinsicWidth() : 8;
			if (shadowGravity == Gravity.LEFT)
				shadow.setBounds(drawer.getRight(), drawer.getTop(), drawer.getRight() + width, drawer.getBottom());
			else
				shadow.setBounds(drawer.getLeft() - width, drawer.getTop(), drawer.getLeft(), drawer.getBottom());
			shadow.draw(canvas);
		}
	}
}
