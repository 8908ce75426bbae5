/*
 * Builds a password-recovery screen with a phone field, a clear button for it, an email field and
 * a submit button. submit() checks the input and then sends a ForgetPwdReq through
 * BaseActivity.LaunchProtocol. The reply comes back through onSuccess, which shows a confirmation
 * and closes the screen, or through onException, which shows the error message.
 */
package com.ralralia.ui.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.ForgetPwdReq;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPassword extends BaseActivity{
	private EditText phone_num;
	private EditText email;
	boolean isClickable=true;
	private ImageButton clear_btn;
	private ImageButton submit;
	@Override
	public void initView() {
		setContentView(R.layout.find_password);
		setBack();
		setTitle(R.string.find_password);
		setRight().setVisibility(View.INVISIBLE);
		Config.title_alph(setBack());
		phone_num=(EditText)this.findViewById(R.id.phone_num);
		email=(EditText)this.findViewById(R.id.ver);
		clear_btn=(ImageButton)this.findViewById(R.id.clear_btn);
		submit=(ImageButton)this.findViewById(R.id.submit);
		// All three callbacks toggle clear_btn, but afterTextChanged runs last for each edit. Its
		// length check therefore sets the final state: the button is visible only while the phone
		// field holds text.
		phone_num.addTextChangedListener(new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			if(arg0.equals("")||arg0==null)
				{clear_btn.setVisibility(View.GONE);}else
			{
				clear_btn.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			if(arg0.equals("")||arg0==null){
				clear_btn.setVisibility(View.GONE);
			}else{
				clear_btn.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
			if(arg0.equals("")||arg0.length()==0){
				clear_btn.setVisibility(View.GONE);
			}else{
				clear_btn.setVisibility(View.VISIBLE);
			}
		}
	});
		clear_btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			phone_num.setText("");
			// The button is hidden directly, so it is gone even before the watcher reacts to the
			// emptied field.
			clear_btn.setVisibility(View.GONE);
		}
	});
		submit.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View arg0) {
				submit();
			}
		});
	
	}

	void submit(){
		
		
		// The phone field is checked before the email, so only the first failing field's toast is
		// shown.
		if("".equals(phone_num.getText().toString())){
			showToast(getString(R.string.no_num_log));
		}else if("".equals(email.getText().toString()) || !is_email(email.getText().toString()) ){
			showToast(getString(R.string.no_true_email));
		}else{
			 LaunchProtocol(new ForgetPwdReq(phone_num.getText().toString(), email.getText().toString()), new NormalResp(), -1, this);
		}
	}
	
	boolean is_email(String name){
		String str="\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p=Pattern.compile(str);
		Matcher m=p.matcher(name);
	 return	m.matches();
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		// Only the recovery request is handled; any other request type falls through with only the
		// base class handling.
		if(req instanceof ForgetPwdReq)
		{
			showToast("新的密码已发入你的密保邮箱，请注意查收");
			finish();
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		e.printStackTrace();
		showToast(e.getMessage());
		cancleDialog();
	}
}
