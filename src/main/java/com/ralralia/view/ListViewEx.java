package com.ralralia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralia.R;

/**
 * ListView with a pull-down header that calls onRefresh and a footer (tap or pull up) that calls
 * onLoadMore. Both rows stay in the list, so item positions start at 1.
 */
public class ListViewEx extends ListView {

	public interface IListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	IListViewListener mListener;
	LinearLayout mHeaderView, mFooterView;
	View mHeaderContent, mFooterContent, mArrow, mHeaderProgress, mFooterProgress;
	TextView mHeaderHint, mHeaderTime, mFooterHint;
	boolean mEnablePullRefresh = true, mEnablePullLoad = true, mRefreshing, mLoading;
	float mLastY = -1;
	int mFooterPull, mThreshold;

	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderContent = inflater.inflate(R.layout.listview_header, null);
		mArrow = mHeaderContent.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderContent.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_time);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(mHeaderView);

		mFooterContent = inflater.inflate(R.layout.listview_footer, null);
		mFooterProgress = mFooterContent.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView = new LinearLayout(context);
		mFooterView.addView(mFooterContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mFooterContent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView);
		setHeaderHeight(0);
		stopLoadMore();
	}

	public void setXListViewListener(IListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? VISIBLE : INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterContent.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	public void removeHeadView() {
		mEnablePullRefresh = false;
		removeHeaderView(mHeaderView);
	}

	public void removeFootView() {
		mEnablePullLoad = false;
		removeFooterView(mFooterView);
	}

	public void stopRefresh() {
		mRefreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterProgress.setVisibility(GONE);
		mFooterHint.setVisibility(VISIBLE);
		mFooterHint.setText(R.string.listview_footer_hint_normal);
	}

	void startLoadMore() {
		if (!mEnablePullLoad || mLoading)
			return;
		mLoading = true;
		mFooterProgress.setVisibility(VISIBLE);
		mFooterHint.setVisibility(GONE);
		if (mListener != null)
			mListener.onLoadMore();
	}

	int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
		mArrow.setVisibility(mRefreshing ? INVISIBLE : VISIBLE);
		mArrow.setRotation(lp.height > mThreshold ? 180 : 0);
		mHeaderProgress.setVisibility(mRefreshing ? VISIBLE : INVISIBLE);
		mHeaderHint.setText(mRefreshing ? R.string.listview_header_hint_loading
				: lp.height > mThreshold ? R.string.listview_header_hint_ready : R.string.listview_header_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1)
			mLastY = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Half-speed drag, so the header lags behind the finger.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / 1.8f));
				setSelection(0);
			} else if (mEnablePullLoad && !mLoading && getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
				mFooterPull -= deltaY;
				mFooterHint.setText(mFooterPull > mThreshold ? R.string.listview_footer_hint_ready
						: R.string.listview_footer_hint_normal);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mEnablePullRefresh && !mRefreshing && getHeaderHeight() > mThreshold) {
				mRefreshing = true;
				if (mListener != null)
					mListener.onRefresh();
			}
			if (getHeaderHeight() > 0)
				setHeaderHeight(mRefreshing ? mThreshold : 0);
			if (mFooterPull > mThreshold)
				startLoadMore();
			else if (!mLoading)
				mFooterHint.setText(R.string.listview_footer_hint_normal);
			mFooterPull = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
