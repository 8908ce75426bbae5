package com.ralralia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralia.R;

/**
 * Vertical layout around one content view. Pulling down at its top or up at its bottom past the
 * header height calls the host activity's OnHeaderRefreshListener or OnFooterRefreshListener.
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	View mHeader, mFooter, mHeaderProgress;
	TextView mHeaderText, mFooterText;
	int mHeight, mPull;
	float mDownY;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		mHeaderText = (TextView) mHeader.findViewById(R.id.pull_to_refresh_text);
		mHeaderProgress = mHeader.findViewById(R.id.pull_to_refresh_progress);
		mFooter = LayoutInflater.from(context).inflate(R.layout.refresh_footer, this, false);
		mFooterText = (TextView) mFooter.findViewById(R.id.pull_to_load_text);
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeight));
		onHeaderRefreshComplete();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mHeight));
	}

	void setPull(int pull) {
		mPull = pull;
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.topMargin = pull - mHeight;
		mHeader.setLayoutParams(lp);
		mHeaderText.setText(pull > mHeight ? R.string.listview_header_hint_ready : R.string.listview_header_hint_normal);
		mFooterText.setText(-pull > mHeight ? R.string.listview_footer_hint_ready : R.string.listview_footer_hint_normal);
	}

	public void onHeaderRefreshComplete() {
		setPull(0);
		mHeaderProgress.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			mDownY = ev.getRawY();
		if (ev.getAction() != MotionEvent.ACTION_MOVE || getChildCount() < 3)
			return false;
		float dy = ev.getRawY() - mDownY;
		View content = getChildAt(1);
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		return dy > slop && !content.canScrollVertically(-1) || dy < -slop && !content.canScrollVertically(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			setPull((int) ((ev.getRawY() - mDownY) / 2));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPull > mHeight && getContext() instanceof OnHeaderRefreshListener) {
				setPull(mHeight);
				mHeaderText.setText(R.string.listview_header_hint_loading);
				mHeaderProgress.setVisibility(VISIBLE);
				((OnHeaderRefreshListener) getContext()).onHeaderRefresh(this);
			} else {
				if (-mPull > mHeight && getContext() instanceof OnFooterRefreshListener)
					((OnFooterRefreshListener) getContext()).onFooterRefresh(this);
				setPull(0);
			}
			break;
		}
		return true;
	}
}
