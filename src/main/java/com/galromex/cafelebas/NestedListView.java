/*
 * A ListView that, when it is not given an exact height, sizes itself to the summed heights of its
 * items, so it can sit inside another scrolling view. The constructor registers the view as its
 * own scroll and touch listener.
 */
package com.galromex.cafelebas;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NestedListView extends ListView implements View.OnTouchListener, AbsListView.OnScrollListener {
	/**
	 * One shared wrap-content layout, set on group items before measuring, so that each item
	 * reports its natural height.
	 */
	private static final AbsListView.LayoutParams wrapContentParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	private int scrollState = -1;

	public NestedListView(Context context, AttributeSet attrs){
		super(context, attrs);
		super.setOnScrollListener(this);
		super.setOnTouchListener(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		int newHeight = 0;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mode = View.MeasureSpec.getMode(heightMeasureSpec);
		int size = View.MeasureSpec.getSize(heightMeasureSpec);
		if (mode != View.MeasureSpec.EXACTLY){
			ListAdapter adapter = getAdapter();
			if ((adapter != null) && (!adapter.isEmpty())){
				int itemsHeight = 0;
				View itemView;
				// Measure at most 99 items
				while ((newHeight < adapter.getCount()) && (newHeight < 99)) {
					itemView = adapter.getView(newHeight, null, this);
					if ((itemView instanceof ViewGroup))
						itemView.setLayoutParams(wrapContentParams);
					itemView.measure(widthMeasureSpec, heightMeasureSpec);
					itemsHeight += itemView.getMeasuredHeight();
					++newHeight;
				}
				newHeight = itemsHeight + (newHeight + 1) * getDividerHeight();
			}
			// At AT_MOST the height is capped at the given limit.
			if ((mode == View.MeasureSpec.AT_MOST) && (newHeight > size))
				newHeight = size;
		}
		else
			newHeight = getMeasuredHeight();
		setMeasuredDimension(getMeasuredWidth(), newHeight);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
		if ((getAdapter() != null) && (getAdapter().getCount() > 99) && (this.scrollState == 2))
			scrollBy(0, -1);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int state){
	}

	@Override
	public boolean onTouch(View view, MotionEvent event){
		if ((getAdapter() != null) && (getAdapter().getCount() > 99) && (this.scrollState == 2))
			scrollBy(0, 1);
		return false;
	}
}
