/*
 * Share screen. Its buttons open the share dialog, contact adding and scanning, and the top-right
 * text opens the detailed rules. initView clears the app-wide WeChat and Weibo share-result flags.
 * onResume checks those flags, clears each one it finds set, and sends a CheckShareMsgReq. The
 * type is 1 or 2 for WeChat, following the stored WeChat share type, and 3 for Weibo. When the
 * answer reports an income price above zero, r1 is shown and play() animates it away.
 */
package com.ralralia.ui.income;

import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.CheckShareMsgReq;
import com.ralralia.http.protocol.response.CheckShareMsgResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.login.LoginActivity;
import com.ralralia.ui.vegas.AddContracts;
import com.ralralia.ui.vegas.ScanningActivity;
import com.ralralia.view.dialog.ShareDialog;

public class IncomeShareActivity extends BaseActivity implements View.OnClickListener{
	ImageButton tell_friend,send,scan;
	ShareDialog dia;
	RelativeLayout r1;
	TextView image;
	TextView right;
	@Override 
	public void initView() {
		setContentView(R.layout.income_share);
		setBack();

		// Cleared on entry so that a share result left from earlier does not start a check on the
		// first onResume.
		MyApplication.get().setWeixin_share_result(false);
		MyApplication.get().setWeibo_share_result(false);
		
		
		right = (TextView) findViewById(R.id.right);  
		right.setText("详细规则");
		setTitle("分享");
		Config.title_alph(setBack());
		
		tell_friend = (ImageButton) findViewById(R.id.tell_friend);
		send  = (ImageButton) findViewById(R.id.send);
		scan = (ImageButton) findViewById(R.id.scan);
		
		r1 = (RelativeLayout) findViewById(R.id.r1); 
		image =  (TextView) findViewById(R.id.imageView2);
		
		scan.setOnClickListener(this);
		send.setOnClickListener(this);
		right.setOnClickListener(this);
		tell_friend.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		//微信：分享
		if(MyApplication.get().isWeixin_share_result()){
			MyApplication.get().setWeixin_share_result(false); 
			// The WeChat type is reset to 0 once read. Any type other than 1 or 2 sends no
			// request, but the flag is still cleared.
			if(MyApplication.get().getWeixin_share_type() == 2){
				MyApplication.get().setWeixin_share_type(0);
				get_share_result(2); 	
			}else if(MyApplication.get().getWeixin_share_type() == 1){
				MyApplication.get().setWeixin_share_type(0); 
				get_share_result(1);  
			}
		}
		
		//微博：分享
		if(MyApplication.get().isWeibo_share_result()){
			MyApplication.get().setWeibo_share_result(false);
			get_share_result(3);
		}
	}
	
	void get_share_result(int type){
		// The type goes out as a string, 1, 2 or 3 as chosen in onResume.
		LaunchProtocol(new CheckShareMsgReq(type+""), new CheckShareMsgResp(), R.string.wait, this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.right:
			startActivity(new Intent(this, DetailGuizeActivity.class));
			break;
		case R.id.tell_friend:
			// Register type 3 users are sent to login instead of the share dialog.
			if(MyApplication.get().getUser_2().getRegister_type() == 3){
				startActivity(new Intent(this, LoginActivity.class));
			}else{
				dia = new ShareDialog(this, R.style.MyDialog, null);
				dia.show();
			}
			break;
		case R.id.send:
			startActivity(new Intent(this, AddContracts.class));
			break;
		case R.id.scan:
			startActivity(new Intent(this, ScanningActivity.class));
			break;
		}
	}
	
	void play(){
		// true makes the set's interpolator apply to both child animations.
		AnimationSet animationSet = new AnimationSet(true);
		
		animationSet.setInterpolator(new AccelerateInterpolator());

		AlphaAnimation alphaAnimation = new AlphaAnimation(1f,0f);
		animationSet.addAnimation(alphaAnimation);
		alphaAnimation.setDuration(2000);
		
		// Moves the text up by its own height while it fades from opaque to clear, both over 2000
		// ms.
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
		animationSet.addAnimation(translateAnimation);
		translateAnimation.setDuration(2000);
		
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// r1 is hidden once the move ends, so it stays visible only for the length of the
				// animation.
				r1.setVisibility(View.GONE);
			}
		});
		image.startAnimation(animationSet);
	}
	
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if(req instanceof CheckShareMsgReq){
			CheckShareMsgResp mResp = (CheckShareMsgResp)resp;
			// A price of zero or less leaves r1 hidden and plays nothing.
			if(mResp.getIncome_price() > 0){
				r1.setVisibility(View.VISIBLE);
				play();
			}
			
		}
	}
	
	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
	}
}
