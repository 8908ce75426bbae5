package com.ralralia.ui.discover;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.ui.BaseActivity;
import com.ralralia.utils.BitmapUtil;

import java.util.LinkedList;

/**
 * Full-screen pager over the picture tiles in MyApplication.getList(), opened at "index". Delete
 * moves the shown tile into getList_del; leaving always returns result code 10.
 */
public class ShowBigImageActivity extends BaseActivity implements View.OnClickListener {

	LinkedList<MyRelativeLayout> list;
	ViewPager pager;
	TextView title;

	@Override
	public void initView() {
		setContentView(R.layout.show_big_image);
		list = new LinkedList<MyRelativeLayout>(MyApplication.get().getList());
		title = (TextView) findViewById(R.id.title);
		findViewById(R.id.left).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.viewpager1);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = getLayoutInflater().inflate(R.layout.picture_view, container, false);
				ImageView image = (ImageView) view.findViewById(R.id.imageviewTouch);
				MyRelativeLayout tile = list.get(position);
				if (tile.getBitmap() != null)
					image.setImageBitmap(tile.getBitmap());
				else
					BitmapUtil.showImageFromnet(tile.getLoad_uri(), image);
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("index", 0));
		showTitle();
	}

	void showTitle() {
		title.setText((pager.getCurrentItem() + 1) + "/" + list.size());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.delete) {
			MyApplication.get().getList_del().add(list.remove(pager.getCurrentItem()));
			if (list.size() > 0) {
				pager.getAdapter().notifyDataSetChanged();
				showTitle();
				return;
			}
		}
		finish();
	}

	@Override
	public void finish() {
		setResult(10, new Intent());
		super.finish();
	}
}
