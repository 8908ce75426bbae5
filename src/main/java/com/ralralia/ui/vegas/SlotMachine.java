/*
 * Shows a pull-to-refresh list of groups for the multi-player shake feature, backed by one shared
 * LinkedList that the GroupAdapter also renders. Every network call goes through LaunchProtocol
 * with this activity as listener, and onSuccess decides where each reply goes: a search reply
 * replaces the list, a reply to the stored load-more request is appended, and any other list reply
 * is prepended. Tapping a group the user neither owns nor has joined opens a join dialog, and its
 * confirm button sends a join request. Otherwise, or after a successful join, ShakeSingleActivity
 * opens for that group.
 */
package com.ralralia.ui.vegas;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.Group;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.GroupListReq;
import com.ralralia.http.protocol.request.JoinGroupReq;
import com.ralralia.http.protocol.response.GroupListResp;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.GroupAdapter;
import com.ralralia.view.ListViewEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * 摇一摇多人
 * 
 */
public class SlotMachine extends BaseActivity implements ListViewEx.IListViewListener,
		AdapterView.OnItemClickListener, View.OnClickListener {

	TextView search_btn;
	EditText search_edit;
	ListViewEx listView;
	GroupAdapter adapter;
	ImageButton clear;
	/**
	 * Rows shared with the adapter; each handler changes this list and then calls adapter.setList
	 * so the view redraws. Refresh reads the first row's timestamp and load-more reads the last.
	 */
	LinkedList<Group> groups = new LinkedList<Group>();

	@Override
	public void initView() {
		setContentView(R.layout.activity_slot);
		setBack();
		setRight().setImageResource(R.drawable.fenzu_jiahao1);
		// Request code 10 is matched in onActivityResult, which reloads the list from scratch when
		// CreateGroup returns.
		setRight().setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(SlotMachine.this,
						CreateGroup.class), 10);
			}
		});
		Config.title_alph(setBack());
		setTitle(R.string.vegas_slot);
		search_edit = (EditText) findViewById(R.id.search_edit);
		listView = (ListViewEx) findViewById(R.id.listView);
		clear = (ImageButton) findViewById(R.id.clear);
		search_btn = (TextView) findViewById(R.id.search_btn);
		// Must run after search_edit and clear are looked up, because it attaches listeners to
		// both.
		clear_btn();
		// The dialog has to exist before any row tap, since onItemClick shows it.
		initDialog();
		search_btn.setOnClickListener(this);

		// The adapter gets mHandler so a row can post message 0 with its index in arg1 to open
		// MyGroup.
		adapter = new GroupAdapter(this, groups, mHandler);
		listView.setAdapter(adapter);

		// Load-more stays off until a non-search reply brings back at least one row.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// The first load is not a load-more, so its rows are put at the front of the empty
		// list.
		LaunchProtocol(new GroupListReq("", 2, ""), new GroupListResp(),
				R.string.listview_header_hint_loading, this);
	}

	/**
	 * 1 means pull-to-refresh and 2 means load-more.
	 */
	int action = 1;
	boolean searched = false; // the list holds search results
	GroupListReq loadMoreReq; // the last load-more; any other list reply goes to the front

	@Override
	public void onRefresh() {
		action = 1;
		if (searched) { // after a search the pull brings back the full list from the top
			searched = false;
			groups.clear();
			adapter.setList(groups);
		}
		listView.setFocusable(false);
		listView.setFocusableInTouchMode(false);
		// Asks for rows newer than the current first row, sending an empty timestamp when the list
		// is empty.
		LaunchProtocol(
				new GroupListReq("", 1, groups.size() > 0 ? groups.getFirst()
						.getTimestamp() : ""), new GroupListResp(), -1, this);
	}

	@Override
	public void onLoadMore() {
		action = 2;
		// The request object is kept so onSuccess can tell this reply apart by identity and append
		// it instead of prepending.
		LaunchProtocol(loadMoreReq = new GroupListReq("", 2, groups.size() > 0 ? groups
				.getLast().getTimestamp() : ""), new GroupListResp(), -1, this);
	}

	@SuppressLint("SimpleDateFormat")
	void onCompleteRefresh() {
		listView.stopRefresh();
		// The header shows the local time of the last finished refresh.
		listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date()));
	}

	void onCompleteLoadMore() {
		listView.stopLoadMore();
	}

	/**
	 * 点击
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
		// the list has a header row, so item positions are shifted by one
		if (groups.get(itemPosition - 1).getPlayer_id() != MyApplication.get()
				.getUser_2().getId()
				&& groups.get(itemPosition - 1).getAbout_me() != 1) {
			// Stored unshifted; onClick and onSuccess subtract one. For example, tapping
			// itemPosition 3 joins groups.get(2).
			position = itemPosition;
			dialog.show();
		} else {
			groups.get(itemPosition - 1).getTimestamp();
			startActivity(new Intent(SlotMachine.this,
					ShakeSingleActivity.class).putExtra("group_id",
					groups.get(itemPosition - 1).getTimestamp()).putExtra("group", groups.get(itemPosition - 1)));
		}

	}

	Dialog dialog;

	void initDialog() {
		dialog = new Dialog(this);
		View view = getLayoutInflater().inflate(R.layout.join_dialog, null);
		dialog.setContentView(view);
		view.findViewById(R.id.button1).setOnClickListener(this);
		view.findViewById(R.id.button2).setOnClickListener(this);
		// An empty BitmapDrawable replaces the default background of the dialog window.
		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
	}

	int position;

	@Override
	public void onClick(View v) {
		// Runs for every click this listener handles, including the search button, so the dialog
		// closes whichever view was pressed.
		dialog.cancel();
		// Only button2 sends the join request; button1 just closes the dialog.
		if (v.getId() == R.id.button2)
			LaunchProtocol(
					new JoinGroupReq(groups.get(position - 1).getTimestamp()),
					new NormalResp(), R.string.apply_joining, this);

		if (v.getId() == R.id.search_btn) {
			String content = search_edit.getText().toString();
			if (search_edit.getText().toString().equals("")) {
				showToast("请输入查询内容");
			} else {
				// This makes the next list reply replace the whole list instead of being merged.
				is_search = true;
				LaunchProtocol(new GroupListReq(content, 2, ""),
						new GroupListResp(),
						R.string.listview_header_hint_loading, this);
			}
		}

	}

	boolean is_search = false;

	public void clear_btn() {
		search_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty field hides the clear button and turns pull-to-refresh back on, which a
				// search reply had turned off.
				if (s.equals("") || s.length() == 0) {
					clear.setVisibility(View.GONE);
					listView.setPullRefreshEnable(true);
				} else
					clear.setVisibility(View.VISIBLE);
			}
		});
		clear.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which hides this button again.
				search_edit.setText("");

			}
		});
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if (resp instanceof GroupListResp) {
			
			if(is_search){
				// Search results turn off both pull gestures; refresh comes back when the field is
				// cleared or a full list arrives.
				listView.setPullLoadEnable(false);
				listView.setPullRefreshEnable(false);
				groups.clear();
				groups.addAll(((GroupListResp) resp).getmList());
				is_search = false;
				searched = true;
				adapter.setList(groups);
			}else{
				// Compared by reference, so only the exact object made in onLoadMore counts as
				// load-more; the first load and refreshes are put at the front.
				if (req != loadMoreReq) {
					onCompleteRefresh();
					groups.addAll(0, ((GroupListResp) resp).getmList());
				} else {
					onCompleteLoadMore();
					groups.addAll(((GroupListResp) resp).getmList());
				}
				if (groups.size() > 0)
					listView.setPullLoadEnable(true);
				listView.setPullRefreshEnable(true);
				adapter.setList(groups);
				if (groups.size() == 0)
					showToast(R.string.no_data);
			}
		} else if (resp instanceof NormalResp) {
			// Marks the group as joined, so the next tap on that row skips the dialog and opens
			// ShakeSingleActivity directly.
			groups.get(position - 1).setAbout_me(1);
			adapter.setList(groups);
			startActivity(new Intent(SlotMachine.this, ShakeSingleActivity.class)
					.putExtra("group_id", ((JoinGroupReq) req).getGroup_id()).putExtra("group", groups.get(position - 1)));
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		showToast(e.getMessage());
		// List failures stop both pull indicators; any other failure, such as a join, closes the
		// dialog.
		if (req instanceof GroupListReq) {
			listView.stopRefresh();
			listView.stopLoadMore();
		} else
			dialog.dismiss();
	}

	/**
	 * Message 0 carries the group's index in arg1 as a direct index into groups, with no header
	 * offset, and opens MyGroup with that group.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				int location = msg.arg1;
				Group mGroup = groups.get(location);
				Intent mIntent = new Intent(SlotMachine.this, MyGroup.class);

				Bundle mBundle = new Bundle();
				mBundle.putSerializable("group", mGroup);
				mIntent.putExtras(mBundle);

				startActivity(mIntent);

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code from CreateGroup, even a cancel, clears the rows and reloads the first
		// page.
		if (requestCode == 10) {
			groups.clear();
			adapter.setList(groups);
			LaunchProtocol(new GroupListReq("", 2, ""), new GroupListResp(),
					R.string.listview_header_hint_loading, this);
		}
	}

}
