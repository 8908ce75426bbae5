/*
 * Lists rooms from the server with pull-to-refresh and load-more, and when a room is tapped it
 * asks the server whether that room was already answered before opening a screen for it. Each
 * RoomListReq carries a mode and the timestamp of the first or last room. onSuccess merges each
 * reply into the rooms LinkedList, at the front or at the end depending on whether it is the
 * remembered loadMoreReq. A badge, jiaobiao, shows the pending push count and is refreshed on
 * resume and by a broadcast routed through mHandler.
 */
package com.ralralia.ui.vegas;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.RoomInfo;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.LockInRoomReq;
import com.ralralia.http.protocol.request.RoomListReq;
import com.ralralia.http.protocol.response.LockInRoomResp;
import com.ralralia.http.protocol.response.RoomListResp;
import com.ralralia.service.TreeService;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.ShowAdapter;
import com.ralralia.view.ListViewEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.android.jpush.ExampleUtil;

public class Show extends BaseActivity implements ListViewEx.IListViewListener,AdapterView.OnItemClickListener{

	ImageButton left,right;
	ImageView imageview;
	@Override
	public void initView() {
		setContentView(R.layout.activity_show);
		left = (ImageButton) findViewById(R.id.left);
		title = (TextView) findViewById(R.id.title);
		setRight().setVisibility(View.INVISIBLE);

		Config.title_alph(title);

		jiaobiao = (TextView) findViewById(R.id.jiaobiao);
		jiaobiao.setVisibility(View.INVISIBLE);
		// The badge shows the count only when it is positive; otherwise it is removed from the
		// layout with GONE.
		if(MyApplication.get().getJPush_count() > 0){
			jiaobiao.setVisibility(View.VISIBLE);
			jiaobiao.setText(MyApplication.get().getJPush_count() + "");
		}else{
			jiaobiao.setVisibility(View.GONE);
		}

		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView = (ListViewEx) findViewById(R.id.listView);
		adapter = new ShowAdapter(this, rooms);
		listView.setAdapter(adapter);
		
		listView.setPullLoadEnable(false);// 初始只允许下拉刷新
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// This is not a load-more, so the first page is inserted at index 0. On an
		// empty list that gives the same order as appending.
		LaunchProtocol(new RoomListReq(2,""), new RoomListResp(), R.string.listview_header_hint_loading, this);
		
	}
	
	@Override
	public void onRefresh() {
		action = 1;
		listView.setFocusable(false);
		listView.setFocusableInTouchMode(false);
		// Refresh uses mode 1 with the timestamp of the first room, or an empty string when
		// nothing is loaded yet.
		LaunchProtocol(new RoomListReq(1,rooms.size() > 0 ? rooms.getFirst().getTimestamp(): ""), new RoomListResp(), -1, this);
	}

	@Override
	public void onLoadMore() {
		action = 2 ;
		// Load-more uses mode 2 with the last room's timestamp and keeps the request object, so
		// onSuccess can recognise its reply by identity.
		LaunchProtocol(loadMoreReq = new RoomListReq(2,rooms.size() > 0 ? rooms.getLast().getTimestamp(): ""), new RoomListResp(), -1, this);
	}
	@SuppressLint("SimpleDateFormat")
	void  onCompleteRefresh(){
		listView.stopRefresh();
		// Records the local time of completion, to the minute, as the list's last refresh time.
		listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}
	void onCompleteLoadMore(){
		listView.stopLoadMore();
	}

	void toYao(){
		Intent mIntent = new Intent(Show.this,ShakeActivity.class);
		Bundle mBundle = new Bundle();
		// ShakeActivity receives the room id both as an int and inside the serialized RoomInfo.
		mBundle.putInt("room_id", mInfo.getId());
		mBundle.putSerializable("object",mInfo);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		cancleDialog();
		if(req instanceof RoomListReq){
			// Identity check: only the reply to the latest load-more request is appended; replies
			// to the initial load and to refreshes are prepended.
			if(req != loadMoreReq){
				rooms.addAll(0, ((RoomListResp)resp).getmList());
			}else{
				rooms.addAll(((RoomListResp)resp).getmList());
			}
			// Load-more is enabled when any room exists, then turned off again below 10 rooms: 7
			// rooms leave it off, 12 leave it on.
			listView.setPullLoadEnable(rooms.size() > 0);
			
			adapter.setList(rooms);
			if(rooms.size() < 10)
				listView.setPullLoadEnable(false);
			if(rooms.size() == 0)
				showToast(R.string.no_data);
		}
		if(req instanceof LockInRoomReq){
			LockInRoomResp mResp = (LockInRoomResp)resp;
			// An answered room opens InShowActivity with the updated RoomInfo; an unanswered one
			// goes through toYao to the shake screen.
			has_answered = mResp.getHasAnswered();
			if(has_answered){
				mInfo.setHas_answered(has_answered);
				Intent mIntent = new Intent(Show.this,InShowActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("object",mInfo);
				mIntent.putExtras(mBundle);
				startActivity(mIntent);
			}else{
				toYao();
			}
		}
		// Both indicators are stopped after every successful reply, including LockInRoomReq, so
		// whichever gesture started the call is ended.
		onCompleteLoadMore();
		onCompleteRefresh();
	}
	@Override
	protected void onResume(){
		super.onResume();
		Config.showJiaobiao(jiaobiao);
	}
	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		showToast(e.getMessage());
		onCompleteLoadMore();
		onCompleteRefresh();
	}
	TextView jiaobiao,title;

	ListViewEx listView;
	ShowAdapter adapter;
	LinkedList<RoomInfo> rooms = new LinkedList<RoomInfo>();
	int action = 1;// 1:下拉刷新 2:上拉加载
	RoomListReq loadMoreReq; // the last load-more; any other list reply goes to the front
	RoomInfo mInfo;
	boolean has_answered = false;

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// List positions run one ahead of rooms indexes, so position 1 maps to the first room; the
		// chosen room is kept in mInfo for the LockInRoomReq reply.
		mInfo = rooms.get(arg2 -1);
		LaunchProtocol(new LockInRoomReq(mInfo.getId() + ""), new LockInRoomResp(), -1, this);
	}

	long lastTime;


	@Override
	public void onBackPressed() {
		// The first press shows a hint and records the time; a second press within 2000 ms stops
		// TreeService and exits the whole application.
		if(System.currentTimeMillis() - lastTime> 2000){
			Toast.makeText(Show.this, R.string.click_2, Toast.LENGTH_SHORT).show();
			lastTime = System.currentTimeMillis();
		}else{
			stopService(new Intent(Show.this, TreeService.class));
			MyApplication.get().exit();
			super.onBackPressed();
		}
	}

	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String JPUSH_COUNT = "com.maneytree.jpush_count";
	private static final String CANCEL_JPUSH_COUNT = "com.maneytree.cancel_jpush_count";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// High priority lets this receiver get ordered broadcasts of these actions before
		// receivers of lower priority.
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
				showMsg.append("message : " + messge + "\n");
				// Extras are added to the toast only when ExampleUtil.isEmpty reports them
				// non-empty.
				if (!ExampleUtil.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
				showToast(showMsg.toString());
			}
			// A count change is posted to mHandler as code 4, so the badge is redrawn through the
			// handler rather than directly in onReceive.
			if(JPUSH_COUNT.equals(intent.getAction())){
				Message msg = new Message();
				msg.what = 4;
				mHandler.sendMessage(msg);
			}
		}
	}
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 4:
					Config.showJiaobiao(jiaobiao);
					break;
			}
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {// 点击手机返回键，关闭activity
		// Consumes the first back key-down and finishes this screen; repeated key-down events from
		// a held key fall through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			// 返回true 表示这个事件已经被我们处理了，false表示没有被处理。
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
