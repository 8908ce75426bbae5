/*
 * Runs the startup screen. A 2-second logo fade ends by asking the server for the current app
 * version. If that version differs from Config.c_v, an upgrade dialog can start an ApkDownload;
 * otherwise the app restores the session. A stored third-party token triggers a profile fetch
 * through MyHttpGet, whose result is posted to handler and forwarded as ThirdPlatformLoginReq;
 * with no login type, AutoLoginReq is sent instead. After login, area data is reloaded when the
 * server timestamp changed, then MainTabActivity opens. With no stored NextHid, NewGuideActivity
 * opens instead.
 */
package com.ralralia.ui.login;

import com.ralralia.http.protocol.ResponseCode;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.AreaBean;
import com.ralralia.bean.User;
import com.ralralia.config.Config;
import com.ralralia.db.DataManager;
import com.ralralia.http.downlaod.ApkDownload;
import com.ralralia.http.downlaod.DownloadApkListener;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.AreaTreeReq;
import com.ralralia.http.protocol.request.AutoLoginReq;
import com.ralralia.http.protocol.request.GetSoftVersionReq;
import com.ralralia.http.protocol.request.ThirdPlatformLoginReq;
import com.ralralia.http.protocol.response.AreaTreeResp;
import com.ralralia.http.protocol.response.AutoLoginResp;
import com.ralralia.http.protocol.response.GetSoftVersionResp;
import com.ralralia.http.protocol.response.ThirdPlatformLoginResp;
import com.ralralia.service.TreeService;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.share.AccessTokenKeeper;
import com.ralralia.utils.CommonUtils;
import com.ralralia.utils.FileUtils;
import com.ralralia.utils.MyHttpGet;
import com.ralralia.utils.PushUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends BaseActivity implements MyHttpGet.MyNetResultListener{
	private ImageView loading = null;
	/**
	 * Holds the server's area timestamp between a login reply and the AreaTreeReq reply. It is
	 * written to MyApplication only when the area list arrives, so a failed area download leaves
	 * the old stored value in place.
	 */
	private String lOCATION_UPDATE_TIMSTAMP="";
	private static final String QQ_SERVER_ADDR = "https://graph.qq.com/user/";
	private static final String WEIXIN_SERVER_ADDR = "https://api.weixin.qq.com/sns/userinfo?";
	private static final String WEIBO_SERVER_ADDR = "https://api.weibo.com/2/users/show.json?";
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	/**
	 * Last profile URL built by thirdLogin.
	 */
	String url;
	/**
	 * Created only just before thirdLogin is first called. thirdLogin dereferences it, so it must
	 * be set before any third-party login.
	 */
	MyHttpGet myHttpGet;
	/**
	 * Becomes true once a version reply has been handled. The retry dialogs use it to decide
	 * whether to repeat the version check or the login step.
	 */
	boolean is_update=false;
	String dowan_load_url;
	/**
	 * When true, declining the upgrade or a download retry closes the activity instead of
	 * continuing to log in.
	 */
	boolean mustUpdate=false;
	/**
	 * Set to FileUtils.APP plus the file name taken from the download URL, and handed to the
	 * installer when the download completes.
	 */
	String apkPath;
	boolean is_refresh_token=false;
	/**
	 * Receives MyHttpGet results as messages and handles them on the thread that built the
	 * activity. what 0 carries the platform tag of a failed profile fetch; 1, 2 and 3 carry JSON
	 * login parameters for WEIBO, WEIXIN and QQ.
	 */
	@SuppressLint("HandlerLeak") Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 0:
					final String type = (String) msg.obj;
					new android.app.AlertDialog.Builder(LoadingActivity.this)
							.setTitle("")
							.setMessage("网络异常请重试")
							.setCancelable(
									false)
							.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// After the version check, retry the profile fetch for
											// the same platform tag; otherwise start again from
											// the version request.
											if(is_update){
												thirdLogin(type);
											}else{
												LaunchProtocol(new GetSoftVersionReq(), new GetSoftVersionResp(), R.string.wait, LoadingActivity.this);
											}
										}
									})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							}).show();
					return;
				case 1:
					ThirdLogin("WEIBO", ((JSONObject)msg.obj).toString());
					break;
				case 2:
					ThirdLogin("WEIXIN", ((JSONObject)msg.obj).toString());
					break;
				case 3:
					ThirdLogin("QQ", ((JSONObject)msg.obj).toString());
					break;

			}
		}
		
	};
	
	/**
	 * A failed download offers to retry through upgradVersion. Declining follows the same branch
	 * as cancelling the upgrade dialog: close if the update is mandatory, else log in or show the
	 * guide.
	 */
	DownloadApkListener downlaodListener=new DownloadApkListener() {
		@Override
		public void downloadFaild(long downSize) {
			new android.app.AlertDialog.Builder(LoadingActivity.this)
			.setTitle("")
			.setMessage("下载失败是否重新下载")
			.setCancelable(
					false)
			.setPositiveButton(
					"是",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							upgradVersion(dowan_load_url, FileUtils.APP);
						}
					})
			.setNegativeButton("否", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(mustUpdate)
					{	
						finish();
					}else{
						if (!MyApplication.get().getNextHid().equals("")) {
							myHttpGet = new MyHttpGet();
							myHttpGet.setMyListener(LoadingActivity.this);
							String login_type = MyApplication.get()
									.getLogin_type();
							if (!login_type.equals("")) {
								thirdLogin(login_type);
							} else {
								autoLogin();
							}
						} else {
							startActivity(new Intent(LoadingActivity.this,
									NewGuideActivity.class));
							finish();
						}
					}
				}
			}).show();
		}
		
		@Override
		public void downloadComplete(long downSize) {
			// Installs from apkPath, which was set when the upgrade dialog was built.
			CommonUtils.Install(LoadingActivity.this, apkPath);
		}
	};

	@Override
	public void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.log_loading);
		loading = (ImageView) findViewById(R.id.loading);
		 // Fades the logo from 0.1 to full opacity over 2000 ms. The listener below starts the
		 // version request only when the fade ends, so no network call happens during it.
		 AlphaAnimation alphaAnimation =  new AlphaAnimation(0.1f, 1.0f);
	     loading.setAnimation(alphaAnimation);
	     alphaAnimation.setDuration(2000);
	     loading.startAnimation(alphaAnimation);
	     
	     alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {	
				LaunchProtocol(new GetSoftVersionReq(), new GetSoftVersionResp(), R.string.wait, LoadingActivity.this);
			}
		});
	}

	/**
	 * Reads the stored token for the given platform and builds that platform's profile URL from
	 * the token and uid. It then issues a GET tagged with the platform name, and the tag comes
	 * back in successResult or exceptionResult. A tag other than QQ, WEIBO or WEIXIN sends
	 * nothing.
	 */
	public void thirdLogin(String login_type){

		if(login_type.equals("QQ")){
			Oauth2AccessToken maccessToken=AccessTokenKeeper.readQuickLoginAccessToken(this, "QQ");
			url= String.format("%sget_user_info?access_token=%s&openid=%s&oauth_consumer_key=%s", QQ_SERVER_ADDR,maccessToken.getToken(),maccessToken.getUid(),QQ_APP_ID);
			myHttpGet.httpGet(url, "QQ");
		}
		if(login_type.equals("WEIBO")){
			Oauth2AccessToken maccessToken=AccessTokenKeeper.readQuickLoginAccessToken(this, "WEIBO");
			url= String.format("%saccess_token=%s&uid=%s",WEIBO_SERVER_ADDR, maccessToken.getToken(), maccessToken.getUid());
			MyApplication.get().getLogUtil().d("weibourl:"+WEIBO_SERVER_ADDR);
			myHttpGet.httpGet(url, "WEIBO");
		}
		if(login_type.equals("WEIXIN")){
			Oauth2AccessToken maccessToken=AccessTokenKeeper.readQuickLoginAccessToken(this, "WEIXIN");
			url= String.format("%saccess_token=%s&openid=%s",WEIXIN_SERVER_ADDR, maccessToken.getToken(), maccessToken.getUid());	
			myHttpGet.httpGet(url, "WEIXIN");
		}
	}

	/**
	 * Sends the platform tag and the JSON parameters from successResult to the app server as one
	 * login request.
	 */
	public void ThirdLogin(String platform, String thirdPlatformParams){
		LaunchProtocol(new ThirdPlatformLoginReq(platform, thirdPlatformParams), new ThirdPlatformLoginResp(), R.string.wait, LoadingActivity.this);
	}

	/**
	 * Retry prompt for failed server requests. Before any version reply it repeats the version
	 * check; after one, it repeats the login using the saved login type, or autoLogin when none is
	 * saved.
	 */
	public void dialog(){
			new android.app.AlertDialog.Builder(LoadingActivity.this)
					.setTitle("")
					.setMessage("网络异常请重试")
					.setCancelable(
							false)
					.setPositiveButton(
							"确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									if(!is_update){
										LaunchProtocol(new GetSoftVersionReq(), new GetSoftVersionResp(), R.string.wait, LoadingActivity.this);
									}else if(!MyApplication.get().getLogin_type().equals("")){
										thirdLogin(MyApplication.get().getLogin_type());
									}else{
										autoLogin();
									}
								}
							})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
	}

	private void autoLogin(){
		LaunchProtocol(new AutoLoginReq(),new AutoLoginResp(), -1, this);
	}
	
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		// The third-party and auto login branches store the same session data: system info,
		// header, user, NextHid and token. They also start TreeService and push registration when
		// the user allows it.
		if(req instanceof ThirdPlatformLoginReq)
		{
			ThirdPlatformLoginResp response = (ThirdPlatformLoginResp) resp;
			MyApplication.get().setSystemInfo(response.getmSystemInfo());
			MyApplication.get().setResponseHeader(response.getHeader());
			User user = response.getUser();
			MyApplication.get().setUser(user);

			if (user.getAllow_push()) {
				PushUtil.get().push(getApplicationContext());
			}

			MyApplication.get().setNextHid(response.getNextHid());
			MyApplication.get().setToken(response.getUser_token());
			startService(new Intent(this, TreeService.class));
			// A differing timestamp means the local area data is stale. The new value is kept
			// pending and the area tree is fetched before the main screen opens.
			if(!response.getLOCATION_UPDATE_TIMSTAMP().equals(MyApplication.get().getLOCATION_UPDATE_TIMSTAMP())){
				lOCATION_UPDATE_TIMSTAMP=response.getLOCATION_UPDATE_TIMSTAMP();
				LaunchProtocol(new AreaTreeReq(), new AreaTreeResp(), R.string.nearby_wait, this);
			}else{
				Bundle bundle=new Bundle();
				// Every path into MainTabActivity passes GO=10.
				bundle.putInt("GO", 10);
				startActivity(new Intent(this,MainTabActivity.class).putExtras(bundle));
				finish();
			}
		}
		if(req instanceof AutoLoginReq)
		{
			AutoLoginResp response = (AutoLoginResp) resp;
			MyApplication.get().setSystemInfo(response.getmSystemInfo());
			MyApplication.get().setResponseHeader(response.getHeader());
			User user = response.getUser();
			MyApplication.get().setUser(user);
			
			if(user.getAllow_push()){
				PushUtil.get().push(getApplicationContext());
			}
			
			MyApplication.get().setNextHid(response.getNextHid());
			MyApplication.get().setToken(response.getUser_token());
			startService(new Intent(this,TreeService.class));
			if(!response.getLOCATION_UPDATE_TIMSTAMP().equals(MyApplication.get().getLOCATION_UPDATE_TIMSTAMP())){
				lOCATION_UPDATE_TIMSTAMP=response.getLOCATION_UPDATE_TIMSTAMP();
				LaunchProtocol(new AreaTreeReq(), new AreaTreeResp(), R.string.nearby_wait, this);
			}else{
				Bundle bundle=new Bundle();
				bundle.putInt("GO", 10);
				startActivity(new Intent(this,MainTabActivity.class).putExtras(bundle));
				finish();
			}
		}
		if(req instanceof AreaTreeReq){
			// Commits the pending timestamp, then stores the received area list before leaving for
			// the main screen.
			MyApplication.get().setLOCATION_UPDATE_TIMSTAMP(lOCATION_UPDATE_TIMSTAMP);
			List<AreaBean> mList=((AreaTreeResp) resp).getList();
			DataManager.get().insertAreaDate(mList);
			Bundle bundle=new Bundle();
			bundle.putInt("GO", 10);
			startActivity(new Intent(this,MainTabActivity.class).putExtras(bundle));
			finish();
		}
		if(req instanceof GetSoftVersionReq)
		{
			GetSoftVersionResp mresp=(GetSoftVersionResp)resp;	
			String update_date=mresp.getUpdate_date();
			String version=mresp.getVersion();
			dowan_load_url=mresp.getUrl();
			String update_desc=mresp.getUpdate_desc();
			mustUpdate=mresp.getMustUpdate();
			// Set before the version comparison, so retry dialogs from now on repeat the login
			// step rather than the version check.
			is_update=true;

			// Any difference triggers the prompt, not only a newer server version; for example a
			// server "1.2" against a local "1.3" still shows the upgrade dialog.
			if(!version.equals(Config.c_v)){
				MyApplication.get().setSave_old_version(Config.c_v);
				MyApplication.get().setIs_show_iamge(true);
				MyApplication.get().setIs_show_btn(true);
				new AlertDialog.Builder(this)
				.setTitle("软件升级")
				.setCancelable(false)
				.setMessage("最新版本"+version+"\n"+"更新时间"+update_date+"\n"+"更新内容"+"\n"+update_desc)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						upgradVersion(dowan_load_url, FileUtils.APP);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(mustUpdate)
						{	
							finish();
						}else{
							if(!MyApplication.get().getNextHid().equals("")){
								myHttpGet=new MyHttpGet();
								myHttpGet.setMyListener(LoadingActivity.this);
								String login_type=MyApplication.get().getLogin_type();
								if(!login_type.equals("")){
									thirdLogin(login_type);
								}else{
									autoLogin();
								}
							}else{
								startActivity(new Intent(LoadingActivity.this,NewGuideActivity.class));
								finish();
							}
						}
					}
				})
				.show();
				// The dialog does not block, so apkPath is set before the user can press a button.
				apkPath=FileUtils.APP+FileUtils.getName(dowan_load_url);
			}else{
				// An empty NextHid means no saved session, so the guide screen opens instead of a
				// login attempt.
				if(!MyApplication.get().getNextHid().equals("")){
					myHttpGet=new MyHttpGet();
					myHttpGet.setMyListener(this);
					String login_type=MyApplication.get().getLogin_type();
					if(!login_type.equals("")){
						thirdLogin(login_type);
					}else{
						autoLogin();
					}
				}else{
					startActivity(new Intent(this,NewGuideActivity.class));
					finish();
				}
			}
		}
	}
	
	public void upgradVersion(String url,String downloadPath){
		FileUtils.init();
		ApkDownload apkDownload=new ApkDownload(url, downloadPath,this,downlaodListener);
		apkDownload.show();
	}
	
	@Override
	public void onException(Exception e, Request req, Response resp) {
		// A FAILED code from any request sends the user to the manual login screen. All other
		// failures show the retry dialog.
		if(MyApplication.get().getCode()==ResponseCode.FAILED){
				startActivity(new Intent(this,LoginActivity.class));
				finish();
				
		}
		else{
			dialog();
		}	
	}
	
	public void dowanloadDate(){
		
	}
	
	 /**
     * Checks network connection.
     */
    private boolean isNetConnected(){
    	// Returns true as soon as any network reports connected. It stays false when the service
    	// or its network list is unavailable.
    	boolean connected=false;
    	ConnectivityManager  cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
    	if (cm != null) {  
            NetworkInfo[] infos = cm.getAllNetworkInfo();  
            if (infos != null) {  
                for (NetworkInfo ni : infos) {  
                	if (ni.isConnected())
                	{
                		connected= true ; 
                		break;
                	}
                }  
            }  
        } 
    	
    	return connected;
    }

	@Override
	public void successResult(String type, HttpResponse httpResponse)
			throws ParseException, IOException, JSONException {
		// A missing or non-zero ret means the QQ token was rejected, so the user is sent to manual
		// login. On success the parameters come only from the stored token, not from the profile
		// body.
		if(type.equals("QQ")){
			String str = EntityUtils.toString(httpResponse.getEntity());
			JSONObject json = new JSONObject(str);
			if(json.isNull("ret")||json.getInt("ret")!=0){
				startActivity(new Intent(this,LoginActivity.class));
				finish();
			}
			else{
				Oauth2AccessToken maccessToken=AccessTokenKeeper.readQuickLoginAccessToken(this, "QQ");
				JSONObject params=new JSONObject();
				params.put("access_tocken", maccessToken.getToken());
				params.put("openid", maccessToken.getUid());
				params.put("expire_in", maccessToken.getExpiresTime());
				// Posting to handler moves the login request onto the handler's thread.
				Message message=new Message();
				message.obj=params;
				message.what=3;
				handler.sendMessage(message);
			}
		}
		if(type.equals("WEIBO")){
			String str = EntityUtils.toString(httpResponse.getEntity());
			JSONObject json = new JSONObject(str);
			MyApplication.get().getLogUtil().d("weibo:"+str);
			// A present error_code or a missing id counts as failure. On success the parameters
			// start from the full profile JSON, with the token fields added to it.
			if(!json.isNull("error_code")||json.isNull("id")){
				startActivity(new Intent(this,LoginActivity.class));
				finish();
			}
			else{
				Oauth2AccessToken maccessToken=AccessTokenKeeper.readQuickLoginAccessToken(this, "WEIBO");
				JSONObject params=new JSONObject(str);
				params.put("access_tocken", maccessToken.getToken());
				params.put("openid", maccessToken.getUid());
				params.put("expire_in", maccessToken.getExpiresTime());
				Message message=new Message();
				message.obj=params;
				message.what=1;
				handler.sendMessage(message);
			}
		}
		if(type.equals("WEIXIN")){
			String str = EntityUtils.toString(httpResponse.getEntity());
			JSONObject json = new JSONObject(str);
			MyApplication.get().getLogUtil().d("weixin:"+str);
			Oauth2AccessToken maccessToken=AccessTokenKeeper.readQuickLoginAccessToken(this, "WEIXIN");
			// An errcode or a missing nickname counts as failure. Unlike the other platforms, the
			// WEIXIN parameters also carry the refresh token.
			if(!json.isNull("errcode")||json.isNull("nickname")){
				startActivity(new Intent(this,LoginActivity.class));
				finish();
				
			}
			else{
				JSONObject params=new JSONObject();
				params.put("access_tocken", maccessToken.getToken());
				params.put("openid", maccessToken.getUid());
				params.put("refresh_tocken", maccessToken.getRefreshToken());
				params.put("expire_in", maccessToken.getExpiresTime());
				Message message=new Message();
				message.obj=params;
				message.what=2;
				handler.sendMessage(message);
			}
			
		}
		
		
	}

	@Override
	public void exceptionResult(String type) {
		// Posts what 0 with the platform tag, so the handler's retry dialog can repeat thirdLogin
		// for the same platform.
		Message message=new Message();
		message.obj=type;
		message.what=0;
		handler.sendMessage(message);
	}
	
}
