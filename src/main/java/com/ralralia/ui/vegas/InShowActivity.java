/*
 * Shows a room's question page in a WebView and moves on to ShakeActivity once an answer is
 * submitted or skipped. The page URL comes from the RoomInfo passed in the intent, with JavaScript
 * on and a Callback bound under the name injectedObject. The submit button calls the page's
 * SUBMIT_QUESTION_ANSWER function. The page can call back through injectedObject.submit, which
 * sends a SubmitAnswerReq, and a successful response opens ShakeActivity with the room id and
 * info.
 */
package com.ralralia.ui.vegas;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.RoomInfo;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.SubmitAnswerReq;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;

public class InShowActivity extends BaseActivity implements OnClickListener{
	/**
	 * Falls back to an empty RoomInfo when the intent has no extras, so loadUrl and getId still
	 * have an object to read.
	 */
	private RoomInfo mInfo = new RoomInfo();
	private TextView title,right;
	private ImageButton left;
	private ImageButton web_submit;
	@SuppressLint("JavascriptInterface")
	@Override
	public void initView() {
		setContentView(R.layout.in_show_room);
		Bundle mBundle = getIntent().getExtras();
		if(mBundle != null ){
			mInfo = (RoomInfo)mBundle.getSerializable("object");
		}
		title = (TextView)findViewById(R.id.title);
		right = (TextView)findViewById(R.id.right);
		left = (ImageButton)findViewById(R.id.left);
		title.setText(R.string.main_lasi);
		Config.title_alph(title);
		Config.title_alph(right);
		Config.title_alph(left);
		web_submit = (ImageButton)findViewById(R.id.web_submit);
		webView = (WebView)findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new Callback(), "injectedObject");
		webView.setBackgroundColor(Color.WHITE);
		webView.loadUrl(mInfo.getValidHTML());
		web_submit.setOnClickListener(this);
		right.setOnClickListener(this);
		left.setOnClickListener(this);
	}
	WebView webView;
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.left:
			finish();
			break;
		case R.id.right:
			// Skips the answer and goes straight to ShakeActivity with the same extras used after
			// a successful submit.
			toYao();
			finish();
			break;
		case R.id.web_submit:
			webView.loadUrl("javascript:SUBMIT_QUESTION_ANSWER(1)");
			break;
		}
	}
	void toYao(){
		Intent mIntent = new Intent(this,ShakeActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putInt("room_id", mInfo.getId());
		mBundle.putSerializable("object", mInfo);
		mIntent.putExtras(mBundle);
		startActivity(mIntent);
		finish();
	}
	
	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
	}
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		startActivity(new Intent(this,ShakeActivity.class)
		.putExtra("room_id", mInfo.getId())
		.putExtra("object", mInfo));
		finish();
	}
	class JsObject {
		@Override
		public String toString() { return "injectedObject"; }
	}
	class Callback{
		/**
		 * This annotation exposes submit to page script on newer Android releases. WebView calls
		 * it on a background thread, not on the main thread.
		 */
		@JavascriptInterface
		public void submit(String req){
			LaunchProtocol(new SubmitAnswerReq(req), new NormalResp(), R.string.submiting, InShowActivity.this);
		}
	}
}
