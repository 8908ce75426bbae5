package com.ralralia.view.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralralia.R;

/**
 * ListView whose rows slide left to uncover a back view. Each row needs a front view (id front)
 * over a back view (id back); an open row keeps offsetLeft pixels of its front view visible.
 */
public class SwipeListView extends ListView {

	SwipeListViewTouchListener touchListener;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchListener = new SwipeListViewTouchListener(this);
		// A tap that no child takes is a front view click, or closes the row when it is open.
		super.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (touchListener.opened.contains(position))
					closeAnimate(position);
				else if (touchListener.listener != null)
					touchListener.listener.onClickFrontView(position);
			}
		});
		super.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (touchListener.openOnLongPress)
					touchListener.open(position);
				return touchListener.openOnLongPress;
			}
		});
	}

	public SwipeListViewTouchListener getListener() {
		return touchListener;
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		touchListener.listener = listener;
	}

	public void setOffsetLeft(float offsetLeft) {
		touchListener.offsetLeft = offsetLeft;
	}

	public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
		touchListener.openOnLongPress = openOnLongPress;
	}

	public void closeAnimate(int position) {
		touchListener.close(position);
	}

	/**
	 * Closes every open row except position.
	 */
	public void closeOpenedItems(int position) {
		for (Integer p : touchListener.opened.toArray(new Integer[0]))
			if (p != position)
				touchListener.close(p);
	}

	public void dismiss(int position) {
		touchListener.dismiss(position);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		for (int i = 0; i < getChildCount(); i++)
			touchListener.place(getChildAt(i), getFirstVisiblePosition() + i, false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return touchListener.onTouch(this, ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!touchListener.onTouch(this, ev))
			return super.onTouchEvent(ev);
		// The list itself must not take a swipe as a tap or long press.
		MotionEvent cancel = MotionEvent.obtain(ev);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		super.onTouchEvent(cancel);
		cancel.recycle();
		return true;
	}
}
