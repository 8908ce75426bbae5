/*
 * Runs a shake screen that asks the server for a message each time the phone is shaken or the
 * centre image is tapped, and lists the messages it gets back. initView reads room_id and group_id
 * from the intent to pick the shake mode, starts the entry animations and wires the list adapter
 * to mHandler. The inner sensorEventListener is registered in onResume and removed in onPause and
 * onStop, and it calls shake(). onSuccess appends each JustShakeResp message to mList and hands
 * the list to the adapter. Rows report back through mHandler message codes that open details or
 * send like, dislike and collect requests.
 */
package com.ralralia.ui.vegas;

import android.content.Context;
import android.content.Intent;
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

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.bean.RoomInfo;
import com.ralralia.config.Config;
import com.ralralia.config.Const;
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

import java.util.ArrayList;
import java.util.List;

public class ShakeSingleActivity extends BaseActivity implements SensorEventListener {

	private SensorManager sensorManager;
	private Vibrator vibrator;
	ListView listView;
	ShakeItemAdapter mAdapter;
	List<MessageInfo> mList = new ArrayList<MessageInfo>();
	ImageView iamge_view,iamge_view2;
	LinearLayout linear;
	int i = 0;
	/**
	 * Time of the last accepted sensor shake in ms; it is set in initView, so a sensor shake
	 * within the first 3000 ms is ignored.
	 */
	long last_time = 0;
	/**
	 * Gates taps on the image: a tap clears it when it starts a request, and it is set again by a
	 * shake reply in onSuccess or by any onException, so further taps are ignored until then.
	 */
	boolean ponit_shake = true;
	private RoomInfo mInfo;
	private int room_id,group_id;// 几号房间
	Const.ShakeType shakeType;

	@Override
	public void initView() {
		setContentView(R.layout.shake_single);

		setBack();
		setTitle(R.string.shake_single);
		setRight().setVisibility(View.INVISIBLE);

		Config.title_alph(setBack());
		last_time = System.currentTimeMillis();
		room_id = getIntent().getIntExtra("room_id", 0);
		if(getIntent().getStringExtra("group_id") != null){
			// The group id arrives as a string extra and is parsed here, so a non-numeric value
			// throws NumberFormatException.
			group_id = Integer.parseInt(getIntent().getStringExtra("group_id"));
		}else{
			group_id = 0;
		}
		// When room_id is nonzero neither branch runs, so shakeType stays null and the right
		// button keeps the hidden state set above.
		if(room_id == 0 && group_id == 0){
			//单人单发
			setRight().setVisibility(View.INVISIBLE);
			shakeType = Const.ShakeType.ALONE;
		}else if(room_id == 0 && group_id != 0){
			//群组
			setRight().setVisibility(View.VISIBLE);
			setRight().setBackgroundResource(R.drawable.danrenyao_gerenshezhi);
			shakeType = Const.ShakeType.GROUP;
			Config.title_alph(setRight());
			setRight().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Forwards the serializable "group" extra this screen was started with to
					// MyGroup.
					startActivity(new Intent(ShakeSingleActivity.this, MyGroup.class).putExtra("group", getIntent().getSerializableExtra("group")));
				}
			});

		}

		Config.title_alph(setBack());

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		listView = (ListView) findViewById(R.id.listView);
		iamge_view = (ImageView) findViewById(R.id.iamge_view);
		iamge_view2 = (ImageView) findViewById(R.id.iamge_view2);
		linear = (LinearLayout) findViewById(R.id.linear);
		iamge_view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(ponit_shake){
					ponit_shake = false ;
					shake();
				}
			}
		});
		// Entry animations are staggered by start offsets: the image scales at 900 ms, the second
		// image at 1200 ms, and the container fades in from 1400 ms.
		small_big2(iamge_view, 900);
		image_turn(iamge_view, 1100);
		small_big3(iamge_view2, 1200);
		Alpha(linear,1400);
		// The adapter gets mHandler so its rows can report back through the message codes handled
		// below.
		mAdapter = new ShakeItemAdapter(ShakeSingleActivity.this, mList, mHandler);
		listView.setAdapter(mAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView< ? > arg0, View arg1,
					int arg2, long arg3) {
				showToast("arg2" + arg2);
			}

		});

	}

	
	private void small_big2(View view, int time) {
		Animation myAnimation_Scale = AnimationUtils.loadAnimation(this,
				R.anim.scale_two);
		myAnimation_Scale.setStartOffset(time);
		view.startAnimation(myAnimation_Scale);
	}

	private void small_big3(View view, int time) {
		Animation myAnimation_Scale = AnimationUtils.loadAnimation(this,
				R.anim.scale_three);
		myAnimation_Scale.setStartOffset(time);
		view.startAnimation(myAnimation_Scale);
	}

	/**
	 * Slides the view by fractions of its own width over 500 ms; with 0 and -1 it moves from its
	 * place to one full width left, and fillAfter keeps it there.
	 */
	private void horizontal_move(View v,float start_time,float end_time) {//图片移动
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, start_time, Animation.RELATIVE_TO_SELF,
				end_time, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		translateAnimation.setDuration(500);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillAfter(true);
		animationSet.setFillBefore(false);

		v.startAnimation(animationSet);

	}
	private void image_turn(View view, int time){
		// Sets a frame animation as the background and loops it, because one-shot is turned off.
		view.setBackgroundResource(R.anim.iamge_anim);
		  AnimationDrawable _animaition = (AnimationDrawable) view.getBackground();
		  _animaition.setOneShot(false);
		  _animaition.start();
	}
	/**
	 * Fades the view from transparent to opaque over 2000 ms after the given delay, so with 1400
	 * it is fully shown about 3400 ms after the call; fillAfter keeps it opaque.
	 */
	public void Alpha(View view, int time) {
		AnimationSet animationSet = new AnimationSet(true);
		 AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(2000);

			animationSet.setStartOffset(time);
			animationSet.setFillAfter(true);
			animationSet.setFillBefore(false);
			animationSet.addAnimation(alphaAnimation);
			view.startAnimation(animationSet);

	}
	void shake() {
		// Sends the current room_id and group_id, each 0 when absent; the reply arrives in
		// onSuccess or onException.
		LaunchProtocol(new JustShakeReq(room_id ,group_id), new JustShakeResp(), R.string.pro_shake, this);
	}

	MessageInfo normalMsg;

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Code 0 makes the row visible, keeps the list scrolled to the bottom, and slides
				// the row one width left.
				case 0:
					View convertView = (View) msg.obj;
					convertView.setVisibility(View.VISIBLE);
					// mList is reassigned to the adapter's list, so later arg1 indexes refer to
					// the same list the rows were built from.
					mList = mAdapter.getmList();
					listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					horizontal_move(convertView, 0, -1);
					break;
				case 2:
					View obj = (View) msg.obj;
					mList = mAdapter.getmList();
					listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
					break;
				case 3:
					// Code 3 carries the row index in arg1; the detail screen opens only for a
					// message whose address is not the empty string.
					int index = msg.arg1;
					MessageInfo message = mList.get(index);
					if(!message.getAddress().equals("")){
						Intent intent = new Intent(ShakeSingleActivity.this ,InfDetailActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putSerializable("info", message);
						intent.putExtras(mBundle);
						startActivity(intent);
					}
					break;
				case 4:
					// Codes 4, 5 and 6 send like, dislike and collect requests for the message at
					// index arg1, identified by its id and tag id; these pass -1 where shake()
					// passes a string resource.
					int index_like = msg.arg1;
					LaunchProtocol(new LoveMsgReq(mList.get(index_like).getId() ,mList.get(index_like).getTag_id()), new NormalResp(), -1, ShakeSingleActivity.this);
					break;
				case 5:
					int index_dislike = msg.arg1;
					LaunchProtocol(new HateMsgReq(mList.get(index_dislike).getId(),mList.get(index_dislike).getTag_id()), new NormalResp(), -1, ShakeSingleActivity.this);
					break;
				case 6:
					int index_collect = msg.arg1;
					LaunchProtocol(new CollectInfoReq(mList.get(index_collect).getId() ,mList.get(index_collect).getTag_id()), new NormalResp(), -1, ShakeSingleActivity.this);
					break;

			}
		}

	};


	private SensorEventListener sensorEventListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Accelerometer readings include gravity, so a phone lying still reads about 9.8 on
			// one axis and stays under this threshold of 14; a reading of 15 on any single axis
			// counts as a shake.
			float medumValue = 14;
			float[] values = event.values;
			float x = values[0];
			float y = values[1];
			float z = values[2];
			long now_time =System.currentTimeMillis();
			
			if (Math.abs(x) > medumValue || Math.abs(y) > medumValue || Math.abs(z) > medumValue) {
				// At most one sensor shake per 3000 ms: with last_time at 10000, a shake at 12000
				// is dropped and one at 13000 fires; this path does not look at ponit_shake.
				if (now_time - last_time >= 3000) {
					if(MyApplication.get().isShake())//振动打开后为true
						vibrator.vibrate(200);
					shake();
					last_time = now_time ;
				}

			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

	};

	/**
	 * The activity's own listener methods are empty; readings go to sensorEventListener, which is
	 * the one registered in onResume.
	 */
	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering in both onPause and onStop means the accelerometer drives shakes only
		// while the screen is in the foreground.
		sensorManager.unregisterListener(sensorEventListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sensorManager != null) {// 注册监听器
			sensorManager.registerListener(sensorEventListener,
					sensorManager
							.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (sensorManager != null) {// 取消监听器
			sensorManager.unregisterListener(sensorEventListener);
		}
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if (req instanceof JustShakeReq) {
			JustShakeResp justShakeResp = (JustShakeResp)resp;
			normalMsg = justShakeResp.getNormalMsg();
			// Each shake reply appends one message to the end, and the whole list is handed to the
			// adapter.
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
			showToast("成功");// 收藏成功！
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		showToast(e.getMessage());
		// A failure from any request type shows the exception message and re-enables tapping.
		ponit_shake = true;
	}

}
