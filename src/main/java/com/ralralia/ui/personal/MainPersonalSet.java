/*
 * Runs the personal settings hub: it shows the user's profile or a login/register panel, three
 * activity counts, and a list of entries that open other screens. initView binds the views, sets
 * this activity as the click listener, and registers a broadcast receiver that onDestroy later
 * unregisters. Each onResume refreshes the city text and launches the user-info and stats
 * requests, whose results onSuccess writes into the views. A register type of 3 is treated as a
 * guest both when choosing the panel and when opening the income screen. Pressing Back twice
 * within two seconds stops TreeService and exits the app.
 */
package com.ralralia.ui.personal;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.User;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.GetUserInfoReq;
import com.ralralia.http.protocol.request.GetUserStatsInfoReq;
import com.ralralia.http.protocol.request.LogoutReq;
import com.ralralia.http.protocol.response.GetUserInfoResp;
import com.ralralia.http.protocol.response.GetUserStatsInfoResp;
import com.ralralia.service.TreeService;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.collect.CollectListActivity;
import com.ralralia.ui.discover.DiscoverActivity;
import com.ralralia.ui.inbox.InboxActivity;
import com.ralralia.ui.income.IncomeShareActivity;
import com.ralralia.ui.income.UseHelpActivity;
import com.ralralia.ui.login.LoginActivity;
import com.ralralia.ui.login.RegisterActivity;
import com.ralralia.ui.vegas.Show;
import com.ralralia.ui.vegas.VegasHome;
import com.ralralia.utils.BitmapUtil;
import com.ralralia.view.RoundImageView;

import java.text.DecimalFormat;

import org.android.jpush.ExampleUtil;

/**
 * @设置
 * */
public class MainPersonalSet extends BaseActivity implements
		android.view.View.OnClickListener {
	ImageButton left, right;
	RoundImageView head_image;
	ImageView no_login_head;
	RelativeLayout is_login;
	LinearLayout no_login;
	Button login;
	Button register;
	TextView title, name, address, declared, inbox, collect;
	RelativeLayout main_set_shake, main_set_show, go_good, suggest,
			share_friend, set_incom, help;
	LinearLayout set_my_declare, set_collect, set_inbox;
	private MessageReceiver mMessageReceiver;
	/**
	 * The receiver filters on these exact action strings, so anything broadcasting to this screen
	 * must use them verbatim.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String JPUSH_COUNT = "com.maneytree.jpush_count";
	/**
	 * KEY_MESSAGE and KEY_EXTRAS serve both as the intent extra names and as the labels printed in
	 * the toast.
	 */
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	@Override
	public void initView() {
		setContentView(R.layout.main_person_set);
		left = (ImageButton) findViewById(R.id.left);
		right = (ImageButton) findViewById(R.id.rights);
		title = (TextView) findViewById(R.id.title);
		Config.title_alph(right);
		Config.title_alph(title);
		// Registered once here; the matching unregisterReceiver is in onDestroy, so the two must
		// stay paired.
		registerMessageReceiver();
		login = (Button) findViewById(R.id.login);
		register = (Button) findViewById(R.id.register);
		head_image = (RoundImageView) findViewById(R.id.head_image);
		no_login_head = (ImageView) findViewById(R.id.no_login_head);
		address = (TextView) findViewById(R.id.address);
		declared = (TextView) findViewById(R.id.declared);
		inbox = (TextView) findViewById(R.id.inbox);
		collect = (TextView) findViewById(R.id.collect);
		main_set_shake = (RelativeLayout) findViewById(R.id.set_main_shake);
		main_set_show = (RelativeLayout) findViewById(R.id.set_show);
		go_good = (RelativeLayout) findViewById(R.id.go_good);
		suggest = (RelativeLayout) findViewById(R.id.suggest);
		share_friend = (RelativeLayout) findViewById(R.id.share_friend);
		set_incom = (RelativeLayout) findViewById(R.id.set_incom);
		help = (RelativeLayout) findViewById(R.id.help);
		set_collect = (LinearLayout) findViewById(R.id.set_collect);
		set_my_declare = (LinearLayout) findViewById(R.id.set_my_declare);
		set_inbox = (LinearLayout) findViewById(R.id.set_inbox);
		no_login = (LinearLayout) findViewById(R.id.no_login);
		is_login = (RelativeLayout) findViewById(R.id.is_login);
		name = (TextView) findViewById(R.id.name);
		set_my_declare.setOnClickListener(this);
		main_set_shake.setOnClickListener(this);
		main_set_show.setOnClickListener(this);
		is_login.setOnClickListener(this);
		set_incom.setOnClickListener(this);
		set_collect.setOnClickListener(this);
		set_inbox.setOnClickListener(this);
		go_good.setOnClickListener(this);
		suggest.setOnClickListener(this);
		right.setOnClickListener(this);
		login.setOnClickListener(this);
		help.setOnClickListener(this);
		register.setOnClickListener(this);
		share_friend.setOnClickListener(this);
		// When the application flag is set, the right button shows an alternate image.
		if(MyApplication.get().isIs_show_btn()){
			right.setImageResource(R.drawable.shouyi_gerenshezhi1_wgx);
		}
	}

	/**
	 * Created while the activity is built on the main thread, so the no-argument constructor binds
	 * it to the main looper; the receiver posts a message with what = 4 to it for JPUSH_COUNT
	 * broadcasts.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				break;

			}
		};
	};

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The priority only affects delivery order for ordered broadcasts.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		filter.addAction(JPUSH_COUNT);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				// For message "hi" and extras "{}", the toast reads "message : hi" and then
				// "extras : {}" on a second line; the extras line is left out when
				// ExampleUtil.isEmpty(extras) is true.
				showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				showToast(showMsg.toString());
			}
			if (JPUSH_COUNT.equals(intent.getAction())) {
				Message msg = new Message();
				msg.what = 4;
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.get().getJPush_count();
		// The city line is filled only when a cached user exists; otherwise the layout's own text
		// stays.
		if (MyApplication.get().getUser_2() != null) {
			String str = String.format(
					getResources().getString(R.string.person_address),
					MyApplication.get().getUser_2().getCity_name());
			address.setText(str);
		}
		// Both requests are sent on every resume, so the counts and profile refresh whenever the
		// screen returns; -1 is passed where other screens pass a string resource id.
		LaunchProtocol(new GetUserInfoReq(), new GetUserInfoResp(), -1, this);
		LaunchProtocol(new GetUserStatsInfoReq(), new GetUserStatsInfoResp(),
				-1, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mMessageReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.help:
			startActivity(new Intent(this, UseHelpActivity.class).putExtra(
					"type", 2));
			break;
		case R.id.rights:
			startActivity(new Intent(this, NewRightList.class));
			break;
		case R.id.is_login:
			startActivity(new Intent(this, BaseInfoActivity.class));
			break;
		case R.id.login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.set_my_declare:
			startActivity(new Intent(this, DiscoverActivity.class));
			break;
		case R.id.set_inbox:
			/* 收件箱 */
			startActivityForResult(new Intent(this, InboxActivity.class), 40);
			break;
		case R.id.set_collect:
			startActivity(new Intent(this, CollectListActivity.class));
			break;
		case R.id.set_main_shake:
			startActivity(new Intent(this, VegasHome.class));
			break;
		case R.id.set_show:
			startActivity(new Intent(this, Show.class));
			break;
		case R.id.set_incom:
			// Needs a cached user from getUser_2(); a guest (type 3) is sent to login instead of
			// the income account screen.
			if (MyApplication.get().getUser_2().getRegister_type() == 3) {
				startActivity(new Intent(this, LoginActivity.class));
			} else {
				startActivity(new Intent(this, SetIncomeAcountActivity.class));
			}
			break;
		case R.id.share_friend:
			startActivity(new Intent(this, IncomeShareActivity.class));
			break;
		case R.id.suggest:
			startActivity(new Intent(this, SuggestBack.class));
			break;
		case R.id.go_good:
			// A market: URI opens the store listing for this app's own package name.
			Uri uri = Uri.parse("market://details?id=" + getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// lastTime starts at 0, so the first press always shows the toast and records the time; a
		// second press 1500 ms later exits, while one 2500 ms later only shows the toast again.
		if (System.currentTimeMillis() - lastTime > 2000) {
			Toast.makeText(this, R.string.click_2, 0).show();
			lastTime = System.currentTimeMillis();
		} else {
			// The service is stopped before MyApplication exits the app and the default Back
			// handling runs.
			stopService(new Intent(this, TreeService.class));
			MyApplication.get().exit();
			super.onBackPressed();
		}
	}

	long lastTime;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Divides by 1000 and formats to two decimals, e.g. 1500 becomes "1.50" and 250 becomes
	 * "0.25".
	 */
	public String getResult(float money) {
		float result;
		String str = "";
		result = (money / 1000);
		DecimalFormat df = new DecimalFormat("0.00");
		str = df.format(result);
		return str;
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if (req instanceof GetUserStatsInfoReq) {
			declared.setText(((GetUserStatsInfoResp) resp).getDiscovery_count());
			inbox.setText(((GetUserStatsInfoResp) resp).getInbox_count());
			collect.setText(((GetUserStatsInfoResp) resp).getFavorite_count());
		}
		// After logout, the login screen opens with CLEAR_TOP, the cached user is cleared, the
		// back flag is set, and this screen closes.
		if (req instanceof LogoutReq) {
			startActivity(new Intent(this, LoginActivity.class).addFlags(
					Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(
					Intent.FLAG_ACTIVITY_CLEAR_TOP));
			MyApplication.get().setUser(null);
			MyApplication.get().setBack(true);
			finish();
		}
		if (req instanceof GetUserInfoReq) {
			// The profile is read from the user cached in MyApplication, not from resp.
			User use = MyApplication.get().getUser_2();
			if (use != null) {
				if (use.getRegister_type() == 3) {
					is_login.setVisibility(View.GONE);
					no_login.setVisibility(View.VISIBLE);
				} else {
					name.setText(String.format(getResources().getString(
							R.string.person_name), use.getNick()));
					// true picks one avatar drawable and false the other, and the same one is set
					// on both the profile and guest image views.
					if (use.getSex() == true) {
						head_image.setImageResource(R.drawable.touxiangnan);
						no_login_head.setImageResource(R.drawable.touxiangnan);
					} else {
						head_image.setImageResource(R.drawable.touxiangnv);
						no_login_head.setImageResource(R.drawable.touxiangnv);
					}
					is_login.setVisibility(View.VISIBLE);
					no_login.setVisibility(View.GONE);
				}
				// A non-empty URL loads the network image into head_image over the default avatar;
				// getHead_url must not return null here.
				if (!use.getHead_url().equals("")) {
					BitmapUtil.showImageFromnet(use.getHead_url(), head_image);
				}
			}
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
	}

}
