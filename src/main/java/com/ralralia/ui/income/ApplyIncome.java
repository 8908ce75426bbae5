/*
 * Shows the user's balance and bank accounts and sends a cash-withdrawal request to the server. On
 * start it fetches the account list, and a row tap arrives on mHandler as what 0, which marks that
 * account as default and reloads the list. When the apply button is tapped, a password login goes
 * straight to the CouldGetCashReq check. A third-party login must first re-authorize with QQ,
 * Weibo or WeChat, and the returned uid must match the one stored at login. A positive check on a
 * default account sends GetCashApplyReq; mList, position and mHandler are the state these steps
 * share.
 */
package com.ralralia.ui.income;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralia.utils.MyHttpGet;
import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.CashAccount;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.BankAccountListReq;
import com.ralralia.http.protocol.request.CouldGetCashReq;
import com.ralralia.http.protocol.request.GetCashApplyReq;
import com.ralralia.http.protocol.request.SetDefaultAccountReq;
import com.ralralia.http.protocol.response.BankAccountListResp;
import com.ralralia.http.protocol.response.CouldGetCashResp;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.ApplayAdapter;
import com.ralralia.ui.login.quicklogin.Util;
import com.ralralia.ui.share.AccessTokenKeeper;
import com.ralralia.utils.ThirdAppLoginUtil;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.ParseException;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyIncome extends BaseActivity implements View.OnClickListener  {
	private ImageButton apply;
	private TextView money_num;
	private EditText apply_money_num;
	private EditText count_pwd;

	private LinearLayout pwd_lin;
	private TextView thirdlogin_warn;

	ListView listview;
	ApplayAdapter adapter;

	/**
	 * Raw balance from the user object; getResult divides it by 1000 for display.
	 */
	float balance;

	@Override
	public void initView() {
		setContentView(R.layout.apply_income);
		setBack();
		setTitle(R.string.person_apply_income);
		setRight().setVisibility(View.INVISIBLE);
		Config.title_alph(setBack());
		init();
		initData();
	}

	/**
	 * A non-empty WeChat authorization code in MyApplication means a WeChat authorization has just
	 * returned, so it is exchanged for a token here. The code is cleared afterwards so a later
	 * resume does not repeat the exchange.
	 */
	protected void onResume() {
		if (!MyApplication.get().getWeixin_code().equals("")) {
			String code = MyApplication.get().getWeixin_code();
			showToast("code:" + code);
			String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
					+ "YOUR_WEIXIN_APP_ID"
					+ "&secret="
					+ "YOUR_WEIXIN_APP_SECRET"
					+ "&code="
					+ code
					+ "&grant_type=authorization_code";
			// Runs on a background thread; the response body comes back through mHandler as what
			// 2.
			getWeixinInfo(url, 2);
			MyApplication.get().setWeixin_code("");
		}
		super.onResume();
	}

	void init() {
		pwd_lin = (LinearLayout) findViewById(R.id.pwd_lin);
		apply = (ImageButton) findViewById(R.id.apply_btn);
		money_num = (TextView) findViewById(R.id.money_num);
		thirdlogin_warn = (TextView) findViewById(R.id.thirdlogin_warn);
		apply_money_num = (EditText) findViewById(R.id.apply_num);
		count_pwd = (EditText) findViewById(R.id.count_pwd);
		listview = (ListView) findViewById(R.id.listview);

		apply.setOnClickListener(this);

		balance = MyApplication.get().getUser_2().getBalance();
		money_num.setText(getResult(balance));
		// At this point mList is still empty, so the list shows no rows until the
		// BankAccountListReq response rebuilds the adapter.
		adapter = new ApplayAdapter(this, mList, mHandler, false);
		listview.setAdapter(adapter);
		setListViewHeightBasedOnChildren(listview);

		// A non-empty login type means a third-party login, so the password field is replaced by a
		// warning and ThirdLogin is used on apply.
		if (!MyApplication.get().getLogin_type().equals("")) {
			pwd_lin.setVisibility(View.GONE);
			thirdlogin_warn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Also called after a default account is set, so the flags shown come from the server again.
	 */
	void initData() {
		LaunchProtocol(new BankAccountListReq(),
				new BankAccountListResp(),R.string.loading_moment,this);
	}

	/**
	 * Replaced wholesale by each account-list response; position indexes into it.
	 */
	List<CashAccount> mList = new ArrayList<CashAccount>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_btn:
			// Spaces are stripped only for this emptiness check; the withdrawal request later
			// reads the field text again.
			String money_count = apply_money_num.getText().toString().replace(" ", "");
			if (money_count.equals("") || money_count.length() == 0) {
				showToast("请输入提现金额");
				return;
			}
			// An empty login type means a password login, which needs the password before the
			// eligibility check.
			if (MyApplication.get().getLogin_type().equals("")) {
				String pwd = count_pwd.getText().toString();
				if (pwd.length() == 0) {
					showToast("密码不为空");
					return;
				}
				LaunchProtocol(new CouldGetCashReq(),
						new CouldGetCashResp(), R.string.wait, this);
			} else {
				ThirdLogin();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		cancleDialog();
		if (req instanceof BankAccountListReq) {
			mList = ((BankAccountListResp) resp).getmList();
			// Each reload resets the selection to the first account.
			position = 0;
			// On an empty list this returns before the adapter is rebuilt, leaving the previous
			// adapter in place.
			if(mList.size() == 0){
				showToast("未添加体现账号");
				return;
			}
			adapter = new ApplayAdapter(this, mList, mHandler, false);
			listview.setAdapter(adapter);
			// The height is recomputed because the row count may have changed.
			setListViewHeightBasedOnChildren(listview);
		}
		if (req instanceof CouldGetCashReq) {
			boolean is_could = ((CouldGetCashResp) resp).getCouldGetCash();
			// A false answer from the server ends the flow with no message.
			if (is_could) {
				if(mList.size() == 0){
					showToast("没有可提现的账号");
					return;
				}
				// Only the account at position is checked, and position is 0 after every list load
				// unless a row is tapped later. A non-default account stops the request.
				if (mList.get(position).getDefaults()) {
					// The amount is parsed from the raw field text, and the account id is parsed
					// from the account's string id.
					LaunchProtocol(new GetCashApplyReq(Float.parseFloat(apply_money_num.getText().toString()), Integer.parseInt(mList.get(position).getId()), count_pwd.getText().toString().toString()),
							new NormalResp(), R.string.wait, this);

				} else {
					showToast("没有设置提现的账号");
				}

			}
		}
		if (req instanceof SetDefaultAccountReq) {
			showToast("设置成功");
			initData();
		}
		if (req instanceof GetCashApplyReq) {
			showToast("体现成功");
		}

	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		cancleDialog();
		showToast(e.getMessage());
	}

	/**
	 * Index into mList of the selected account; it is set by row taps and reset to 0 on reload.
	 */
	int position;

	/**
	 * Runs on the main thread. what 0 comes from the adapter with the row index in arg1, and what
	 * 2 comes from getWeixinInfo with the HTTP body in obj.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				position = msg.arg1;
				LaunchProtocol(new SetDefaultAccountReq(Integer.parseInt(mList.get(position).getId())),
						new NormalResp(), R.string.applay_set, ApplyIncome.this);
				break;
			case 2:
				String result = (String) msg.obj;
				if (result != null) {
					try {
						// Carriage returns are removed before parsing the token response as JSON.
						JSONObject object = new JSONObject(result.replaceAll("\r", ""));
						// Success means errcode is absent and access_token is present. Withdrawal
						// continues only if the returned openid equals the uid saved under
						// "WEIXIN" at login.
						if (object.isNull("errcode")
								&& !object.isNull("access_token")) {
							String openid = object.getString("openid");
							Oauth2AccessToken maccessToken = AccessTokenKeeper
									.readQuickLoginAccessToken(
											ApplyIncome.this, "WEIXIN");
							if (maccessToken.getUid().equals(openid)) {
								LaunchProtocol(new CouldGetCashReq(),
										new CouldGetCashResp(), R.string.wait,
										ApplyIncome.this);
							} else {
								showToast("非当前登录账号");
							}
						} else {
							// The error branch shows the errcode and errmsg that the token
							// endpoint returned.
							String errcode = object.getString("errcode");
							String errmsg = object.getString("errmsg");
							showToast("errcode:" + errcode + " errmsg:" + errmsg);
						}

					} catch (ParseException e) {
						e.printStackTrace();
						showToast("授权失败，请重试");
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("授权失败，请重试");
					}
				} else {
					showToast("授权失败，请重试");
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Branches on the stored login type. Each provider's callback starts CouldGetCashReq only
	 * after its uid matches the stored one. For WeChat the result returns later through onResume
	 * and mHandler, not through this method.
	 */
	public void ThirdLogin() {
		// QQ
		if (MyApplication.get().getLogin_type().equals("QQ")) {
			mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",
					getApplicationContext());
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
			// With no valid session it logs in directly. Otherwise it logs out first so the user
			// must authorize again before the uid comparison.
			if (!mQQAuth.isSessionValid()) {
				IUiListener listener = new BaseUiListener() {
					@Override
					protected void doComplete(JSONObject values) {
						try {
							String uid = values.getString("openid").toString();
							Oauth2AccessToken maccessToken = AccessTokenKeeper
									.readQuickLoginAccessToken(
											ApplyIncome.this, "QQ");
							// Compares the QQ openid with the uid saved under "QQ"; a mismatch
							// means a different account than the logged-in one.
							if (maccessToken.getUid().equals(uid)) {
								LaunchProtocol(new CouldGetCashReq(),
										new CouldGetCashResp(), R.string.wait,
										ApplyIncome.this);
							} else {
								showToast("非当前登录账号");
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				};
				mQQAuth.login(this, "all", listener);
			} else {
				mQQAuth.logout(this);
				if (!mQQAuth.isSessionValid()) {
					IUiListener listener = new BaseUiListener() {
						@Override
						protected void doComplete(JSONObject values) {
							try {
								String uid = values.getString("openid")
										.toString();
								Oauth2AccessToken maccessToken = AccessTokenKeeper
										.readQuickLoginAccessToken(
												ApplyIncome.this, "QQ");
								if (maccessToken.getUid().equals(uid)) {
									LaunchProtocol(new CouldGetCashReq(),
											new CouldGetCashResp(),
											R.string.wait, ApplyIncome.this);
								} else {
									showToast("非当前登录账号");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					};
					mQQAuth.login(this, "all", listener);
				}
			}
		}
		// WEIBO
		if (MyApplication.get().getLogin_type().equals("WEIBO")) {
			// The Weibo permission scope requested during SSO authorization.
			final String SCOPE = "email,"
					+ "direct_messages_read,"
					+ "direct_messages_write,"
					+ "friendships_groups_read,"
					+ "friendships_groups_write,"
					+ "statuses_to_me_read,"
					+ "follow_app_official_microblog,"
					+ "invitation_write";
			mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY",
					"http://www.app-site.example", SCOPE);
			mSsoHandler = new SsoHandler(this, mAuthInfo);
			// The SSO result arrives through onActivityResult, which forwards it to this
			// AuthListener.
			mSsoHandler.authorizeClientSso(new AuthListener());
		}
		// 微信登陆
		if (MyApplication.get().getLogin_type().equals("WEIXIN")) {
			// WeChat authorization needs the installed client; without it the flow stops here.
			if (!ThirdAppLoginUtil.isInstall_weixin(this)) {
				showToast("未安装微信客户端！");
				return;
			}
			wxApi = WXAPIFactory.createWXAPI(this,
					"YOUR_WEIXIN_APP_ID", false);
			reg = wxApi.registerApp("YOUR_WEIXIN_APP_ID");
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			// sendReq returns immediately; the authorization code is picked up in onResume once
			// MyApplication holds a non-empty value.
			wxApi.sendReq(req);
		}
	}

	private boolean reg;

	// 微信授权
	public void getWeixinInfo(final String url, final int type) {
		// Keeps the blocking HTTP call off the main thread and posts the body, which may be null,
		// to mHandler with what set to type.
		new Thread() {
			public void run() {
				Message msg = new Message();
				msg.obj = MyHttpGet.getBody(url);
				msg.what = type;
				mHandler.sendMessage(msg);
				super.run();
			}
		}.start();
	}

	// WEIBO
	private AuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	Oauth2AccessToken mAccessToken;
	UsersAPI mUsersAPI;

	// WEIXIN
	private IWXAPI wxApi;

	// WEIBO登录
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwarding to the SsoHandler is required for the Weibo SSO callback to reach
		// AuthListener.
		super.onActivityResult(requestCode, resultCode, data);
		// SSO 授权回调 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// A valid token leads to a comparison of its uid with the uid saved under "WEIBO" at
			// login.
			if (mAccessToken.isSessionValid()) {
				showToast("授权成功");
				Oauth2AccessToken maccessToken = AccessTokenKeeper
						.readQuickLoginAccessToken(ApplyIncome.this, "WEIBO");
				if (maccessToken.getUid().equals(mAccessToken.getUid())) {
					LaunchProtocol(new CouldGetCashReq(),
							new CouldGetCashResp(), R.string.wait, ApplyIncome.this);
				} else {
					showToast("非当前登录账号");
				}
			} else {
				// For an invalid session, the error code from the bundle is added to the message
				// when one is present.
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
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
			// If SSO fails, it falls back to web authorization with a new listener.
			mSsoHandler.authorizeWeb(new AuthListener());
		}
	}

	// QQ登录
	public static QQAuth mQQAuth;
	private Tencent mTencent;
	private UserInfo mInfo;

	/**
	 * Casts every QQ completion to JSONObject and passes it to doComplete, which does nothing
	 * here. The listeners in ThirdLogin override doComplete with the uid check.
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

			// Errors and cancellations show a toast and close the dialog opened by the quick-login
			// Util.
			Util.toastMessage(ApplyIncome.this, "onError: " + e.errorDetail);
			Util.dismissDialog();
		}

		@Override
		public void onCancel() {
			Util.toastMessage(ApplyIncome.this, "取消授权");
			Util.dismissDialog();
		}
	}

	/*
	 * 按所有子项的高度设置 ListView 的高度，使其完全显示
	 */

	public static void setListViewHeightBasedOnChildren(ListView listView) {

		// 获取ListView对应的Adapter

		ListAdapter listAdapter = listView.getAdapter();

		// Without an adapter the height is left unchanged.
		if (listAdapter != null) {

			int totalHeight = 0;

			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Adds one divider between each pair of rows. For example, 3 rows of 60px with 2px
			// dividers give 180 + 2 × 2 = 184px.
			params.height = totalHeight
					+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}

	}
	
	/**
	 * Divides by 1000 and formats to two decimals, so 12340 becomes "12.34" and 5000 becomes
	 * "5.00".
	 */
	public String getResult(float money){
		float result = money / 1000;
		DecimalFormat  df = new  DecimalFormat("0.00");
		return df.format(result);
	}

}
