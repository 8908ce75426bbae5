/*
 * Registers an account with phone, password, email and an SMS verification code, then logs
 * straight in. The get-code button sends a captcha request and starts a 60-second countdown that
 * blocks repeat requests. The register button validates the form and sends RegistReq. Its success
 * triggers a LoginReq with the same phone and password, whose reply fills MyApplication with the
 * session, starts TreeService, and opens the main tabs, first refreshing the area tree if the
 * server timestamp changed. If login or the area fetch fails, the user is cleared and
 * LoginActivity is shown.
 */
package com.ralralia.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.AreaBean;
import com.ralralia.bean.Captcha;
import com.ralralia.bean.User;
import com.ralralia.config.Config;
import com.ralralia.db.DataManager;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.AreaTreeReq;
import com.ralralia.http.protocol.request.GetCaptchaReq;
import com.ralralia.http.protocol.request.LoginReq;
import com.ralralia.http.protocol.request.RegistReq;
import com.ralralia.http.protocol.response.AreaTreeResp;
import com.ralralia.http.protocol.response.GetCaptchaResp;
import com.ralralia.http.protocol.response.LoginResp;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.service.TreeService;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.utils.CommonUtils;
import com.ralralia.utils.FormatUtil;
import com.ralralia.utils.PushUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {

	private EditText et_tel;
	private EditText  et_setPwd, email, ver;
	private ImageButton email_btn, userTel_btn, userSetPwd_btn,
			userSurePwd_btn, userRecommendId_btn;
	private String mTel="", mPwd="",mSurePwd = "", mRecommentId = "", mEmail ="", mVerifycode="";
	private Button get_ver;
	private CheckBox cb_isRead;
	private LinearLayout read_lin;
	/**
	 * Gate for the get-code button: cleared when a code request goes out and set again only by
	 * MyCount.onFinish, so taps during the countdown do nothing.
	 */
	boolean isClickable =true;
	/**
	 * Server timestamp kept from the login reply until the area-tree reply, then stored in
	 * MyApplication.
	 */
	private String lOCATION_UPDATE_TIMSTAMP="";
	private MyCount myCount;

	@Override
	public void initView() {
		setContentView(R.layout.log_register);

		initEditText();
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		setTitle(R.string.regist_title);
		Config.title_alph(setBack());
		clear_btn();
		read_lin = (LinearLayout) this.findViewById(R.id.read_lin);
		cb_isRead = (CheckBox) this.findViewById(R.id.log_reg_agree);
		this.get_ver= (Button) this.findViewById(R.id.getVer);
		// 60000 ms in total with a 1000 ms tick, so the label counts down about once a second for
		// a minute.
		myCount= new MyCount(60000,1000,get_ver,RegisterActivity.this);//初始化定时器
		
		// This listener is set after MyCount is built, and that constructor makes the button
		// unclickable. Setting a click listener makes a view clickable again, so this order keeps
		// the button usable.
		this.get_ver.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mTel = et_tel.getText().toString();
				if (!CommonUtils.isMobileNO(mTel)) {
					showToast(getString(R.string.log_reg_tel) + getString( R.string.unavailable));
				} else {
					// The phone number must pass CommonUtils.isMobileNO before the gate is
					// checked, so an invalid number never starts the timer.
					if (isClickable) {
						isClickable = false;
						getVercode();
						myCount.start();
					}
				}
			}
		});
		
		cb_isRead.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isRead = isChecked;
				if (!isRead) {
					cb_isRead.setBackgroundResource(R.drawable.zhuce_duihao3);
				} else {
					cb_isRead.setBackgroundResource(R.drawable.zhuce_duihao1);
				}
			}
		});

		// If the box starts unchecked, checking it here runs the listener above, which sets isRead
		// to true and applies the checked background.
		cb_isRead.setChecked(true);

		read_lin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(RegisterActivity.this, RegisterAgreement.class));
			}
		});
	}
	
	void getVercode(){
		// Reads the phone field directly rather than mTel. The reply is handled in the
		// GetCaptchaReq branch of onSuccess.
		LaunchProtocol(new GetCaptchaReq(et_tel.getText().toString()), new GetCaptchaResp(), -1, RegisterActivity.this);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the button after the activity is
		// gone.
		if (myCount != null) {
			myCount.cancel();
		}
		super.onDestroy();
	}
	

	public void logRegister(View v) {

		// Only clicks from registerBtn act; any other view id is ignored.
		switch (v.getId()) {
		case R.id.registerBtn:
			VerifyData();
			break;
		}
	}

	/**
	 * 初始化EditText
	 */
	private void initEditText() {

		ver = (EditText)findViewById(R.id.ver);
		et_tel = (EditText) findViewById(R.id.userTel);
		email = (EditText) findViewById(R.id.email);
		et_setPwd = (EditText) findViewById(R.id.userSetPwd);

		email_btn = (ImageButton) findViewById(R.id.email_btn);
		userTel_btn = (ImageButton) findViewById(R.id.userTel_btn);
		userSetPwd_btn = (ImageButton) findViewById(R.id.userSetPwd_btn);
		userSurePwd_btn = (ImageButton) findViewById(R.id.userSurePwd_btn);
		userRecommendId_btn = (ImageButton) findViewById(R.id.userRecommendId_btn);
	}

	private boolean isRead;

	private void VerifyData() {
		mTel = et_tel.getText().toString();
		 
		// Checks run in a fixed order, and the first failure stops the rest: phone, password
		// format, code present, email format, agreement ticked. Example: a valid phone and
		// password with an empty code field returns with no toast and no request.
		if (!CommonUtils.isMobileNO(mTel)) {
			showToast(getString(R.string.log_reg_tel) + getString(R.string.unavailable));
		} else {
			mPwd = et_setPwd.getText().toString();
			if (!FormatUtil.IsPassword(mPwd)) {
				showToast(getString(R.string.log_reg_setpwd)
						+ getString(R.string._6_20_));
			} else if (ver.getText().toString().length() == 0) {
				// 未填写验证码时不做处理
			} else if (!is_email(email.getText().toString())) {
				showToast(getString(R.string.error_email_format));
			} else if (!isRead) {
				showToast(R.string.log_not_agree);
			} else {
				mEmail = email.getText().toString();
				mVerifycode = ver.getText().toString();
				LaunchProtocol(new RegistReq(mTel, mPwd, mRecommentId, mEmail, mVerifycode), new NormalResp(), R.string.pro_login, this);
			}
		}
	}

	
	//邮箱验证
	boolean is_email(String text) {
		Pattern p = Pattern
				.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher m = p.matcher(text);
		return m.matches();
	}

	/**
	 * 输入框输入文字监听
	 */
	public void clear_btn() {

		et_tel.addTextChangedListener(new TextWatcher() {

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

				// The clear button shows only while the field holds text.
				if (s.equals("") || s.length() == 0) {
					userTel_btn.setVisibility(View.GONE);
				} else {
					userTel_btn.setVisibility(View.VISIBLE);
				}
			}
		});

		et_setPwd.addTextChangedListener(new TextWatcher() {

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

				if (s.equals("") || s.length() == 0) {
					userSetPwd_btn.setVisibility(View.GONE);
				} else {
					userSetPwd_btn.setVisibility(View.VISIBLE);
				}
			}
		});
		email.addTextChangedListener(new TextWatcher() {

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

				if (s.equals("") || s.length() == 0) {
					email_btn.setVisibility(View.GONE);
				} else {
					email_btn.setVisibility(View.VISIBLE);
				}
			}
		});

		userTel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Emptying the field also runs the watcher above, which hides this button again.
				et_tel.setText("");
			}
		});

		userSetPwd_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_setPwd.setText("");
			}
		});

		email_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				email.setText("");
			}
		});
	}

	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if(req instanceof RegistReq){
			// Logs in with the phone and password saved by VerifyData, so those fields must not
			// change between the two requests.
			LaunchProtocol(new LoginReq(mTel, mPwd,""), new LoginResp(),R.string.pro_login, this);
		}
		if (req instanceof GetCaptchaReq) {
			GetCaptchaResp mResp = (GetCaptchaResp) resp;
			Captcha mCaptcha = mResp.getmCaptcha();
			// Any result other than "success" or "fail" shows no toast.
			if(mCaptcha.getResult().equals("success")){
				showToast("发送成功");
			}
			if(mCaptcha.getResult().equals("fail")){
				showToast("发送失败");
			}
		}
		if (req instanceof LoginReq) {
			// Login type is set to empty and the phone becomes the username. The user object then
			// gets the phone and password from the form before it is stored.
			MyApplication.get().setLogin_type("");
			MyApplication.get().setUsername(mTel);

			LoginResp response = (LoginResp) resp;

			MyApplication.get().setSystemInfo(response.getmSystemInfo());
			MyApplication.get().setResponseHeader(response.getHeader());

			response.getUser().setTel(mTel);

			User user = response.getUser();
			user.setTel(mTel);
			user.setPassword(mPwd);
			MyApplication.get().setUser(user);
			
			//PUSH SERVICE
			if (user.getAllow_push()) {
				PushUtil.get().push(getApplicationContext());
			} 

			MyApplication.get().setNextHid(response.getNextHid());
			MyApplication.get().setToken(response.getUser_token());
			
			startService(new Intent(this, TreeService.class));
			
			if(!response.getLOCATION_UPDATE_TIMSTAMP().equals(MyApplication.get().getLOCATION_UPDATE_TIMSTAMP())){
				lOCATION_UPDATE_TIMSTAMP = response.getLOCATION_UPDATE_TIMSTAMP();
				LaunchProtocol(new AreaTreeReq(), new AreaTreeResp(), R.string.nearby_wait, RegisterActivity.this);
			}else{
				Bundle bundle = new Bundle();
				bundle.putInt("GO", 10);
				startActivity(new Intent(RegisterActivity.this,MainTabActivity.class).putExtras(bundle));
				finish();
			}
		}
		// Stores the timestamp only after the areas are inserted, then always opens the main tabs.
		// Unlike the guide screen, there is no city-selection step here.
		if (req instanceof AreaTreeReq) {
			MyApplication.get().setLOCATION_UPDATE_TIMSTAMP(lOCATION_UPDATE_TIMSTAMP);
			List<AreaBean> mList = ((AreaTreeResp) resp).getList();
			DataManager.get().insertAreaDate(mList);
			Bundle bundle = new Bundle();
			bundle.putInt("GO", 10);
			startActivity(new Intent(RegisterActivity.this,MainTabActivity.class).putExtras(bundle));
			finish();
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		showToast(e.getMessage());
		// Failures of RegistReq or GetCaptchaReq keep the user on the form after the toast. A
		// failed login or area fetch clears the user and restarts LoginActivity with NEW_TASK and
		// CLEAR_TOP.
		if (req instanceof LoginReq || req instanceof AreaTreeReq) {
			startActivity(new Intent(this, LoginActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			MyApplication.get().setUser(null);
			finish();
		}
	}
	
	/**
	 * 自定义CountDownTimer
	 */
	public class MyCount extends CountDownTimer {
		/** 时间控件 */
		Button get_ver = null;
		Context mContext;

		/**
		 * 构造函数
		 * 
		 * @param millisInFuture
		 *            有多少时间，一般是60秒
		 * @param countDownInterval
		 *            间隔，一般是1秒
		 * @param get_ver
		 *            时间控件
		 * @param mContext
		 *            用于读取字符串资源
		 */
		public MyCount(long millisInFuture, long countDownInterval, Button get_ver, Context mContext) {
			super(millisInFuture, countDownInterval);
			get_ver.setClickable(false);
			this.get_ver = get_ver;
			this.mContext = mContext;
		}

		@Override
		public void onFinish() {
			this.get_ver.setBackgroundResource(R.color.pwd_text_b);
			this.get_ver.setText(R.string.pwd_getyanzheng);
			// This is an inner class, so it reopens the outer isClickable gate once the minute is
			// up.
			isClickable = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			this.get_ver.setBackgroundResource(R.color.pwd_text_bs);
			// Remaining seconds come from integer division. Example: 45300 ms left gives 45 in the
			// R.string.pwd_time text.
			String text = String.format(mContext.getResources().getString(R.string.pwd_time), millisUntilFinished / 1000);
			this.get_ver.setText(text);
		}
	}
	
}
