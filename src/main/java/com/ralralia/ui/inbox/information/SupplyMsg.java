/*
 * Lets the user add text, and optionally one clipped picture, to the message whose id comes in the
 * "id" extra. The photo button opens a picker popup whose items start the clip screen from the
 * camera or the gallery. The picture comes back through the application's shared result buffer and
 * is stored as PNG bytes in map. On submit the text is sent directly, or the picture is uploaded
 * first and the text is then sent with the returned image URL; the screen closes with result code
 * 20 once that submit succeeds.
 */
package com.ralralia.ui.inbox.information;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.BugMsgSubmitReq;
import com.ralralia.http.protocol.request.UploadImageReq;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.http.protocol.response.UploadImageResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.clippicture.ClipPictureActivity;
import com.ralralia.view.SelectPicPopupWindow;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SupplyMsg extends BaseActivity implements View.OnClickListener {
	ImageButton biaoqing, photo, submit;
	EditText edit;
	ImageView image;
	/**
	 * Holds the picked picture's PNG bytes under "img". When it is not empty, submitting uploads
	 * the picture first, and a later pick replaces the earlier bytes.
	 */
	Map<String, Object> map = new HashMap<String, Object>();
	String msg_id = "";
	SelectPicPopupWindow menuWindow;
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				Intent intent_2 = new Intent(SupplyMsg.this,
						ClipPictureActivity.class);
				Bundle bundle_2 = new Bundle();
				// Both branches pass the same ratio, about 0.714 (100 / 140); they differ only in
				// "do", 0 here and 1 for the gallery.
				bundle_2.putFloat("edit", 100.0F / 140);
				bundle_2.putInt("do", 0);
				intent_2.putExtras(bundle_2);
				startActivityForResult(intent_2, 10);
				break;
			case R.id.btn_pick_photo:
				Intent intent = new Intent(SupplyMsg.this,
						ClipPictureActivity.class);
				Bundle bundle = new Bundle();
				bundle.putFloat("edit", 100.0F / 140);
				bundle.putInt("do", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent, 10);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.buchong_msg);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		Config.title_alph(setBack());
		Bundle mBundles = this.getIntent().getExtras();
		if (mBundles != null) {
			msg_id = mBundles.getString("id");
		}
		setTitle("补充信息");
		init();
	}

	void init() {
		edit = (EditText) findViewById(R.id.feedtv);
		image = (ImageView) findViewById(R.id.buchong_img);
		biaoqing = (ImageButton) findViewById(R.id.biaoqing);
		photo = (ImageButton) findViewById(R.id.photo);
		submit = (ImageButton) findViewById(R.id.image_btn);
		biaoqing.setOnClickListener(this);
		photo.setOnClickListener(this);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_btn:
			// Only spaces are stripped before the length check, so text of nothing but spaces is
			// refused, while text made only of newlines is not.
			if (edit.getText().toString().replaceAll(" ", "").length() == 0) {
				showToast("评论内容不为空");
			} else
				upImage();
			break;
		case R.id.photo:
			hideInputMethod();
			// A new popup is built on each tap and kept in menuWindow so that itemsOnClick can
			// dismiss it.
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick, -1);
			menuWindow.showAtLocation(this.findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a clip result with result code 10 and non-null data is used. The bytes come from
		// MyApplication, and the buffer is cleared right after reading so a later result cannot
		// reuse them.
		if (requestCode == 10 && resultCode == 10 && data != null) {
			byte[] _result_data = MyApplication.get().getResult_data();
			MyApplication.get().setResult_data(null);
			Bitmap bitmap = BitmapFactory.decodeByteArray(_result_data, 0,
					_result_data.length);
			// Initial capacity is four bytes per pixel; for example, a 100 x 140 bitmap gives
			// 56,000, and the stream grows if the PNG output is larger.
			int i = bitmap.getWidth() * bitmap.getHeight() * 4;
			ByteArrayOutputStream baos = new ByteArrayOutputStream(i);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] imagedata = baos.toByteArray();
			image.setImageBitmap(bitmap);
			map.put("img", imagedata);
		}
	}

	void upImage() {
		// The dialog opened here stays up through the upload and the chained submit, and the
		// submit's success closes it.
		showProgressDialog("");
		if (map.size() != 0) {
			LaunchProtocol(new UploadImageReq(map), new UploadImageResp(), -1,
					this);
		} else {
			LaunchProtocol(
					new BugMsgSubmitReq(msg_id, edit.getText().toString(), ""),
					new NormalResp(), -1, this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideInputMethod();
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if (resp instanceof UploadImageResp) {
			UploadImageResp mResp = (UploadImageResp) resp;
			// Only the first URL is used, since map holds at most one picture.
			String imageUrl = mResp.getiamgeList().get(0).getImageUrl();
			LaunchProtocol(new BugMsgSubmitReq(msg_id, edit.getText()
					.toString(), imageUrl), new NormalResp(), -1,this);
		}
		// An upload success fails this check because its request is an UploadImageReq, so the
		// screen closes only after the chained submit returns.
		if (req instanceof BugMsgSubmitReq) {
			cancleDialog();
			showToast("提交成功");
			setResult(20, new Intent(this, InfDetailActivity.class));
			finish();
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		showToast(e.getMessage() != null ? e.getMessage() : e.toString());
	}
}
