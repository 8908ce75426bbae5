/*
 * Offers a set of share targets in a dialog, and for the three network targets it first fetches
 * share content through the host activity's LaunchProtocol, passing this dialog as the
 * ITaskListener. onClick records the chosen target in is_click and starts a GetShareReq whose
 * arguments depend on the host type. onSuccess then stores the returned ShareInfo, dismisses the
 * dialog, and either opens ShareActivity or registers with the WeChat SDK and sends a webpage
 * message. The host Context must be a BaseActivity, because both callbacks cast it. The sms and
 * scan targets only start activities and are shown only inside InviteFriends.
 */
package com.ralralia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.bean.ShareInfo;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.GetShareReq;
import com.ralralia.http.protocol.response.GetShareResp;
import com.ralralia.http.task.ITaskListener;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.inbox.information.InfDetailActivity;
import com.ralralia.ui.income.IncomeShareActivity;
import com.ralralia.ui.share.ShareActivity;
import com.ralralia.ui.vegas.AddContracts;
import com.ralralia.ui.vegas.InviteFriends;
import com.ralralia.ui.vegas.ScanningActivity;
import com.ralralia.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareDialog extends Dialog implements View.OnClickListener,ITaskListener{
	Context context;
	Button btn;
	private LinearLayout xinlang,weixin,friend,share_bg,sms,scan;
	private TextView cancel_text,scan_xian,sms_xian;
	private IWXAPI wxApi;
	private final String APP_ID="YOUR_WECHAT_APP_ID";
	private boolean reg;
	/**
	 * Assigned only in the weixin and friend click branches; isInstallApplication, reached later
	 * from onSuccess, relies on it already being set.
	 */
	private PackageManager mPackageManager;
	private String wxPackageName="com.tencent.mm";
	String photoUrl="http://m.sohu.com/n/399983741/?_smuid=1o9pjU3jV5hyFuUbsSFiPT&v=2";
	MessageInfo messageInfo=null;
	ShareInfo mShareInfo=null;
	/**
	 * Target of the pending request, read in onSuccess: 0 for xinlang (opens ShareActivity), 1 for
	 * weixin (WeChat session) and 2 for friend (WeChat timeline).
	 */
	int is_click=0;
	protected DisplayImageOptions options;
	private ImageView shareImageView;
	/**
	 * mInfo may be null; an InfDetailActivity host then sends no request when a network target is
	 * tapped.
	 */
	public ShareDialog(Context context, int theme,MessageInfo mInfo) {
		super(context, theme);
		this.context=context;
		messageInfo=mInfo;
		setCanceledOnTouchOutside(true);
		setCancelable(true);
		options=BitmapUtil.createOptions();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		xinlang=(LinearLayout) findViewById(R.id.xinlang);
		weixin=(LinearLayout) findViewById(R.id.weixin);
		friend=(LinearLayout) findViewById(R.id.friend);
		share_bg=(LinearLayout) findViewById(R.id.share_bg);
		sms =(LinearLayout) findViewById(R.id.sms);
		scan=(LinearLayout) findViewById(R.id.scan);
		cancel_text=(TextView) findViewById(R.id.cancel_texts);
		scan_xian=(TextView)findViewById(R.id.scan_xian);
		sms_xian=(TextView) findViewById(R.id.sms_xian);		
		cancel_text.setOnClickListener(this);
	    xinlang.setOnClickListener(this);
	    friend.setOnClickListener(this);
	    weixin.setOnClickListener(this);
	    share_bg.setOnClickListener(this);
	    sms.setOnClickListener(this);
	    scan.setOnClickListener(this);
	 
	    // Only InviteFriends shows the sms and scan entries with their dividers and uses the
	    // fx_bj1 background; every other host hides them and uses tanchukuang1.
	    if(context instanceof InviteFriends){
	    	sms.setVisibility(View.VISIBLE);
	    	scan.setVisibility(View.VISIBLE);
	    	sms_xian.setVisibility(View.VISIBLE);
	    	scan_xian.setVisibility(View.VISIBLE);
	    	share_bg.setBackgroundResource(R.drawable.fx_bj1);
	    	
	    }else{
	    	sms_xian.setVisibility(View.GONE);
	    	scan_xian.setVisibility(View.GONE);
	    	sms.setVisibility(View.GONE);
	    	scan.setVisibility(View.GONE);
	    	share_bg.setBackgroundResource(R.drawable.tanchukuang1); 
	    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan://扫描
			context.startActivity(new Intent(context, ScanningActivity.class));
			dismiss();
			break;
		// The PackageManager is captured here because the install check in onSuccess needs it. For
		// a host that is none of the three checked types, no request is sent and the tap has no
		// further effect.
		case R.id.weixin:
			is_click=1;
			mPackageManager = context.getPackageManager();
			// InfDetailActivity always requests with 1 and the message id, whichever target was
			// tapped. The other two hosts send 4 with a second argument of 1, 3 or 2 for weixin,
			// xinlang and friend.
			if(context instanceof InfDetailActivity){
				if(messageInfo!=null){
					((InfDetailActivity)context).LaunchProtocol(new GetShareReq("1", messageInfo.getId()), new GetShareResp(), R.string.wait, this);
				}
			}
			if(context instanceof InviteFriends){
				((InviteFriends)context).LaunchProtocol(new GetShareReq("4","1"), new GetShareResp(), R.string.wait, this);
			}
			if(context instanceof IncomeShareActivity){
				((IncomeShareActivity)context).LaunchProtocol(new GetShareReq("4","1"), new GetShareResp(), R.string.wait, this);
			}
			
			
			break;
		// No PackageManager is fetched here, since the xinlang result opens ShareActivity rather
		// than checking for WeChat.
		case R.id.xinlang:
			is_click=0;
			if(context instanceof InfDetailActivity){
				if(messageInfo!=null){
					((InfDetailActivity)context).LaunchProtocol(new GetShareReq("1", messageInfo.getId()), new GetShareResp(), R.string.wait, this);
				}
			}
			if(context instanceof InviteFriends){
				((InviteFriends)context).LaunchProtocol(new GetShareReq("4","3"), new GetShareResp(), R.string.wait, this);
			}
			if(context instanceof IncomeShareActivity){
				((IncomeShareActivity)context).LaunchProtocol(new GetShareReq("4","3"), new GetShareResp(), R.string.wait, this);
			}
			break;
		case R.id.cancel_texts:
			dismiss();
			break;
		case R.id.friend:
			is_click=2;
			mPackageManager = context.getPackageManager();
			if(context instanceof InfDetailActivity){
				if(messageInfo!=null){
					((InfDetailActivity)context).LaunchProtocol(new GetShareReq("1", messageInfo.getId()), new GetShareResp(), R.string.wait, this);
				}
			}
			if(context instanceof InviteFriends){
				((InviteFriends)context).LaunchProtocol(new GetShareReq("4","2"), new GetShareResp(), R.string.wait, this);
			}
			if(context instanceof IncomeShareActivity){
				((IncomeShareActivity)context).LaunchProtocol(new GetShareReq("4","2"), new GetShareResp(), R.string.wait, this);
			}
			break;
		case R.id.sms://短信
			context.startActivity(new Intent(context, AddContracts.class));
			dismiss();
			break;
		default:
			break;
		}
	}
	/**
	 * Creates the WeChat API object and registers APP_ID. onSuccess calls this right before every
	 * WeChat send, which is what keeps wxApi non-null inside shareToWx.
	 */
	public void regToWx() {
		
			wxApi = WXAPIFactory.createWXAPI(context, APP_ID, false);
				
		reg = wxApi.registerApp(APP_ID);
		
		
	}
	/**
	 * Sends to a WeChat session (flag 1) when the WeChat package is installed, and otherwise shows
	 * a short toast. For an IncomeShareActivity host it also stores share type 1 in the
	 * application object.
	 */
	void share() {
		boolean isInstallWx = isInstallApplication(wxPackageName);
		if (!isInstallWx) {
			Toast.makeText(context, "未安装微信客户端！", 0).show();
		} else {
			
			shareToWx(1);
			if(context instanceof IncomeShareActivity){
				MyApplication.get().setWeixin_share_type(1);
			}
		}
	}
	/**
	 * Same as share() but targets the timeline (flag 0) and stores share type 2 for
	 * IncomeShareActivity.
	 */
	void shareToFriend() {
		boolean isInstallWx = isInstallApplication(wxPackageName);
		if (!isInstallWx) {
			Toast.makeText(context, "未安装微信客户端！", 0).show();
		} else {
			shareToWx(0);
			if(context instanceof IncomeShareActivity){
				MyApplication.get().setWeixin_share_type(2);
			}
		}
	}
	/**
	 * Reads mShareInfo, which onSuccess assigns just before. InfDetailActivity gets an empty
	 * description. The other two hosts get the share description, except on the timeline, where
	 * the description becomes the title and the description is cleared; flag 0 with InviteFriends
	 * therefore sends only a title.
	 */
	public void shareToWx(final int flag){//flag=1分享到微信好友 ，flag=0分享到朋友圈
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl=mShareInfo.getRead_url();
		final WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = mShareInfo.getContent();
		if(context instanceof InfDetailActivity){			
			msg.description="";			
		}
		if(context instanceof InviteFriends||context instanceof IncomeShareActivity){	
			msg.description=mShareInfo.getDescription();	
			if(flag==0){
				msg.description="";
				msg.title=mShareInfo.getDescription();
			}
		}
		
		// The image loader needs a target view, so a detached 100 by 100 ImageView is created for
		// it; it is never placed on screen.
		ImageView v=new ImageView(context);
		LinearLayout.LayoutParams p=new LinearLayout.LayoutParams(100, 100);
		v.setLayoutParams(p);
		shareImageView=v;
		try {
			// With no images, the bundled icon is scaled to 150 by 150 and sent at once. The
			// decoded original is recycled because only the scaled copy goes into the message.
			if(mShareInfo.getImages().size()==0){
				Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.tubiao1_120);
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
				bmp.recycle();
				msg.setThumbImage(thumbBmp);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = buildTransaction("webpage");
				req.message = msg;
				// Flag 0 selects the timeline scene and any other value selects the session scene.
				req.scene = flag==0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
				wxApi.sendReq(req);				
			}else{
				// Only the first image is used. The send happens later in onLoadingComplete; on
				// failure the bundled icon is sent instead, and on cancel nothing is sent.
				MyApplication.get().getImageLoader().displayImage(mShareInfo.getImages().get(0), v, options, new SimpleImageLoadingListener() {
										
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						onLoadingComplete(imageUri, view, BitmapFactory.decodeResource(context.getResources(), R.drawable.tubiao1_120));
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						Bitmap thumbBmp = Bitmap.createScaledBitmap(loadedImage, 150, 150, true);
						msg.setThumbImage(thumbBmp);
						SendMessageToWX.Req req = new SendMessageToWX.Req();
						req.transaction = buildTransaction("webpage");
						req.message = msg;
						req.scene = flag==0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
						wxApi.sendReq(req);	
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
						
					}
				});
			}
							
		} catch (Exception e) {
			// Exceptions thrown while building the message or starting the load are printed and
			// swallowed, so the user sees nothing. Errors raised later inside the loader callbacks
			// are outside this try.
			e.printStackTrace();
		}
		
	}
	/**
	 * A NameNotFoundException from getApplicationInfo means the package is absent. The
	 * GET_UNINSTALLED_PACKAGES flag also matches packages removed with their data kept.
	 */
	boolean isInstallApplication(String packageName) {
		try {
			mPackageManager.getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	/**
	 * Appends the current time in milliseconds to the type; for example, webpage with a clock of
	 * 12345 gives webpage12345. A null type yields the bare number.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
	/**
	 * Closes the host's progress dialog through BaseActivity first. The two subclass checks that
	 * follow repeat the same call through the narrower type.
	 */
	@Override
	public void onSuccess(Request req, Response resp) {
		((BaseActivity)context).cancleDialog();
		if(context instanceof InfDetailActivity){
			((InfDetailActivity)context).cancleDialog();
		}
		if(context instanceof InviteFriends){
			((InviteFriends)context).cancleDialog();
		}
		// Only GetShareReq responses are handled. The dialog is dismissed first, and mShareInfo
		// must be assigned before any branch below reads it.
		if(req instanceof GetShareReq){
			dismiss();
			mShareInfo=((GetShareResp)resp).getsInfo();
			// Opens ShareActivity for result with request code 100, passing the share info and a
			// from value of 0, 1 or 2 for InfDetailActivity, InviteFriends or IncomeShareActivity.
			if(is_click==0){	
				
			if(context instanceof InfDetailActivity){
				
				((InfDetailActivity)context).startActivityForResult(new Intent(context, ShareActivity.class).putExtra("shareInfo", mShareInfo).putExtra("from", 0),100);
			}
			if(context instanceof InviteFriends){
				((InviteFriends)context).startActivityForResult(new Intent(context, ShareActivity.class).putExtra("shareInfo", mShareInfo).putExtra("from", 1), 100);
			}
			if(context instanceof IncomeShareActivity){
				((IncomeShareActivity)context).startActivityForResult(new Intent(context, ShareActivity.class).putExtra("shareInfo", mShareInfo).putExtra("from", 2), 100);
			}
			
			}
			// regToWx has to run before share() or shareToFriend(), because shareToWx sends
			// through wxApi.
			if(is_click==1){
				
				regToWx();
				share();
			}
			if(is_click==2){
				
				regToWx();
				shareToFriend();
			}
		}
	}
	/**
	 * Only closes the host's progress dialog; the share dialog stays open and no error is shown.
	 */
	@Override
	public void onException(Exception e, Request req, Response resp) {
		((BaseActivity)context).cancleDialog();
		if(context instanceof InfDetailActivity){
			((InfDetailActivity)context).cancleDialog();
		}
		if(context instanceof InviteFriends){
			((InviteFriends)context).cancleDialog();
		}
	}
	

}
