/*
 * Lists all comments for the customer whose id arrives as the "id" extra, with pull-to-refresh for
 * newer comments and load-more for older ones. The time of the first or last comment held serves
 * as the cursor for each request. Replies go into one shared `LinkedList`, either at the front or
 * at the back depending on which request they answer, and the adapter is then handed the whole
 * list again.
 */
package com.ralralia.ui.near;

import android.annotation.SuppressLint;

import com.ralralia.R;
import com.ralralia.bean.Comment;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.CustomCommentListReq;
import com.ralralia.http.protocol.response.CustomCommentListResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.CommentAdapter;
import com.ralralia.view.ListViewEx;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

@SuppressLint("SimpleDateFormat")
public class Comments extends BaseActivity implements ListViewEx.IListViewListener {

	CommentAdapter adapter;
	ListViewEx listView;
	String customer_id;
	LinkedList<Comment> comments = new LinkedList<Comment>();
	/**
	 * type records the mode of the last request sent: 1 (refresh), 2 (load more). A reply to
	 * loadMoreReq is appended, any other reply is prepended. The first load sends mode 2 but is
	 * not loadMoreReq, so it only prepends into an empty list.
	 */
	int type = 1;
	CustomCommentListReq loadMoreReq;

	@Override
	public void initView() {
		setContentView(R.layout.activity_comment);
		setBack();
		setRight();
		Config.title_alph(setRight());
		Config.title_alph(setBack());
		setTitle(R.string.all_comment);
		customer_id = getIntent().getStringExtra("id");
		adapter = new CommentAdapter(this, comments);
		listView = (ListViewEx) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// `comments` is still empty at this point, so loading more stays off until the first reply
		// brings in at least one comment.
		listView.setPullLoadEnable(comments.size() == 0 ? false : true);
		listView.setPullRefreshEnable(true);
		LaunchProtocol(new CustomCommentListReq(customer_id, "",
				2), new CustomCommentListResp(),
				R.string.load_comment, this);
	}

	@Override
	public void onRefresh() {
		type = 1;
		// Uses the time of the first held comment (the front of the list, where refresh results
		// are inserted) as the cursor, or "" when nothing is loaded yet.
		LaunchProtocol(new CustomCommentListReq(customer_id,
				comments.size() > 0 ? comments.getFirst().getTime() : "",
				1), new CustomCommentListResp(), -1,
				this);
	}

	@Override
	public void onLoadMore() {
		type = 2;
		// The request object is kept so that `onSuccess` can recognise its reply by identity; the
		// cursor is the time of the last held comment.
		LaunchProtocol(loadMoreReq = new CustomCommentListReq(customer_id,
				comments.size() > 0 ? comments.getLast().getTime() : "",
				2), new CustomCommentListResp(), -1,
				this);
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if (req != loadMoreReq) {
			comments.addAll(0, ((CustomCommentListResp) resp).getComments());
			listView.stopRefresh();
			listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
					.format(new Date()));
		} else {
			comments.addAll(((CustomCommentListResp) resp).getComments());
			listView.stopLoadMore();
		}
		// Load-more is only ever switched on here, never back off, even when a page comes back
		// empty.
		if (comments.size() > 0)
			listView.setPullLoadEnable(true);
		adapter.setList(comments);
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		showToast(e.getMessage());
		// Both indicators are stopped because the failed request could have come from either
		// gesture.
		listView.stopLoadMore();
		listView.stopRefresh();
	}
}
