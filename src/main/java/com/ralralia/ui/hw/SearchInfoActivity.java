/*
 * Drives a message search screen. A query comes from the Enter key or a tapped history entry.
 * Typed queries are saved per user, and each query is sent as a SearchSmsReq through
 * LaunchProtocol. onSuccess and onException handle the replies and append items to infos, which
 * the EverydayAdapter list shows. While the search box has focus the history pane shows and the
 * results list hides, and focus loss does the reverse. Like, dislike, collect and history taps
 * arrive as messages on mHandler, which both adapters receive.
 */
package com.ralralia.ui.hw;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.CityBean;
import com.ralralia.bean.MessageInfo;
import com.ralralia.db.DataManager;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.CollectInfoReq;
import com.ralralia.http.protocol.request.HateMsgReq;
import com.ralralia.http.protocol.request.LoveMsgReq;
import com.ralralia.http.protocol.request.SearchSmsReq;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.http.protocol.response.SearchSmsResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.EverydayAdapter;
import com.ralralia.ui.adapter.SearchHistoryAdapter;
import com.ralralia.ui.inbox.information.InfDetailActivity;
import com.ralralia.ui.near.ChangeLocalCityActivity;
import com.ralralia.view.ListViewEx;
import com.ralralia.view.MyListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

public class SearchInfoActivity extends BaseActivity implements ListViewEx.IListViewListener,
		AdapterView.OnItemClickListener ,View.OnClickListener{

	/**
	 * Result rows shared with the results adapter. The last item's timestamp is the paging cursor
	 * for onLoadMore.
	 */
	LinkedList<MessageInfo> infos = new LinkedList<MessageInfo>();
	EverydayAdapter adapter;
	int type = -1;
	int action = 2;
	/**
	 * Starts as the user's own city and is replaced by the city picker's result under request code
	 * 20.
	 */
	CityBean cityBean = new CityBean();
	SearchHistoryAdapter mHistoryAdapter;
	
	ListViewEx listView;
	MyListView search_list;
	
	EditText search_edit;
	TextView left_city;
	ImageButton left;
	ImageButton right;
	
	/**
	 * Query of the current search, set by the Enter key or a history tap and reused by onLoadMore
	 * for later pages.
	 */
	String search_text;
	LinearLayout lin_history;
	
	Button clear_history;
	List<String> search_history = new ArrayList<String>();
	@Override
	public void initView() {
		setContentView(R.layout.searchinfo_activty);
		left = (ImageButton) findViewById(R.id.left);
		right =  (ImageButton) findViewById(R.id.right);
		left_city = (TextView) findViewById(R.id.left_city);
		String city_name = MyApplication.get().getUser_2().getCity_name();
		// A trailing fixed suffix character is stripped before the lookup, but the label set
		// further down still shows the unstripped name.
		if (city_name.endsWith("\u5e02")) {
			city_name = city_name.substring(0,
					city_name.length() - 1);
		}
		String city_code = DataManager.get().getCityCode(city_name);
		// getCityCode must return a numeric string, or Integer.parseInt throws
		// NumberFormatException.
		cityBean.setCity_code(Integer.parseInt(city_code));
		cityBean.setCity_name(city_name);
		
		clear_history = (Button) findViewById(R.id.clear_history);
		search_history = DataManager.get().querySearchContent(
				MyApplication.get().getUser_2().getId());
		
		mHistoryAdapter = new SearchHistoryAdapter(SearchInfoActivity.this, search_history,mHandler);
		
		adapter = new EverydayAdapter(SearchInfoActivity.this, infos,mHandler,1);
		
		lin_history = (LinearLayout) findViewById(R.id.lin_history);

		listView = (ListViewEx) findViewById(R.id.listview);
		search_list = (MyListView) findViewById(R.id.search_list);
		
		listView.setAdapter(adapter);
		search_list.setAdapter(mHistoryAdapter);

		
		// Results stay hidden until the search box loses focus or a search returns items.
		listView.setVisibility(View.GONE);
		search_edit = (EditText) findViewById(R.id.search_edit);
		search_edit.setOnKeyListener(onKeyListener);
		
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		left_city.setOnClickListener(this);
		left_city.setText(MyApplication.get().getUser_2().getCity_name());
		clear_history.setOnClickListener(this);
		
		search_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus shows history only when it has at least one entry. Losing focus
				// shows results instead.
				if (hasFocus) {
					if(search_history.size()>0){
						lin_history.setVisibility(View.VISIBLE);
					}else{
						lin_history.setVisibility(View.GONE);
					}
					listView.setVisibility(View.GONE);
				}else{
					lin_history.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}

			}
		});

		// infos is still empty on first setup, so paging starts disabled until onSuccess receives
		// a non-empty page.
		if (infos.size() > 0) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onRefresh() {
	}

	/**
	 * Repeats the current query with the last item's timestamp as cursor, or "" when nothing is
	 * loaded. It passes -1 where fresh searches pass R.string.wait.
	 */
	@Override
	public void onLoadMore() {
		LaunchProtocol(new SearchSmsReq(search_text,
				infos.size() > 0 ? infos.getLast().getTimestamp() : ""),
				new SearchSmsResp(), -1, this);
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.left_city:
			startActivityForResult(new Intent(SearchInfoActivity.this,
					ChangeLocalCityActivity.class)
					.putExtra("from", 0), 20);
			break;
		// Clears the stored history and the in-memory list, then hides the history pane.
		case R.id.clear_history:
			DataManager.get().deleteSearchContent();
			search_history.clear();
			lin_history.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent mIntent = new Intent(SearchInfoActivity.this,
				InfDetailActivity.class);
		Bundle mBundle = new Bundle();
		// List positions sit one above infos indexes, so position 1 maps to infos index 0.
		// click_index keeps that index so onActivityResult can apply the detail screen's result.
		mBundle.putSerializable("info", infos.get(position - 1));
		click_index = position - 1;
		mIntent.putExtras(mBundle);
		startActivityForResult(mIntent,
				10);
	}

	
	int click_index;

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A missing data Intent means no result was returned and nothing changes. Status 2 is the
		// value a dislike sets, so such an item leaves the list; otherwise the returned copy
		// replaces the old one.
		if (requestCode == 10 && data != null) {
			MessageInfo msg = (MessageInfo) data.getExtras().getSerializable(
					"info");
			if(msg.getInf_status()==2){
				infos.remove(click_index);
			}else{
				infos.set(click_index, msg);
			}
			adapter.setList(infos);
		}
		if(requestCode==20&&data!=null){
			cityBean = (CityBean) data.getExtras().getSerializable(
					"city_bean");
			left_city.setText(cityBean.getCity_name());
		}
	}

	// 0: like, 1: dislike, 2: collect, 4: search a history entry
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// arg1 indexes infos for cases 0 to 2 and search_history for case 4.
			switch (msg.what) {
			case 0:
				index_like = msg.arg1;
				LoveMsgReq loveReq = new LoveMsgReq(infos.get(index_like).getId(), 
						infos.get(index_like).getTag_id());
				// The request object is the key, so the reply finds this exact item even if infos
				// shifts before it arrives. index_like only holds the latest tap.
				pendingItems.put(loveReq, infos.get(index_like));
				LaunchProtocol(
						loveReq,
						new NormalResp(), -1, SearchInfoActivity.this);
				break;
			case 4: {
				int search_index = msg.arg1;
				search_text = search_history.get(search_index);
				search_edit.setText(search_history.get(search_index));
				// Making the box unfocusable drops any focus it holds, which fires the focus
				// listener's result-pane branch while the search runs.
				search_edit.setFocusable(false);
				search_edit.setFocusableInTouchMode(false);
				// A history tap starts a new query from cursor "", so old results are cleared
				// first.
				infos.clear();
				adapter.setList(infos);
				LaunchProtocol(new SearchSmsReq(
						search_history.get(search_index), ""),
						new SearchSmsResp(), R.string.wait, SearchInfoActivity.this);
				break;
			}
			case 1:
				index_dislike = msg.arg1;
				HateMsgReq hateReq = new HateMsgReq(infos.get(index_dislike).getId(), 
						infos.get(index_dislike).getTag_id());
				pendingItems.put(hateReq, infos.get(index_dislike));
				LaunchProtocol(
						hateReq,
						new NormalResp(), -1, SearchInfoActivity.this);
				break;
			case 2: {
				index_collect = msg.arg1;
				CollectInfoReq collectReq = new CollectInfoReq(infos.get(index_collect).getId(),
						infos.get(index_collect).getTag_id());
				pendingItems.put(collectReq, infos.get(index_collect));
				LaunchProtocol(
						collectReq,
						new NormalResp(), -1, SearchInfoActivity.this);
				break;
			}

			default:
				break;
			}
		}
	};
	int index_like;
	int index_dislike=0;
	int index_collect;
	/**
	 * Identity keys keep two distinct request objects apart whatever their equals does. Entries
	 * leave on success or on exception.
	 */
	private final IdentityHashMap<Request, MessageInfo> pendingItems = new IdentityHashMap<Request, MessageInfo>();
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		// Every reply ends the load-more spinner, whatever the request type.
		onCompleteLoadMore();
		if (req instanceof SearchSmsReq) {
			// Focus was turned off when the search was sent. It is restored here and in onException.
			search_edit.requestFocus();
			search_edit.setFocusable(true);
			search_edit.setFocusableInTouchMode(true);

			// An empty page disables pull-load, which stops paging. A page with one or more items
			// keeps it on.
			if (((SearchSmsResp) resp).getmList().size() > 0) {
				listView.setPullLoadEnable(true);
			} else {
				listView.setPullLoadEnable(false);
			}
			
			// Pages are appended. Fresh searches cleared infos before sending, so the first page
			// lands in an empty list.
			infos.addAll(((SearchSmsResp) resp).getmList());
			if (infos.size() == 0) {
				listView.setVisibility(View.GONE);
			} else {
				listView.setVisibility(View.VISIBLE);
			}
			adapter.setList(infos);
		}

		if (req instanceof LoveMsgReq) {
			showToast("\u6210\u529f");
			MessageInfo item = pendingItems.remove(req);
			// Status 1 marks the item as liked in place.
			item.setInf_status(1);
		}
		if (req instanceof HateMsgReq) {
			MessageInfo item = pendingItems.remove(req);
			item.setInf_status(2);
			// Removal is by object reference, so it still works if the item's index has moved
			// since the tap.
			infos.remove(item);
			showToast("\u6210\u529f");
			adapter.setList(infos);
		}
		if (req instanceof CollectInfoReq) {
			MessageInfo item = pendingItems.remove(req);
			// Each successful collect request flips the item's local flag.
			if (item.isCollect()) {
				item.setCollect(false);
			} else {
				item.setCollect(true);
			}
			showToast("\u6210\u529f");
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		onCompleteLoadMore();
		// Search requests never enter pendingItems, and removing an absent key leaves the map
		// unchanged.
		pendingItems.remove(req);
		if (req instanceof SearchSmsReq) {
			search_edit.setFocusable(true);
			search_edit.setFocusableInTouchMode(true);
		}
		// JSON parse errors are only logged. Any other failure shows its message as a toast.
		if (e instanceof JSONException) {
			MyApplication.get().getLogUtil().w(e);
		} else {
			showToast(e.getMessage());
		}
	}

	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of Enter is handled. Its key-up and all other keys return false
			// and pass through.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (inputManager.isActive()) {
					inputManager.hideSoftInputFromWindow(v
							.getApplicationWindowToken(), 0);
				}
				search_text = search_edit.getText().toString().trim();
				// Trimming makes whitespace-only input count as empty, which shows a toast and
				// sends nothing.
				if (search_text.equals("") || search_text.length() < 1) {
					showToast("\u641c\u7d22\u4fe1\u606f\u4e0d\u80fd\u4e3a\u7a7a");
				} else {
					// The query is stored, then history is read back from the database so the pane
					// shows what was saved.
					DataManager.get().insertSearchContent(
							MyApplication.get().getUser_2().getId(),
							search_text);
					search_history = DataManager.get().querySearchContent(
							MyApplication.get().getUser_2().getId());
					mHistoryAdapter.setList(search_history);
					
					search_edit.setFocusable(false);
					search_edit.setFocusableInTouchMode(false);
					infos.clear();
					adapter.setList(infos);
					lin_history.setVisibility(View.GONE);
					LaunchProtocol(new SearchSmsReq(search_text, ""),
							new SearchSmsResp(), R.string.wait, SearchInfoActivity.this);
				}
				// Returning true consumes the key, so Enter adds no default behaviour to the edit
				// field.
				return true;
			}

			return false;
		}
	};

}
