/*
 * Second step of editing a discovery post. It fills five text fields from the MessageInfo passed
 * in the intent, checks them, and then either passes the updated info to the next step or submits
 * it. Field values are copied into mInfo through setInitData before each hand-off, so the object
 * passed on matches the screen. Submission goes through mHandler, which is given to the upload and
 * help dialogs. Its cases set submit type 1 or 2 and choose the request class by isIs_full.
 * onSuccess then either returns home or shows a follow-up dialog, and code 20 carries mInfo
 * between neighbouring steps.
 */
package com.ralralia.ui.discover;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.RecruitDiscoveryReq;
import com.ralralia.http.protocol.request.SubmitDiscoveryReq;
import com.ralralia.http.protocol.response.RecruitDiscoveryResp;
import com.ralralia.http.protocol.response.SubmitDiscoveryResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.view.dialog.DiscoverDialog;
import com.ralralia.view.dialog.DiscoverUploadDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscoverEditTwoActivity extends BaseActivity implements
		View.OnClickListener {

	TextView left, right;
	EditText youhui_shuoming, name, address, phone, email;
	Button next_btn, find_help, submit_btn;
	/**
	 * Starts empty. initView replaces it with the intent's info, and onActivityResult replaces it
	 * with the info returned by the next step. Every handler and callback here reads this one
	 * object.
	 */
	MessageInfo mInfo=new MessageInfo();
	ImageView ivTopBar;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){

		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Rereads the fields before sending, then marks submit type 2, which onSuccess
				// answers with the follow-up dialog instead of leaving.
				setInitData();
				mInfo.setSubmitType(2);
				// A full post goes out as SubmitDiscoveryReq; otherwise it goes out as the recruit
				// request, whose reply onSuccess checks for content id 0.
				if(mInfo.isIs_full()){
					LaunchProtocol(new SubmitDiscoveryReq(mInfo), new SubmitDiscoveryResp(), R.string.wait, DiscoverEditTwoActivity.this);//提交发现性广告
				}else{
					LaunchProtocol(new RecruitDiscoveryReq(mInfo), new RecruitDiscoveryResp(), R.string.wait, DiscoverEditTwoActivity.this);//提交招募型广告
				}
				break;

			case 1:
				// Does not reread the fields; it relies on submit_btn having called setInitData
				// before the upload dialog was shown. onSuccess treats type 1 as a draft save and
				// returns home.
				mInfo.setSubmitType(1);
				if(mInfo.isIs_full()){
					LaunchProtocol(new SubmitDiscoveryReq(mInfo), new SubmitDiscoveryResp(), R.string.wait, DiscoverEditTwoActivity.this);//提交发现性广告
				}else{
					LaunchProtocol(new RecruitDiscoveryReq(mInfo), new RecruitDiscoveryResp(), R.string.wait, DiscoverEditTwoActivity.this);//提交招募型广告
				}
				break;
			case 2:
				// Reached from the follow-up dialog; opens the discover list in home mode and
				// closes this step.
				Intent nIntent=new Intent(DiscoverEditTwoActivity.this,DiscoverActivity.class);
				startActivity(nIntent.putExtra("is_home", true));
				DiscoverEditTwoActivity.this.finish();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void initView() {
		setContentView(R.layout.discover_edit_two);
		left = (TextView) findViewById(R.id.left);
		right = (TextView) findViewById(R.id.right);

		youhui_shuoming = (EditText) findViewById(R.id.youhui_shuoming);// 优惠说明
		name = (EditText) findViewById(R.id.name);// 商家店名字
		address = (EditText) findViewById(R.id.address);// 商家地址
		phone = (EditText) findViewById(R.id.phone);// 客服电话
		email = (EditText) findViewById(R.id.email);// 电子邮箱

		next_btn = (Button) findViewById(R.id.next_btn);
		submit_btn = (Button) findViewById(R.id.submit_btn);// 直接提交
		find_help = (Button) findViewById(R.id.find_help);// 帮助


		find_help.setOnClickListener(this);
		next_btn.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		ivTopBar=(ImageView) findViewById(R.id.ivTopBar);
		// Without extras, mInfo stays empty and the fields stay blank; with extras, the code
		// expects an "info" entry to be present.
		Bundle mBundle=getIntent().getExtras();
		if(mBundle!=null){
			mInfo=(MessageInfo) mBundle.getSerializable("info");
			// The same flag that chooses the recruit request also hides the top bar.
			if(!mInfo.isIs_full()){
				ivTopBar.setVisibility(View.GONE);
			}
			initData();
		}
	}

	private void initData(){
		// Text is set when the value is null or anything other than the literal string "null", so
		// a stored "null" leaves the field blank.
		if(mInfo.getDiscount_desc()==null||!mInfo.getDiscount_desc().equals("null"))
			youhui_shuoming.setText(mInfo.getDiscount_desc());
		if(mInfo.getCustomer_email()==null||!mInfo.getCustomer_email().equals("null"))
			email.setText(mInfo.getCustomer_email());
		name.setText(mInfo.getCustomer_name());
		address.setText(mInfo.getCustomer_address());
		phone.setText(mInfo.getCustomer_mobile());
	}

	private void setInitData(){
		mInfo.setDiscount_desc(youhui_shuoming.getText().toString());
		mInfo.setCustomer_name(name.getText().toString());
		mInfo.setCustomer_address(address.getText().toString());
		mInfo.setCustomer_mobile(phone.getText().toString());
		mInfo.setCustomer_email(email.getText().toString());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_help:
			DiscoverDialog dia = new DiscoverDialog(DiscoverEditTwoActivity.this,
					R.style.MyDialog, 0,mHandler);
			dia.show();
			break;

		case R.id.left:
			setInitData();
			// Result code 20 with the info lets the previous step keep these edits.
			setResult(20, new Intent().putExtra("info", mInfo));
			finish();
			break;
		case R.id.right:
		case R.id.next_btn:// 下一步
			// Validation runs before copying, so invalid input leaves mInfo unchanged.
			if (isInputRight()) {
				setInitData();
				// Request code 20 is what onActivityResult matches.
				startActivityForResult(
						new Intent(DiscoverEditTwoActivity.this,
								DiscoverEditThreeActivity.class).putExtra("info", mInfo), 20);
			}
			break;
		case R.id.submit_btn:// 直接提交
			if (isInputRight()) {
				setInitData();
				DiscoverUploadDialog dialog = new DiscoverUploadDialog(DiscoverEditTwoActivity.this, R.style.MyDialog,mHandler);
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	// 手机号码 验证
	public static boolean isMobileNO(String mobiles) {
		// Example: "13812345678" passes, because 138 matches 13[0-9] and is followed by exactly
		// eight digits, eleven in total.
		Pattern p1 = Pattern.compile("^(13[0-9]|14[5|7]|15[0|1|2|3|4|5|6|7|8|9]|18[0|1|2|3|4|5|6|7|8|9])\\d{8}$");// 验证手机号
		Matcher m = p1.matcher(mobiles);
		return m.matches();
	}

	// 固话号码 验证
	public static boolean isMobileNO1(String mobiles) {
		// Example: "010-12345678" matches the first branch, with three digits, a dash, and eight
		// digits.
		Pattern p2 = Pattern.compile("\\d{2,4}\\-\\d{8}|\\d{4}\\-\\d{7}");
		Matcher m = p2.matcher(mobiles);
		return m.matches();
	}

	public static boolean is_mobile(String mobiles) {
		// matches() requires the whole input. "12345678" passes the plain 7–12 digit branch,
		// "010-1234567-12" passes the area-number-extension branch, and "123456" fails.
		Pattern p1 = Pattern.compile("(\\d{7,12})|^((\\d{7,8})|(\\d{2,4})-(\\d{7,8})|(\\d{2,4})-(\\d{7,8})-(\\d{1,4})|(\\d{2,4})-(\\d{3,4})-(\\d{3,4})|(\\d{7,12})-(\\d{1,4}))$");

		Matcher m = p1.matcher(mobiles);
		return m.matches();
	}

	boolean is_email(String emailAddress) {// 验证 email
		// Requires word segments joined by -, + or . before the @, then domain segments with at
		// least one dot-separated suffix; the whole string must match.
		Pattern p = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher m = p.matcher(emailAddress);
		return m.matches();
	}

	/**
	 * Checks run in order, and the first failure shows a toast and returns false. Description,
	 * name and address must be non-blank after trimming. Phone and email are optional and are
	 * format-checked only when non-blank.
	 */
	public boolean isInputRight() {
		if(youhui_shuoming.getText().toString().trim().equals("")){
			showToast("优惠说明不能为空");
			return false;
		}else if (name.getText().toString().trim().equals("")) {
			showToast("名称不能为空");
			return false;
		} else if (address.getText().toString().trim().equals(""))
		{
			showToast("地址不能为空");
			return false;
		} else {
			String phone_text = phone.getText().toString().trim();
			if (phone_text.length() > 0 && !is_mobile(phone_text)) {// 电话
				showToast("电话号码输入有误");
				return false;
			} else if (!email.getText().toString().trim().equals("")
					&& !is_email(email.getText().toString().trim())) {
				showToast("邮箱输入有误");
				return false;
			} else
				return true;
		}

	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With extras, the returned info is adopted, but the fields are not refreshed from it.
		// Without extras, result 20 is passed back with an empty intent and this step closes, so
		// the chain of steps unwinds.
		if (requestCode == 20 && resultCode == 20) {
			if(data.getExtras()!=null)
				mInfo=(MessageInfo) data.getExtras().getSerializable("info");

			else{
				setResult(20,new Intent());
				finish();
			}
		}

	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		// Both request types branch on the submit type that mHandler set just before sending.
		if(req instanceof SubmitDiscoveryReq){
			if(mInfo.getSubmitType()==1){
				showToast("保存草稿成功");
				Intent nIntent=new Intent(DiscoverEditTwoActivity.this,DiscoverActivity.class).putExtra("is_home", true);
				startActivity(nIntent);
				finish();
			}else if(mInfo.getSubmitType()==2){
				DiscoverDialog dia = new DiscoverDialog(DiscoverEditTwoActivity.this,
						R.style.MyDialog, 1,mHandler);
				dia.show();
			}
		}else if(req instanceof RecruitDiscoveryReq){
			RecruitDiscoveryResp rdResp=(RecruitDiscoveryResp) resp;
			// Only the recruit path checks for content id 0 and treats it as failure.
			if(rdResp.getContent_id()==0){
				showToast("操作失败");
			}else{
				if(mInfo.getSubmitType()==1){
					showToast("保存草稿成功");
					Intent nIntent=new Intent(DiscoverEditTwoActivity.this,DiscoverActivity.class).putExtra("is_home", true);
					startActivity(nIntent);
					finish();
				}else if(mInfo.getSubmitType()==2){
					DiscoverDialog dia = new DiscoverDialog(DiscoverEditTwoActivity.this,
							R.style.MyDialog, 1,mHandler);
					dia.show();
				}
			}
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		showToast(e.getMessage());
	}

	@Override
	public void onBackPressed() {
		// Like the left button, saves the current edits into the result before going back.
		setInitData();
		setResult(20, new Intent().putExtra("info", mInfo));
		super.onBackPressed();
	}

}
