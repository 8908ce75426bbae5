/*
 * Screen for the first step of editing a discovery message: the user sets its title, a cover image
 * and a validity period, which may be a date range or permanent. The MessageInfo comes either
 * serialized in the extras or from a GetDiscoveryReq by id, and onSuccess then fills the views
 * through initData. A chosen image goes through ClipPictureActivity (request 10), returns as bytes
 * held by MyApplication, and is compressed into cache files and stored on the single
 * MyRelativeLayout slot. Its operat_type drives the checks that the next button runs before it
 * starts DiscoverEditTwoActivity (request 20). The date dialog writes into the shared Calendar
 * `time`, and timeB decides whether the result becomes the start or the end label.
 */
package com.ralralia.ui.discover;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.config.Const;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.GetDiscoveryReq;
import com.ralralia.http.protocol.response.GetDiscoveryResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.clippicture.ClipPictureActivity;
import com.ralralia.utils.BitmapUtil;
import com.ralralia.utils.FileUtils;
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
import java.util.LinkedList;
import java.util.Locale;

/**
 * 优惠信息编辑页面
 */
@SuppressLint("SimpleDateFormat")
public class DiscoverEditOneActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Shared formatter for the validity labels: four-digit year, then zero-padded month and day,
	 * joined by dashes.
	 */
	public static final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	// 主题：编辑框
	EditText edit_title;
	// 主题：图片
	ImageView title_iamge, ivTopBar;
	// TextView
	TextView time_start;
	TextView time_end;
	/**
	 * time_start, fenge_xian and time_end show a date range together; time_forever replaces all
	 * three when the permanent-validity toggle is on.
	 */
	TextView fenge_xian, bohui_text, time_forever;
	Button next_btn;
	// buikder，时间空间
	private DatePicker datePicker;
	private AlertDialog dialog;
	// 驳回，寻求帮助
	Button find_help;
	RelativeLayout bohui_rel;
	boolean is_add = false;
	// 获取传递参数，多管理点
	MessageInfo mInfo = new MessageInfo();
	/**
	 * Reset to the current date each time the date dialog opens; the dialog's listeners write the
	 * picked year, month and day into it.
	 */
	public Calendar time = Calendar.getInstance(Locale.CHINA);

	// 图片放置
	LinearLayout image_lin;
	MyRelativeLayout layout;
	/**
	 * The list only ever holds the current `layout`; the two are cleared and rebuilt together when
	 * request 20 returns.
	 */
	LinkedList<MyRelativeLayout> list = new LinkedList<MyRelativeLayout>();
	/**
	 * Pixel sizes read from dimension resources, used for every image slot this screen creates.
	 */
	int width ;
	int height ;
	// 定义缓存路径
	String save_uri2 = FileUtils.IMAGE_CACHE;
	DisplayMetrics dm;
	DisplayImageOptions options;
	// 顶部导航
	ImageButton left;
	TextView right;
	// From别人那里转发过来的
	Bundle bundle;
	// 起始时间
	Date start, end;
	/**
	 * Inflates the screen and routes every clickable view to onClick. It then creates an empty
	 * image slot and loads the message: a RECRUIT "from" extra carries it serialized under "obj",
	 * otherwise an "id" extra triggers a server request answered in onSuccess.
	 */
	@SuppressLint("HandlerLeak")
	@Override
	public void initView() {
		setContentView(R.layout.discover_edit_one);
		// The display metrics are passed later to BitmapUtil.comepressImage when the large image
		// copy is made.
		WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
		dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		options = BitmapUtil.createOptions();
		right = (TextView) findViewById(R.id.right);
		right.setText(R.string.find_next);
		left = (ImageButton) findViewById(R.id.left);
		setTitle("发现");
		edit_title = (EditText) findViewById(R.id.edit_title);
		title_iamge = (ImageView) findViewById(R.id.title_iamge);
		time_start = (TextView) findViewById(R.id.time_start);
		time_end = (TextView) findViewById(R.id.time_end);
		fenge_xian = (TextView) findViewById(R.id.fenge_xian);
		bohui_text = (TextView) findViewById(R.id.bohui_text);
		time_forever = (TextView) findViewById(R.id.forever);
		next_btn = (Button) findViewById(R.id.next_btn);
		find_help = (Button) findViewById(R.id.find_help);
		bohui_rel = (RelativeLayout) findViewById(R.id.bohui_rel);
		image_lin = (LinearLayout) findViewById(R.id.image_lin);

		title_iamge.setOnClickListener(this);
		time_start.setOnClickListener(this);
		time_end.setOnClickListener(this);
		time_forever.setOnClickListener(this);
		next_btn.setOnClickListener(this);
		right.setOnClickListener(this);
		left.setOnClickListener(this);
		bohui_rel.setOnClickListener(this);
		find_help.setOnClickListener(this);

		// 获得大小
		width = (int) getResources().getDimension(R.dimen.find_one_image_width);
		height = (int) getResources().getDimension(R.dimen.find_one_image_height);
		// 获取传递参数
		bundle = this.getIntent().getExtras();

		// Slot state -1 is what the next button treats as "no image"; removeAllViews leaves this
		// slot as the only child of image_lin.
		layout = new MyRelativeLayout(this, width, height);
		layout.setOperat_type(-1);
		layout.setBackImage_id(R.drawable.fx_zxs1);
		layout.setFailImageBack(R.drawable.scsbss);
		list.add(layout);
		image_lin.removeAllViews();
		image_lin.addView(layout);
		
		ivTopBar = (ImageView) findViewById(R.id.ivTopBar);
		
		// 获取传递而来的消息，并测试,
		if (null != bundle) {
			if (bundle.get("from") == Const.PublishType.RECRUIT) {
				mInfo = (MessageInfo) bundle.getSerializable("obj");
				if (mInfo != null) {
					// The top bar is hidden when the message is not full.
					if (!mInfo.isIs_full()) { 
						ivTopBar.setVisibility(View.GONE);
					}
					initData();
				}
			} else {
				String id = bundle.getString("id");
				if (id != null) {
					// The id arrives as a string and is parsed here; a non-numeric value makes
					// parseInt throw NumberFormatException.
					LaunchProtocol(new GetDiscoveryReq(Integer.parseInt(id)), new GetDiscoveryResp(),
							R.string.loading_moment, this);
				}
			}

		}
	}

	// 初始化数据
	void initData() {

		// Copies mInfo into the views. An audit status of -2 shows the rejection banner with the
		// server's error message, and the validity toggle picks between the "permanent" label and
		// the start/end range.
		edit_title.setText(mInfo.getTitle());
		if ((mInfo != null && mInfo.getAudit_status() == -2)) {
			bohui_rel.setVisibility(View.VISIBLE);
			bohui_text.setText(mInfo.getErr_msg());
		}

		if (mInfo.isValidDateToggle()) {
			time_start.setVisibility(View.GONE);
			time_end.setVisibility(View.GONE);
			fenge_xian.setVisibility(View.GONE);
			time_forever.setVisibility(View.VISIBLE);
			time_forever.setText("永久有效");
		} else {
			time_start.setVisibility(View.VISIBLE);
			time_end.setVisibility(View.VISIBLE);
			fenge_xian.setVisibility(View.VISIBLE);
			time_forever.setVisibility(View.GONE);
			time_start.setText(mInfo.getValidateStartDate());
			time_end.setText(mInfo.getValidateEndDate());
		}
	}

	/**
	 * The right text button and next_btn run the same checks in order: non-blank title, then the
	 * image state, then the date range. The first failure shows a toast and stops; for example, a
	 * filled title with slot state 0 only gets the "uploading" toast.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left:
			new AlertDialog.Builder(DiscoverEditOneActivity.this).setTitle("提示")
					.setMessage("优惠信息尚未发布， 确认离开吗？")
					.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
					}).show();
			break;
		case R.id.right:
		case R.id.next_btn:
			if (edit_title.getText().toString().trim().equals("")) {
				showToast("标题不能为空");
				break;
			}

			// States 0, -1 and 3 block; any other state, such as 5 after a server load, passes.
			if (layout.getOperat_type() == 0) {
				showToast("图片上传中");
				break;
			}
			if (layout.getOperat_type() == -1) {
				showToast("图片不能为空");
				break;
			}

			if (layout.getOperat_type() == 3) {
				showToast("图片上传失败请重试");
				break;
			}
			
			// Dates are required only when the permanent toggle is off, and an empty label on
			// either side blocks.
			if ((!mInfo.isValidDateToggle() && time_end.getText().equals(""))
					|| (!mInfo.isValidDateToggle() && time_start.getText().equals(""))) {
				showToast("请设置优惠有效期");
				break;
			}
			
			// Only state 2 copies the slot's URLs into mInfo; other passing states keep whatever
			// URLs mInfo already holds.
			if (layout.getOperat_type() == 2) {
				mInfo.setBig_image_url(layout.getBack_uri());
				mInfo.setSmall_image_url(layout.getSmall_back_uri());
			}
			
			mInfo.setTitle(edit_title.getText().toString().trim());
			
			// Request code 20 is handled in onActivityResult, where the second step can return a
			// changed message or a request to clear the image.
			startActivityForResult(
					new Intent(DiscoverEditOneActivity.this, DiscoverEditTwoActivity.class).putExtra("info",
							mInfo), 20);
			break;

		case R.id.find_help:
			DiscoverDialog dia = new DiscoverDialog(this, R.style.MyDialog, 0, null);
			dia.show();
			break;
		// Start date and the permanent label share one chooser: item 0 opens the date dialog for
		// the start, and item 1 switches to permanent validity and sets the toggle.
		case R.id.time_start:
		case R.id.forever:
			mInfo.setTitle(edit_title.getText().toString().trim());
			String[] items = getResources().getStringArray(R.array.item);
			new AlertDialog.Builder(DiscoverEditOneActivity.this)
					.setTitle("请点击选择")
					.setItems(items, new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 点击
							switch (which) {
							case 0:
								timeB = 1;
								dateTimePickerDialog();
								break;
							case 1:
								time_start.setVisibility(View.GONE);
								time_end.setVisibility(View.GONE);
								fenge_xian.setVisibility(View.GONE);
								time_forever.setVisibility(View.VISIBLE);
								time_forever.setText("永久有效");
								mInfo.setValidDateToggle(true);
								break;

							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {}
					}).show();

			break;

		case R.id.time_end:

			// An end date can only be picked after the start label is filled; timeB 2 routes the
			// dialog result to updateLabelEnd.
			if (time_start.getText().equals("")) {
				showToast("请先设置起始时间");
			} else {
				timeB = 2;
				dateTimePickerDialog();
			}

			break;
		case R.id.title_iamge:
			mInfo.setTitle(edit_title.getText().toString().trim());
			hideInputMethod();
			// 实例化SelectPicPopupWindow
			menuWindow = new SelectPicPopupWindow(this, itemsOnClick, -1);
			// 显示窗口
			menuWindow.showAtLocation(DiscoverEditOneActivity.this.findViewById(R.id.main),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			break;

		case R.id.bohui_rel:
			bohui_rel.setVisibility(View.GONE);
			break;
		}
	};

	// 选择图片弹窗
	SelectPicPopupWindow menuWindow;
	/**
	 * Both popup buttons open ClipPictureActivity with request 10 and the same "edit" value; they
	 * differ only in the "do" extra, 0 for take-photo and 1 for pick-photo. Any old xiaoma.jpg in
	 * external storage is deleted first.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			// 删除存在文件
			File f = new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg");
			if (f.exists()) {
				f.delete();
			}
			Intent i;
			Bundle b;
			switch (v.getId()) {
			case R.id.btn_take_photo:
				i = new Intent(DiscoverEditOneActivity.this, ClipPictureActivity.class);
				b = new Bundle();
				b.putFloat("edit", 0.69491524F);
				b.putInt("do", 0);
				i.putExtras(b);
				startActivityForResult(i, 10);
				break;
			case R.id.btn_pick_photo:
				i = new Intent(DiscoverEditOneActivity.this, ClipPictureActivity.class);
				b = new Bundle();
				b.putFloat("edit", 0.69491524F);
				b.putInt("do", 1);
				i.putExtras(b);
				startActivityForResult(i, 10);
				break;
			default:
				break;
			}

		}

	};
	/**
	 * 1 means the date dialog sets the start, 2 the end; set just before dateTimePickerDialog and
	 * read by its confirm button.
	 */
	private int timeB;

	// ************************************************* 时间控制 *************************************************//
	public AlertDialog dateTimePickerDialog() {
		time = Calendar.getInstance(Locale.CHINA);

		/* 显示日期,时间的dialog */
		LayoutInflater inflater = LayoutInflater.from(DiscoverEditOneActivity.this);
		final View dateTimeLayout = inflater.inflate(R.layout.timepicker, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.DatePicker);
		DatePicker.OnDateChangedListener dateListener = new DatePicker.OnDateChangedListener() {
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				time.set(Calendar.YEAR, year);
				time.set(Calendar.MONTH, monthOfYear);
				time.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			}
		};

		datePicker.init(time.get(Calendar.YEAR), time.get(Calendar.MONTH),
				time.get(Calendar.DAY_OF_MONTH), dateListener);

		// On confirm, the range views are shown and the permanent label hidden. clearFocus lets
		// the picker take a value still being typed before its year, month and day are copied into
		// `time`.
		dialog = new AlertDialog.Builder(DiscoverEditOneActivity.this).setTitle("设置时间")
				.setView(dateTimeLayout)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 确定按钮

					public void onClick(DialogInterface dialog, int which) {

						time_start.setVisibility(View.VISIBLE);
						time_end.setVisibility(View.VISIBLE);
						fenge_xian.setVisibility(View.VISIBLE);
						time_forever.setVisibility(View.GONE);
						datePicker.clearFocus();

						time.set(Calendar.YEAR, datePicker.getYear());
						time.set(Calendar.MONTH, datePicker.getMonth());
						time.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
						// 1：起始时间，2：终止时间
						if (timeB == 1) {
							updateLabel();
						} else if (timeB == 2) {
							updateLabelEnd();
						}

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}
				}).show();
		return dialog;
	}

	/**
	 * Stores the picked start and turns the permanent toggle off. If an end is already known and
	 * the start is later in milliseconds, the label is emptied instead, so the next button's date
	 * check blocks until a valid start is picked.
	 */
	public void updateLabel() {
		mInfo.setValidDateToggle(false);
		if (time_start != null) {
			start = time.getTime();
			// 比较
			if(end !=null){
			if (start.getTime() > end.getTime()) {
				showToast("起始时间不能大于终止时间");
				time_start.setText("");
			} else {
				time_start.setText(format.format(time.getTime()));
				mInfo.setValidateStartDate(time_start.getText().toString());
			}
			}else{
				time_start.setText(format.format(time.getTime()));
				mInfo.setValidateStartDate(time_start.getText().toString());
			}

		}
	}

	/**
	 * Mirror of updateLabel for the end date; on a start later than the end it empties both the
	 * label and mInfo's end date.
	 */
	public void updateLabelEnd() {
		mInfo.setValidDateToggle(false);
		if (time_end != null) {
			end = time.getTime();
			// 比较
			if (start != null && start.getTime() > end.getTime()) {
				showToast("起始时间不能大于终止时间");
				time_end.setText("");
				mInfo.setValidateEndDate("");
			} else {

				time_end.setText(format.format(time.getTime()));
				mInfo.setValidateEndDate(time_end.getText().toString());
			}

		}
	}

	// ************************************************* 时间控制 *************************************************//
	/*
	 * 设置图片
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 数据显示
		if (requestCode == 10 && resultCode == 10 && data != null) {
			// The clipped image bytes are taken from MyApplication rather than from the intent,
			// and are cleared there right away.
			byte[] byte_big = MyApplication.get().getResult_data();
			MyApplication.get().setResult_data(null);
			Bitmap bitmap = BitmapFactory.decodeByteArray(byte_big, 0, byte_big.length);
			// Capacity assumes 4 bytes per pixel, e.g. 200x100 gives 80000 bytes, which leaves
			// room for the full-quality JPEG written next.
			int size = bitmap.getWidth() * bitmap.getHeight() * 4;
			ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			FileOutputStream fos = null;
			try {
				// tree.jpg is the source both compressed copies are read from, so it must be
				// written before those calls; the big copy is named by the slot's hashCode and the
				// small one is limited to 50x50.
				fos = new FileOutputStream(FileUtils.IMAGE_CACHE + "tree.jpg");
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				bitmap.recycle();
				Bitmap bitmap_temp2 = BitmapUtil.comepressImage(
						FileUtils.IMAGE_CACHE + "tree.jpg", save_uri2 + layout.hashCode() + ".jpg", dm);
				Bitmap more_small = BitmapUtil.comepressImageMore(FileUtils.IMAGE_CACHE + "tree.jpg",
						save_uri2 + "nimei.jpg", 50, 50);

				title_iamge.setImageBitmap(bitmap_temp2);
				layout.setBitmap(bitmap_temp2);
				layout.setSmallBitmap(more_small);

				// State 0 makes the next button report an upload in progress. The old URLs are
				// cleared so server images from before are not sent with the new picture.
				layout.setOperat_type(0);

				MyApplication.get().setFirst_image_data(baos.toByteArray());

				mInfo.setBig_image_url(null);
				mInfo.setSmall_image_url(null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}

		// From the second step, result 10 with a non-empty delete list resets the slot to the
		// empty state and clears the URLs. Result 20 replaces mInfo with the returned "info", or
		// with a fresh MessageInfo when there are no extras.
		if (requestCode == 20) {
			if (resultCode == 10 && data != null) {
				LinkedList<MyRelativeLayout> del_list = MyApplication.get().getList_del();
				if (del_list.size() > 0) {

					image_lin.removeAllViews();
					list.clear();

					layout = new MyRelativeLayout(this, width, height);
					layout.setOperat_type(-1);
					layout.setBackImage_id(R.drawable.fx_zxs1);

					mInfo.setBig_image_url(null);
					mInfo.setSmall_image_url(null);

					list.add(layout);
					image_lin.addView(layout);
				}
			}
			if (resultCode == 20) {

				if (data.getExtras() != null) {
					mInfo = (MessageInfo) data.getExtras().get("info");
				} else {
					mInfo = new MessageInfo();
				}

			}
		}

	}

	/**
	 * The server's message replaces mInfo and takes is_full from the launch extras. A non-empty
	 * big image URL becomes the slot's load URI with state 5, which passes the next button's image
	 * checks.
	 */
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if (req instanceof GetDiscoveryReq) {
			mInfo = ((GetDiscoveryResp) resp).getmessage();
			mInfo.setIs_full(bundle.getBoolean("is_full"));
			// 判断isfull。
			if (!bundle.getBoolean("is_full")) {
				ivTopBar.setVisibility(View.GONE);
			}
			// 进行数据的初始化
			if (mInfo.getBig_image_url() != null && !mInfo.getBig_image_url().equals("")) {
				layout.setLoad_uri(mInfo.getBig_image_url());
				layout.setOperat_type(5);
			}
			initData();
		}

	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		// The exception's message is shown as a toast.
		showToast(e.getMessage());
	}

	/**
	 * Back asks for the same leave confirmation as the left top-bar button.
	 */
	@Override
	public void onBackPressed() {

		new AlertDialog.Builder(DiscoverEditOneActivity.this).setTitle("提示").setMessage("优惠信息尚未发布， 确认离开吗？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {}
				}).show();

	}

}
