/*
 * Lets the user send a phone number to the server as a friend recommendation, and shows share text
 * fetched when the screen opens. A GetShareReq starts as soon as the views are bound. A number can
 * be typed in, or picked in RecommendActivity, whose result fills the same field. The send button
 * posts the number as a FriendPushReq. Every response comes back through onSuccess, which branches
 * on the class of the request.
 */
package com.ralralia.ui.vegas;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.FriendPushReq;
import com.ralralia.http.protocol.request.GetShareReq;
import com.ralralia.http.protocol.request.HasRecommendedReq;
import com.ralralia.http.protocol.response.FriendPushResp;
import com.ralralia.http.protocol.response.GetShareResp;
import com.ralralia.http.protocol.response.HasRecommendedResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.personal.RecommendActivity;

public class AddContracts extends BaseActivity implements OnClickListener{
	private EditText num;
	private ImageButton send,add;
	private LinearLayout share_lin;
	private TextView share_text;
	@Override
	public void initView() {
		setContentView(R.layout.add_contract);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		setTitle(R.string.recommend_friends);
		Config.title_alph(setBack());
		num = (EditText)findViewById(R.id.phone_num);
		send = (ImageButton)findViewById(R.id.queren_btn);
		add = (ImageButton)findViewById(R.id.add);
		share_text = (TextView)findViewById(R.id.share_text);
		share_lin = (LinearLayout)findViewById(R.id.share_lin);
		add.setOnClickListener(this);
		send.setOnClickListener(this);
		// share_lin is made visible only in onSuccess, after this request succeeds, so the share
		// panel fills in once the response arrives.
		LaunchProtocol(new GetShareReq("4","4"), new GetShareResp(), R.string.wait, this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.add:
			// Request code 10 must match the check in onActivityResult. The picked number reaches
			// the field only when the picker also returns result code 10 with non-null data.
			startActivityForResult(new Intent(this,RecommendActivity.class).putExtra("from", 0), 10);
			break;
		case R.id.queren_btn:
			// Spaces are stripped before both the emptiness check and the request, so "12 34" is
			// sent as "1234", and input made only of spaces sends nothing.
			if(!num.getText().toString().replaceAll(" ","").equals("")){
				num.getText().toString().replaceAll(" ","");
				LaunchProtocol(new FriendPushReq(num.getText().toString().replaceAll(" ","")), new FriendPushResp(), R.string.pro_login, this);
			}
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 10 && resultCode == 10 && data!=null){
			phone_num = data.getExtras().getString("num");
			num.setText(phone_num);
		}
	}
	/**
	 * Last number returned by the picker; it is copied into the input field straight away.
	 */
	private String phone_num;
	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		e.printStackTrace();
		showToast(e.getMessage());
	}
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		cancleDialog();
		if(req instanceof HasRecommendedReq){
			HasRecommendedResp mResp = (HasRecommendedResp)resp;
			mResp.getmList();
		}
		if(req instanceof FriendPushReq){
			FriendPushResp mResp = (FriendPushResp)resp;
			showToast(mResp.getStr());
			// The field is cleared only after the server accepts the push, so a failed send keeps
			// the number for another try.
			num.setText("");
		}
		if(req instanceof GetShareReq){
			GetShareResp mResp = (GetShareResp)resp;
			share_lin.setVisibility(View.VISIBLE);
			share_text.setText(mResp.getsInfo().getContent());
		}
	}
}
