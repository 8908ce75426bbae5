/*
 * Form for choosing a new password. Both entries must pass FormatUtil.IsPassword and match each
 * other before submit runs. Any request success shows the reset confirmation, and any failure
 * shows the exception message.
 */
package com.ralralia.ui.login;

import android.view.View;
import android.widget.EditText;

import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.ui.BaseActivity;
import com.ralralia.utils.FormatUtil;

public class ResetPassword extends BaseActivity {

	String Vercode;
	private EditText  new_pd, repeat_pd;

	@Override
	public void initView() {
		setContentView(R.layout.reset_password);
		setTitle(R.string.reset_password);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		Config.title_alph(setBack());

		// The activity must be started with extras; the code is read from the "Vercode" string in
		// them.
		Vercode = getIntent().getExtras().getString("Vercode");

		new_pd = (EditText) findViewById(R.id.new_pd);
		repeat_pd = (EditText) findViewById(R.id.repeat_pd);

		findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pd = new_pd.getText().toString();
				String re_pd = repeat_pd.getText().toString();
				// Checks run in order and the first failure shows a toast and stops: new-password
				// format, repeat format, then equality. Two well-formed but different entries
				// reach the mismatch message.
				if (!FormatUtil.IsPassword(pd)) {
					showToast(getString(R.string.person_modify_newpwd)
							+ getString(R.string._6_20_));
				} else if (!FormatUtil.IsPassword(re_pd)) {
					showToast(getString(R.string.log_reg_surepwd)
							+ getString(R.string._6_20_));
				}
				else if (! pd.equals(re_pd)) {
					showToast(getString(R.string.person_modify_newpwd)
							+","+getString(R.string.log_reg_surepwd)+
							getString(R.string.pw_Inconsistent));
				} else {
					submit();
				}
			}
		});
	}

	void submit() {

	}

	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		showToast(R.string.pw_reset);
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		showToast(e.getMessage());
	}
}
