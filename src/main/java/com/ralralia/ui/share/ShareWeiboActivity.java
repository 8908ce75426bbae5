/*
 * Posts a status with a 150x150 image through the Weibo OpenAPI, used when the Weibo client is
 * absent. initView builds a StatusesAPI from a valid saved token, or starts web authorization
 * whose AuthListener saves the token and builds it. It then shows a screen with an editor
 * prefilled with the content and a preview of the first image. The share button calls share_noWei,
 * which authorizes again if the API is still missing, else uploads; mListener treats a
 * "created_at" reply as success, sets result 100 with isShow true, sets the app share flag for
 * from 1 or 2 and finishes.
 */
package com.ralralia.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.ShareInfo;
import com.ralralia.ui.BaseActivity;
import com.ralralia.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

/**
 * 未安装微博客户端的分享 直接利用微博api
 *
 */
public class ShareWeiboActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * View references bound in initView after setContentView.
	 */
	ImageButton left;
	Button sharebtn;
	EditText edit;
	ImageView image;
	TextView right;
	
	/**
	 * Replaced by the "shareInfo" extra when present.
	 */
	ShareInfo mInfo = new ShareInfo();
	/**
	 * 注意：SsoHandler 仅当 SDK 支持 SSO 时有效
	 */
	private SsoHandler mSsoHandler;

	/**
	 * 用于获取微博信息流等操作的API
	 */
	private StatusesAPI mStatusesAPI;

	/**
	 * 该类定义了微博授权时所需要的参数。
	 */
	private AuthInfo mAuthInfo;

	/** 封装了 "access_token"，"expires_in"，"refresh_token"，并提供了他们的管理功能 */
	private Oauth2AccessToken mAccessToken;
		/**
		 * Selector from the launching intent; 0 when absent.
		 */
		int from = 0;

		/**
		 * Built in initView before loadImage uses it.
		 */
		protected DisplayImageOptions options;

	@Override
	public void initView() {

		// 创建微博实例
		mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.sharehost.example",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mAccessToken = AccessTokenKeeper.readAccessToken(this);// token获取
		// init api
		if (mAccessToken.isSessionValid()) {
			mStatusesAPI = new StatusesAPI(this, "YOUR_WEIBO_APP_KEY", mAccessToken);
		} else {
			// Web authorization is used because there is no client to do SSO.
			mSsoHandler = new SsoHandler(ShareWeiboActivity.this, mAuthInfo);
			mSsoHandler.authorizeWeb(new AuthListener()); // 单独授权，使用网页授权。
		}

		setContentView(R.layout.weibo_shake);
		left = (ImageButton) findViewById(R.id.left);
		sharebtn = (Button) findViewById(R.id.sharebtn);
		right = (TextView) findViewById(R.id.right);
		edit = (EditText) findViewById(R.id.edit);
		image = (ImageView) findViewById(R.id.image);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		sharebtn.setOnClickListener(this);
		
		 options = BitmapUtil.createOptions();

		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mInfo = (ShareInfo) mBundle.getSerializable("shareInfo");
			from = mBundle.getInt("from");
		}
		// The editor shows the content; a missing image list entry hides the preview.
		edit.setText(mInfo.getContent());
		if (mInfo.getImages().size()>0) {
			loadImage(mInfo.getImages().get(0), image);
		} else {

			image.setVisibility(View.GONE);

		}
	}

	/**
	 * 微博认证授权回调类。
	 * 1. SSO授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，
	 *    该回调才会被执行。
	 * 2. 非SSO授权时，当授权结束后，该回调就会被执行。
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// Saving the token and building the API lets the next share tap upload.
			if (mAccessToken.isSessionValid()) {
				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.writeAccessToken(ShareWeiboActivity.this, mAccessToken);

				mStatusesAPI = new StatusesAPI(ShareWeiboActivity.this, "YOUR_WEIBO_APP_KEY", mAccessToken);

			} else {
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				Toast.makeText(ShareWeiboActivity.this, message, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onCancel() {
			// Cancelling closes the screen without a result.
			finish();
			Toast.makeText(ShareWeiboActivity.this, "取消授权", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			Toast.makeText(ShareWeiboActivity.this, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 微博 OpenAPI 回调接口。
	 */
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				// Only a body starting with "created_at" counts as a posted status; a "statuses"
				// body is ignored.
				if (response.startsWith("{\"statuses\"")) {
				} else if (response.startsWith("{\"created_at\"")) {
					setResult(100, new Intent().putExtra("isShow", true));
					
					
		// from 1 and from 2 both set the app-wide flag; from 0 relies only on the result.
		if(from==1){
			MyApplication.get().setWeibo_share_result(true) ;
		}else if(from==2){//自定义的商品
			 MyApplication.get().setWeibo_share_result(true);
		}
		
					showToast("分享成功");

					finish();
				} else {
					// Any other non-empty body is shown as is and the screen stays open.
					Toast.makeText(ShareWeiboActivity.this, response, Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// Upload errors show the exception message and leave the screen open.
			showToast("分享结果回调"+e.getMessage());
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		if ((mSsoHandler != null && requestCode == 765) || requestCode == 32973) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 没有安装微博客户端时调用
	 */
	public void share_noWei() {

		// Without an API, authorization restarts and nothing is posted; the user taps share again
		// afterwards.
		if (mStatusesAPI == null) {
			mSsoHandler = new SsoHandler(ShareWeiboActivity.this, mAuthInfo);
			mSsoHandler.authorizeWeb(new AuthListener());
			return;
		}

		// The status text is content followed by read_url; with no images the bundled icon is
		// scaled to 150x150 and the original recycled.
		if (mInfo.getImages().size()==0) {
			Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.tubiao1_120);
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			bmp.recycle();
			mStatusesAPI.upload(mInfo.getContent() + mInfo.getRead_url(), thumbBmp, null, null, mListener);
		} else {
		
			// The first image is loaded without a view and scaled to 150x150 before upload.
			MyApplication.get().getImageLoader().loadImage(mInfo.getImages().get(0), new SimpleImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					// A failed load shows a toast and posts nothing.
					showToast("分享失败");
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Bitmap thumbBmp = Bitmap.createScaledBitmap(loadedImage, 150, 150, true);
					mStatusesAPI.upload(mInfo.getContent() + mInfo.getRead_url(), thumbBmp, null, null, mListener);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});


		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			// The returned intent carries no extras, so ShareActivity finishes without forwarding
			// a result.
			setResult(100, new Intent(ShareWeiboActivity.this, ShareActivity.class));
			finish();
			break;
		case R.id.sharebtn:

			share_noWei();

			break;
		default:
			break;
		}
	}
	

	/**
	 * Shows the image in the preview with the shared options; failures only log the URL and
	 * reason.
	 */
	void loadImage(String url, ImageView v) {

		MyApplication.get().getImageLoader().displayImage(url, v, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				MyApplication.get().getLogUtil().d("imageUrl:" + imageUri);
				MyApplication.get().getLogUtil().d("failReason:" + failReason.getType());
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});
	}

}
