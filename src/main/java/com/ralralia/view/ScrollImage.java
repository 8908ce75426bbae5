package com.ralralia.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralralia.R;
import com.ralralia.bean.ImageInfo;
import com.ralralia.utils.BitmapUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Image banner: pages through the given images every start() interval, with one dot per image.
 */
public class ScrollImage extends FrameLayout {

	ViewPager mPager;
	LinearLayout mDots;
	List<ImageView> mViews = new ArrayList<ImageView>();
	View.OnClickListener mClickListener;
	Handler mHandler = new Handler();
	int mDelay;
	Runnable mNext = new Runnable() {
		public void run() {
			if (mViews.size() > 0)
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mViews.size());
			mHandler.postDelayed(this, mDelay);
		}
	};

	public ScrollImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.scroll_image, this);
		mPager = (ViewPager) findViewById(R.id.myImageScrollView);
		mDots = (LinearLayout) findViewById(R.id.myPageControlView);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	void showDot(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++)
			mDots.getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
	}

	public void setWidth(int width) {
		getLayoutParams().width = width;
		requestLayout();
	}

	public void setHeight(int height) {
		getLayoutParams().height = height;
		requestLayout();
	}

	public void setClickListener(View.OnClickListener listener) {
		mClickListener = listener;
	}

	public int getPosition() {
		return mPager.getCurrentItem();
	}

	public void setBitmapList(LinkedList<ImageInfo> list) {
		mViews.clear();
		mDots.removeAllViews();
		for (ImageInfo info : list) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setOnClickListener(mClickListener);
			BitmapUtil.showImageFromnet(info.getImageUrl(), image);
			mViews.add(image);
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(R.drawable.dot);
			dot.setPadding(4, 0, 4, 0);
			mDots.addView(dot);
		}
		mPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mViews.get(position));
				return mViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		showDot(0);
	}

	public void start(int delay) {
		mDelay = delay;
		mHandler.removeCallbacks(mNext);
		mHandler.postDelayed(mNext, delay);
	}

	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mNext);
		super.onDetachedFromWindow();
	}
}
