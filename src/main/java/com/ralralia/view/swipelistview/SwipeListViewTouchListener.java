package com.ralralia.view.swipelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;

import com.ralralia.R;

import java.util.HashSet;
import java.util.Set;

/**
 * Touch handling of SwipeListView: a horizontal drag moves the row's front view; released past
 * half way the row opens, otherwise it closes. Open rows are kept by list position.
 */
public class SwipeListViewTouchListener implements View.OnTouchListener {

	SwipeListView swipeListView;
	SwipeListViewListener listener;
	float offsetLeft;
	boolean openOnLongPress, swiping, scrolling;
	Set<Integer> opened = new HashSet<Integer>();
	int downPosition = -1, slop;
	float downX, downY;
	View downRow;

	public SwipeListViewTouchListener(SwipeListView swipeListView) {
		this.swipeListView = swipeListView;
		slop = ViewConfiguration.get(swipeListView.getContext()).getScaledTouchSlop();
	}

	/**
	 * Closes open rows while the list scrolls, and takes no swipe until it stops.
	 */
	public class ScrollListener implements AbsListView.OnScrollListener {

		public void onScrollStateChanged(AbsListView view, int scrollState) {
			scrolling = scrollState == SCROLL_STATE_TOUCH_SCROLL;
			if (scrolling)
				swipeListView.closeOpenedItems(-1);
		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	float openX() {
		return offsetLeft - swipeListView.getWidth();
	}

	View row(int position) {
		return swipeListView.getChildAt(position - swipeListView.getFirstVisiblePosition());
	}

	/**
	 * Puts the row's front view at its resting place; the back view is shown only while the row
	 * is open or being dragged.
	 */
	void place(View row, int position, boolean animate) {
		final View front = row == null ? null : row.findViewById(R.id.front);
		final View back = row == null ? null : row.findViewById(R.id.back);
		if (front == null || swiping && position == downPosition)
			return;
		final float x = opened.contains(position) ? openX() : 0;
		final Runnable end = new Runnable() {
			public void run() {
				front.setTranslationX(x);
				if (back != null)
					back.setVisibility(x != 0 ? View.VISIBLE : View.INVISIBLE);
			}
		};
		if (animate)
			front.animate().translationX(x).setDuration(200).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					end.run();
				}
			});
		else
			end.run();
	}

	void open(int position) {
		if (opened.add(position)) {
			place(row(position), position, true);
			if (listener != null)
				listener.onOpened(position, false);
		}
	}

	void close(int position) {
		if (opened.remove(position)) {
			place(row(position), position, true);
			if (listener != null)
				listener.onClosed(position, false);
		}
	}

	void dismiss(int position) {
		Set<Integer> moved = new HashSet<Integer>();
		for (Integer p : opened)
			if (p != position)
				moved.add(p > position ? p - 1 : p);
		opened = moved;
		if (listener != null)
			listener.onDismiss(new int[] { position });
	}

	public boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			downPosition = swipeListView.pointToPosition((int) downX, (int) downY);
			downRow = downPosition < 0 ? null : row(downPosition);
			return false;
		case MotionEvent.ACTION_MOVE:
			View front = downRow == null ? null : downRow.findViewById(R.id.front);
			if (front == null || scrolling)
				return false;
			float dx = ev.getX() - downX;
			if (!swiping && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				View back = downRow.findViewById(R.id.back);
				if (back != null)
					back.setVisibility(View.VISIBLE);
				if (listener != null)
					listener.onStartOpen(downPosition, 0, false);
			}
			if (swiping) {
				float x = Math.max(openX(), Math.min(0, (opened.contains(downPosition) ? openX() : 0) + dx));
				front.setTranslationX(x);
				if (listener != null)
					listener.onMove(downPosition, x);
			}
			return swiping;
		default:
			if (!swiping)
				return false;
			swiping = false;
			// Released past half way the row opens, otherwise it goes back closed.
			if (downRow.findViewById(R.id.front).getTranslationX() < openX() / 2)
				open(downPosition);
			else
				close(downPosition);
			place(downRow, downPosition, true);
			return true;
		}
	}
}
