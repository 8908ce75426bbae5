/*
 * Runs a change-password form with three fields: old password, new password and confirmation.
 * verifyData reads the fields, checks each with FormatUtil.IsPassword and then checks that new and
 * confirmation match, showing a toast for the first failure. When all checks pass, it sends
 * ClientConfigReq with the old password, the confirmed password and 1. onSuccess toasts, closes
 * the screen, and stores the new password in the cached user before saving it.
 */
package com.ralralia.ui.personal;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.ClientConfigReq;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.utils.FormatUtil;

public class ModifyPwdActivity extends BaseActivity {

	private TextView title,right;
	private ImageButton left;
	private EditText et_originPwd, et_newPwd, et_surePwd;

	/**
	 * These hold the values read by the last verifyData call, so onSuccess can store mSurePwd
	 * after the request returns.
	 */
	private String mOriginPwd = "", mNewPwd = "", mSurePwd = "";

	@Override
	public void initView() {
		setContentView(R.layout.personal_modify_pwd);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.right);
		left = (ImageButton) findViewById(R.id.left);
		title.setText(R.string.person_modify);
		Config.title_alph(title);
		Config.title_alph(right);
		Config.title_alph(left);
		et_originPwd = (EditText) findViewById(R.id.person_modify_orginpwd);
		et_newPwd = (EditText) findViewById(R.id.person_modify_newpwd);
		et_surePwd = (EditText) findViewById(R.id.person_modify_sure);
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				verifyData();
			}
		});
		left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void verifyData() {
		mOriginPwd = et_originPwd.getText().toString();
		mNewPwd = et_newPwd.getText().toString();
		mSurePwd = et_surePwd.getText().toString();
		// The checks run in order and only the first failure is shown, e.g. a bad old password
		// hides any problem with the new one; each message is a field label followed by the _6_20_
		// string.
		if (!FormatUtil.IsPassword(mOriginPwd)) {
			showToast(new StringBuilder(
					getString(R.string.person_modify_orginpwd)).append(
					getString(R.string._6_20_)).toString());
		} else if (!FormatUtil.IsPassword(mNewPwd)) {
			showToast(new StringBuilder(
					getString(R.string.person_modify_newpwd)).append(
					getString(R.string._6_20_)).toString());
		} else if (!FormatUtil.IsPassword(mSurePwd)) {
			showToast(new StringBuilder(getString(R.string.log_reg_surepwd))
					.append(getString(R.string._6_20_)).toString());
		} else if (!mSurePwd.equals(mNewPwd)) {
			showToast(new StringBuilder(
					getString(R.string.person_modify_newpwd)).append(",")
					.append(getString(R.string.log_reg_surepwd))
					.append(getString(R.string.pw_Inconsistent)).toString());
		} else {
			// mSurePwd equals mNewPwd at this point, so either one carries the new password.
			LaunchProtocol(new ClientConfigReq(mOriginPwd, mSurePwd, 1), new NormalResp(),
					R.string.person_base_pro, this);
		}
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
			// Runs for any successful response; ClientConfigReq is the only request this screen
			// sends.
			showToast(R.string.person_base_modifypwd_success);
			finish();
			// Needs a cached user from getUser_2(); saveUser stores the updated password.
			MyApplication.get().getUser_2().setPassword(mSurePwd);
			MyApplication.get().saveUser();
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		e.printStackTrace();
		// getMessage can be null, in which case the toast has no text from the exception.
		showToast(e.getMessage());
	}
}
