/*
 * Shows one message in detail. The message page loads in a WebView with a JavaScript bridge for
 * opening large images, and its comments and supplements load below it. The MessageInfo passed
 * under "info" is the shared state: vote, collect and new-comment results update it in place. Back
 * and the back key return it with result 90 so the inbox can update its row. action decides
 * whether a comment response is appended (2) or replaces the list (1). is_support and is_success
 * allow only one vote request at a time.
 */
package com.ralralia.ui.inbox.information;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.Comment;
import com.ralralia.bean.Customer;
import com.ralralia.bean.MessageInfo;
import com.ralralia.bean.ShareInfo;
import com.ralralia.bean.Supplement;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.BugMsgListReq;
import com.ralralia.http.protocol.request.CollectInfoReq;
import com.ralralia.http.protocol.request.CommentListReq;
import com.ralralia.http.protocol.request.SmsFootActionReq;
import com.ralralia.http.protocol.response.BugMsgListResp;
import com.ralralia.http.protocol.response.CommentListResp;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.DetailCommentAdapter;
import com.ralralia.ui.adapter.DivAdapter;
import com.ralralia.ui.login.LoginActivity;
import com.ralralia.ui.near.ShopDetail;
import com.ralralia.ui.personal.Feedback;
import com.ralralia.utils.CommonUtils;
import com.ralralia.view.ListViewEx2;
import com.ralralia.view.MyListView;
import com.ralralia.view.dialog.ShareDialog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 消息详情页
 */
public class InfDetailActivity extends BaseActivity 
					  implements ListViewEx2.IListViewListener, AdapterView.OnItemClickListener, View.OnClickListener 
{
	private ListViewEx2 listView;
	DetailCommentAdapter adapter;
	Context mContext;

	ImageButton back;				//返回
	private TextView title;			//标题
	WebView webview;				//网页显示
	ImageButton goShop;
	Button discuss_btn;				//留言按钮
	Button bug_btn;					//补充按钮
	ImageButton collect;			//收藏按钮
	RelativeLayout discuss;
	
	TextView div_text;
	private MyListView div_listview;//补充信息列表
	
	Button support_btn;				//赞
	Button bad_btn;					//踩
	ImageButton share_btn;			//分享
	MessageInfo mInfo;				//当前消息
	ShareInfo share_mInfo;			//分享
	private Animation animation;	//动画效果
	
	
	private TextView surpport_animation;		//赞动画
	private TextView bad_animation;				//踩动画
	private TextView dis_count;					//总数量
	private TextView good_dis_count;			//好评
	private TextView mid_dis_count;				//中评
	private TextView bad_dis_count;				//差评
	
	/**
	 * Comment rows shown by adapter. A refresh response replaces this reference with the
	 * response's own list, and later pages are appended to that list.
	 */
	LinkedList<Comment> mList = new LinkedList<>();
	/**
	 * Supplement rows, replaced wholesale on each supplement response.
	 */
	List<Supplement> mSuppList = new ArrayList<>();
	int action=2;//1为刷新，2为加载更多
	String customerId = "";
	String comefrome= "";
	private int is_support = -1;				// 0为赞，1为踩
	private boolean is_success = false;			// 是否执行了请求接口
 	private boolean come_find = false ;			// 是否是在发现页面跳转到此页面的
	DivAdapter mAdapter;
	
	private int image_scale=64; ///网页中可点击图片的最小宽高
	@Override
	public void initView(Bundle savedInstanceState)
	{
		setContentView(R.layout.inf_detail);
		back = (ImageButton) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		mContext=this;
		animation = AnimationUtils.loadAnimation(this, R.anim.applaud_animation);
		
		webview = (WebView) findViewById(R.id.web_view);// 引用WebView
		// The client sends link clicks to CommonUtils.loadOnSite and reinstalls the image hook
		// after each page finishes.
		webview.setWebViewClient(new webViewClient());
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setBuiltInZoomControls(true); // 设置使用够放大工具
		webview.getSettings().setSupportZoom(true); // 设置显示缩放按钮
		webview.getSettings().setUseWideViewPort(true); // 支持内容重新布局
		webview.getSettings().setLoadWithOverviewMode(true);
		// Registered as "obj", the name the injected script calls as window.obj.openImage.
		webview.addJavascriptInterface(new JsPlus(), "obj");
		
		listView = (ListViewEx2) findViewById(R.id.listView);
		div_listview = (MyListView) findViewById(R.id.div_listview);
		discuss_btn = (Button) findViewById(R.id.discuss_btn);
		bug_btn = (Button) findViewById(R.id.bu_btn);
		collect = (ImageButton) findViewById(R.id.collect);
		div_text=(TextView) findViewById(R.id.div_text);
		support_btn = (Button) findViewById(R.id.support_btn);
		bad_btn = (Button) findViewById(R.id.bad_btn);
		share_btn = (ImageButton) findViewById(R.id.share);
		surpport_animation = (TextView) findViewById(R.id.surpport_animation);
		bad_animation = (TextView) findViewById(R.id.bad_animation);
		dis_count = (TextView) findViewById(R.id.dis_count);
		good_dis_count = (TextView) findViewById(R.id.good_dis_count);
		mid_dis_count = (TextView) findViewById(R.id.mid_dis_count);
		bad_dis_count = (TextView) findViewById(R.id.bad_dis_count);
		goShop = (ImageButton) findViewById(R.id.goShop);
		
		
		// initDate must run after the views are found, because it writes into them. It must also
		// run before the comment adapter is built, because it sets come_find, which that adapter
		// receives.
		initDate();
		collect.setOnClickListener(this);
		goShop.setOnClickListener(this);
		support_btn.setOnClickListener(this);
		bad_btn.setOnClickListener(this);
		bug_btn.setOnClickListener(this);
		back.setOnClickListener(this);
		share_btn.setOnClickListener(this);
		discuss_btn.setOnClickListener(this);
		adapter = new DetailCommentAdapter(this,mList,come_find);
		mAdapter = new DivAdapter(this, mSuppList);
		div_listview.setAdapter(mAdapter);
		listView.setAdapter(adapter);		
		// Load-more starts disabled; it is enabled only when an appended comment page arrives
		// non-empty.
		listView.setPullLoadEnable(false);
		listView.removeHeadView();
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}	
	@Override
	public void initView()
	{
		
	}
	
	/**
	 * Does nothing without extras. Otherwise it loads the page and starts the comment and
	 * supplement requests together without a wait dialog. action is still 2 here, so the first
	 * comment page is appended to the empty mList.
	 */
	void initDate()
	{
		Bundle mBundle = getIntent().getExtras();
		if(mBundle != null)
		{
			mInfo = (MessageInfo) mBundle.getSerializable("info");	
			come_find = mInfo.isCome_find();
			webview.loadUrl(mInfo.getAddress());
			LaunchProtocol(new CommentListReq(mInfo.getId(), "",2), new CommentListResp(), -1, this);
			LaunchProtocol(new BugMsgListReq(mInfo.getId()),new BugMsgListResp(), -1, this);//补充信息的接口
			
			//判断是否赞过或者踩过
			if (mInfo.getFootAction() != -1)
			{
				if (mInfo.getFootAction() == 1)// 赞过
				{
					Drawable drawable = getResources().getDrawable(R.drawable.xq_dzs1);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					support_btn.setCompoundDrawables(drawable, null, null, null);
				} else if (mInfo.getFootAction() == 2)// 踩过
				{
					Drawable drawable = getResources().getDrawable(R.drawable.xq_dxs1);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					bad_btn.setCompoundDrawables(drawable, null, null, null);
				}
			}
			
			//判断标题
			if(mInfo.isOuter_address_on_title()){
				title.setText(mInfo.getOuter_address());
			}else{
				title.setText(R.string.detail_title);
			}
			
			// 设置收藏按钮的样式
			if(mInfo.isCollect()){
				collect.setImageResource(R.drawable.xq_scs1);
			}
			// The shop button is shown only for a non-null customer id that parses to a non-zero
			// number.
			if(mInfo.getCustormer_id() != null && Integer.parseInt(mInfo.getCustormer_id()) != 0)
			{
				goShop.setVisibility(View.VISIBLE);
			}
			initview();
		}
	}
	
	/**
	 * Copies the comment and vote counters from mInfo into their views. onActivityResult calls it
	 * again after a new comment changes the counts.
	 */
	public void initview()
	{
		dis_count.setText(String.valueOf(mInfo.getCommentCount()));
		good_dis_count.setText(String.valueOf(mInfo.getGoodCommentCount()));
		mid_dis_count.setText(String.valueOf(mInfo.getNormalCommentCount()));
		bad_dis_count.setText(String.valueOf(mInfo.getBadCommentCount()));
		support_btn.setText(String.valueOf(mInfo.getUp()));
		bad_btn.setText(String.valueOf(mInfo.getDown()));
	}

	/**
	 * 添加图片点击监听，点击网页中足够大的图片时打开大图浏览
	 */
	private void addImageClickListner() {
		webview.getSettings().setSupportMultipleWindows(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.setWebChromeClient(new WebChromeClient());
		webview.loadUrl("javascript:(function(){"
						+ "var objs = document.getElementsByTagName(\"img\"); "
						+ "for(var i=0;i<objs.length;i++)  " + "{" + "var img = new Image();"
						+ "img.src = objs[i].src;" + "if(img.complete)" + "{" 
						+ "if (img.width > " + image_scale + "&&  img.height > " + image_scale + "){ "
						+ "    objs[i].onclick=function() "
						+ "     {  " + " window.obj.openImage(this.src);  "

						+ "     }; " + " } "

						+ "}else{" + " img.onload = (function(o){ return function(){ "
						+ "if (this.width > " + image_scale + "&&  this.height > " + image_scale + "){ "
						+ "    o.onclick=function() "
						+ "     {  " + " window.obj.openImage(this.src);  "

						+ "     }; " + " } " + " "

						+ " }; })(objs[i]);" + "}" + "}" + "})()");
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.back:
			// Packs the possibly updated mInfo as the result, as onBackPressed does.
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("info", mInfo);
			Intent putExtra= new Intent();
			putExtra.putExtras(mBundle);
			setResult(90,putExtra);
			finish();
			break;
		// 收藏
		case R.id.collect:
			// The icon and the collected flag change only in onSuccess, so a failed request leaves
			// them as they were.
			LaunchProtocol(new CollectInfoReq(mInfo.getId(),mInfo.getTag_id()), new NormalResp(), -1, this);
			break;
			
		// 店铺
		case R.id.goShop:
			Customer customer = new Customer();
			customer.setId(mInfo.getCustormer_id());
			startActivity(new Intent(this, ShopDetail.class).putExtra(Customer.TAG, customer));
			break;
		// 分享
		case R.id.share:
			// Users whose register type is 3 are sent to login instead of getting the share
			// dialog.
			if(MyApplication.get().getUser_2().getRegister_type()==3)
			{
				startActivity(new Intent(this, LoginActivity.class));
			}else 
			{
				ShareDialog dia=new ShareDialog(this, R.style.MyDialog,mInfo);
				dia.show();
			}
			break;
		// 留言
		case R.id.discuss_btn:
			Intent it1 = new Intent(InfDetailActivity.this, Feedback.class);
			Bundle bd1 = new Bundle();
			bd1.putString("id", mInfo.getId());
			bd1.putInt("from", 0);
			it1.putExtras(bd1);
			// A result code of 10 from this screen triggers the counter update and comment reload
			// in onActivityResult.
			startActivityForResult(it1, 10);
			break;
		// 赞
		case R.id.support_btn:
			// Once a vote is recorded, either button only reports which vote was made.
			if (mInfo.getFootAction() != -1) {
				if (mInfo.getFootAction() == 1)
				{
					showToast("您已赞过");
				} else
				{
					showToast("您已踩过");
				}
			}
			else {	
				// is_success is set before sending, so repeated taps send one request. onException
				// clears it so the user can try again.
				if (!is_success) {// 未请求接口
					is_support = 0;// 赞
					is_success = true;
					LaunchProtocol(new SmsFootActionReq(mInfo.getId(), 1), new NormalResp(), -1, this);// 1为赞，2为踩
				}
			}
			break;
		// 踩
		case R.id.bad_btn:
			   
			if (mInfo.getFootAction() != -1) {
				if (mInfo.getFootAction() == 1) {
					showToast("您已赞过");
				} else {
					showToast("您已踩过");
				}
			} else {
				if (!is_success) {// 未请求接口
					is_support = 1;// 踩
					is_success = true;
					LaunchProtocol(new SmsFootActionReq(mInfo.getId(), 2), new NormalResp(), -1, this);// 1为赞，2为踩
				}
			}
			break;
		// 补充
		case R.id.bu_btn:
			Intent supplyIntent = new Intent(this,SupplyMsg.class);
			Bundle supplyBundle = new Bundle();
			supplyBundle.putString("id", mInfo.getId());
			supplyIntent.putExtras(supplyBundle);
			// A result of 20 reloads the supplement list.
			startActivityForResult(supplyIntent, 20);
			break;
		}
	}
	
	//网页中图片的点击事件，点击会打开StandardImageXML看大图
	class JsPlus {
		public JsPlus() {
		}

		@JavascriptInterface
		public void openImage(String img) {
			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.setClass(InfDetailActivity.this, StandardImageXML.class);
			startActivity(intent);
			overridePendingTransition(R.anim.pop_in, R.anim.pop_out);
			System.out.println(img);
		}
	}
	
	/**接收留言和补充的返回数据*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The star rating picks the counter to bump: below 3 counts as bad, 3 as normal and above
		// 3 as good, so a rating of 4 raises the good count. The total also rises by one. action
		// is then set to 1 so the reloaded first page replaces the list instead of being appended.
		if (requestCode == 10 && resultCode == 10
				&& data != null) 
		{
			int xing_count=data.getExtras().getInt("xing_count");
			if(xing_count<3){
				mInfo.setBadCommentCount(mInfo.getBadCommentCount()+1);
			}else if(xing_count == 3){
				
				mInfo.setNormalCommentCount(mInfo.getNormalCommentCount()+1);
			}else{
				mInfo.setGoodCommentCount(mInfo.getGoodCommentCount()+1);
			}
			mInfo.setCommentCount(mInfo.getCommentCount()+1);
			initview();
			action=1;//重新刷新数据
			LaunchProtocol(new CommentListReq(mInfo.getId(),"", 2), new CommentListResp(), -1, this);
		}
		
		if(requestCode == 20 && resultCode == 20)
		{
			
			//回调接口，刷新信息补充的页面
			LaunchProtocol(new BugMsgListReq(mInfo.getId()),new BugMsgListResp(), -1, this);
		}
		// Result 30 also reloads the first comment page in replace mode.
		if (requestCode == 30 && resultCode == 30) {
			action=1;//重新刷新数据
			LaunchProtocol(new CommentListReq(mInfo.getId(),"", 2), new CommentListResp(), -1, this);
		}
	}
	/**
	 * 停止加载更多刷新
	 */
	void onCompleteLoadMore()
	{
		listView.stopLoadMore();
	}

	/**
	 * ListView条目监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		
	}

	/**
	 * 刷新监听事件
	 */
	@Override
	public void onRefresh()
	{
		
	}

	/**
	 * 加载更多监听事件
	 */
	@Override
	public void onLoadMore()
	{
		action=2;//重新加载更多
		// Requests the page after the id of the last loaded comment, or the initial argument when
		// no comments are loaded.
		LaunchProtocol(new CommentListReq(mInfo.getId(), mList.size()>0?mList.getLast().getId():"", 2), new CommentListResp(), -1, this);
		
	}

	/**分发结果数据*/
	@Override
	public void onSuccess(Request req, Response resp)
	{
		super.onSuccess(req, resp);

		//评论列表返回数据
		if(req instanceof CommentListReq)
		{
			onCompleteLoadMore();
			CommentListResp mResp = (CommentListResp) resp;
			// Appending enables load-more only when the page was non-empty. Replacing swaps in the
			// response's list and leaves load-more as it was.
			if(action==2){
				mList.addAll(mResp.getmList());
				listView.setPullLoadEnable(mResp.getmList().size()>0);
			}else {
				mList.clear();
				mList = mResp.getmList();
			}
			adapter.setList(mList);
		}
		if(req instanceof BugMsgListReq)
		{
			BugMsgListResp resp1 = (BugMsgListResp) resp;
			mSuppList = resp1.getmList();
			mAdapter.setList(mSuppList);
		}
		
		
		// is_support records which button started the request. The new count is taken from mInfo
		// plus one and then saved back. For example, 7 likes shows and stores 8. Setting
		// footAction makes later taps only show a message.
		if(req instanceof SmsFootActionReq)
		{ 
			is_success = true;
			if(is_support == 0)
			{
				
				surpport_animation.setVisibility(View.VISIBLE);
				surpport_animation.startAnimation(animation);
				// The vote animation label is hidden again after 1000 ms.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() 
					{
						surpport_animation.setVisibility(View.GONE);
					}
				}, 1000);
				
				Drawable drawable1 = getResources().getDrawable(R.drawable.xq_dzs1);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
				support_btn.setCompoundDrawables(drawable1, null, null, null);
				support_btn.setText(String.valueOf(mInfo.getUp()+1));
				
				mInfo.setUp(mInfo.getUp()+1);
				mInfo.setFootAction(1);
			}
			else if(is_support == 1)
			{
				   
				bad_animation.setVisibility(View.VISIBLE);
				bad_animation.startAnimation(animation);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						bad_animation.setVisibility(View.GONE);
					}
				}, 1000);

				Drawable drawable = getResources().getDrawable(R.drawable.xq_dxs1);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				bad_btn.setCompoundDrawables(drawable, null, null, null);
				mInfo.setFootAction(2);
				
				bad_btn.setText(String.valueOf(mInfo.getDown()+1));
				mInfo.setDown(mInfo.getDown()+1);
			}	
		}
		
		if(req instanceof CollectInfoReq)
		{
			// The collected flag and icon flip relative to the state before the request, because
			// the same request toggles both ways.
			if(mInfo.isCollect())
			{
				mInfo.setCollect(false);
				showToast("取消收藏");
				collect.setImageResource(R.drawable.collect_btn);
			}else
			{
				mInfo.setCollect(true);
				showToast("收藏成功");
				collect.setImageResource(R.drawable.xq_scs1);
			}
		}
		
	}

	@Override
	public void onException(Exception e, Request req, Response resp)
	{
		super.onException(e, req, resp);
		if (req instanceof SmsFootActionReq) {
			is_success = false;
		}
		if (req instanceof CommentListReq) {
			onCompleteLoadMore();
		}
		// Falls back to toString when the exception has no message, so the message is never null.
		showToast(e.getMessage() != null ? e.getMessage() : e.toString());
	}

	
	@Override
	public void onBackPressed() {
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("info", mInfo);
		Intent putExtra= new Intent();
		putExtra.putExtras(mBundle);
		setResult(90,putExtra);
		finish();
	}
	
	/**
	 * 此页面内部的WebView
	 */
	private class webViewClient extends WebViewClient {

		/**
		 * Each page load shows a progress dialog, which onPageFinished cancels.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showProgressDialog("");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Links of the message page's own site open here; others go to the browser, without the page's bridge.
			CommonUtils.loadOnSite(view, mInfo.getAddress(), url);
			// Returning true stops the WebView from loading the URL itself, leaving the navigation
			// to loadOnSite.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished page, so pages reached by navigation also get the image
			// handlers.
			addImageClickListner();//网页加载完成后添加图片点击事件
			cancleDialog();
		}
	}

}
