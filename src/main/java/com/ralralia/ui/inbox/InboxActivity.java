/*
 * Shows the user's inbox of messages as a paged list in which each row can be liked, disliked or
 * collected. initView sets up the list and requests the first page, and later pages are requested
 * with the timestamp of the last loaded message. Row buttons in the adapter post to mHandler,
 * which stores the row index in a field and launches a request. onSuccess reads that index back to
 * update the same row. Tapping a row opens InfDetailActivity, whose returned MessageInfo replaces
 * or removes that row.
 */
package com.ralralia.ui.inbox;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.CollectInfoReq;
import com.ralralia.http.protocol.request.HateMsgReq;
import com.ralralia.http.protocol.request.InboxListReq;
import com.ralralia.http.protocol.request.LoveMsgReq;
import com.ralralia.http.protocol.response.InboxListResp;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.EverydayAdapter;
import com.ralralia.ui.inbox.information.InfDetailActivity;
import com.ralralia.ui.personal.SetActivity;
import com.ralralia.view.ListViewEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

import org.json.JSONException;

@SuppressLint("SimpleDateFormat")
public class InboxActivity extends BaseActivity 
               implements ListViewEx.IListViewListener,AdapterView.OnItemClickListener
{	
    ListViewEx listView;
    /**
     * Backing list shared with the adapter; responses append to it and setList hands it back after
     * each change.
     */
    LinkedList<MessageInfo> infos=new LinkedList<MessageInfo>();
    EverydayAdapter adapter;
    int type=-1; 
    ImageButton button;
    int action=2;
    
	@Override
	public void initView() 
	{
		setContentView(R.layout.inbox_activty);
		setBack().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				setResult(40, new Intent(InboxActivity.this,SetActivity.class));
				finish();
			}
		});
		setRight().setVisibility(View.INVISIBLE);
		setTitle(R.string.main_inbox);
		Config.title_alph(setBack());
		adapter=new EverydayAdapter(InboxActivity.this, infos,mHandler,1);
		listView=(ListViewEx) findViewById(R.id.listview);
		listView.setAdapter(adapter);
		// Resets the application's push counter as soon as the inbox is shown.
		MyApplication.get().setJPush_count(0);
		// infos is still empty at this point, so load-more starts disabled; onSuccess enables it
		// after a non-empty page.
		if(infos.size()>0){
			listView.setPullLoadEnable(true);
		}else{
			listView.setPullLoadEnable(false);
		}
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(InboxActivity.this);
		LaunchProtocol(new InboxListReq(""),new InboxListResp(),R.string.wait, this);
	}
	void getData(String date)
	{
		LaunchProtocol(new InboxListReq(date),new InboxListResp(), -1, this);
	}
	@Override
	public void onRefresh()
	{
	}
	@Override
	public void onLoadMore()
	{
		// Pages by the timestamp of the oldest loaded message, which is the last element of infos.
		// An empty list sends the same argument as the initial request.
		getData(infos.size()==0?"":infos.getLast().getTimestamp());
	}
	@SuppressLint("SimpleDateFormat")
	void onCompleteRefresh()
	{
		listView.stopRefresh();
		listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}
	void onCompleteLoadMore()
	{
		listView.stopLoadMore();
	}
	int click_index;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id)
	{
		Intent mIntent=new Intent(this, InfDetailActivity.class);
		Bundle mBundle=new Bundle();
		// List positions are one ahead of infos, so position 1 opens infos[0]. click_index keeps
		// that index for onActivityResult.
		mBundle.putSerializable("info", infos.get(position-1));
		click_index=position-1;
		mIntent.putExtras(mBundle);
		startActivityForResult(mIntent, 10);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the detail screen's request code 10. A returned status of 2 drops the row;
		// any other status overwrites it with the returned copy.
		if(requestCode==10&&data!=null)
		{
			MessageInfo msg=(MessageInfo) data.getExtras().getSerializable("info");
			if(msg.getInf_status()==2)
			{
				infos.remove(click_index);
			}else 
			{
				infos.set(click_index, msg);
			}
			adapter.setList(infos);
		}
		
	}
	int index_like;
	@SuppressLint("HandlerLeak") Handler mHandler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			// arg1 carries the row index, and it is stored so onSuccess updates the same row once
			// the request returns.
			case 0://赞
				index_like=msg.arg1;
				LaunchProtocol(new LoveMsgReq(infos.get(index_like).getId(),infos.get(index_like).getTag_id()), new NormalResp(), R.string.wait, InboxActivity.this);
				break;
			case 1://踩
				index_dislike=msg.arg1;
				LaunchProtocol(new HateMsgReq(infos.get(index_dislike).getId(),infos.get(index_dislike).getTag_id()), new NormalResp(), R.string.wait, InboxActivity.this);
				break;
			case 2://收藏
				index_collect=msg.arg1;
				LaunchProtocol(new CollectInfoReq(infos.get(index_collect).getId(),infos.get(index_collect).getTag_id()), new NormalResp(), R.string.wait, InboxActivity.this);
				break;
			}
		}
	};
	int index_collect=0;
	int index_dislike=0;
	@Override
	public void onSuccess(Request req, Response resp)
	{
		super.onSuccess(req, resp);
		// Runs for every successful response, not only list pages, so the load-more footer always
		// stops.
		onCompleteLoadMore();
		if(resp instanceof InboxListResp)
		{
			infos.addAll(((InboxListResp) resp).getmList());
			if(((InboxListResp) resp).getmList().size()==0){
				showToast(R.string.no_data);
			}
			// An empty page disables load-more, which ends paging.
			listView.setPullLoadEnable(((InboxListResp) resp).getmList().size()>0);
			
			adapter.setList(infos);
		}
		if(req instanceof LoveMsgReq)
		{
			showToast("成功");
			infos.get(index_like).setInf_status(1);
		}
		if(req instanceof HateMsgReq)
		{
			infos.get(index_dislike).setInf_status(2);
			// A successful dislike removes the row, so every later index shifts down by one.
			infos.remove(index_dislike);
			showToast("成功");
			adapter.setList(infos);
		}
		if(req instanceof CollectInfoReq)
		{
			// The same request both collects and uncollects, so success flips the row's current
			// flag.
			if(infos.get(index_collect).isCollect())
			{
				infos.get(index_collect).setCollect(false);
			}else 
			{
				infos.get(index_collect).setCollect(true);
			}
			showToast("成功");
		}
	}
	
	@Override
	public void onException(Exception e, Request req, Response resp)
	{
		super.onException(e, req, resp);
		onCompleteLoadMore();
		// JSON parse errors are only logged; any other error's message is shown to the user.
		if(e instanceof JSONException)
		{
			MyApplication.get().getLogUtil().w(e);
		}else
		{
			showToast(e.getMessage());
		}	
	}
}
