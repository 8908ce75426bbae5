/*
 * Shows a paged list of income messages that grows only by pulling to load more. The first page is
 * requested with an empty timestamp, and each later page passes the last item's timestamp. Results
 * are appended to infos and pushed to the adapter. Row actions arrive on mHandler as like, dislike
 * or collect requests. Dislike requests are kept in an identity map so the matching item can be
 * removed when the server confirms.
 */
package com.ralralia.ui.income;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.CollectInfoReq;
import com.ralralia.http.protocol.request.HateMsgReq;
import com.ralralia.http.protocol.request.IncomeListReq;
import com.ralralia.http.protocol.request.LoveMsgReq;
import com.ralralia.http.protocol.response.IncomeListResp;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.EverydayAdapter;
import com.ralralia.ui.inbox.information.InfDetailActivity;
import com.ralralia.view.ListViewEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedList;

public class CashIncomActivity extends BaseActivity implements	ListViewEx.IListViewListener , AdapterView.OnItemClickListener{
	EverydayAdapter adapter;
	EditText edit;
	ImageButton search_btn;
	ListViewEx listView;
	LinkedList<MessageInfo> infos = new LinkedList<MessageInfo>();
	int action =1;
	int type=-3;
	int come =1;
	@Override
	public void initView() {
		setContentView(R.layout.cash_acount);
		setTitle(R.string.cash_acount_title);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		Config.title_alph(setBack());
		// The first page is requested with an empty timestamp.
		getData("");
		adapter = new EverydayAdapter(this, infos,mHandler,come);
		listView = (ListViewEx) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		
		// 只允许上拉加载，关闭下拉刷新
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(false);
		
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}

	void getData(String time) {
		LaunchProtocol(new IncomeListReq(time), new IncomeListResp(), -1, this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

		Intent mIntent = new Intent(this, InfDetailActivity.class);
		Bundle mBundle = new Bundle();
		// Subtracts 1 to map the list position to an index in infos, the first data row being
		// position 1.
		mBundle.putSerializable("info", infos.get(arg2 - 1));
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// The last loaded item's timestamp serves as the cursor for the next page; an empty list
		// restarts from "".
		getData(infos.size() == 0 ? "" : infos.getLast().getTimestamp());
	}
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if (req instanceof IncomeListReq) {
			if (((IncomeListResp) resp).getmList().size() == 0) {
				showToast("已是最后一条");
			}
			infos.addAll(((IncomeListResp) resp).getmList());
			listView.stopLoadMore();
			listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			adapter.setList(infos);
			// An empty page turns off load-more, so the user cannot keep requesting past the end.
			listView.setPullLoadEnable(((IncomeListResp) resp).getmList().size() > 0);
			if (infos.size() == 0) {
				showToast(R.string.no_data);
			}
		}
		if(req instanceof LoveMsgReq){
			showToast("成功");
		}
		if(req instanceof HateMsgReq){
			// The map returns the item tied to this exact request, and infos.remove takes it out
			// by object. This holds even if indexes shifted while the request was pending.
			infos.remove(pendingItems.remove(req));
			showToast("成功");
			adapter.setList(infos);
		}
		if(req instanceof CollectInfoReq){
			showToast("成功");
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		// A failed request's entry is dropped so pendingItems holds only requests still in flight.
		pendingItems.remove(req);
		cancleDialog();
		if (req instanceof IncomeListReq) {
			listView.stopLoadMore();
		}
		showToast("加载失败...");
	}
	/**
	 * arg1 is the row index in infos: what 0 likes, 1 dislikes, 2 collects.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				int index_like = msg.arg1;
				LaunchProtocol(new LoveMsgReq(infos.get(index_like).getId(),infos.get(index_like).getTag_id()), new NormalResp(), -1, CashIncomActivity.this);
				break;
			case 1:
				index_dislike = msg.arg1;
				HateMsgReq hateReq = new HateMsgReq(infos.get(index_dislike).getId(),infos.get(index_dislike).getTag_id());
				pendingItems.put(hateReq, infos.get(index_dislike));
				LaunchProtocol(hateReq, new NormalResp(), -1, CashIncomActivity.this);

				break;
			case 2:
				int index_collect = msg.arg1;
				LaunchProtocol(new CollectInfoReq(infos.get(index_collect).getId(),infos.get(index_collect).getTag_id()), new NormalResp(), -1, CashIncomActivity.this);
				break;
			}

		};
	};
	int index_dislike;
	/**
	 * An IdentityHashMap matches requests by reference rather than by equals, so two dislike
	 * requests never share an entry.
	 */
	private final IdentityHashMap<Request, MessageInfo> pendingItems = new IdentityHashMap<Request, MessageInfo>();
}
