/*
 * Runs the login screen, which offers phone and password login plus quick login through Weibo, QQ
 * and WeChat, each ending in LaunchProtocol with a LoginReq or a ThirdPlatformLoginReq. The button
 * the user presses sets login_type, and onSuccess records it. For WeChat, regToWx sends the auth
 * request, onResume picks the returned code out of MyApplication, and getWeixinInfo fetches tokens
 * on a worker thread and hands the body to mHandler, which refreshes once before calling
 * ThirdLogin. onSuccess stores the returned user and token in MyApplication and starts
 * TreeService. It then either fetches the area tree when the server's location timestamp differs
 * from the stored one, or routes to city selection or the main tabs.
 */
package com.ralralia.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.ralralia.utils.MyHttpGet;
import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.AreaBean;
import com.ralralia.config.Config;
import com.ralralia.db.DataManager;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.AreaTreeReq;
import com.ralralia.http.protocol.request.LoginReq;
import com.ralralia.http.protocol.request.ThirdPlatformLoginReq;
import com.ralralia.http.protocol.response.AreaTreeResp;
import com.ralralia.http.protocol.response.LoginResp;
import com.ralralia.http.protocol.response.ThirdPlatformLoginResp;
import com.ralralia.service.TreeService;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.SelectCityActivity;
import com.ralralia.ui.login.quicklogin.Util;
import com.ralralia.ui.share.AccessTokenKeeper;
import com.ralralia.utils.CommonUtils;
import com.ralralia.utils.PushUtil;
import com.ralralia.utils.ThirdAppLoginUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.sina.weibo.sdk.openapi.models.ErrorInfo;
import com.sina.weibo.sdk.openapi.models.User;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements OnClickListener {
	private Button loginbtn, weibo_btn, other_btn, qq_btn, find_pwd;
	private EditText et_phone, et_pwd;
	private ImageButton clear_name, clear_pwd;
	/**
	 * Filled by verifyData and read again in onSuccess, where they are written onto the returned
	 * user, so they must still hold the values that were submitted.
	 */
	private String mTel = "";
	private String mPwd = "";
	private PopupWindow popupWindow;
	private ImageButton hint_btn;
	private Button weixin_btn;
	/**
	 * Overlay that popAction makes visible while the quick-login popup is open; every path that
	 * dismisses the popup sets it back to GONE.
	 */
	private LinearLayout body;
	private IWXAPI wxApi;

	@Override
	public void initView() {
		setContentView(R.layout.log_login);
		setTitle(R.string.login_title);
		clear_name = (ImageButton) findViewById(R.id.clear_name);
		clear_pwd = (ImageButton) findViewById(R.id.clear_pwd);
		find_pwd = (Button) findViewById(R.id.log_login_findforget);
		loginbtn = (Button) findViewById(R.id.loginBtn);

		weibo_btn = (Button) findViewById(R.id.weibo_btn);
		qq_btn = (Button) findViewById(R.id.qq_btn);
		other_btn = (Button) findViewById(R.id.other_btn);
		et_phone = (EditText) findViewById(R.id.userName);
		et_pwd = (EditText) findViewById(R.id.userPassword);
		body = (LinearLayout) findViewById(R.id.body);
		find_pwd.setOnClickListener(this);
		loginbtn.setOnClickListener(this);
		weibo_btn.setOnClickListener(this);
		other_btn.setOnClickListener(this);
		setButtonRight(R.string.log_login_register).setOnClickListener(this);
		Config.title_alph(setButtonRight(R.string.log_login_register));
		// The back button stays visible only for a stored user whose register_type is 3, and
		// onSuccess reads that visibility later to decide whether to open MainTabActivity before
		// finishing.
		if (MyApplication.get().getUser_2() != null) {
			if (MyApplication.get().getUser_2().getRegister_type() == 3) {
				setBack();
				Config.title_alph(setBack());

			} else {
				setBack().setVisibility(View.INVISIBLE);
			}
		} else {
			setBack().setVisibility(View.INVISIBLE);
		}

		if (!et_phone.getText().equals("")) {
			clear_name.setVisibility(View.VISIBLE);
		}
		clear_btn();
		initPopWindow();
		// Replaces the listener set on other_btn a few lines above, so taps on it open the popup
		// instead of reaching onClick.
		other_btn.setOnClickListener(new popAction());
		// mQQAuth is static, so it is shared by all instances of this screen and recreated each
		// time initView runs.
		mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",this);
		qq_btn.setOnClickListener(new NewClickListener());

	}

	/**
	 * Sends the platform name and a JSON string of token fields to the server; the reply is
	 * handled by the ThirdPlatformLoginReq branch of onSuccess.
	 */
	public void ThirdLogin(String third_platform, String thirdPlatformParams) {
		LaunchProtocol(new ThirdPlatformLoginReq(third_platform,
				thirdPlatformParams), new ThirdPlatformLoginResp(),
				R.string.wait, this);
	}

	@Override
	protected void onResume() {

		// The code is cleared after use, so returning to this screen does not exchange the same
		// code twice; getWeixin_code must not return null because equals is called on it.
		if (!MyApplication.get().getWeixin_code().equals("")) {
			String code = MyApplication.get().getWeixin_code();
			String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
					+ WECHAT_APP_ID
					+ "&secret="
					+ WECHAT_APP_SECRET
					+ "&code="
					+ code + "&grant_type=authorization_code";
			getWeixinInfo(url, WX_GET_ACCESS_TOKEN);
			MyApplication.get().setWeixin_code("");
		}
		super.onResume();
	}

	/**
	 * Runs the blocking HTTP GET off the main thread and posts the body string, possibly null, to
	 * mHandler with what set to the given type, so parsing and toasts happen on the UI thread.
	 */
	public void getWeixinInfo(final String url, final int type) {

		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.obj = MyHttpGet.getBody(url);
				msg.what = type;
				mHandler.sendMessage(msg);
				super.run();
			}

		}.start();
	}

	/**
	 * Created in a field initializer with the no-argument constructor, so it binds to the looper
	 * of the thread that constructs the activity.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				JSONObject response = (JSONObject) msg.obj;
				response.has("nickname");
				break;

			// The first exchange and the refresh both arrive under this code, and is_refresh tells
			// them apart: the first reply (false) triggers a refresh request and sets the flag,
			// and the second reply (true) proceeds to ThirdLogin.
			case LoginActivity.WX_GET_ACCESS_TOKEN:
				String result = (String) msg.obj;
				if (result != null) {
					try {
						// Carriage returns are stripped from the body before it is parsed as JSON.
						result = result.replaceAll("\r", "");
						JSONObject jsonObject = new JSONObject(result);
						// A reply counts as a token only when errcode is absent and access_token
						// is present; otherwise the error branch shows errcode and errmsg.
						if (jsonObject.isNull("errcode")
								&& !jsonObject.isNull("access_token")) {
							String access_token = jsonObject
									.getString("access_token");
							String expires_in = jsonObject
									.getString("expires_in");
							String refresh_token = jsonObject
									.getString("refresh_token");
							String openid = jsonObject.getString("openid");
							String scope = jsonObject.getString("scope");

							JSONObject json = new JSONObject();
							try {
								mAccessToken = new Oauth2AccessToken();
								// These key spellings are what ThirdLogin sends to the server; the
								// same values are also saved locally under "WEIXIN" through
								// AccessTokenKeeper.
								json.put("access_tocken", access_token);
								json.put("refresh_tocken", refresh_token);
								json.put("expire_in", expires_in);
								json.put("openid", openid);
								mAccessToken.setToken(access_token);
								mAccessToken.setRefreshToken(refresh_token);
								mAccessToken.setExpiresIn(expires_in);
								mAccessToken.setUid(openid);
								AccessTokenKeeper.writeAccessTokenQuickLogin(
										LoginActivity.this, mAccessToken,
										"WEIXIN");

								// The first token is refreshed once before logging in
								if (is_refresh) {

									ThirdLogin("WEIXIN", json.toString());

								} else {
									// REFRESH_WEIXIN_SERVER_ADDR already ends in "?", so the
									// format appends the query parameters straight after it.
									String url = String.format(
											"%sappid=%s&grant_type=refresh_token&refresh_token=%s",
											REFRESH_WEIXIN_SERVER_ADDR,
											WECHAT_APP_ID, mAccessToken
													.getRefreshToken());
									getWeixinInfo(url, WX_GET_ACCESS_TOKEN);
									is_refresh = true;
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							// getString throws if errmsg is missing, and the outer JSONException
							// catch then swallows it without a toast.
							String errcode = jsonObject.getString("errcode");
							String errmsg = jsonObject.getString("errmsg");
							showToast("errcode:" + errcode + " errmsg:"
									+ errmsg);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showToast("快速登录失败，请重试");
				}
				break;
			// If the body lacks headimgurl, getString throws a JSONException whose message is
			// shown as a toast.
			case LoginActivity.REFRESH_ACCESS_TOKEN:

				JSONObject jsonObject = null;
				String result2 = (String) msg.obj;
				if (result2 != null) {
					try {
						result2 = result2.replaceAll("\r", "");
						jsonObject = new JSONObject(result2);
						String headimgurl = jsonObject.getString("headimgurl");
					} catch (ParseException e) {
						showToast(e.getMessage());
						e.printStackTrace();
					} catch (JSONException e) {
						showToast(e.getMessage());
						e.printStackTrace();
					}

				} else {
					showToast("快速登录失败，请重试");
				}
				break;

			}
		};

	};
	private RequestListener mListener = new RequestListener() {
		@Override
		public void onComplete(String response) {
			if (!TextUtils.isEmpty(response)) {
				User user = User.parse(response);
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// Parses the exception message as a Weibo error payload and toasts its string form.
			ErrorInfo info = ErrorInfo.parse(e.getMessage());
			showToast(info.toString());
		}
	};
	private Tencent mTencent;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
			popupWindow.dismiss();
			body.setVisibility(View.GONE);
			skipToRegiseter();
			break;
		case R.id.loginBtn:
			verifyData();
			break;
		case R.id.log_login_findforget:
			skipToForget();
			break;
		case R.id.weibo_btn:
			login_type = "WEIBO";
			// mSsoHandler is kept in a field because onActivityResult must forward the SSO result
			// to this same handler.
			mAuthInfo = new AuthInfo(this, APP_KEY, REDIRECT_URL, SCOPE);
			mSsoHandler = new SsoHandler(this, mAuthInfo);

			mSsoHandler.authorizeClientSso(new AuthListener());

			break;

		default:
			break;
		}
	}

	/**
	 * Receives the Weibo authorization result and, on success, forwards the token to the server as
	 * a WEIBO third-party login.
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {

				JSONObject json = new JSONObject();

				try {
					json.put("access_tocken", mAccessToken.getToken());
					json.put("refresh_tocken", mAccessToken.getRefreshToken());
					// Turns the absolute expiry time into the seconds remaining; for example, an
					// expiry 3,600,000 ms ahead gives 3600.
					long expiresin = (mAccessToken.getExpiresTime() - System
							.currentTimeMillis()) / 1000l;
					json.put("expire_in", expiresin);
					json.put("openid", mAccessToken.getUid());
					AccessTokenKeeper.writeAccessTokenQuickLogin(
							LoginActivity.this, mAccessToken, "WEIBO");
					ThirdLogin("WEIBO", json.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				// When the session is invalid, any returned code is appended to the failure toast.
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\n" + "Obtained the code: " + code;
				}
				showToast(message);
			}
		}

		@Override
		public void onCancel() {
			showToast("取消授权");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// If SSO through the Weibo client fails, it falls back to web authorization with a
			// fresh listener.
			mSsoHandler.authorizeWeb(new AuthListener());
		}
	}

	/**
	 * Registers the app id with WeChat and sends a SendAuth request with the snsapi_userinfo
	 * scope; this screen receives no result here and instead reads the code from MyApplication in
	 * onResume.
	 */
	public void regToWx() {
		login_type = "WEIXIN";
		wxApi = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, false);
		reg = wxApi.registerApp(WECHAT_APP_ID);
		final SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		wxApi.sendReq(req);

	}

	private boolean reg;
	private UserInfo mInfo;

	/**
	 * Shared by the Weibo and WeChat flows; the QQ flow uses its own local token object.
	 */
	Oauth2AccessToken mAccessToken;

	public static QQAuth mQQAuth;
	private String login_type;

	/**
	 * False until the first WeChat token reply has triggered the refresh request.
	 */
	boolean is_refresh = false;
	private static final String REFRESH_WEIXIN_SERVER_ADDR = "https://api.weixin.qq.com/sns/oauth2/refresh_token?";
	private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String WECHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";
	private static final String REDIRECT_URL = "http://www.redirect.example";
	private static final String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

	/**
	 * Without a valid QQ session, it logs in with scope "all" and forwards the token through
	 * ThirdLogin; with a valid session, it logs out and then calls updateUserInfo.
	 */
	private void onClickLogin() {
		if (!mQQAuth.isSessionValid()) {
			// This local token shadows the mAccessToken field, so a QQ login leaves the field
			// untouched.
			final Oauth2AccessToken mAccessToken = new Oauth2AccessToken();
			IUiListener listener = new BaseUiListener() {
				@Override
				protected void doComplete(JSONObject values) {
					JSONObject json = new JSONObject();

					try {
						// QQ supplies no refresh token, so unlike Weibo and WeChat the JSON
						// carries no refresh_tocken key.
						json.put("access_tocken",
								values.getString("access_token"));
						json.put("expire_in", values.getString("expires_in"));
						json.put("openid", values.getString("openid"));
						mAccessToken.setToken(values
								.getString("access_token"));
						mAccessToken
								.setExpiresIn(values.getString("expires_in"));
						mAccessToken.setUid(values.getString("openid"));
						AccessTokenKeeper.writeAccessTokenQuickLogin(
								LoginActivity.this, mAccessToken, "QQ");

						ThirdLogin("QQ", json.toString());

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
			mQQAuth.login(this, "all", listener);
		} else {
			mQQAuth.logout(this);
			updateUserInfo();
		}
	}

	private void updateUserInfo() {
		// Requests the QQ user profile, posts the raw response to mHandler as what 0, and on a
		// second thread loads figureurl_qq_2 as a bitmap when figureurl is present.
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					mHandler.sendMessage(msg);
					new Thread() {

						@Override
						public void run() {
							JSONObject json = (JSONObject) response;
							if (json.has("figureurl")) {
								Bitmap bitmap = null;
								// On a JSONException the bitmap stays null and is still posted as
								// what 1.
								try {
									bitmap = Util.getbitmap(json
											.getString("figureurl_qq_2"));
								} catch (JSONException e) {
								}
								Message msg = new Message();
								msg.obj = bitmap;
								msg.what = 1;
								mHandler.sendMessage(msg);
							}
						}

					}.start();
				}

				@Override
				public void onCancel() {

				}
			};
			mInfo = new UserInfo(this, mQQAuth.getQQToken());
			mInfo.getUserInfo(listener);

		}
	}

	/**
	 * Casts each QQ response to JSONObject and hands it to doComplete for subclasses to override;
	 * errors and cancellations show a toast and dismiss the dialog through Util.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Util.toastMessage(LoginActivity.this, "onError: "
					+ e.errorDetail);
			Util.dismissDialog();
		}

		@Override
		public void onCancel() {
			Util.toastMessage(LoginActivity.this, "onCancel: ");
			Util.dismissDialog();
		}
	}

	class NewClickListener implements OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.qq_btn:
				// Set before login starts so that onSuccess records "QQ" as the login type.
				login_type = "QQ";
				
				onClickLogin();

				break;

			default:
				break;
			}
		}
	}

	private void initPopWindow() {
		// Inflates the popup once; its buttons get their listeners in showPop each time it opens.
		View popView = LayoutInflater.from(this).inflate(
				R.layout.quick_login_pop, null);
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A transparent background drawable lets the popup layout show through and apply the
		// animation style.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.PopMenuAnimationT);

		hint_btn = (ImageButton) popView.findViewById(R.id.hint_btn);
		weixin_btn = (Button) popView.findViewById(R.id.weixin_btn);
	}

	public void showPop(View parent, int x, int y) {

		// Shows the popup at the given screen coordinates, not focusable and not closed by outside
		// touches, so only hint_btn or weixin_btn dismiss it; update applies these flags to the
		// popup already on screen.
		popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, x, y);
		popupWindow.setFocusable(false);
		popupWindow.setOutsideTouchable(false);
		popupWindow.update();
		hint_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				body.setVisibility(View.GONE);
				popupWindow.dismiss();
			}
		});
		weixin_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				body.setVisibility(View.GONE);
				popupWindow.dismiss();
				// Checks that the WeChat client is installed before sending the auth request;
				// otherwise only a toast is shown.
				if (!ThirdAppLoginUtil.isInstall_weixin(LoginActivity.this)) {
					showToast("未安装微信客户端！");
				} else {
					regToWx();
				}

			}
		});
	}

	public class popAction implements OnClickListener {

		@Override
		public void onClick(View v) {
			// getLocationOnScreen fills the two-element array with the tapped view's x and y, and
			// the popup opens at that top-left point.
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			showPop(v, x, y);
			body.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows each field's clear icon only while the field has text; tapping an icon sets the text
	 * to "", which fires afterTextChanged and hides the icon again.
	 */
	public void clear_btn() {
		// 手机号
		if (et_phone.getText().toString().length() == 0) {
			clear_name.setVisibility(View.GONE);
		}
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!s.equals("") && s.length() != 0) {
					clear_name.setVisibility(View.VISIBLE);

				} else {
					clear_name.setVisibility(View.GONE);
				}
			}
		});
		// 密码
		et_pwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!s.equals("") && s.length() != 0) {
					clear_pwd.setVisibility(View.VISIBLE);

				} else {
					clear_pwd.setVisibility(View.GONE);
				}
			}
		});
		clear_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_phone.setText("");
			}
		});
		clear_pwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				et_pwd.setText("");
			}
		});

	}

	// 忘记密码
	private void skipToForget() {
		Intent intentforget = new Intent(this, FindPassword.class);
		startActivity(intentforget);
	}

	// 注册
	private void skipToRegiseter() {
		Intent intentRegiseter = new Intent(this, RegisterActivity.class);
		startActivity(intentRegiseter);
	}

	// 客户端校验用户数据
	void verifyData() {
		mTel = et_phone.getText().toString();
		mPwd = et_pwd.getText().toString();
		if (!CommonUtils.isMobileNO(mTel)) {
			showToast(getString(R.string.user_name)
					+ getString(R.string.unavailable));
		} else if (mPwd.equals("")) {
			showToast(getString(R.string.user_password)
					+ getString(R.string.unavailable));
		} else {
			LaunchProtocol(new LoginReq(mTel, mPwd, ""), new LoginResp(),
					R.string.pro_login, this);
		}

	}

	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;
	UsersAPI mUsersAPI;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The handler is null until Weibo login is tapped; once it exists, it turns the SSO
		// activity result into AuthListener callbacks.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if (req instanceof ThirdPlatformLoginReq) {
			MyApplication.get().setLogin_type(login_type);
			ThirdPlatformLoginResp response = (ThirdPlatformLoginResp) resp;
			MyApplication.get().setSystemInfo(response.getmSystemInfo());
			MyApplication.get().setResponseHeader(response.getHeader());
			com.ralralia.bean.User user = response.getUser();
			MyApplication.get().setUser(user);
			if (user.getAllow_push()) {
				PushUtil.get().push(getApplicationContext());
			}
			MyApplication.get().setNextHid(response.getNextHid());
			MyApplication.get().setToken(response.getUser_token());
			startService(new Intent(this, TreeService.class));

			// On a changed location timestamp, it keeps the new value aside and fetches the area
			// tree, and navigation waits for the AreaTreeReq branch.
			if (!response.getLOCATION_UPDATE_TIMSTAMP().equals(
					MyApplication.get().getLOCATION_UPDATE_TIMSTAMP())) {
				lOCATION_UPDATE_TIMSTAMP = response
						.getLOCATION_UPDATE_TIMSTAMP();
				LaunchProtocol(new AreaTreeReq(), new AreaTreeResp(),
						R.string.nearby_wait, this);
			} else {
				// City code 0 sends the user to city selection without finishing this screen;
				// otherwise it opens MainTabActivity only when the back button is hidden, then
				// finishes.
				if (MyApplication.get().getUser_2().getCity_code() == 0) {
					startActivity(new Intent(this, SelectCityActivity.class));
				} else {
					if (!setBack().isShown()) {
						Bundle bundle = new Bundle();
						bundle.putInt("GO", 10);
						startActivity(new Intent(this, MainTabActivity.class)
								.putExtras(bundle));
					}
					finish();
				}
			}
		}
		if (req instanceof LoginReq) {
			MyApplication.get().setLogin_type("");
			MyApplication.get().setUsername(mTel);
			LoginResp response = (LoginResp) resp;
			MyApplication.get().setSystemInfo(response.getmSystemInfo());
			MyApplication.get().setResponseHeader(response.getHeader());
			response.getUser().setTel(mTel);
			com.ralralia.bean.User user = response.getUser();
			user.setTel(mTel);
			user.setPassword(mPwd);
			MyApplication.get().setUser(user);
			if (user.getAllow_push()) {
				PushUtil.get().push(getApplicationContext());
			}
			MyApplication.get().setNextHid(response.getNextHid());
			MyApplication.get().setToken(response.getUser_token());
			startService(new Intent(this, TreeService.class));
			if (!response.getLOCATION_UPDATE_TIMSTAMP().equals(
					MyApplication.get().getLOCATION_UPDATE_TIMSTAMP())) {
				lOCATION_UPDATE_TIMSTAMP = response
						.getLOCATION_UPDATE_TIMSTAMP();
				LaunchProtocol(new AreaTreeReq(), new AreaTreeResp(),
						R.string.nearby_wait, this);
			} else {
				if (MyApplication.get().getUser_2().getCity_code() == 0) {
					startActivity(new Intent(this, SelectCityActivity.class));
				} else {
					if (!setBack().isShown()) {
						Bundle bundle = new Bundle();
						bundle.putInt("GO", 10);
						startActivity(new Intent(this, MainTabActivity.class)
								.putExtras(bundle));
					}
					finish();
				}
			}
		}

		// The timestamp is stored only here, after the area data is inserted, so a failed area
		// fetch leaves the old value and the next login fetches again.
		if (req instanceof AreaTreeReq) {
			MyApplication.get().setLOCATION_UPDATE_TIMSTAMP(
					lOCATION_UPDATE_TIMSTAMP);
			AreaTreeResp response = (AreaTreeResp) resp;
			List<AreaBean> mList = response.getList();
			DataManager.get().insertAreaDate(mList);

			// Unlike the login branches, this one starts MainTabActivity whenever the city code is
			// non-zero, whether or not the back button is visible.
			if (MyApplication.get().getUser_2().getCity_code() == 0) {
				startActivity(new Intent(this, SelectCityActivity.class));
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("GO", 10);
				startActivity(new Intent(this, MainTabActivity.class)
						.putExtras(bundle));
				finish();
			}

		}

	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		showToast(e.getMessage());
		if (e instanceof ConnectException
				|| e instanceof SocketTimeoutException) {
			showToast("网络连接异常");
		}
	}

	/**
	 * Message codes that mHandler switches on; the QQ profile response uses 0.
	 */
	private static final int WX_GET_ACCESS_TOKEN = 2;

	private static final int REFRESH_ACCESS_TOKEN = 3;
	/**
	 * Holds the server's location timestamp between the login response and the area tree response.
	 */
	private String lOCATION_UPDATE_TIMSTAMP = "";
	long lastTime;

	@Override
	public void onBackPressed() {

		if (MyApplication.get().isBack()) {
			if (System.currentTimeMillis() - lastTime > 2000) {
				Toast.makeText(this, R.string.click_2, Toast.LENGTH_SHORT)
						.show();
				lastTime = System.currentTimeMillis();
			} else {
				// TreeService is stopped before the app exits, because both login branches start
				// it.
				stopService(new Intent(this, TreeService.class));

				MyApplication.get().exit();
				super.onBackPressed();
			}

		} else {
			MyApplication.get().setBack(false);
			super.onBackPressed();
		}

	}
}
