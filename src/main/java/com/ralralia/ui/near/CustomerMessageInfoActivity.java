/*
 * Shows a customer's messages page by page, using the id of the last message held as the cursor
 * for the next page. The adapter gets `mHandler`; messages 0, 1 and 2 with a row index in `arg1`
 * trigger like, hate and collect requests. Each index is saved in a field so `onSuccess` can
 * update the matching row once the server replies. Opening a row starts a detail screen for
 * result, and the returned message either replaces that row or removes it. The extras must contain
 * "id", because the bundle is read without a null check.
 */
package com.ralralia.ui.near;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.CollectInfoReq;
import com.ralralia.http.protocol.request.CustomerSmsListReq;
import com.ralralia.http.protocol.request.HateMsgReq;
import com.ralralia.http.protocol.request.LoveMsgReq;
import com.ralralia.http.protocol.response.CustomerSmsListResp;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.EverydayAdapter;
import com.ralralia.ui.inbox.information.InfDetailActivity;
import com.ralralia.view.ListViewEx;

import java.util.LinkedList;

public class CustomerMessageInfoActivity extends BaseActivity implements
		ListViewEx.IListViewListener, AdapterView.OnItemClickListener, View.OnClickListener {

	String customer_id = "";
	ListViewEx listView;
	EverydayAdapter mAdapter;
	private LinkedList<MessageInfo> mList = new LinkedList<MessageInfo>();
	int action = 2;
	int click_index;
	int index_like;
	int dislike_index;
	int index_collect;

	@Override
	public void initView() {
		setContentView(R.layout.customer_notice);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		setTitle(R.string.customer_itemth_tv);
		Config.title_alph(setBack());
		Bundle bundle = getIntent().getExtras();
		customer_id = bundle.getString("id");
		getData("");
		mAdapter = new EverydayAdapter(this, mList, mHandler,0);
		listView = (ListViewEx) findViewById(R.id.listView);
		listView.setAdapter(mAdapter);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

	}

	/**
	 * Each case saves `arg1` before sending its request, since the reply handler finds the
	 * affected row only through these saved index fields.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				index_like = msg.arg1;
				LaunchProtocol(new LoveMsgReq(mList.get(index_like).getId(),
						mList.get(index_like).getTag_id()), new NormalResp(),
						-1, CustomerMessageInfoActivity.this);
				break;
			case 1:
				dislike_index = msg.arg1;
				LaunchProtocol(new HateMsgReq(mList.get(dislike_index).getId(),
						mList.get(dislike_index).getTag_id()), new NormalResp(),
						-1, CustomerMessageInfoActivity.this);
				break;
			case 2:
				index_collect = msg.arg1;
				LaunchProtocol(
						new CollectInfoReq(mList.get(index_collect).getId(),
								mList.get(index_collect).getTag_id()),
						new NormalResp(), -1, CustomerMessageInfoActivity.this);
				break;
			default:
				break;
			}
		}
	};

	void getData(String timestamp) {
		LaunchProtocol(new CustomerSmsListReq(customer_id, timestamp),
				new CustomerSmsListResp(), -1, this);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent mIntent = new Intent(this, InfDetailActivity.class);
		Bundle mBundle = new Bundle();
		// The clicked list position is one higher than the `mList` index, so position 1 opens the
		// first message; that index is kept for `onActivityResult`.
		mBundle.putSerializable("info", mList.get(arg2 - 1));
		click_index = arg2 - 1;
		mIntent.putExtras(mBundle);
		startActivityForResult(mIntent, 20);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Loads the page that follows the last held message by passing its id, or "" when the list
		// is empty.
		getData(mList.size() > 0 ? mList.getLast().getId() : "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 20 && data != null) {
			MessageInfo msg = (MessageInfo) data.getExtras().getSerializable(
					"info");
			// A returned status of 2 removes the row; any other status replaces it with the
			// updated copy.
			if (msg.getInf_status() == 2) {
				mList.remove(click_index);
			} else {
				mList.set(click_index, msg);
			}
			mAdapter.setList(mList);
		}
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		listView.stopLoadMore();
		new LinkedList<MessageInfo>();
		if (req instanceof CustomerSmsListReq) {
			LinkedList<MessageInfo> linkedList = ((CustomerSmsListResp) resp)
					.getmList();
			mList.addAll(linkedList);
			mAdapter.setList(mList);
			// Load-more stays enabled only while the last page brought at least one message.
			listView.setPullLoadEnable(linkedList.size() > 0 ? true : false);
		}
		if (req instanceof LoveMsgReq) {
			showToast("成功");
			mList.get(index_like).setInf_status(1);
		}
		
		if (req instanceof HateMsgReq) {
			mList.get(dislike_index).setInf_status(2);
			mList.remove(dislike_index);
			// Removing the row shifts later rows down by one, so saved indexes past it are lowered
			// to keep pointing at the same messages. For example, dislike_index 3 and index_like 5
			// leave index_like at 4.
			if (index_like > dislike_index) index_like--;
			if (index_collect > dislike_index) index_collect--;
			showToast("成功");
			mAdapter.setList(mList);
		}
		if (req instanceof CollectInfoReq) {
			// Collect flips the local flag so it mirrors the toggled state on the server.
			if(mList.get(index_collect).isCollect()){
				mList.get(index_collect).setCollect(false);
			}else{
				mList.get(index_collect).setCollect(true);
			}
			showToast("成功");
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		listView.stopLoadMore();
		showToast(e.getMessage() != null ? e.getMessage() : e.toString());
	}
}
