/*
 * Shows and edits the signed-in user's profile (nick, birthday, sex, city, avatar) held in the
 * User returned by MyApplication.getUser_2(), and sends changes to the server through
 * LaunchProtocol, with replies arriving in onSuccess or onException. The right button copies the
 * edited fields into that User and sends a ClientConfigReq. Changing the avatar runs as a chain:
 * ClipPictureActivity returns the picture, it is shrunk to 150x150 and uploaded with an
 * UploadImageReq, and the returned URL is then sent in a second ClientConfigReq. The fields
 * image_head_url and more_small carry the avatar between those two requests. The exit button sends
 * a LogoutReq, and its success clears the login state and returns to LoginActivity.
 */
package com.ralralia.ui.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.ImageInfo;
import com.ralralia.bean.User;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.ClientConfigReq;
import com.ralralia.http.protocol.request.LogoutReq;
import com.ralralia.http.protocol.request.UploadImageReq;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.http.protocol.response.UploadImageResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.SelectCityActivity;
import com.ralralia.ui.clippicture.ClipPictureActivity;
import com.ralralia.ui.login.LoginActivity;
import com.ralralia.ui.share.AccessTokenKeeper;
import com.ralralia.utils.BitmapUtil;
import com.ralralia.utils.FileUtils;
import com.ralralia.view.RoundImageView;
import com.ralralia.view.SelectPicPopupWindow;
import com.ralralia.view.dialog.DiscoverDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

/**
 * 基本信息
 */
@SuppressLint("SimpleDateFormat")
public class BaseInfoActivity extends BaseActivity implements OnClickListener {
	private TextView title, my_email, tv_tel, city_name;

	private TextView right, change_image;
	private ImageButton left;
	private RoundImageView head_image;
	private EditText et_nick;

	private LinearLayout ib_rili;
	private TextView et_birthday;
	private Button exit;
	private RelativeLayout set_editpwd, change_city;
	private ImageButton boy, girl;
	/**
	 * mContact is not reassigned in this class, so verifyData stores and sends an empty contact
	 * way.
	 */
	private String mContact = "", mNick = "", mBirthday = "";
	/**
	 * Set to true by the boy button and false by the girl button; when true the male default
	 * avatar and button images are shown.
	 */
	private boolean mSex = true;
	User user;

	SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
	/**
	 * Cache file the clipped avatar is written to; the 150x150 shrunk copy then overwrites it at
	 * the same path.
	 */
	String save_uri = FileUtils.IMAGE_CACHE + "tree4.jpg";
	/**
	 * Shrunk avatar kept after the upload so it can be displayed once the server accepts the new
	 * head URL.
	 */
	Bitmap more_small = null;
	DisplayImageOptions options;

	/**
	 * Holds the uploaded avatar URL only from upload success until the follow-up ClientConfigReq
	 * succeeds or fails.
	 */
	String image_head_url = null;

	@Override
	public void initView() {
		setContentView(R.layout.personal_base);
		title = (TextView) findViewById(R.id.title);
		right = (TextView) findViewById(R.id.right);
		left = (ImageButton) findViewById(R.id.left);
		title.setText(R.string.person_base_info);
		Config.title_alph(title);
		Config.title_alph(right);
		Config.title_alph(left);
		options = BitmapUtil.createOptions();
		my_email = (TextView) findViewById(R.id.my_email);
		change_image = (TextView) findViewById(R.id.change_image);
		tv_tel = (TextView) findViewById(R.id.person_base_tel);
		et_nick = (EditText) findViewById(R.id.person_base_nick);
		et_birthday = (TextView) findViewById(R.id.person_base_birth);
		city_name = (TextView) findViewById(R.id.city_name);
		ib_rili = (LinearLayout) findViewById(R.id.person_base_rili);
		set_editpwd = (RelativeLayout) findViewById(R.id.set_editpwd);
		change_city = (RelativeLayout) findViewById(R.id.set_change_city);
		head_image = (RoundImageView) findViewById(R.id.head_image);
		boy = (ImageButton) findViewById(R.id.boy);
		girl = (ImageButton) findViewById(R.id.girl);
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(this);
		boy.setOnClickListener(this);
		girl.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		ib_rili.setOnClickListener(this);
		set_editpwd.setOnClickListener(this);
		change_city.setOnClickListener(this);
		change_image.setOnClickListener(this);
		head_image.setOnClickListener(this);
		// verifyData later writes the edited fields into this same object.
		user = MyApplication.get().getUser_2();
		// start from the stored sex so saving other fields keeps it
		mSex = user.getSex();
		// Chooses the default avatar and highlights the sex button from the stored sex; a network
		// avatar replaces the default below.
		if (user.getSex()) {
			head_image.setImageResource(R.drawable.touxiangnan);
			boy.setBackgroundResource(R.drawable.geren_nan1);
			girl.setBackgroundResource(R.drawable.geren_nv2);
		} else {

			head_image.setImageResource(R.drawable.touxiangnv);
			boy.setBackgroundResource(R.drawable.geren_nan2);
			girl.setBackgroundResource(R.drawable.geren_nv1);
		}
		// An empty URL keeps the default drawable chosen above.
		if (!user.getHead_url().equals(""))
			BitmapUtil.showImageFromnet(user.getHead_url(), head_image);
		my_email.setText(user.getEmail());
		city_name.setText(user.getCity_name());
		et_nick.setText(user.getNick());
		et_birthday.setText(MyApplication.get().getUser_2().getBrithDay());
		tv_tel.setText(user.getTel());
		// Today's date in yyyy-MM-dd form.
		timeSearchDate = format.format(timeCalendar.getTime());
	}
	@Override
	protected void onResume() {
		// Re-reads the city on each resume because SelectCityActivity, opened from
		// set_change_city, can change it while this screen is paused.
		super.onResume();
		User use= MyApplication.get().getUser_2();
		if(use!=null){
			city_name.setText(use.getCity_name());
			// Users with register type 3 get no exit button.
			if(use.getRegister_type()==3){
				exit.setVisibility(View.GONE);
			}else{
				exit.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Reads the nick and birthday text and writes them, with mSex, into the shared User before the
	 * request is sent; the reply is handled by the ClientConfigReq branch of onSuccess.
	 */
	private void verifyData() {
		mNick = et_nick.getText().toString();
		mBirthday =et_birthday.getText().toString();
		user.setContact_way(mContact);
		user.setNick(mNick);
		user.setBrithDay(mBirthday);
		user.setSex(mSex);

		LaunchProtocol(new ClientConfigReq("", mNick, mSex, mBirthday, 0),
				new NormalResp(), R.string.person_base_pro, this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			verifyData();
			break;
		// Opens a DiscoverDialog showing the current head URL for the stored user.
		case R.id.head_image:
			DiscoverDialog dia = new DiscoverDialog(
					BaseInfoActivity.this, R.style.MyDialog, -6, null);
			dia.net_show_image = MyApplication.get()
					.getUser_2().getHead_url();
			dia.user = MyApplication.get().getUser_2();
			dia.show();

			break;
		case R.id.change_image:
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick,-1);
			// 显示窗口
			menuWindow.showAtLocation(this.findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;
		// Sex buttons only change local state and images; nothing is sent until the right button
		// runs verifyData.
		case R.id.boy:
			boy.setBackgroundResource(R.drawable.geren_nan1);
			girl.setBackgroundResource(R.drawable.geren_nv2);
			mSex = true;
			break;
		case R.id.girl:
			boy.setBackgroundResource(R.drawable.geren_nan2);
			girl.setBackgroundResource(R.drawable.geren_nv1);
			mSex = false;
			break;
		case R.id.person_base_rili:
			dateTimePickerDialog();
			break;
		case R.id.set_editpwd:
			// Register type 3 is sent to LoginActivity, type 4 only gets a toast, and every other
			// type opens ModifyPwdActivity.
			if (MyApplication.get().getUser_2().getRegister_type() == 3)
				startActivity(new Intent(this, LoginActivity.class));
			else if(MyApplication.get().getUser_2().getRegister_type() == 4)
				showToast("快速登录不可修改密码");
			else
				startActivity(new Intent(this, ModifyPwdActivity.class));
			break;
		case R.id.set_change_city:
			startActivity(new Intent(this, SelectCityActivity.class).putExtra(
					"is_set", true));
			break;
		case R.id.exit:
			// Cleanup after logout happens in onSuccess, only once the server replies.
			LaunchProtocol(new LogoutReq(), new NormalResp(), R.string.wait,
					this);

			break;
		}
	}
	/**
	 * Handles the avatar popup: it closes the popup, deletes any xiaoma.jpg left in external
	 * storage, and opens ClipPictureActivity with request code 10, "edit" 1f, and "do" set to 0
	 * for the take-photo button or 1 for the pick-photo button.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			File tempFile = new File(Environment.getExternalStorageDirectory(),
					"xiaoma.jpg");
			if (tempFile.exists()) {
				tempFile.delete();
			}
			Intent intent = null;

			switch (v.getId()) {
			case R.id.btn_take_photo:
				intent = new Intent(BaseInfoActivity.this,
						ClipPictureActivity.class);
				Bundle bundle_take = new Bundle();
				bundle_take.putFloat("edit", 1f);
				bundle_take.putInt("do", 0);
				intent.putExtras(bundle_take);
				startActivityForResult(intent, 10);
				break;
			case R.id.btn_pick_photo:
				intent = new Intent(BaseInfoActivity.this,
						ClipPictureActivity.class);
				Bundle bundle = new Bundle();
				bundle.putFloat("edit", 1f);
				bundle.putInt("do", 1);
				intent.putExtras(bundle);
				startActivityForResult(intent, 10);
				break;
			default:
				break;
			}

		}

	};
	public Calendar timeCalendar = Calendar.getInstance(Locale.CHINA);
	/**
	 * Formats both the initial birthday value and the picked date.
	 */
	public SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	private String timeSearchDate;
	private AlertDialog dialog;


	public Calendar time = Calendar.getInstance(Locale.CHINA);
	private DatePicker datePicker;
	Date brith;
	/**
	 * The picker always starts at today's date, not at the stored birthday, because time is reset
	 * here first.
	 */
	public AlertDialog dateTimePickerDialog() {
		time = Calendar.getInstance(Locale.CHINA);
		LayoutInflater i = LayoutInflater.from(this);
		View dateTimeLayout = i.inflate(R.layout.timepicker, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.DatePicker);
		DatePicker.OnDateChangedListener dateListener = new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				// Calendar.MONTH and DatePicker months are both zero-based, so monthOfYear is
				// passed unchanged; month index 4 is printed as 05 by format.
				time.set(Calendar.YEAR, year);
				time.set(Calendar.MONTH, monthOfYear);
				time.set(Calendar.DATE, dayOfMonth);
			}
		};
		datePicker.init(time.get(Calendar.YEAR), time.get(Calendar.MONTH),
				time.get(Calendar.DATE), dateListener);
		dialog = new AlertDialog.Builder(this).setTitle("设置时间")
				.setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Clearing focus before reading lets a value still being typed into the
						// picker's fields be committed.
						datePicker.clearFocus();
						time.set(Calendar.YEAR, datePicker.getYear());
						time.set(Calendar.MONTH, datePicker.getMonth());
						time.set(Calendar.DATE, datePicker.getDayOfMonth());
						et_birthday.setText(timeSearchDate);
						if (et_birthday != null) {
							// Writes the picked date as yyyy-MM-dd; it is sent only when
							// verifyData runs.
							et_birthday.setText(format.format(time.getTime()));
							brith = time.getTime();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
		return dialog;
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 10:
			// The clip screen answers with result code 10; the picture bytes come from
			// MyApplication's result_data, not from the intent, and are cleared there once taken.
			if (resultCode == 10) {
				if (data != null) {
					byte[] bis = MyApplication.get().getResult_data();
					MyApplication.get().setResult_data(null);
					Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0,
							bis.length);
					try {
						FileOutputStream fos = new FileOutputStream(save_uri);
						try {
							// Writes the full picture at JPEG quality 100; the finally block
							// closes the stream even if compress throws.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						} finally {
							fos.close();
						}
						bitmap.recycle();
						// Reads back the saved file and shrinks it to 150x150, overwriting the
						// same path.
						more_small = BitmapUtil.comepressImageMore(save_uri,
								save_uri, 150, 150);
						 ByteArrayOutputStream baos = new ByteArrayOutputStream();
						 more_small.compress(Bitmap.CompressFormat.JPEG, 100, baos);
						 
							Map<String, Object> map = new HashMap<String, Object>();
							// Uploaded under the key "image_head"; onSuccess only continues when
							// the first returned image is named "image_head.jpg".
							map.put("image_head", baos.toByteArray());
							LaunchProtocol(new UploadImageReq( map), new UploadImageResp(), R.string.wait, this);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			break;

		}
	}
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if (req instanceof ClientConfigReq) {
			// Both fields are set only when this config request was started by the avatar upload,
			// so a plain save from verifyData skips this step.
			if (image_head_url != null && more_small != null) {
				user.setHead_url(image_head_url);
				head_image.setImageBitmap(more_small);
				image_head_url = null;
			}
			// Without an avatar URL the default avatar and button images are redrawn from the sex
			// just saved.
			if(user.getHead_url().equals("") ){
				if (user.getSex()) {
					head_image.setImageResource(R.drawable.touxiangnan);
					boy.setBackgroundResource(R.drawable.geren_nan1);
					girl.setBackgroundResource(R.drawable.geren_nv2);
				} else {

					head_image.setImageResource(R.drawable.touxiangnv);
					boy.setBackgroundResource(R.drawable.geren_nan2);
					girl.setBackgroundResource(R.drawable.geren_nv1);
				}
			}
			showToast(R.string.person_base_modify_success);
		}
		if (req instanceof LogoutReq) {
			// Clears the login type, quick-login tokens and user, and starts LoginActivity with
			// NEW_TASK and CLEAR_TOP before this screen finishes.
			MyApplication.get().setLogin_type("");
			AccessTokenKeeper.clearAllQuickLoginAccessToken(this);
			MyApplication.get().exitLogin();
			startActivity(new Intent(BaseInfoActivity.this,
					LoginActivity.class)
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
			.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			MyApplication.get().setUser(null);
			MyApplication.get().setBack(true);

			finish();
		}
		if (req instanceof UploadImageReq) {
			LinkedList<ImageInfo> mList = ((UploadImageResp) resp)
					.getiamgeList();
			// Only the first returned image is checked; if its name does not match, no config
			// request follows and the new avatar is not shown.
			if(mList.get(0).getImageName().equals("image_head.jpg")){
				image_head_url = mList.get(0).getImageUrl();
				// Second step of the avatar chain; its reply reaches the ClientConfigReq branch
				// above with image_head_url set.
				LaunchProtocol(new ClientConfigReq(image_head_url,4), new NormalResp(), R.string.person_base_pro, this);
			}
		}
	}
	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		e.printStackTrace();
		// A failed upload drops the shrunk bitmap, and a failed config request drops the pending
		// URL, so a later plain save does not apply an old avatar.
		if (req instanceof UploadImageReq) {
			more_small.recycle();
			more_small = null;
		}
		if (req instanceof ClientConfigReq) {
			image_head_url = null;
		}
		showToast(e.getMessage());
	}
}
