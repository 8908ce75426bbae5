package com.ralralia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

/**
 * ListViewEx that also draws a pinned section header over the top of the list. The adapter
 * says per position whether the header is hidden (0), shown (1) or pushed up by the next
 * section (2).
 */
public class ListViewEx3 extends ListViewEx {

	public interface IListViewListener extends ListViewEx.IListViewListener {
	}

	public interface PinnedHeaderAdapter {
		public int getPinnedHeaderState(int position);

		public void configurePinnedHeader(View header, int position, int alpha);
	}

	View mHeader;
	PinnedHeaderAdapter mAdapter;
	boolean mHeaderVisible;
	int mHeaderWidth, mHeaderHeight;

	public ListViewEx3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeader = view;
		setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mHeader != null) {
			measureChild(mHeader, widthMeasureSpec, heightMeasureSpec);
			mHeaderWidth = mHeader.getMeasuredWidth();
			mHeaderHeight = mHeader.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeader != null) {
			mHeader.layout(0, 0, mHeaderWidth, mHeaderHeight);
			configureHeaderView(getFirstVisiblePosition() - 1);
		}
	}

	public void configureHeaderView(int position) {
		if (mHeader == null || mAdapter == null)
			return;
		int y = 0;
		switch (mAdapter.getPinnedHeaderState(position)) {
		case 0:
			mHeaderVisible = false;
			return;
		case 2:
			View first = getChildAt(0);
			if (first != null && first.getBottom() < mHeaderHeight)
				y = first.getBottom() - mHeaderHeight;
			break;
		}
		mAdapter.configurePinnedHeader(mHeader, position, 255);
		if (mHeader.getTop() != y)
			mHeader.layout(0, y, mHeaderWidth, mHeaderHeight + y);
		mHeaderVisible = true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderVisible)
			drawChild(canvas, mHeader, getDrawingTime());
	}
}
