/*
 * Shows a pull-to-refresh list of message items for the tag and city the user picks, and handles
 * like, dislike and collect actions on those items. initView requests the user's tags. The
 * GetCategoryResp reply stores them and builds one button per tag in addBootypeTextView, which
 * starts the first list load for the selected tag. onSuccess dispatches each reply by request
 * type, and all handlers share infos, type, city_code and refreshReq. Adapter actions reach
 * mHandler with a position in infos; the position is saved in a field and read back when the reply
 * arrives. JPush alias registration and push-driven navigation in onResume run alongside.
 */
package com.ralralia.ui.hw;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.Category;
import com.ralralia.bean.JpushBean;
import com.ralralia.bean.MessageInfo;
import com.ralralia.config.Config;
import com.ralralia.db.DataManager;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.CollectInfoReq;
import com.ralralia.http.protocol.request.EverydayListReq;
import com.ralralia.http.protocol.request.GetCategoryReq;
import com.ralralia.http.protocol.request.HateMsgReq;
import com.ralralia.http.protocol.request.LoveMsgReq;
import com.ralralia.http.protocol.request.MessageDetailReq;
import com.ralralia.http.protocol.request.UploadNotifyTockenReq;
import com.ralralia.http.protocol.response.EverydayListResp;
import com.ralralia.http.protocol.response.GetCategoryResp;
import com.ralralia.http.protocol.response.MessageDetailResp;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.service.TreeService;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.EverydayAdapter;
import com.ralralia.ui.inbox.InboxActivity;
import com.ralralia.ui.inbox.information.InfDetailActivity;
import com.ralralia.ui.personal.SetTag;
import com.ralralia.utils.FileUtils;
import com.ralralia.view.ListViewEx3;
import com.ralralia.view.dialog.DiscoverDialog;

import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.android.jpush.ExampleUtil;

/**
 * Serves as the list's refresh and load-more listener, its item-click listener and the click
 * listener for the search field and add button.
 */
public class EverydayPreferential extends BaseActivity implements ListViewEx3.IListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {
	private MessageReceiver mMessageReceiver;
	String TAG = "EverydayPreferential";
	ListViewEx3 listView;
	EverydayAdapter adapter;
	/**
	 * These hold positions in infos taken when a request or detail screen starts; onSuccess and
	 * onActivityResult read them back later.
	 */
	int index_like, index_collect, click_index;
	String alias = "";
	/**
	 * Set to 1 by onRefresh and to 2 everywhere else; onLoadMore passes it as the up value of its
	 * EverydayListReq.
	 */
	int action = 2;
	EverydayListReq refreshReq; // the last refresh; any other list reply is appended
	/**
	 * Id of the selected tag. It is sent with refresh and load-more requests and keys the stored
	 * timestamp; it keeps its initial value until the first tag reply selects a button.
	 */
	String type = "-3";
	/**
	 * Zero when the selected tag has no city id of its own.
	 */
	int city_code = 0;
	/**
	 * The adapter's data. Tag switches assign a new list instead of clearing this one, so the
	 * adapter only sees the new list after a later setList call.
	 */
	LinkedList<MessageInfo> infos = new LinkedList<MessageInfo>();
	List<Category> categories = new ArrayList<Category>();
	/**
	 * Tags from the latest GetCategoryResp; button i in layout has id i and carries element i as
	 * its tag.
	 */
	List<Category> self_categories = new ArrayList<Category>();
	LinearLayout layout;
	/**
	 * Position of the last clicked tag button, also saved through MyApplication.setIndex so a
	 * rebuild reselects it.
	 */
	int index = 0;
	TextView left_city, refresh_count;
	EditText search;
	ImageButton right_nearby, add_btn;
	String city_name = "";
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String JPUSH_COUNT = "com.maneytree.jpush_count";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	int come = 0;

	@Override
	public void initView() {
		this.setContentView(R.layout.everyday_preferential);
		String old_version = MyApplication.get().getSave_old_version();
		// With no saved version the -8 dialog is shown.
		if (old_version.equals("")) {
			if (MyApplication.get().isIs_show_iamge()) {
				DiscoverDialog dia = new DiscoverDialog(EverydayPreferential.this, R.style.MyDialog, -8, mHandler);
				dia.show();
				// Clearing the flag means the dialog is not shown again while the flag stays
				// false.
				MyApplication.get().setIs_show_iamge(false);
			}
		} else {
			// Only the first three characters are compared: "2.3.1" and "2.3.4" both give "2.3",
			// so no dialog appears. Both strings must have at least three characters, or substring
			// throws StringIndexOutOfBoundsException.
			old_version = old_version.substring(0, 3);
			String now_version = Config.c_v;
			now_version = now_version.substring(0, 3);
			MyApplication.get().getLogUtil().d("old_version:" + old_version + "now_version:" + now_version);
			if (!old_version.equals(now_version) && MyApplication.get().isIs_show_iamge()) {
				MyApplication.get().setIs_show_iamge(false);
				DiscoverDialog dia = new DiscoverDialog(EverydayPreferential.this, R.style.MyDialog, -7, mHandler);
				dia.show();
			}
		}
		left_city = (TextView) findViewById(R.id.left_city);
		city_name = MyApplication.get().getUser_2().getCity_name();
		// getCityCode returns a string that must parse as an int, or NumberFormatException is
		// thrown.
		city_code = Integer.parseInt(DataManager.get().getCityCode(city_name));
		left_city.setText(city_name);
		search = (EditText) findViewById(R.id.search);
		right_nearby = (ImageButton) findViewById(R.id.right_nearby);
		layout = (LinearLayout) findViewById(R.id.ll_scrollview);
		// The adapter receives mHandler, whose cases 0 to 2 act on the position passed in arg1.
		adapter = new EverydayAdapter(this, infos, mHandler, come);
		listView = (ListViewEx3) findViewById(R.id.listView);
		add_btn = (ImageButton) findViewById(R.id.add_btn);
		refresh_count = (TextView) findViewById(R.id.refresh_count);

		search.setOnClickListener(this);
		right_nearby.setVisibility(View.INVISIBLE);
		add_btn.setOnClickListener(this);
		listView.setAdapter(adapter);
		// Load-more stays off until the tag reply arrives and reports at least one tag.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(adapter);
		listView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.list_item_section, listView, false));
		sendBroadcast(new Intent(TreeService.ACTION_UPLOAD));
		JPush();
		registerMessageReceiver(); // used for receive msg
		// This request starts the chain: its reply builds the tag buttons, and building them loads
		// the selected tag's list.
		LaunchProtocol(new GetCategoryReq(), new GetCategoryResp(), R.string.get_tags, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search:
			startActivity(new Intent(this, SearchInfoActivity.class));
			break;
		case R.id.add_btn:
			// 清除缓存已显示的
			infos.clear();
			// Request code 20 makes onActivityResult fetch the tags again.
			startActivityForResult(new Intent(this, SetTag.class), 20);
			break;
		}
	}

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		filter.addAction(JPUSH_COUNT);
		registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * @param time
	 *            更新时间
	 * @param up
	 *            刷新、更多
	 * @param tag
	 *            标签ID
	 */
	void getData(String time, int up, String tag, int city_code, boolean is_click) {
		// The reply is never refreshReq, so onSuccess appends it to infos.
		LaunchProtocol(new EverydayListReq(time, up, tag, city_code), new EverydayListResp(), is_click ? R.string.wait : -1, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A city change is detected by name. Rebuilding the buttons then sets city_code again from
		// the selected tag, so the user's city code set here survives only when there are no tags.
		if (!city_name.equals(MyApplication.get().getUser_2().getCity_name())) {
			city_name = MyApplication.get().getUser_2().getCity_name();
			city_code = Integer.parseInt(DataManager.get().getCityCode(city_name));
			left_city.setText(city_name);
			addBootypeTextView();
		}

		// The push flag is consumed once. A page id of "0" opens the inbox and resets the push
		// count; any other id opens that message's detail.
		if (MyApplication.get().isIs_push()) {
			MyApplication.get().setIs_push(false);
			JpushBean mBean = MyApplication.get().getmJpushBean();
			if (mBean.getPageId().equals("0")) {
				MyApplication.get().setJPush_count(0);
				startActivity(new Intent(this, InboxActivity.class));
			} else {
				MessageInfo msg = new MessageInfo();
				msg.setAddress(mBean.getPageUrl());
				msg.setCome_find(false);
				msg.setId(mBean.getPageId());
				msg.setTimestamp(mBean.getPageTimestamp());
				Intent mIntent = new Intent(this, InfDetailActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("info", msg);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent mIntent = new Intent(this, InfDetailActivity.class);
		Bundle mBundle = new Bundle();
		// The row position is shifted down by one to index infos; click_index keeps the index for
		// the reply in onActivityResult.
		mBundle.putSerializable("info", infos.get(arg2 - 1));
		click_index = arg2 - 1;
		mIntent.putExtras(mBundle);
		startActivityForResult(mIntent, 90);
	}

	@Override
	public void onRefresh() {
		action = 1;
		// Asks for items newer than the first entry's timestamp, or "" when the list is empty.
		// Storing the request lets onSuccess recognise its reply by identity.
		LaunchProtocol(refreshReq = new EverydayListReq(infos.size() == 0 ? "" : infos.getFirst().getTimestamp(), 1, type, city_code), new EverydayListResp(), -1, this);
	}

	@Override
	public void onLoadMore() {
		action = 2;
		// Asks for items older than the last entry's timestamp, with up = 2.
		LaunchProtocol(new EverydayListReq(infos.size() == 0 ? "" : infos.getLast().getTimestamp(), action, type, city_code), new EverydayListResp(), -1, this);
	}

	// 创建标签按钮，并加载当前选中标签的数据
	private void addBootypeTextView() {
		// Old buttons are removed first, and every rebuild requests the selected tag's list again.
		layout.removeAllViews();
		for (int i = 0; i < self_categories.size(); i++) {
			TextView tv = new TextView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 10;
			lp.rightMargin = 10;
			lp.topMargin = 10;
			tv.setLayoutParams(lp);
			// A saved index past the end is reset. With 3 tags and a saved index of 3, for
			// example, it becomes 0 and the first tag is selected.
			if (self_categories.size() - 1 < MyApplication.get().getIndex()) {
				MyApplication.get().setIndex(0);
			}
			if (i == MyApplication.get().getIndex()) {
				tv.setBackgroundResource(R.drawable.button_selecto);
				type = self_categories.get(i).getId();
				// 重置，从第一页加载
				infos = new LinkedList<MessageInfo>();
				// A tag with a city id loads that city; otherwise city 0 is used. The start
				// timestamp comes from DataManager, keyed by tag, city and user, and the request
				// uses up = 3.
				if (self_categories.get(i).getCity_id() != 0) {
					city_code = self_categories.get(i).getCity_id();
					String timestamp = DataManager.get().queryTagTimestamp(self_categories.get(i).getId(), city_code, MyApplication.get().getUser_2().getId());
					getData(timestamp, 3, self_categories.get(i).getId(), city_code, true);
				} else {
					city_code = 0;
					String timestamp = DataManager.get().queryTagTimestamp(self_categories.get(i).getId(), city_code, MyApplication.get().getUser_2().getId());
					getData(timestamp, 3, self_categories.get(i).getId(), city_code, true);
				}
				tv.setTextColor(Color.WHITE);
			} else {
				tv.setTextColor(getResources().getColor(R.color.home_title_back));
			}
			tv.setPadding(15, 8, 15, 8);
			tv.setTextSize(18);
			tv.setGravity(Gravity.CENTER);
			tv.setText(self_categories.get(i).getName());
			tv.setTag(self_categories.get(i));
			tv.setId(i);
			layout.addView(tv);
			// Resets every button's look, highlights the clicked one and loads its tag. The button
			// id equals its position, so index points into self_categories.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setViewByForeach();
					v.setBackgroundResource(R.drawable.button_selecto);
					TextView textView = (TextView) v;
					textView.setTextColor(Color.WHITE);
					index = textView.getId();
					MyApplication.get().setIndex(index);
					// 重置，从第一页加载
					infos = new LinkedList<MessageInfo>();
					Category category = (Category) textView.getTag();
					type = category.getId();
					if (category.getCity_id() != 0) {
						city_code = category.getCity_id();
						String timestamp = DataManager.get().queryTagTimestamp(category.getId(), city_code, MyApplication.get().getUser_2().getId());
						getData(timestamp, 3, category.getId(), category.getCity_id(), true);
					} else {
						city_code = 0;
						String timestamp = DataManager.get().queryTagTimestamp(category.getId(), city_code, MyApplication.get().getUser_2().getId());
						getData(timestamp, 3, category.getId(), 0, true);
					}
				}

				// Every child is cast to TextView, so layout must hold only the tag buttons added
				// above.
				void setViewByForeach() {
					int childCount = layout.getChildCount();
					for (int i = 0; i < childCount; i++) {
						TextView textview = (TextView) layout.getChildAt(i);
						textview.setBackgroundColor(getResources().getColor(R.color.tag_back_back));
						textview.setTextColor(getResources().getColor(R.color.home_title_back));
					}
				}
			});

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in registerMessageReceiver, which is called from initView.
		unregisterReceiver(mMessageReceiver);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if (resp instanceof GetCategoryResp) {
			self_categories = new ArrayList<Category>();
			// 标签
			self_categories = ((GetCategoryResp) resp).getCaList();
			// With no tags, the list is emptied and load-more disabled, and no buttons or list
			// request follow.
			if (self_categories.size() == 0) {
				infos.clear();
				adapter.setList(infos);
			}
			listView.setPullLoadEnable(self_categories.size() > 0);
			// 插入到标签表，更新定位时间
			for (int i = 0; i < self_categories.size(); i++) {
				Category mCategory = self_categories.get(i);
				DataManager.get().insertTagNewTimestamp(mCategory.getId(), mCategory.getCity_id(), MyApplication.get().getUser_2().getId());
			}
			addBootypeTextView();
		}
		if (req instanceof EverydayListReq) {
			// 更多
			if (req != refreshReq) {
				if (((EverydayListResp) resp).getmList().size() == 0) {
					showToast("无数据返回");
				}
				infos.addAll(((EverydayListResp) resp).getmList());
				// 刷新定位时间
				DataManager.get().updateTagTimestamp(type, infos.size() > 0 ? infos.getFirst().getTimestamp() : "", city_code, MyApplication.get().getUser_2().getId());
				listView.stopLoadMore();
				// An empty page turns load-more off.
				listView.setPullLoadEnable(((EverydayListResp) resp).getmList().size() > 0);
			} else {
				// 刷新
				if ((((EverydayListResp) resp).getmList().size() != 0) && ((EverydayListResp) resp).isClearTableCash()) {
					// 如果返回有新数据，才接入视图，并清理之前缓存的
					infos.clear();
				}
				infos.addAll(0, ((EverydayListResp) resp).getmList());
				DataManager.get().updateTagTimestamp(type, infos.size() > 0 ? infos.getFirst().getTimestamp() : "", city_code, MyApplication.get().getUser_2().getId());
				listView.stopRefresh();
				listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				// update has "发现3条更新"
				refresh_count.setVisibility(View.VISIBLE);
				// Shows the reply size; a reply of 3 items reads "发现3条更新".
				refresh_count.setText("发现" + ((EverydayListResp) resp).getmList().size() + "条更新");

				// A background thread waits 3 seconds, then posts what = 3 through mHandler, which
				// hides the count on the main thread.
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(3000);
							Message msg = new Message();
							msg.what = 3;
							mHandler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			}
			adapter.setList(infos);
		}
		// 喜欢
		if (req instanceof LoveMsgReq) {
			showToast("成功");
			// index_like was stored by mHandler case 0 when the request was sent.
			infos.get(index_like).setInf_status(1);
		}
		// 不喜欢
		if (req instanceof HateMsgReq) {
			// The status is set before the item is removed from infos at dislike_index.
			infos.get(dislike_index).setInf_status(2);
			infos.remove(dislike_index);
			showToast("成功");
			adapter.setList(infos);
		}
		// 采集
		if (req instanceof CollectInfoReq) {
			// 取反操作
			if (infos.get(index_collect).isCollect()) {
				infos.get(index_collect).setCollect(false);
			} else {
				infos.get(index_collect).setCollect(true);
			}
			showToast("成功");
		}
		// 推送详情
		if (req instanceof MessageDetailReq) {
			int push_count = MyApplication.get().getJPush_count();
			// The push count drops by one with a floor of zero: 3 becomes 2 and 0 stays 0. This
			// happens before the empty-content check, so an empty message also counts.
			MyApplication.get().setJPush_count(push_count > 0 ? push_count - 1 : 0);
			if (((MessageDetailResp) resp).isIs_empty()) {
				showToast("消息内容为空");
				return;
			}
			MessageInfo msg = ((MessageDetailResp) resp).getmInfo();
			Intent mIntent = new Intent(this, InfDetailActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("info", msg);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
		// Every success resets action to 2. Only the reply to refreshReq is prepended; tag loads
		// with up=3 are therefore appended to the freshly emptied infos.
		action = 2;
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		// 停止刷新动画
		action = 2;
		listView.stopLoadMore();
		listView.stopRefresh();
		adapter.setList(infos);
		listView.setPullLoadEnable(infos.size() > 0);
	}

	long lastTime;

	@Override
	public void onBackPressed() {

		// Two presses within 2000 ms exit. The first shows a toast and records the time; the
		// second stops TreeService, calls exit and then finishes normally.
		if (System.currentTimeMillis() - lastTime > 2000) {
			Toast.makeText(this, R.string.click_2, Toast.LENGTH_SHORT).show();
			lastTime = System.currentTimeMillis();
		} else {
			stopService(new Intent(this, TreeService.class));
			MyApplication.get().exit();
			super.onBackPressed();
		}
	}

	public void JPush() {
		try {
			// The alias is the MD5 digest of Config.imei. The callback below uploads it once JPush
			// accepts it.
			alias = FileUtils.MD5.getMD5(Config.imei);
			MyApplication.get().getLogUtil().d("alias:" + alias);
			JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, mAliasCallback);
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
	}

	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				Log.i(TAG, logs);
				LaunchProtocol(new UploadNotifyTockenReq(alias, ""), new NormalResp(), -1, EverydayPreferential.this);
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				Log.i(TAG, logs);
				break;
			default:
				logs = "Failed with errorCode = " + code;
				Log.e(TAG, logs);
				showToast("other");
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// arg1 is a position in infos; it is stored so onSuccess can update the same
				// entry.
				index_like = msg.arg1;
				LaunchProtocol(new LoveMsgReq(infos.get(index_like).getId(), infos.get(index_like).getTag_id()), new NormalResp(), R.string.wait, EverydayPreferential.this);
				break;
			case 1:
				dislike_index = msg.arg1;
				LaunchProtocol(new HateMsgReq(infos.get(dislike_index).getId(), infos.get(dislike_index).getTag_id()), new NormalResp(), R.string.wait, EverydayPreferential.this);
				break;
			case 2:
				index_collect = msg.arg1;
				LaunchProtocol(new CollectInfoReq(infos.get(index_collect).getId(), infos.get(index_collect).getTag_id()), new NormalResp(), R.string.wait, EverydayPreferential.this);
				break;
			// 隐藏发现X条数据
			case 3:
				refresh_count.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set by mHandler case 1 and read when the HateMsgReq reply arrives.
	 */
	int dislike_index = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 重新加载标签
		if (requestCode == 20) {
			LaunchProtocol(new GetCategoryReq(), new GetCategoryResp(), R.string.get_tags, this);
		}
		// Request code 90 comes from onItemClick. A returned item with status 2 is removed;
		// otherwise it replaces the entry at click_index.
		if (requestCode == 90 && data != null) {
			MessageInfo msg = (MessageInfo) data.getExtras().getSerializable("info");
			if (msg.getInf_status() == 2) {
				infos.remove(click_index);
			} else {
				infos.set(click_index, msg);
			}
			adapter.setList(infos);
		}

	}

	/**
	 * Registered for the two action strings above in registerMessageReceiver; a JPUSH_COUNT
	 * broadcast posts what = 4 to mHandler.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
			if (JPUSH_COUNT.equals(intent.getAction())) {
				Message msg = new Message();
				msg.what = 4;
				mHandler.sendMessage(msg);
			}

		}
	}

}
