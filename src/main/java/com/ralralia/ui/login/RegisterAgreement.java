/*
 * Shows the registration agreement text under a title bar with a back button and a hidden right
 * button.
 */
package com.ralralia.ui.login;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.ui.BaseActivity;

public class RegisterAgreement extends BaseActivity{
	private TextView tv;
	
	public void initView() {
		setContentView(R.layout.reg_agreement);
		setBack();
		setTitle(R.string.reg_agreement);
		setRight().setVisibility(View.INVISIBLE);
		Config.title_alph(setBack());
		tv = (TextView) findViewById(R.id.context);
		init();
	}
	
	void init(){
		// Lets the TextView scroll its own text by touch.
		tv.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	
}
