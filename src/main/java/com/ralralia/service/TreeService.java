package com.ralralia.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.ralralia.MyApplication;
import com.ralralia.bean.UserAction;
import com.ralralia.bean.UserPosition;
import com.ralralia.db.DataManager;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.PlayerActionSubmitReq;
import com.ralralia.http.protocol.request.PlayerPositionSubmitReq;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.http.task.ITaskListener;
import com.ralralia.http.task.Task;
import com.ralralia.http.task.TaskThreadPool;
import com.ralralia.utils.LocationUtil;

import java.util.List;

/**
 * Background service that schedules repeating location broadcasts and uploads stored user actions.
 * It is also the listener for both kinds of upload request it queues.
 */
public class TreeService extends Service implements ITaskListener {
	public static final String JPUSH_COUNT = "com.maneytree.jpush_count";
	public static final String ACTION_UPLOAD = "com.maneytree.upload";
	static final String ACTION_LOCATION = "com.maneytree.location";
	public static final int UPLOAD = 1;
	AlarmManager manager;
	@Override
	public void onCreate() {
		super.onCreate();
		manager = (AlarmManager) getSystemService(ALARM_SERVICE);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_LOCATION);
		filter.addAction(ACTION_UPLOAD);
		// One receiver handles both actions: the alarm below sends the location one, and other
		// components send the upload one. It is unregistered in onDestroy.
		registerReceiver(broadcastReceiver, filter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		startUploadPosition();
		return super.onStartCommand(intent, flags, startId);
	}

	public void startUploadPosition() {
		// Without system info there is no interval, so no alarm is set. A later start command
		// tries again.
		if(MyApplication.get().getSystemInfo()==null)
			return;
			Intent intent = new Intent(ACTION_LOCATION);
			// FLAG_CANCEL_CURRENT replaces any earlier pending broadcast with request code 0, so
			// repeated start commands keep a single alarm target.
			PendingIntent operation = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			// A trigger time of 0 is already past under RTC_WAKEUP, so the first broadcast fires
			// at once. The timer value is the repeat interval in milliseconds.
			manager.setRepeating(AlarmManager.RTC_WAKEUP, 0, MyApplication.get().getSystemInfo().getPlayerPosition_timer(), operation);
		
	}

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_LOCATION)) {
				getLocation();
			} else if (action.equals(ACTION_UPLOAD)) {
				submitUserAction();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	void submitPosition(UserPosition position) {
		Task task = new Task(new PlayerPositionSubmitReq(position), new NormalResp(), this, this);
		TaskThreadPool.getInstance().addTask(task);
	}

	List<UserAction> actions;
	// 上传用户行为数据
	void submitUserAction() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The database read happens off the main thread. The handler then builds the
				// request from the shared field.
				actions = DataManager.get().getUploadData();
				Looper.prepare();
				handler.sendEmptyMessage(UPLOAD);
			}
		}).start();
	}

	
	void getLocation() {
		LocationUtil.get().startLocation(getApplicationContext(), new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation arg0) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location != null) {
					UserPosition position = new UserPosition();
					position.setCity(location.getCity());
					MyApplication.get().setCity(location.getCity());
					// Latitude is stored as x and longitude as y.
					position.setPosition_x(location.getLatitude());
					position.setPosition_y(location.getLongitude());
					position.setProvince(location.getProvince());
					submitPosition(position);
					MyApplication.get().setUserPosition(position);
					MyApplication.get().getLogUtil().d(location.getCityCode());
					// Locating stops only after a non-null fix. A null result leaves it running.
					LocationUtil.get().onDestroy();
				}
			}
		});
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		if (req instanceof PlayerActionSubmitReq) {
			// Submitted rows are deleted only after the server accepts them.
			DataManager.get().deleteUploadedData(((PlayerActionSubmitReq) req).getList());
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		if (req instanceof PlayerActionSubmitReq) {
			// On failure the same rows go to updateUploadedData instead of being deleted.
			DataManager.get().updateUploadedData(((PlayerActionSubmitReq) req).getList());
		}
		MyApplication.get().getLogUtil().e(e);
	}

	/**
	 * The handler is built with the service, so it posts to the thread that created it.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == UPLOAD && actions != null) {
				Task task = new Task(new PlayerActionSubmitReq(actions), new NormalResp(), TreeService.this, TreeService.this);
				TaskThreadPool.getInstance().addTask(task);
			}
			return false;
		}
	});
}
