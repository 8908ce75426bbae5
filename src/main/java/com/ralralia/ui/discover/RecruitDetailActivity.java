/*
 * Shows one recruit message received as the serializable 'msg' extra, and lets the user dial its
 * customer or publish a new recruit from it. initView sets up the title bar and the views before
 * reading msg and filling them. The call and publish handlers then read the same msg.
 */
package com.ralralia.ui.discover;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.config.Const;
import com.ralralia.ui.BaseActivity;
import com.ralralia.utils.BitmapUtil;
import com.ralralia.utils.DateTools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecruitDetailActivity extends BaseActivity implements
		View.OnClickListener {
	// 顶部区域的控件
	ImageView ivTopImage;
	TextView tvTopTitle;
	TextView tvTopZhaoMu;
	TextView tvTopZhaoMunDate;
	TextView tvTopPrice;
	// 中间区域的控件
	TextView tvCenterTitle;
	TextView tvCenterAdrs;
	TextView tvCenterNear;
	// 底部区域的控件
	TextView tvBotTile;
	TextView tvBotNote;
	// 底部发布按钮
	Button bntFabu;
	// 拨打电话按钮
	ImageButton ibCall;

	MessageInfo msg = null;

	@Override
	public void initView() {
		setContentView(R.layout.activity_recruit_detail);
		initTop();
		findView();
		// getExtras must not be null, so the activity has to be started with a 'msg' extra, as
		// RecruitDiscoverActivity does.
		msg = (MessageInfo) getIntent().getExtras().getSerializable("msg");
		dataToView();
	}

	/**
	 * 找控件
	 */
	private void findView() {
		// 顶部区域，有标题、图片、招募时间等
		ivTopImage = (ImageView) findViewById(R.id.ivTopImage);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopZhaoMu = (TextView) findViewById(R.id.tvTopZhaoMu);
		tvTopZhaoMunDate = (TextView) findViewById(R.id.tvTopZhaoMunDate);
		tvTopPrice = (TextView) findViewById(R.id.tvTopPrice);

		// 中部区域
		tvCenterTitle = (TextView) findViewById(R.id.tvCenterTitle);
		tvCenterAdrs = (TextView) findViewById(R.id.tvCenterAdrs);
		tvCenterNear = (TextView) findViewById(R.id.tvCenterNear);

		// 底部区域
		tvBotTile = (TextView) findViewById(R.id.tvBotTile);
		tvBotNote = (TextView) findViewById(R.id.tvBotNote);
		bntFabu = (Button) findViewById(R.id.bntFabu);

		// 拨打电话
		ibCall = (ImageButton) findViewById(R.id.ibCall);

		ibCall.setOnClickListener(this);
		bntFabu.setOnClickListener(this);
	}

	/**
	 * 初始化顶部
	 */
	private void initTop() {
		setBack();
		setTitle(R.string.discover_zhaomu_xiangqing);
		// The title-bar right button and bntFabu share this listener, and both lead to fabu.
		setButtonRight(R.string.discover_zhaomu_fabu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:
		case R.id.bntFabu:
			fabu();
			break;
		case R.id.ibCall:
			call();
			break;
		default:
			break;
		}
	}

	/**
	 * 拨打电话
	 */
	private void call() {
		// ACTION_DIAL only opens the dialer with the number filled in, and the user still places
		// the call.
		Intent intent = new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel://" + msg.getCustomer_mobile()));
		startActivity(intent);
	}

	/**
	 * 发布
	 */
	private void fabu() {
		// Clears the validity toggle, both dates and the full flag on msg itself before handing it
		// on as 'obj'. The edit screen therefore starts without them.
		msg.setValidDateToggle(false);
		msg.setValidateStartDate("");
		msg.setValidateEndDate("");
		msg.setIs_full(false);
		Intent intent = new Intent(this, DiscoverEditOneActivity.class)
				.putExtra("obj", msg).putExtra("from", Const.PublishType.RECRUIT);
		startActivity(intent);
	}

	/**
	 * 数据填充到控件
	 */
	private void dataToView() {
		tvTopTitle.setText(msg.getTitle());
		tvTopZhaoMu.setText(String.valueOf(msg.getRecuit_num()));
		// The converted dates are written back into msg, replacing the originals.
		String start = DateTools.dateTimeToDate(msg.getValidateStartDate());
		String end = DateTools.dateTimeToDate(msg.getValidateEndDate());
		msg.setValidateStartDate(start);
		msg.setValidateEndDate(end);
		tvTopZhaoMunDate.setText(start + "-" + end);
		tvTopPrice.setText(replacePrice(""+msg.getAllowance()));
		
		tvCenterTitle.setText(msg.getCustomer_name());
		tvCenterAdrs.setText(msg.getCustomer_address());
		// The distance is followed by the discover_zhaomu_juli string.
		tvCenterNear.setText(""+String.valueOf(msg.getDistance())
				+ getResources().getString(R.string.discover_zhaomu_juli));
		
		tvBotNote.setText(msg.getContent());
		BitmapUtil.showImageFromnet(msg.getTop_image_address(), ivTopImage);
	}

	/**
	 * 把其中的@替换成价格
	 * 
	 * @param price
	 * @return
	 */
	private String replacePrice(String price) {
		// Replaces every '@' in the template with price, so template 'x@' with price '30' gives
		// 'x30'. Matcher.replaceAll treats a dollar sign or backslash in price specially.
		String price_ = getResources().getString(R.string.discover_zhaomu_price);
		String regEx = "@";
		Pattern pat = Pattern.compile(regEx);
		Matcher mat = pat.matcher(price_);
		return mat.replaceAll(price);
	}
}
