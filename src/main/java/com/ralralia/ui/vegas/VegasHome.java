/*
 * Menu screen for the shake features: three items open the single-player screen, the group list or
 * the income ranking, and a separate button also opens the group list. Back handling is split
 * between onKeyDown and onBackPressed. onBackPressed exits only when a second press comes within
 * two seconds, stopping TreeService and calling the application's exit.
 */
package com.ralralia.ui.vegas;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.service.TreeService;
import com.ralralia.ui.BaseActivity;

public class VegasHome extends BaseActivity implements View.OnClickListener {

	ImageButton left;
	ImageButton right;
	TextView title;

	@Override
	public void initView() {
		setContentView(R.layout.activity_vegas);
		Config.title_alph(this.setBack());
		setRight().setVisibility(View.INVISIBLE);
		setTitle("摇一摇");
		jiaobiao = (TextView) findViewById(R.id.jiaobiao);
		jiaobiao.setVisibility(View.GONE);
		single_item = (RelativeLayout) findViewById(R.id.single_item);
		many_item = (RelativeLayout) findViewById(R.id.many_item);
		income_item = (LinearLayout) findViewById(R.id.income_item);
		solt_btn = (ImageView) findViewById(R.id.solt_btn);
		single_item.setOnClickListener(this);
		many_item.setOnClickListener(this);
		income_item.setOnClickListener(this);
		solt_btn.setOnClickListener(this);
	}

	TextView jiaobiao;
	RelativeLayout single_item;
	RelativeLayout many_item;
	LinearLayout income_item;
	ImageView solt_btn;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.single_item:
			startActivity(new Intent(VegasHome.this, ShakeSingleActivity.class));
			break;
		case R.id.many_item:
			// This item and solt_btn both open SlotMachine.
			startActivity(new Intent(VegasHome.this, SlotMachine.class));
			break;
		case R.id.income_item:
			startActivity(new Intent(VegasHome.this, IncomeRanking.class));
			break;
		case R.id.solt_btn:
			startActivity(new Intent(VegasHome.this, SlotMachine.class));
			break;
		default:
			break;
		}
	}

	long lastTime;

	@Override
	public void onBackPressed() {
		// lastTime starts at 0, so the first press always shows the toast. A press at 10,000 ms
		// followed by one at 11,500 ms gives 1,500, which is not over 2,000, so the app exits.
		if (System.currentTimeMillis() - lastTime > 2000) {
			Toast.makeText(this, R.string.click_2, Toast.LENGTH_SHORT).show();
			lastTime = System.currentTimeMillis();
		} else {
			stopService(new Intent(this, TreeService.class));
			MyApplication.get().exit();
			super.onBackPressed();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press (repeat count 0) finishes this activity and is consumed by returning
		// true; other keys and repeats go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
