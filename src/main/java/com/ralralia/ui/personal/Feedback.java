/*
 * Runs a comment screen where the user types text, can pick a star score and can insert emoticon
 * images from a popup grid before submitting. initView binds the views and calls initDate, which
 * reads the target id and the "from" mode from the launching intent, then wires the rating,
 * emoticon and submit listeners. The fields score and type are shared: the rating listener writes
 * score, the submit listener reads type to pick one of three requests, and onSuccess reads score
 * again. A successful comment returns the score to the caller with result code 10, and a
 * successful reply returns result code 30.
 */
package com.ralralia.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.ralralia.R;
import com.ralralia.bean.Expressions;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.ReplyCommentReq;
import com.ralralia.http.protocol.request.SetInFavoriteReq;
import com.ralralia.http.protocol.request.SmsCommentReq;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.http.protocol.response.ReplyCommentResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.inbox.information.InfDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Feedback extends BaseActivity {
	@Override
	public void initView() {

		setContentView(R.layout.activity_feedback);
		setTitle(R.string.feedback);
		setRight().setVisibility(View.INVISIBLE);
		setBack();
		Config.title_alph(setBack());
		// openPopupwin indexes both arrays with the same grid position, so an image and its name
		// must sit at the same index.
		expressionImages = Expressions.expressionImgs;
		expressionImageNames = Expressions.expressionImgNames;
		editText = (EditText) findViewById(R.id.feedtv);
		image_btn = (ImageButton) findViewById(R.id.image_btn);
		ratingbar = (RatingBar) findViewById(R.id.room_ratingbar);
		biao_qing = (ImageButton) findViewById(R.id.biao_qing);
		rel_bottom = (RelativeLayout) findViewById(R.id.rel_bottom);
		// Must run after rel_bottom is looked up, because reply mode hides that view.
		initDate();
		ratingbar
				.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						// The cast drops the fraction, so a rating of 3.5 stores 3; if the bar is
						// never touched, score keeps its default of 5.
						score = (int) rating;

					}
				});
		biao_qing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				openPopupwin();
			}
		});
		image_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String contant = editText.getText().toString();
				// Only an exactly empty string is rejected; text made only of spaces is still
				// sent.
				if ("".equals(contant)) {
					showToast("请输评论信息");
				} else {
					// type 0 sends a comment with the score, 1 sends SetInFavoriteReq with the
					// score, and 2 sends a reply. Any other value, such as the initial -1, sends
					// nothing.
					if (type == 0) {
						LaunchProtocol(new SmsCommentReq(content_id, editText
								.getText().toString(), score),
								new NormalResp(), R.string.submit_comment,
								Feedback.this);
					} else if (type == 1) {
						LaunchProtocol(new SetInFavoriteReq(content_id,
								editText.getText().toString(), score),
								new NormalResp(), R.string.submit_comment,
								Feedback.this);
					} else if (type == 2) {
						// The reply request carries the text and the id but no score.
						LaunchProtocol(new ReplyCommentReq(editText.getText()
								.toString(), content_id),
								new ReplyCommentResp(),
								R.string.submit_comment, Feedback.this);
					}
				}
			}
		});
	}

	/**
	 * With no extras at all, content_id stays "" and type stays -1, so submitting sends nothing;
	 * with extras but no "from" key, Bundle.getInt returns 0 and the screen acts in comment mode.
	 */
	void initDate() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			content_id = mBundle.getString("id");
			type = mBundle.getInt("from");
			if (type == 2) {
				rel_bottom.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Filled from the "id" extra and sent as the target of whichever request is chosen.
	 */
	String content_id = "";
	PopupWindow popupWindow;
	String[] expressionImageNames;
	EditText editText;
	int[] expressionImages;
	ArrayList<GridView> grids;
	ImageButton biao_qing;
	/**
	 * Set from the "from" extra; -1 until initDate finds a bundle.
	 */
	int type = -1;
	RelativeLayout rel_bottom;
	ImageButton image_btn;
	/**
	 * 默认最高
	 */
	int score = 5;
	RatingBar ratingbar;

	/**
	 * 表情框
	 */
	private void openPopupwin() {
		// The grid view is inflated again on every open, and popupWindow is replaced with a new
		// window each time.
		ViewGroup menuView = (ViewGroup) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.grid1, null, true);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// The count is fixed at 24 entries, so expressionImages must hold at least 24 items or
		// this loop throws.
		for (int i = 0; i < 24; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image", expressionImages[i]);
			listItems.add(listItem);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.singleexpression, new String[] { "image" },
				new int[] { R.id.image });
		GridView gView1 = (GridView) menuView.findViewById(R.id.grid_view);
		gView1.requestFocus();
		gView1.setAdapter(simpleAdapter);

		// Six columns lay the 24 icons out as four rows.
		gView1.setNumColumns(6);
		gView1.setBackgroundColor(Color.rgb(214, 211, 214));
		gView1.setHorizontalSpacing(1);
		gView1.setVerticalSpacing(1);
		gView1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		gView1.setGravity(Gravity.CENTER);
		gView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The modulo keeps the index inside expressionImages; since position is below 24,
				// it only matters if the array is shorter.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
						expressionImages[position
								% expressionImages.length]);
				ImageSpan imageSpan = new ImageSpan(Feedback.this, bitmap);
				// 编辑框设置数据
				String str = expressionImageNames[position].substring(
						1,
						expressionImageNames[position].length() - 1);
				SpannableString spannableString = new SpannableString(str);
				spannableString.setSpan(imageSpan, 0,
						expressionImageNames[position].length() - 2,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				editText.append(spannableString);

				// 关闭表情盘
				popupWindow.dismiss();
			}
		});

		// The final true makes the popup focusable, so it takes touches while open.
		popupWindow = new PopupWindow(menuView, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		// An empty drawable is set because PopupWindow needs a background before outside touches
		// and Back can dismiss it on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation(image_btn, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// update applies the focus and outside-touch settings that were changed after
		// showAtLocation.
		popupWindow.update();
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		// Only the comment request returns the score, under "xing_count", with result code 10.
		if (req instanceof SmsCommentReq) {
			showToast("评论成功");
			Intent mIntent = new Intent(this, InfDetailActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putInt("xing_count", score);
			mIntent.putExtras(mBundle);
			setResult(10, mIntent);
			finish();
		}
		if (req instanceof ReplyCommentReq) {
			showToast("回复成功");
			// After the fixed toast, a second toast shows the text the reply response returns from
			// getBack.
			showToast(((ReplyCommentResp) resp).getBack());
			Intent mIntent = new Intent(this, InfDetailActivity.class);
			setResult(30, mIntent);
			finish();
		}
		if (req instanceof SetInFavoriteReq) {
		}
		// Runs for every successful request, including SetInFavoriteReq, which has no handling of
		// its own.
		finish();
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		// Falls back to toString when getMessage is null, so the toast always has text.
		showToast(e.getMessage() != null ? e.getMessage() : e.toString());
	}

}
