/*
 * Shows the user's favorited messages in a list and sends each row's like, dislike and collect
 * actions to the server. EverydayAdapter row buttons post Messages to mHandler with the row index
 * in arg1. The handler stores that index in a field and launches the matching request, and
 * onSuccess later uses the stored index to update or drop the row. Pages are requested by the
 * timestamp of the last loaded entry, empty for the first page. Returning from the detail screen
 * (request code 20) replaces or removes the tapped row using the returned copy.
 */
package com.ralralia.ui.collect;

import android.annotation.SuppressLint;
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
import com.ralralia.http.protocol.request.FavoriteListReq;
import com.ralralia.http.protocol.request.HateMsgReq;
import com.ralralia.http.protocol.request.LoveMsgReq;
import com.ralralia.http.protocol.response.FavoriteListResp;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.EverydayAdapter;
import com.ralralia.ui.inbox.information.InfDetailActivity;
import com.ralralia.view.ListViewEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class CollectListActivity extends BaseActivity implements
		ListViewEx.IListViewListener, AdapterView.OnItemClickListener {

	EverydayAdapter adapter;
	LinkedList<MessageInfo> infos = new LinkedList<MessageInfo>();
	ListViewEx listView;
	String cancel_id = "";
	Boolean isLoadmore = false;

	int action = 1; // 下拉刷新:1 上拉获取更多 2
	/**
	 * Each index holds the row of the latest request of its kind, and onSuccess applies the
	 * response to whatever row the field holds when the response arrives.
	 */
	int index_like, index_dislike = 0, index_collect;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent = new Intent(this, InfDetailActivity.class);
		Bundle mBundle = new Bundle();
		// List positions run one ahead of infos indexes, so position 1 opens infos.get(0);
		// click_index keeps that index for onActivityResult.
		mBundle.putSerializable("info", infos.get(position - 1));
		click_index=position - 1;
		mIntent.putExtras(mBundle);
		startActivityForResult(mIntent, 20);
	}

	int click_index;
	@Override
	protected  void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the detail screen ends without a result. A returned status of 2, or an
		// entry no longer collected, removes the row; otherwise the returned copy replaces it.
		if(requestCode==20 && data!=null){
			MessageInfo msg = (MessageInfo) data.getExtras().getSerializable("info");
			if(msg.getInf_status()==2){
				infos.remove(click_index);	
			}else{
			   if(!msg.isCollect()){
					infos.remove(click_index);
				}else{
			        infos.set(click_index, msg);
				}
			}
			adapter.setList(infos);
		}
	}
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				index_like=msg.arg1;
				LaunchProtocol(
						new LoveMsgReq(infos.get(index_like).getId(),infos.get(index_like).getTag_id()),
						new NormalResp(), R.string.wait, CollectListActivity.this);
				break;
			case 1:
				index_dislike=msg.arg1;
				LaunchProtocol(
						new HateMsgReq(infos.get(index_dislike).getId(),infos.get(index_dislike).getTag_id()),
						new NormalResp(), R.string.wait, CollectListActivity.this);
				break;
			case 2:
				index_collect = msg.arg1;
				LaunchProtocol(
						new CollectInfoReq(infos.get(index_collect).getId(),infos.get(index_collect).getTag_id()),
						new NormalResp(), R.string.wait, CollectListActivity.this);
				break;
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.collect_list);

		setTitle(R.string.collect_title);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		Config.title_alph(setBack());

		adapter = new EverydayAdapter(CollectListActivity.this, infos,
				mHandler, 1);
		listView = (ListViewEx) findViewById(R.id.list);
		// The empty timestamp asks for the first page, with the loading-moment dialog shown.
		LaunchProtocol(new FavoriteListReq(""), new FavoriteListResp(),
				R.string.loading_moment, this);
		listView.setAdapter(adapter);
		// Loading more stays off until a page of 6 arrives; pull refresh stays off and onRefresh
		// does nothing.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		action = 2;
		LaunchProtocol(
				new FavoriteListReq(infos.size() > 0 ? infos.getLast()
						.getTimestamp() : ""), new FavoriteListResp(), -1,
				this);
	}

	@SuppressLint("SimpleDateFormat")
	void onCompleteRefresh() {
		listView.stopRefresh();
		listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date()));
	}

	void onCompleteLoadMore() {
		listView.stopLoadMore();
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		// The load-more indicator is stopped after every successful response, including the row
		// actions.
		onCompleteLoadMore();
		if (req instanceof FavoriteListReq) {
			infos.addAll(((FavoriteListResp) resp).getmList());
			 if(((FavoriteListResp) resp).getmList().size()==0){
				showToast(R.string.no_data);	
			}
			
			int newRespInfosSize=((FavoriteListResp) resp).getmList().size();
			// Pull-to-load stays on only when this page held exactly 6 entries. For example, a
			// first page of 6 keeps it on, while a page of 4 turns it off.
			if(newRespInfosSize==6){
				listView.setPullLoadEnable(true);
			}else{
				listView.setPullLoadEnable(false);
			}
			adapter.setList(infos);
		}
		if (req instanceof LoveMsgReq) {
			showToast("成功");
			infos.get(index_like).setInf_status(1);
		}
		if (req instanceof HateMsgReq) {
			// A disliked entry gets status 2 and then leaves this list.
			infos.get(index_dislike).setInf_status(2);
			infos.remove(index_dislike);
			showToast("成功");
			adapter.setList(infos);
		}
		if (req instanceof CollectInfoReq) {
			// On this screen a collect request on a collected entry uncollects it and removes the
			// row; an uncollected entry is only flagged.
			if(infos.get(index_collect).isCollect()){
				infos.get(index_collect).setCollect(false);
				infos.remove(index_collect);
				adapter.setList(infos);
			}else{
			infos.get(index_collect).setCollect(true);
			}
			// With fewer than 6 rows left, loading more is turned off.
			if(infos.size()<6){
				listView.setPullLoadEnable(false);
			}
			
			showToast("成功");
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		// Any failure stops both list indicators and closes the wait dialog.
		onCompleteRefresh();
		onCompleteLoadMore();
		cancleDialog();
	}

}
