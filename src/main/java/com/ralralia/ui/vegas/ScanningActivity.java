package com.ralralia.ui.vegas;

import android.content.Intent;
import android.view.View;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.RecommendQRcodeReq;
import com.ralralia.http.protocol.response.RecommendQRcodeResp;
import com.ralralia.ui.BaseActivity;

/**
 * Asks the server for the user's invitation QR code (by mobile number) and hands it to
 * ScanningResult.
 */
public class ScanningActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.scanning);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		setTitle(R.string.invite_friends_title);
		LaunchProtocol(new RecommendQRcodeReq(MyApplication.get().getUser_2().getTel()), new RecommendQRcodeResp(),
				R.string.loading_moment, this);
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		startActivity(new Intent(this, ScanningResult.class).putExtra("phone", MyApplication.get().getUser_2().getTel())
				.putExtra("url", ((RecommendQRcodeResp) resp).getImageUrl()));
		finish();
	}
}
