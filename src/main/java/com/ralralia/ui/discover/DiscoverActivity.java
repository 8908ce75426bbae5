/*
 * Lists the user's own published discoveries in a swipe list, with a footer that loads more pages
 * and a swipe-revealed delete button. Pages come from DiscoverListReq keyed by the timestamp of
 * the last loaded entry. is_loading keeps one page request in flight, and is_last stops the scroll
 * trigger once a page comes back empty or the list holds fewer than 6 entries. Adapter row actions
 * reach mHandler with a row index in arg1, and case 4 sends a delete that onSuccess applies by
 * rebuilding the adapter. Tapping a row opens the editor, the detail screen or a pending-review
 * notice depending on its audit status, and detail results (request code 10) are written back into
 * infos.
 */
package com.ralralia.ui.discover;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.config.Config;
import com.ralralia.config.Const;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.DelDiscoveryReq;
import com.ralralia.http.protocol.request.DiscoverListReq;
import com.ralralia.http.protocol.response.DiscoverListResp;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.adapter.DiscoverAdapter;
import com.ralralia.ui.inbox.information.InfDetailActivity;
import com.ralralia.view.swipelistview.AbstractSwipeListViewListener;
import com.ralralia.view.swipelistview.SwipeListView;
import com.ralralia.view.swipelistview.SwipeListViewTouchListener;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.LinkedList;

public class DiscoverActivity extends BaseActivity {

	String TAG = "DiscoverActivity";
	ImageButton left, right;
	LinearLayout layout, dis_dec;
	public DiscoverAdapter adapter;
	TextView title;
	View footerView;
	ProgressBar load_progressbar;
	TextView load_more;
	private int lastItem;
	TextView refresh_count;
	public int count;
	int index_like, del_index;
	RelativeLayout dis_list;
	int dislike_index = 0;
	String alias = "";
	/**
	 * Passed to the first adapter; the adapter rebuilt after a delete is given 0 directly.
	 */
	int come = 0;
	public static final String JPUSH_COUNT = "com.maneytree.jpush_count";
	LinkedList<MessageInfo> infos = new LinkedList<MessageInfo>();
	public SwipeListView swipeListView;
	boolean is_home = false;
	boolean is_last = false;
	/**
	 * Set by loadMore and cleared only when a list response or list failure arrives.
	 */
	boolean is_loading = false;

	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				index_like = msg.arg1;
				startActivity(new Intent(DiscoverActivity.this,
						DiscoverEditOneActivity.class).putExtra("id",
						infos.get(index_like).getId()));
				finish();
				break;
			case 1:
				dislike_index = msg.arg1;
				Intent mIntent = new Intent(DiscoverActivity.this,
						InfDetailActivity.class);
				Bundle mBundle = new Bundle();
				infos.get(dislike_index).setCome_find(true);
				click_index = dislike_index;
				mBundle.putSerializable("info", infos.get(dislike_index));
				mIntent.putExtras(mBundle);
				// Request code 10 is the one onActivityResult checks.
				startActivityForResult(mIntent, 10);
				break;

			case 3:
				refresh_count.setVisibility(View.GONE);
				break;
			case 4:
				del_index = msg.arg1;
				LaunchProtocol(new DelDiscoveryReq(
						Integer.parseInt(infos.get(del_index).getId())),
						new NormalResp(), R.string.wait, DiscoverActivity.this);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.discover_list);
		left = (ImageButton) findViewById(R.id.left);
		right = (ImageButton) findViewById(R.id.right);
		Config.title_alph(right);
		layout = (LinearLayout) findViewById(R.id.ll_scrollview);
		dis_list = (RelativeLayout) findViewById(R.id.dis_list);
		dis_dec = (LinearLayout) findViewById(R.id.dis_dec);

		adapter = new DiscoverAdapter(this, infos, mHandler, this.come);
		swipeListView = (SwipeListView) findViewById(R.id.example_lv_list);
		// MyScrollListener's constructor reads swipeListView.getListener(), so it must be built
		// after swipeListView is assigned.
		swipeListView.setOnScrollListener(new MyScrollListener());
		swipeListView.setSwipeListViewListener(new MySwipeListViewListener());
		footerView = LayoutInflater.from(this).inflate(
				R.layout.swipelistview_footer, null);
		// The footer is added before setAdapter, which older ListView versions require.
		swipeListView.addFooterView(footerView);

		swipeListView.setAdapter(adapter);
		float btnWidth= getResources().getDimension(R.dimen.my_discover_delbtn_h);
		// The offset is the screen width minus the delete button dimension, for example 1080 - 200
		// = 880.
		swipeListView.setOffsetLeft(Config.screen_width - btnWidth);
		swipeListView.setSwipeOpenOnLongPress(false);

		load_progressbar = (ProgressBar) footerView
				.findViewById(R.id.load_progressbar);
		load_more = (TextView) footerView.findViewById(R.id.load_more);
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				load_progressbar.setVisibility(View.VISIBLE);

				load_more.setText("加载更多");
				loadMore();
			}
		});
		// The footer stays hidden until a non-empty page arrives.
		footerView.setVisibility(View.GONE);
		refresh_count = (TextView) findViewById(R.id.refresh_count);
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DiscoverActivity.this,
						MainTabActivity.class);
				startActivity(intent.putExtra("GO", 161));
				finish();
			}
		});
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When opened from home, going back reopens the main tab with GO 161.
				if (is_home) {
					Intent intent = new Intent(DiscoverActivity.this,
							MainTabActivity.class).putExtra("GO", 161);
					startActivity(intent);
				}
				finish();
			}
		});
		// is_home is read at click time, so setting it after the listeners are attached still
		// takes effect.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			is_home = bundle.getBoolean("is_home");
		}
		LaunchProtocol(new DiscoverListReq(""), new DiscoverListResp(),
				R.string.wait, this);
	}

	void loadMore() {
		if (is_loading) {
			return;
		}
		is_loading = true;
		// With no entries the empty timestamp asks for the first page again.
		getData(infos.size() == 0 ? "" : infos.getLast().getTimestamp());
	}

	int click_index;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 10 && data != null) {
			MessageInfo msg = (MessageInfo) data.getExtras().getSerializable(
					"info");
			// Status 2 drops the row; any other status replaces it with the returned copy.
			if (msg.getInf_status() == 2) {
				infos.remove(click_index);
			} else {
				infos.set(click_index, msg);
			}
			adapter.setList(infos);
		}
	}

	void getData(String time) {
		LaunchProtocol(new DiscoverListReq(time), new DiscoverListResp(), -1,
				this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		// Checked on the response type, so first-page and later-page responses take the same path.
		if (resp instanceof DiscoverListResp) {
			is_loading = false;
			if (((DiscoverListResp) resp).getmList().size() == 0) {
				footerView.setVisibility(View.GONE);
				is_last = true;
			} else {
				footerView.setVisibility(View.VISIBLE);
				is_last = false;
			}
			infos.addAll(((DiscoverListResp) resp).getmList());
			adapter.setList(infos);
			// An empty list swaps in the description view. Fewer than 6 entries hides the footer
			// again, for example a first page of 4 shows it at the earlier branch and hides it
			// here.
			if (infos.size() == 0) {
				dis_list.setVisibility(View.GONE);
				dis_dec.setVisibility(View.VISIBLE);
			} else if (infos.size() < 6) {
				footerView.setVisibility(View.GONE);
				is_last = true;
			} else {
				dis_list.setVisibility(View.VISIBLE);
				dis_dec.setVisibility(View.GONE);
			}
			// The scroll listener compares against this row count.
			count = adapter.getCount();
		}
		if (req instanceof DelDiscoveryReq) {
			showToast("成功删除");
			swipeListView.closeAnimate(del_index);
			swipeListView.dismiss(del_index);
			// The first visible position is captured before the adapter swap so the list can be
			// scrolled back to it.
			int firstPosition = swipeListView.getFirstVisiblePosition();
			infos.remove(del_index);
			adapter = new DiscoverAdapter(this, infos, mHandler, 0);
			count = adapter.getCount();
			swipeListView.setAdapter(adapter);
			swipeListView.setSelection(firstPosition);
		}

	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		if (req instanceof DiscoverListReq) {
			is_loading = false;
		}
		// Only connection failures and timeouts turn the footer into a retry prompt, and tapping
		// it calls loadMore again.
		if (e instanceof ConnectException || e instanceof SocketTimeoutException) {
			load_progressbar.setVisibility(View.GONE);
			load_more.setText("网络连接失败 点击重新加载");
		}
	}

	class MyScrollListener extends SwipeListViewTouchListener.ScrollListener {

		public MyScrollListener() {
			swipeListView.getListener().super();
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			super.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
			// One past the last visible position, counting the footer.
			DiscoverActivity.this.lastItem = firstVisibleItem
					+ visibleItemCount;
		}

		@Override
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			super.onScrollStateChanged(absListView, scrollState);
			// The footer is the row after the count data rows, so lastItem equals count + 1 when
			// it is visible. For example, with 12 rows, first visible 8 and 5 visible, lastItem is
			// 13. Loading starts only when scrolling stops (state 0) and more pages may exist.
			if ((lastItem == count + 1) && (scrollState == 0) && !is_last) {
				loadMore();
			}
		}
	}

	/**
	 * 列表左右滑动事件监听
	 */
	class MySwipeListViewListener extends AbstractSwipeListViewListener {
		int openedPosition = -1;

		// 点击条目
		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
			// A negative audit status opens the editor, with is_full false only for publish type
			// 3. Status 3 opens the detail screen, and any other status shows the under-review
			// toast.
			if (infos.get(position).getAudit_status() < 0) {

				Intent intent = new Intent(DiscoverActivity.this,
						DiscoverEditOneActivity.class)
						.putExtra("id", infos.get(position).getId())
						.putExtra("from", Const.PublishType.OTHER);
				if (infos.get(position).getPublish_type() == 3) {
					intent.putExtra("is_full", false);
				} else {
					intent.putExtra("is_full", true);
				}
				startActivity(intent);
			} else if (infos.get(position).getAudit_status() == 3) {
				Intent mIntent = new Intent(DiscoverActivity.this,
						InfDetailActivity.class);
				Bundle mBundle = new Bundle();
				infos.get(position).setCome_find(true);
				click_index = position;
				mBundle.putSerializable("info", infos.get(position));
				mIntent.putExtras(mBundle);
				startActivityForResult(mIntent, 10);
			} else {
				showToast("审核中");
			}

		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {
		}

		@Override
		public void onOpened(int position, boolean toRight) {
			// Once a row has been opened, opening another first asks the list to close the opened
			// items before the new position is recorded.
			if(openedPosition!=-1){
				swipeListView.closeOpenedItems(position);	
			}
			 super.onOpened(position, toRight);
			openedPosition = position;
		}

	}
}
