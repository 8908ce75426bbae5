package com.ralralia.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.ui.discover.DiscoverHomeActivity;
import com.ralralia.ui.hw.EverydayPreferential;
import com.ralralia.ui.income.IncomeHome;
import com.ralralia.ui.near.NearByHome;
import com.ralralia.ui.personal.MainPersonalSet;

/**
 * Activity with tabs
 */
public class MainTabActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Tab container with five tabs, each backed by an activity. The radio buttons switch tabs by
	 * tag.
	 */
	private TabHost mTabHost;
	private RadioButton home_btn, shake_btn, nearby_btn, myincome_btn,show_btn;
	private Intent shake, nearBy, personal, home,show;
	private Animation myAnimation_Rotate;
	private int index;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tabs);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// "GO" picks the starting tab: 10 home, 161 shake, 162 show, 163 nearby. Anything
			// else, including no extras (index stays 0), selects myincome.
			index = bundle.getInt("GO");
		}
		shake = new Intent(MainTabActivity.this,
				DiscoverHomeActivity.class);
		nearBy = new Intent(MainTabActivity.this, NearByHome.class);
		personal = new Intent(MainTabActivity.this,
				MainPersonalSet.class);
		home = new Intent(MainTabActivity.this, EverydayPreferential.class);
		show = new Intent(MainTabActivity.this, IncomeHome.class);
		home_btn = (RadioButton) findViewById(R.id.radio_btn_home);
		home_btn.setOnCheckedChangeListener(this);
		nearby_btn = (RadioButton) findViewById(R.id.radio_btn_local);
		nearby_btn.setOnCheckedChangeListener(this);
		shake_btn = (RadioButton) findViewById(R.id.radio_btn_shake);
		shake_btn.setOnCheckedChangeListener(this);
		shake_btn.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent arg2) {
				MyApplication.get().getLogUtil().d("lala0");
				if(keyCode==0)
					MyApplication.get().getLogUtil().d("hasFocus"+keyCode);
				// Returning false lets the button handle the key event normally.
				return false;
			}
		});
		
		show_btn = (RadioButton) findViewById(R.id.radio_btn_show);
		show_btn.setOnCheckedChangeListener(this);
		myincome_btn = (RadioButton) findViewById(R.id.radio_btn_myincome);
		myincome_btn.setOnCheckedChangeListener(this);
		// Tabs must be built first. setChecked below fires onCheckedChanged, which uses mTabHost,
		// and setupIntent is what assigns it.
		setupIntent();
		if (10 == index) {
			home_btn.setChecked(true);
		} else if (161 == index) {
			shake_btn.setChecked(true);
		}else if (162 == index) {
			show_btn.setChecked(true);
		}  else if (163 == index) {
			nearby_btn.setChecked(true);
		}else{
			myincome_btn.setChecked(true);
		}
		shake_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.image_tihuan, 0, 0);
		// Index 1 is the top drawable. The cast requires image_tihuan to be an animation drawable.
		AnimationDrawable anim = (AnimationDrawable)shake_btn.getCompoundDrawables()[1];
		anim.start();
		if(MyApplication.get().isIs_show_btn()){
			myincome_btn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_btn_bg_four2, 0, 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the lifecycle call to the embedded tab activities.
		getLocalActivityManager().dispatchResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		getLocalActivityManager().dispatchStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		getLocalActivityManager().dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button switches tabs. Uncheck events are ignored.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_btn_home:
				mTabHost.setCurrentTabByTag("home_TAB");
				break;
			case R.id.radio_btn_local:
				mTabHost.setCurrentTabByTag("nearby_TAB");
				break;
			case R.id.radio_btn_shake:
				mTabHost.setCurrentTabByTag("shake_TAB");
				break;
			case R.id.radio_btn_show:
				mTabHost.setCurrentTabByTag("show_TAB");
				break;
			case R.id.radio_btn_myincome:
				mTabHost.setCurrentTabByTag("myIncome_TAB");	
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Here a missing "GO" defaults to 10 (home), unlike onCreate, where missing extras lead to
		// myincome.
		int index = intent.getIntExtra("GO", 10);
		if (10 == index) {
			home_btn.setChecked(true);
		} else if (161 == index) {
			shake_btn.setChecked(true);
		}else if (162 == index) {
			show_btn.setChecked(true);
		}  else if (163 == index) {
			nearby_btn.setChecked(true);
		}else{
			myincome_btn.setChecked(true);
		}
	}

	private void setupIntent() {
		this.mTabHost = getTabHost();
		TabHost localTabHost = this.mTabHost;
		// Tags must match those in onCheckedChanged. Mapping: home shows EverydayPreferential,
		// shake shows DiscoverHomeActivity, show shows IncomeHome, nearby shows NearByHome,
		// myIncome shows MainPersonalSet. All tabs share one label and icon.
		localTabHost.addTab(buildTabSpec("home_TAB", R.string.main_home,
				R.drawable.log_reg_name, home));
		localTabHost.addTab(buildTabSpec("shake_TAB", R.string.main_home,
				R.drawable.log_reg_name, shake));
		localTabHost.addTab(buildTabSpec("show_TAB", R.string.main_home,
				R.drawable.log_reg_name, show));
		localTabHost.addTab(buildTabSpec("nearby_TAB", R.string.main_home,
				R.drawable.log_reg_name, nearBy));
		localTabHost.addTab(buildTabSpec("myIncome_TAB", R.string.main_home,
				R.drawable.log_reg_name, personal));
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			Intent content) {
		return this.mTabHost.newTabSpec(tag)
				.setIndicator(getString(resLabel), getResources().getDrawable(resIcon))
				.setContent(content);
	}
}
