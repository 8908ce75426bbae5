/*
 * Feedback screen with one text box and a send button. Non-empty text is sent as a
 * PlayerRebackReq. Any success callback closes the screen, with a confirmation toast only for that
 * request. Errors show the exception message, or its toString if there is no message.
 */
package com.ralralia.ui.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.PlayerRebackReq;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;

/**
 * 意见反馈
 */
public class SuggestBack extends BaseActivity {
	Button image_btn;
	EditText editText;

	@Override
	public void initView() {
		setContentView(R.layout.activity_suggestback);

		setTitle(R.string.feedback_one);

		setRight().setVisibility(View.INVISIBLE);
		setBack();
		Config.title_alph(setBack());


		editText = (EditText) findViewById(R.id.feedtv);
		image_btn = (Button) findViewById(R.id.image_btn);

		image_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String contant = editText.getText().toString();

				// Only a completely empty string is refused; text made only of spaces is still
				// sent.
				if ("".equals(contant)) {
					showToast("\u8bf7\u8f93\u8bc4\u8bba\u4fe1\u606f");
				} else {
					LaunchProtocol(new PlayerRebackReq(contant),
							new NormalResp(), -1, SuggestBack.this);
				}
			}
		});

	}



	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);

		if (req instanceof PlayerRebackReq) {
			showToast("\u60a8\u7684\u5efa\u8bae\u5df2\u53d1\u9001\u6210\u529f");
		}
		// Runs for every successful reply, not just the feedback request.
		finish();
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		// Falls back to toString() because some exceptions carry a null message.
		showToast(e.getMessage() != null ? e.getMessage() : e.toString());
	}

}
