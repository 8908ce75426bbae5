package com.ralralia.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralralia.R;

import java.util.List;

/**
 * Pages of the new-user guide. The last page's go button sends what 0 (enter) and its login
 * button what 1 (log in).
 */
public class ViewPagerAdapter extends PagerAdapter {

	Handler mHandler;
	List<View> views;

	public ViewPagerAdapter(Handler mHandler, List<View> views, Context context, String statues) {
		this.mHandler = mHandler;
		this.views = views;
		View last = views.get(views.size() - 1);
		last.findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ViewPagerAdapter.this.mHandler.sendEmptyMessage(0);
			}
		});
		last.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ViewPagerAdapter.this.mHandler.sendEmptyMessage(1);
			}
		});
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
