/*
 * Lists recruit messages near the user, fetched page by page, and opens RecruitDetailActivity for
 * a tapped item. getDate sends each request, and onSuccess appends the returned page to infos,
 * which backs the adapter. isFristLoad limits the progress dialog to the first request.
 */
package com.ralralia.ui.discover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.RecruitReq;
import com.ralralia.http.protocol.response.RecruitResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.DiscoverRecruitAdapter;
import com.ralralia.view.ListViewEx;

import java.util.LinkedList;

/**
 * 发现—>招募—>列表 
 */
public class RecruitDiscoverActivity extends BaseActivity implements
		ListViewEx.IListViewListener, AdapterView.OnItemClickListener {
	ListViewEx listView;
	DiscoverRecruitAdapter adapter;
	LinkedList<MessageInfo> infos = new LinkedList<MessageInfo>();
	boolean isFristLoad = true;

	@Override
	public void initView() {
		setContentView(R.layout.activity_recruit_discover);
		setBack();
		setTitle(R.string.discover_zhaomu_xuanze);
		setButtonRight(R.string.find_next).setVisibility(View.INVISIBLE);
		initListView();
		getDate();
	}

	private void initListView() {
		adapter = new DiscoverRecruitAdapter(this, infos);
		listView = (ListViewEx) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		// Pull-to-refresh stays off, and onSuccess turns load-more on once enough items exist.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		// Stops the load-more footer after a failed request.
		listView.stopLoadMore();
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if (resp instanceof RecruitResp) {
			RecruitResp recruitResp = (RecruitResp) resp;
			LinkedList<MessageInfo> newDatas = recruitResp.getmList();
			infos.addAll(newDatas);
			if (infos.size() < 1) {
				showToast("查询无数据");
			}
			// Uses the total count, not the page size. After a first page of 5 items load-more
			// stays off, and after 7 it is on.
			if (infos.size() > 6) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			adapter.notifyDataSetChanged();
			if (true == isFristLoad) {
				cancleDialog();
				isFristLoad = false;
			}
			listView.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		getDate();
	}

	private void getDate() {
		MessageInfo msg = new MessageInfo();
		msg.setPosition_x((float) MyApplication.get().getUserPosition()
				.getPosition_x());
		msg.setPosition_y((float) MyApplication.get().getUserPosition()
				.getPosition_y());
		// Paging key is an empty string for the first page and otherwise the id of the last loaded
		// message. Each request therefore continues after what is already shown.
		msg.setTimestamp(infos.size() == 0 ? "" : infos.getLast().getId());
		LaunchProtocol(new RecruitReq(msg), new RecruitResp(), -1, this);
		if (isFristLoad) {
			showProgressDialog("正在加载...");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reads the item through parent, so the list's own adapter resolves the position. The
		// message is passed whole as the 'msg' extra.
		MessageInfo msg = (MessageInfo) parent.getItemAtPosition(position);
		((MessageInfo) parent.getItemAtPosition(position)).getTitle();
		Intent intent = new Intent(this, RecruitDetailActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("msg", msg);
		intent.putExtras(mBundle);
		startActivity(intent);
	}
}
