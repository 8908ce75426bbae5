/*
 * Shares a ShareInfo to Weibo, either through the installed Weibo client or by handing off to
 * ShareWeiboActivity when the client is missing or SSO fails. initView reads the "shareInfo" and
 * "from" extras, builds the auth info and share API, loads the saved token and, on a fresh start,
 * calls yanzheng. yanzheng either sends through the client or starts SSO, whose AuthListener saves
 * the token and calls yanzheng again. Outcomes return through onNewIntent into onResponse, or
 * through onActivityResult for request 100. Both paths set result 100 with an "isShow" flag where
 * "from" calls for it, then finish.
 */
package com.ralralia.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.ShareInfo;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.inbox.information.InfDetailActivity;
import com.ralralia.ui.vegas.InviteFriends;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.StatusesAPI;

public class ShareActivity extends BaseActivity implements IWeiboHandler.Response {

	private StatusesAPI mStatusesAPI;
	/**
	 * Loaded from AccessTokenKeeper in initView and replaced by AuthListener after SSO; yanzheng
	 * branches on whether it is valid.
	 */
	private Oauth2AccessToken mAccessToken;

	protected DisplayImageOptions options;
	private IWeiboShareAPI mWeiboShareAPI;
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;

	/**
	 * Kept from initView so the recreated-versus-fresh decision can be seen outside it.
	 */
	Bundle savedInstanceState;
	/**
	 * Replaced by the "shareInfo" extra when extras exist, and forwarded unchanged to
	 * ShareWeiboActivity.
	 */
	ShareInfo mInfo = new ShareInfo();
	/**
	 * Caller-supplied selector, 0 when the extra is absent: 0 picks content text and returns a
	 * result to InfDetailActivity, 1 returns to InviteFriends after request 100, 2 sets the
	 * app-wide share flag on client success.
	 */
	int from = 0;

	/**
	 * 微博 OpenAPI 回调接口。
	 */
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				// Responses are told apart by prefix: a "statuses" body is ignored, while a
				// "created_at" body is taken as a posted status.
				if (response.startsWith("{\"statuses\"")) {

				} else if (response.startsWith("{\"created_at\"")) {
					setResult(100, new Intent().putExtra("isShow", true));
					finish();
					showToast("分享成功");
				} else {
					// Any other non-empty body is shown as is, and the activity stays open.
					Toast.makeText(ShareActivity.this, response, Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {

		}
	};

	/**
	 * 微博认证授权回调类。
	 * SSO授权时，需要在 onActivityResult 中调用 {@link SsoHandler#authorizeCallBack} 后，该回调才会被执行。
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.writeAccessToken(ShareActivity.this, mAccessToken);
				// The token is now valid, so yanzheng takes the share branch instead of
				// authorizing again.
				yanzheng();
			} else {
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(ShareActivity.this, message, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			// Cancelling closes the screen without setting a result.
			finish();
			Toast.makeText(ShareActivity.this, "取消授权", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// An SSO error falls back to the web-share screen with the same request code 100 that
			// yanzheng uses, so onActivityResult handles both alike.
			startActivityForResult(
					new Intent(ShareActivity.this, ShareWeiboActivity.class).putExtra("shareInfo", mInfo).putExtra("from", from), 100);
		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		this.savedInstanceState = savedInstanceState;
		// The dialog is shown before any layout and is not dismissed in this class.
		showProgressDialog("");
		setContentView(R.layout.share_guodu);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		setTitle("分享");
		Bundle mBundle = getIntent().getExtras();
		// Both extras are optional; without a bundle the empty ShareInfo and from 0 stay.
		if (mBundle != null) {
			mInfo = (ShareInfo) mBundle.getSerializable("shareInfo");
			from = mBundle.getInt("from");

		}

		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sharehost.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");// 创建微博分享接口实例
		// A non-null state means the activity was recreated, possibly on return from the Weibo
		// client, so the launching intent may carry its response for onResponse.
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
		mAccessToken = AccessTokenKeeper.readAccessToken(this);// token获取
		// A fresh start always runs yanzheng; a recreated activity runs it only when the saved
		// token is invalid, so it does not send the same share twice.
		if (savedInstanceState == null || !mAccessToken.isSessionValid()) {
			yanzheng();
		}

	}

	/**
	 * With a valid token, shares through the client if it is installed, otherwise opens
	 * ShareWeiboActivity for request 100; with no valid token it starts client SSO, which comes
	 * back through onActivityResult and AuthListener.
	 */
	public void yanzheng() {
		if (mAccessToken.isSessionValid()) {
			boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
			if (!isInstalledWeibo) {
				startActivityForResult(
						new Intent(ShareActivity.this, ShareWeiboActivity.class).putExtra("shareInfo", mInfo).putExtra("from", from), 100);
			} else {
				// Registration precedes sendMessages so the client accepts the request.
				mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
				sendMessages();
			}
		} else {
			mSsoHandler = new SsoHandler(ShareActivity.this, mAuthInfo);
			mSsoHandler.authorizeClientSso(new AuthListener()); // 单独授权，只有SSO授权。
		}

	}


	@Override
	public void onResponse(BaseResponse baseResp) {
		
		// Codes 0, 1 and 2 each finish the activity; any other code does nothing and leaves it
		// open.
		switch (baseResp.errCode) {
		case 0: // 成功
			// A result is set only for from 0; from 2 records success in MyApplication instead,
			// and from 1 finishes with no result.
			if(from==0){
			setResult(100, new Intent(ShareActivity.this, InfDetailActivity.class).putExtra("isShow", true));}
			else if(from==2){
				 MyApplication.get().setWeibo_share_result(true);
			}
			finish();
			Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
			break;
		case 1: // 取消
			Toast.makeText(ShareActivity.this, "取消分享", Toast.LENGTH_LONG).show();
			finish();
			break;
		case 2: // 失败
			Toast.makeText(ShareActivity.this, "分享失败" + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The Weibo client returns to this existing activity with a new intent, and the SDK turns
		// it into an onResponse call.
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}
	
	

	// 发起微博客户端请求
	public void sendMessages() {

		if (mWeiboShareAPI.isWeiboAppSupportAPI()) { // 检查是否支持
			int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI(); // 获取支持
			// A client whose supported API level is below 10351 gets only a toast and no request.
			if (supportApi >= 10351) {
				final WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); // 发送多消息创造对象
				TextObject textObject = new TextObject(); // 创建文本消息

				// Text is content plus read_url for from 0, and description plus read_url for any
				// other value.
				if (from == 0) {// 资讯
					textObject.text = mInfo.getContent() + mInfo.getRead_url();
				} else {
					textObject.text = mInfo.getDescription() + mInfo.getRead_url();
				}

				weiboMessage.textObject = textObject; // 给多媒体消息类设置文本内容
				
				// With no images, the bundled icon is scaled to 150x150 and the full-size bitmap
				// recycled, since only the thumbnail is sent.
				if (mInfo.getImages().size() == 0) {
					Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tubiao1_120);
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
					bmp.recycle();
					ImageObject imageObject = new ImageObject(); // 创建图片消息
					imageObject.setImageObject(thumbBmp); // 设置图片内容
					weiboMessage.imageObject = imageObject; // 给多媒体消息类设置图片对象
					SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();// 发送微博请求
					// The current time in milliseconds serves as the transaction id.
					request.transaction = String.valueOf(System.currentTimeMillis());
					request.multiMessage = weiboMessage;
					mWeiboShareAPI.sendRequest(this, request);
				} else {
					// 先加载第一张图片，加载完成后再发送
					MyApplication.get().getImageLoader().loadImage(mInfo.getImages().get(0), new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							// If the image fails to load, the message still goes out with text
							// only.
							SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();// 发送微博请求
							request.transaction = String.valueOf(System.currentTimeMillis());
							request.multiMessage = weiboMessage;
							mWeiboShareAPI.sendRequest(ShareActivity.this, request);

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							ImageObject imageObject = new ImageObject(); // 创建图片消息
							// The image's actionUrl is its source URL.
							imageObject.actionUrl = mInfo.getImages().get(0);
							imageObject.setImageObject(loadedImage); // 设置图片内容
							weiboMessage.imageObject = imageObject; // 给多媒体消息类设置图片对象
							SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();// 发送微博请求
							request.transaction = String.valueOf(System.currentTimeMillis());
							request.multiMessage = weiboMessage;
							mWeiboShareAPI.sendRequest(ShareActivity.this, request);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
				}
			} else {
				showToast("false");

			}
		} else {
			Toast.makeText(this, "微博不支持", 0).show();
		}

	}

	/**
	 * 未安装微博客户端时，直接通过 OpenAPI 上传分享
	 */
	public void share_noWei() {

		// Posts through OpenAPI using content alone, without read_url, with a 150x150 image;
		// mListener handles the reply.
		if (mInfo.getImages().size() == 0) {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tubiao1_120);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			bmp.recycle();
			mStatusesAPI.upload(mInfo.getContent(), thumbBmp, null, null, mListener);
		} else {
			// The off-screen 50x50 ImageView is only a target for displayImage; the bitmap is
			// taken from onLoadingComplete and scaled.
			ImageView v = new ImageView(this);
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(50, 50);
			v.setLayoutParams(p);
			MyApplication.get().getImageLoader().displayImage(mInfo.getImages().get(0), v, options, new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Bitmap thumbBmp = Bitmap.createScaledBitmap(loadedImage, 150, 150, true);
					mStatusesAPI.upload(mInfo.getContent(), thumbBmp, null, null, mListener);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SSO results go to the handler so AuthListener's callbacks run.
		if ((mSsoHandler != null && requestCode == 765) || requestCode == 32973) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (requestCode == 100) {
			// A null intent, such as a system back out of ShareWeiboActivity, finishes without a
			// result.
			if (data == null) {
				finish();
			} else {
				// ShareWeiboActivity's left button returns an intent with no extras, so that case
				// finishes without a result; "isShow" defaults to false when absent.
				if (data.getExtras()!= null) {
					boolean is_show = data.getExtras().getBoolean("isShow");
					if (from == 0) {

						setResult(100, new Intent(ShareActivity.this, InfDetailActivity.class).putExtra("isShow", is_show));
					} else if (from == 1) {
						setResult(100, new Intent(ShareActivity.this, InviteFriends.class).putExtra("isShow", is_show));
					}

				}

				finish();
			}

		}
	}

	/**
	 * Left empty; setup happens in initView(Bundle).
	 */
	@Override
	public void initView() {

	}

}
