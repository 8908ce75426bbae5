/*
 * Hosts a share page in a WebView and turns the page's JavaScript calls into WeChat shares. The
 * page calls one of the two Callback methods with a JSON description. The method copies it into
 * mShareInfo, fetches the package manager, registers a fresh API handle and then shares to a chat
 * or to the timeline through shareToWx. shareToWx builds a web-page message with a 150x150
 * thumbnail, loading the shared image first when there is one. When the activity resumes after a
 * share, onResume reports the stored result back to the page through a JavaScript function.
 */
package com.ralralia.ui.vegas;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.ShareInfo;
import com.ralralia.config.Config;
import com.ralralia.ui.BaseActivity;
import com.ralralia.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InviteFriends extends BaseActivity {
	ImageButton friends;
	ImageButton weixn;
	DisplayImageOptions options;
	WebView webView;
	/**
	 * Filled by Callback.fillMInfo and read by shareToWx; one instance is reused, so each share
	 * overwrites the previous fields.
	 */
	ShareInfo mShareInfo=new ShareInfo();
	/**
	 * Recreated by regToWx on every share request; shareToWx dereferences it, so regToWx must run
	 * first.
	 */
	private IWXAPI wxApi; // 微信分享
	private boolean reg;// 注册到微信结果
	/**
	 * Assigned only inside the Callback methods, right before isInstallApplication uses it.
	 */
	private PackageManager mPackageManager;// 判断是否装了微信客户端
	private String wxPackageName = "com.tencent.mm";
	@SuppressLint("JavascriptInterface") @Override
	public void initView() {
		setContentView(R.layout.show_friends);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		setTitle(R.string.invite_friends_title);
		Config.title_alph(setBack());
		webView = (WebView) findViewById(R.id.web);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);  
		// 8 * 1024 * 1024 = 8,388,608 bytes of application cache, stored under the app's cache
		// directory set next.
		webSettings.setAppCacheMaxSize(1024*1024*8);
		String appcachepath = getApplicationContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCachePath(appcachepath);
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);
		String oldA = webSettings.getUserAgentString();
		// Appends a fixed suffix to the default user agent, so every request from this WebView
		// carries it.
		String newA = oldA + "/tiantianyouhui-android";
		webSettings.setUserAgentString(newA);
		
		webView.getSettings().setSupportMultipleWindows(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// Exposes Callback to page scripts as the global object android, e.g.
		// android.TtyhShareFriendClient(json); only methods annotated @JavascriptInterface are
		// reachable.
		webView.addJavascriptInterface(new Callback(), "android");
		webView.setBackgroundColor(Color.WHITE);
		webView.loadUrl(MyApplication.get().getSystemInfo().getSHARE_URL());
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { // 当打开新链接时，分享页所在站点的使用当前的
																				// webview打开，其他站点的交给浏览器
				CommonUtils.loadOnSite(view, MyApplication.get().getSystemInfo().getSHARE_URL(), url);
				// Returning true stops the WebView from navigating on its own, so every link goes
				// through loadOnSite.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Pairs with the dialog shown in onPageStarted, so the spinner covers each page
				// load.
				cancleDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				showProgressDialog("");
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});

		webView.setWebChromeClient(new WebChromeClient());
	}

	/**
	 * Both entry points run the same steps in the same order: fill the share info, fetch the
	 * package manager the install check needs, register, then share; only the final target
	 * differs.
	 */
	class Callback {  
		@JavascriptInterface
		public void TtyhShareFriendClient(String jsonMsg) {
			fillMInfo(jsonMsg);
			mPackageManager = getPackageManager();// 判断是否装了微信
			regToWx();// 注册到微信
			shareToWeixin();// 分享给微信好友
		}

		@JavascriptInterface
		public void TtyhTimeLineClient(String jsonMsg) {
			fillMInfo(jsonMsg);
			mPackageManager = getPackageManager();// 判断是否装了微信
			regToWx();// 注册到微信
			shareToFriend();// 分享到朋友圈
		}
		
		/**
		 * Expects the keys title, content, img and url. All four are read before any setter runs,
		 * so a missing key throws, is only logged, and leaves mShareInfo as the previous share
		 * left it. The title goes into content and content into description, matching how
		 * shareToWx reads them back; the single img becomes a one-element image list.
		 */
		private void fillMInfo(String json){//填充分享信息
			try {
				JSONObject jo=new JSONObject(json);
				String title=jo.getString("title");
				String content=jo.getString("content");
				String img=jo.getString("img");
				String url=jo.getString("url");
				mShareInfo.setContent(title);
				mShareInfo.setDescription(content);
				List<String> list=new ArrayList<String>();
				list.add(img);
				mShareInfo.setImages(list);
				mShareInfo.setRead_url(url);
			} catch (Exception e) {
			MyApplication.get().getLogUtil().e(e.toString());
			}
		}
	}
	
	/**
	 * Chat share: flag 1 selects the session scene in shareToWx, and share type 1 is stored in the
	 * application object.
	 */
	void shareToWeixin(){
		boolean	isInstallWx = isInstallApplication(wxPackageName);
			if (!isInstallWx) {
				showToast("未安装微信客户端！");
			} else {
				shareToWx(1);
				MyApplication.get().setWeixin_share_type(1);
			}
	}
	
	@Override
	protected void onResume() {//用于微信分享后回调js
		super.onResume();
		// A stored result of 1 calls the page's success function and 0 its failure function; any
		// other value calls neither.
		if(MyApplication.get().getWeixin_share_result2()==1){
			webView.loadUrl("javascript:TtyhShareCallbackSuccess()");
		} 
		if (MyApplication.get().getWeixin_share_result2() == 0) {
			webView.loadUrl("javascript:TtyhShareCallbackFailed()");
		}
		// Resets the result to 3, which matches neither branch, so a later resume does not report
		// the same share again.
		MyApplication.get().setWeixin_share_result2(3);
	}
	
	/**
	 * Posts to the timeline: flag 0 selects WXSceneTimeline in shareToWx, and share type 2 is
	 * stored.
	 */
	void shareToFriend(){
		boolean isInstallWx = isInstallApplication(wxPackageName);
		if (!isInstallWx) {
			showToast("未安装微信客户端！");
		} else {
			shareToWx(0);
			MyApplication.get().setWeixin_share_type(2);
		}
	}

	private ImageView shareImageView; // the loader holds its target weakly

	// 分享到微信 flag==0 朋友圈, 否则好友
	public void shareToWx(final int flag) {
		// On the image-loading path this dialog is cancelled in onLoadingComplete.
		showProgressDialog(R.string.wait);
		WXWebpageObject webpage = new WXWebpageObject();// 设置链接;
		webpage.webpageUrl = mShareInfo.getRead_url();
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mShareInfo.getContent();// 标题;
		msg.description = mShareInfo.getDescription();// 描述;
		ImageView v=new ImageView(this);
		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(100, 100);
		v.setLayoutParams(p);
		// Keeping the view in a field keeps it reachable until the loader calls back; each new
		// share replaces it.
		shareImageView=v;
		try {
			// An empty image list falls back to the bundled icon; after a successful fillMInfo the
			// list holds one entry, so the remote-image branch is taken.
			if(mShareInfo.getImages().size()==0){
				Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.tubiao1_120);
			// The scaled copy is made before the source is recycled, because recycle frees the
			// original bitmap's pixels.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			bmp.recycle();

			msg.setThumbImage(thumbBmp);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// Flag 0 gives the timeline and any other value a chat session; e.g. shareToWeixin
			// passes 1, giving WXSceneSession.
			req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline
					: SendMessageToWX.Req.WXSceneSession;
			wxApi.sendReq(req);
			}else{
				// The 100x100 view only serves as a load target and is not added to any layout
				// here; the request is sent from the callback once the bitmap arrives.
				MyApplication.get().getImageLoader().displayImage(mShareInfo.getImages().get(0), v,options, new SimpleImageLoadingListener(){
					@Override
					public void onLoadingStarted(String imageUri, View view) {}

					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						// A failed download substitutes the bundled icon and reuses the completion
						// path, so the share still goes out with a fallback thumbnail.
						onLoadingComplete(imageUri, view, BitmapFactory.decodeResource(getResources(), R.drawable.tubiao1_120));
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						cancleDialog();
						Bitmap thumbBmp = Bitmap.createScaledBitmap(loadedImage, 150, 150, true);
						msg.setThumbImage(thumbBmp);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("webpage");
						req.message = msg;
						req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline
								: SendMessageToWX.Req.WXSceneSession;
						wxApi.sendReq(req);
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 判断是否装了微信客户端
	boolean isInstallApplication(String packageName) {
		// getApplicationInfo throws NameNotFoundException for a package that is not present, which
		// maps to false; mPackageManager must already be set, as the Callback methods do.
		boolean installed = false;
		try {
			mPackageManager.getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	private String buildTransaction(String type) {
		// Returns the type followed by the current time in milliseconds, or only the time when
		// type is null; two calls in the same millisecond give the same string.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: (type + System.currentTimeMillis());
	}
	
	// 将该app注册到微信
	public void regToWx() {
		// Creates a new API handle on each call, replacing the previous one, and registers the app
		// id with it.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		reg = wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}
	
	
}
