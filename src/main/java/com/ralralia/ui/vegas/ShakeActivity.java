/*
 * Shows a room's shake screen, animates its header and button on entry, and fetches one message
 * from the server each time the user taps the button or shakes the device hard enough. Both
 * triggers call shake(), and onSuccess appends the returned message to mList and passes the list
 * to the adapter. mHandler is given to the adapter and handles messages whose arg1 is an index
 * into mList, to open details or send love, hate or collect requests. ponit_shake gates taps until
 * a reply or exception arrives, and last_time limits sensor shakes to one per three seconds. The
 * accelerometer listener is registered in onResume and removed in onPause and onStop.
 */
package com.ralralia.ui.vegas;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.bean.RoomInfo;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.CollectInfoReq;
import com.ralralia.http.protocol.request.HateMsgReq;
import com.ralralia.http.protocol.request.JustShakeReq;
import com.ralralia.http.protocol.request.LoveMsgReq;
import com.ralralia.http.protocol.response.JustShakeResp;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.ShakeItemAdapter;
import com.ralralia.ui.inbox.information.InfDetailActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShakeActivity extends BaseActivity implements
		SensorEventListener {
	/**
	 * Messages from shake responses in arrival order; the handler's indexed cases look up arg1
	 * here, so positions must match the adapter's rows.
	 */
	List<MessageInfo> mList = new ArrayList<MessageInfo>();

	private SensorManager sensorManager;
	/**
	 * Time in ms of the last accepted sensor shake; initView sets it to the open time, so a shake
	 * in the first three seconds is ignored.
	 */
	long last_time = 0;
	ListView listView;
	private RoomInfo mInfo;
	ImageView iamge_view;
	ImageView from_show;
	/**
	 * True while a tap may start a request; cleared on tap and set again in onSuccess for
	 * JustShakeReq or in onException. Sensor shakes do not check it.
	 */
	boolean ponit_shake = true;
	LinearLayout linear, title_item_one, title_item_two, title_item_three;
	ImageView iamge_view2;
	private Vibrator vibrator;
	int i = 0;
	boolean first = true;
	TextView day, money;
	ShakeItemAdapter mAdapter;
	private int room_id;
	private int group_id;
	MessageInfo rewardMsg;
	MessageInfo normalMsg;
	/**
	 * Dispatches on msg.what: 2 adopts the adapter's list and turns on always-scroll, 3 opens the
	 * detail screen, and 4 to 6 send love, hate or collect requests. Cases 3 to 6 need arg1 to be
	 * a valid index into mList.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				View v = (View) msg.obj;
				// Adopts the adapter's list so later index lookups read the same rows the user
				// sees.
				mList = mAdapter.getmList();
				listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
				break;
			case 3:
				int index = msg.arg1;
				final MessageInfo msgInfo = mList.get(index);
				// Only items with a non-empty address open the detail screen; getAddress must not
				// return null here.
				if (!msgInfo.getAddress().equals("")) {
					Intent intent = new Intent(ShakeActivity.this,
							InfDetailActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putSerializable("info", msgInfo);
					intent.putExtras(mBundle);
					startActivity(intent);
				}
				break;
			case 4:
				int like = msg.arg1;

				// The reply arrives in onSuccess, which shows a toast for LoveMsgReq; cases 5 and
				// 6 work the same way.
				LaunchProtocol(new LoveMsgReq(mList.get(like).getId(), mList
						.get(like).getTag_id()), new NormalResp(), -1,
						ShakeActivity.this);

				break;
			case 5:
				int hate = msg.arg1;
				LaunchProtocol(new HateMsgReq(mList.get(hate).getId(), mList
						.get(hate).getTag_id()), new NormalResp(), -1,
						ShakeActivity.this);
				break;
			case 6:
				int colect = msg.arg1;
				LaunchProtocol(new CollectInfoReq(mList.get(colect).getId(),
						mList.get(colect).getTag_id()), new NormalResp(), -1,
						ShakeActivity.this);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void initView() {
		setContentView(R.layout.shake);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		Config.title_alph(setBack());

		from_show = (ImageView) findViewById(R.id.from_show);

		title_item_one = (LinearLayout) findViewById(R.id.title_item_one);
		title_item_two = (LinearLayout) findViewById(R.id.title_item_two);
		title_item_three = (LinearLayout) findViewById(R.id.title_item_three);

		day = (TextView) findViewById(R.id.day);
		money = (TextView) findViewById(R.id.money);
		last_time = System.currentTimeMillis();

		// A missing extra gives 0, which skips the whole room header block below.
		room_id = getIntent().getIntExtra("room_id", 0);
		group_id = 0;
		// group_id is fixed at 0 just above, so this only tests room_id.
		if (room_id != 0 && group_id == 0) {
			mInfo = (RoomInfo) getIntent().getSerializableExtra("object");
			// Open and close 12 days apart show ">9"; 5 days apart shows "5".
			if (start_end_time(mInfo.getOpen_time(), mInfo.getClose_time()) > 9) {
				day.setText(">9");
			} else {
				day.setText(start_end_time(mInfo.getOpen_time(),
						mInfo.getClose_time()) + "");
			}

			money.setText(mInfo.getTotal_shake_reward() + "");
			setTitle(mInfo.getName());
			// Must be built before loadImage, which passes these options; without a room both stay
			// unused and options stays null.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.zhanweitu1280)
					.showImageForEmptyUri(R.drawable.zhanweitu1280)
					.showImageOnFail(R.drawable.zhanweitu1280).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true).build();
			loadImage(mInfo.getBackgroud_pic(), from_show);
		}

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);

		listView = (ListView) findViewById(R.id.listView);
		iamge_view = (ImageView) findViewById(R.id.iamge_view);
		iamge_view2 = (ImageView) findViewById(R.id.iamge_view2);
		linear = (LinearLayout) findViewById(R.id.linear);

		iamge_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Blocks repeat taps while a request is in flight.
				if (ponit_shake) {
					ponit_shake = false;
					shake();
				}

			}
		});

		// Start offsets stagger the entries: header rows at 100, 200 and 400 ms, then the button
		// at 900 ms and the glow at 1400 ms. image_turn ignores its delay and starts at once.
		Translate_ver(title_item_one, 100);
		Translate_ver(title_item_two, 200);
		Translate_ver(title_item_three, 400);
		small_big2(iamge_view, 900);
		image_turn(iamge_view, 1100);
		small_big3(iamge_view2, 1200);
		Alpha(linear, 1400);

		mAdapter = new ShakeItemAdapter(this, mList, mHandler);
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				showToast("arg2" + position);
			}
		});

	}

	/**
	 * Slides the view down by half its own height over 500 ms after reeset_time ms; fillAfter
	 * keeps it at the end position.
	 */
	public void Translate_ver(View view, int reeset_time) {
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0, // fromXValue 为X坐标开始的位置
				TranslateAnimation.RELATIVE_TO_SELF, 0, // toXValue 为X坐标移动结束后的位置
				TranslateAnimation.RELATIVE_TO_SELF, 0, // fromYValue 为Y坐标开始的位置
				TranslateAnimation.RELATIVE_TO_SELF, 0.5f);// toYValue 为Y坐标移动结束后的位置

		translateAnimation.setDuration(500);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillAfter(true);
		animationSet.setFillBefore(false);
		animationSet.setStartOffset(reeset_time);
		animationSet.setRepeatCount(3);
		view.startAnimation(animationSet);
	}

	/**
	 * Moves the view diagonally from half its height above to half its width right and half its
	 * height below, holding the end position.
	 */
	public void Translate_up(View view, int reeset_time) {
		AnimationSet mAnimaSet2 = new AnimationSet(true);
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0, // fromXValue 为X坐标开始的位置
				TranslateAnimation.RELATIVE_TO_SELF, 0.5f, // toXValue 为X坐标移动结束后的位置
				TranslateAnimation.RELATIVE_TO_SELF, -0.5f, // fromYValue 为Y坐标开始的位置
				TranslateAnimation.RELATIVE_TO_SELF, 0.5f);// toYValue 为Y坐标移动结束后的位置

		animation.setDuration(500);// 动画持续时间，以毫秒为单位
		mAnimaSet2.addAnimation(animation);
		mAnimaSet2.setFillAfter(true);// 如果不加这个设置的话动画完成后会自动回到初始位置
		mAnimaSet2.setFillBefore(false);
		mAnimaSet2.setStartOffset(reeset_time);
		mAnimaSet2.setRepeatCount(3);
		view.startAnimation(mAnimaSet2);
	}

	/**
	 * Slides the view left by its full width over 500 ms after the offset and holds it there.
	 */
	public void Translate_hor(View view, int reeset_time) {
		AnimationSet mAnimaSet3 = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, -1,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		mAnimaSet3.addAnimation(translateAnimation);
		mAnimaSet3.setFillAfter(true);

		mAnimaSet3.setFillBefore(false);
		mAnimaSet3.setStartOffset(reeset_time);
		mAnimaSet3.setRepeatCount(3);
		view.startAnimation(mAnimaSet3);
	}

	/**
	 * Plays the scale animation from resources after delayMillis; small_big2 and small_big3 do the
	 * same with other resources.
	 */
	private void small_big(View view, int delayMillis) {
		Animation bigAnim = AnimationUtils.loadAnimation(this,
				R.anim.my_scale_action);
		bigAnim.setStartOffset(delayMillis);// animation delay time
		view.startAnimation(bigAnim);
	}

	private void small_big2(View view, int delayMillis) {

		Animation bigAnim2 = AnimationUtils.loadAnimation(this,
				R.anim.scale_two);
		bigAnim2.setStartOffset(delayMillis);
		view.startAnimation(bigAnim2);
	}

	private void small_big3(View view, int delayMillis) {

		Animation bigAnim2 = AnimationUtils.loadAnimation(this,
				R.anim.scale_three);
		bigAnim2.setStartOffset(delayMillis);
		view.startAnimation(bigAnim2);
	}

	/**
	 * Sets a frame animation as the background and loops it without end; delayMillis is not
	 * applied.
	 */
	private void image_turn(View view, int delayMillis) {
		view.setBackgroundResource(R.anim.iamge_anim);
		AnimationDrawable _animaition = (AnimationDrawable) (view
				.getBackground());
		_animaition.setOneShot(false);
		_animaition.start();
	}

	// 光圈渐显动画
	public void Alpha(View view, int reset_time) {
		// Fades the view from transparent to opaque over 2000 ms, starting after reset_time ms.
		AnimationSet mAnimaSet = new AnimationSet(true);

		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f); // 开始透明度、结束透明度

		animation.setDuration(2000);// 设置动画时间
		mAnimaSet.setStartOffset(reset_time);

		mAnimaSet.setFillAfter(true);
		mAnimaSet.setFillBefore(false);
		mAnimaSet.addAnimation(animation);
		view.startAnimation(mAnimaSet);
	}

	/**
	 * start and end are fractions of the view's own width, e.g. 0 to -1 slides it one width left.
	 */
	private void horizontal_move(final View v, float start, float end) {
		AnimationSet mAnimaSet3 = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, start,
				TranslateAnimation.RELATIVE_TO_SELF, end,
				TranslateAnimation.RELATIVE_TO_SELF, 0,
				TranslateAnimation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		mAnimaSet3.addAnimation(translateAnimation);
		mAnimaSet3.setFillAfter(true);

		mAnimaSet3.setFillBefore(false);
		v.startAnimation(mAnimaSet3);

	}

	/**
	 * The reply arrives in onSuccess or onException, and either one restores ponit_shake.
	 */
	void shake() {
		LaunchProtocol(new JustShakeReq(room_id, group_id), new JustShakeResp(),
				R.string.pro_shake, this);
	}

	protected void onPause() {
		super.onPause();
		// No null check: relies on initView having set sensorManager.
		sensorManager.unregisterListener(sensorEventListener);
	}

	/*
	 * 开始监听
	 */
	protected void onResume() {
		super.onResume();
		// SENSOR_DELAY_NORMAL delivers readings at a moderate rate, enough to catch a hand shake.
		if (sensorManager != null) {// 注册监听器
			sensorManager.registerListener(sensorEventListener,
					sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
			// 第一个参数是Listener，第二个参数是所得传感器类型，第三个参数值获取传感器信息的频率
		}
	}

	/*
	 * 结束监听
	 */
	protected void onStop() {
		super.onStop();
		if (sensorManager != null) {// 取消监听器
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	/**
	 * The activity's own callbacks do nothing; only sensorEventListener is registered.
	 */
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public void onSensorChanged(SensorEvent event) {
	}

	/**
	 * 摇晃监听处理
	 */
	private SensorEventListener sensorEventListener = new SensorEventListener() {

		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			float x = values[0];
			float y = values[1];
			float z = values[2];
			// Gravity alone is about 9.8 m/s², so a resting device stays below 14 on every axis.
			// With x at 15, a shake 4000 ms after the last one is accepted; one 2000 ms after is
			// dropped.
			int medumValue = 14;// 任一轴上的加速度超过该值才算一次摇动
			long now_time = System.currentTimeMillis();

			// 两次摇动至少间隔3秒
			if ((Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math
					.abs(z) > medumValue)
					&& (now_time - last_time >= 3000)) {
				// Vibrates only when the app setting allows it; the request is sent either way.
				if (MyApplication.get().isShake()) {
					vibrator.vibrate(200);
				}
				shake();
				// Set after the request, so the three-second window starts from this shake.
				last_time = now_time;
			}

		}
	};

	/**
	 * Dispatches on the request type, since every protocol reply for this activity comes back
	 * here.
	 */
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if (req instanceof JustShakeReq) {
			JustShakeResp justShakeResp = (JustShakeResp) resp;
			normalMsg = justShakeResp.getNormalMsg();
			// Appends the new message, then hands the list to the adapter so the row appears.
			mList.add(normalMsg);
			mAdapter.setList(mList);
			ponit_shake = true;

		}

		if (req instanceof LoveMsgReq) {
			showToast("成功");
		}

		if (req instanceof HateMsgReq) {
			showToast("成功");
		}

		if (req instanceof CollectInfoReq) {
			showToast("成功");
		}

	}

	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);

		showToast(e.getMessage());

		// Lets the user tap again after any failure, so a lost request does not lock the button.
		ponit_shake = true;
	}

	protected DisplayImageOptions options;

	/**
	 * The listener callbacks are empty; the options supply the placeholder for loading, empty URI
	 * and failure.
	 */
	void loadImage(String url, ImageView v) {

		MyApplication.get().getImageLoader()
				.displayImage(url, v, options, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	public String getDaoTime(String beginTime) {

		String beginDate = "1987-01-01";
		String endDate = "2010-01-01";
		// 创建一个格式化日期对象
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-mm-dd");
		// 将字符型转换成日期型
		Date date1 = null;
		Date date2 = null;

		try {
			date1 = sdf.parse(beginDate);
			date2 = sdf.parse(endDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Integer division by 86,400,000 ms turns each time into whole days since the epoch before
		// subtracting.
		long day = date1.getTime() / (24 * 60 * 60 * 1000) - date2.getTime()
				/ (24 * 60 * 60 * 1000);

		return "";
	}

	/**
	 * A string that fails to parse leaves its time at 0, the epoch, after printing the stack
	 * trace.
	 */
	public long start_end_time(String start, String end) {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		long start_time = 0;
		try {
			start_time = df.parse(start).getTime();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		long end_time = 0;
		try {
			end_time = df.parse(end).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Integer division truncates toward zero: 36 hours gives 1 day, and an end before the
		// start gives a negative count.
		long days = (end_time - start_time) / (24 * 3600 * 1000);
		return days;

	}
}
