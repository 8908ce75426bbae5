/*
 * Entry screen of the discover section. It hides the left button, labels the right one, and lets
 * the user open one of three editors, the discover list, or a help dialog. Back requires two
 * presses within two seconds; the second press stops TreeService and exits through MyApplication.
 */
package com.ralralia.ui.discover;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.service.TreeService;
import com.ralralia.ui.BaseActivity;
import com.ralralia.view.dialog.DiscoverDialog;

public class DiscoverHomeActivity extends BaseActivity implements
		View.OnClickListener {

	ImageButton left;
	TextView right;
	Button easy_show, normal_show, zhaomu_show, find_help;
	/**
	 * Starts at 0, so the first back press always shows the hint.
	 */
	long lastTime;


	@Override
	public void initView() {
		// 给右侧设置文字，以及没有左侧图片
		setContentView(R.layout.discover_home);
		left = (ImageButton) findViewById(R.id.left);
		// INVISIBLE keeps the button's space, so the title bar layout does not shift.
		left.setVisibility(View.INVISIBLE);
		right = (TextView) findViewById(R.id.right);
		right.setText(R.string.set_my_declare);
		setTitle(R.string.find_home_title);
		Config.title_alph(right);

		easy_show = (Button) findViewById(R.id.easy_show);
		normal_show = (Button) findViewById(R.id.normal_show);
		zhaomu_show = (Button) findViewById(R.id.zhaomu_show);
		find_help = (Button) findViewById(R.id.find_help);


		easy_show.setOnClickListener(this);
		normal_show.setOnClickListener(this);
		zhaomu_show.setOnClickListener(this);
		find_help.setOnClickListener(this);
		right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_help:
			// Passes no handler, so any dialog messages go nowhere here, unlike the edit step
			// which passes mHandler.
			DiscoverDialog dia = new DiscoverDialog(DiscoverHomeActivity.this,
					R.style.MyDialog, 0,null);
			dia.show();
			break;
		case R.id.right:
			// Opens the list without the is_home extra that the edit step sets after submitting.
			startActivity(new Intent(DiscoverHomeActivity.this,DiscoverActivity.class));
			break;
		case R.id.easy_show:
			startActivity(new Intent(DiscoverHomeActivity.this,
					EasyeditActivity.class));
			break;
		case R.id.normal_show:
			startActivity(new Intent(DiscoverHomeActivity.this,
					DiscoverEditOneActivity.class));
			break;
		case R.id.zhaomu_show:
			startActivity(new Intent(DiscoverHomeActivity.this,
					RecruitDiscoverActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Display scale factor, for example 2.0 means two pixels per dp.
	 */
	public float getDensity() {
		return getResources().getDisplayMetrics().density;
	}

	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms shows the hint and stores 10000; a press at 11500 differs
		// by 1500, so the app exits; a press at 12500 instead differs by 2500 and shows the hint
		// again.
		if(System.currentTimeMillis() - lastTime > 2000){
			Toast.makeText(DiscoverHomeActivity.this, R.string.click_2, Toast.LENGTH_SHORT).show();
			lastTime = System.currentTimeMillis();
		}else{
			stopService(new Intent(DiscoverHomeActivity.this, TreeService.class));
			MyApplication.get().exit();
			super.onBackPressed();
		}

	}

}
