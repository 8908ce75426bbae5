package com.ralralia.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ralralia.MyApplication;

import java.util.UUID;

public class Config {
	/**
	 * Backend base address, from the manifest meta-data SERVER_URL; ends with "/".
	 */
	public static String SERVER_URL;
	public static String c_v = "";
	public static String c_s = "android";
	public static String imei;
	public static int screen_width;
	public static int version = 2;
	public static int HTTP_CONNECT_TIMEOUT = 15000;
	public static int HTTP_READ_TIMEOUT = 20000;

	public static void init(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			c_v = pm.getPackageInfo(context.getPackageName(), 0).versionName;
			SERVER_URL = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("SERVER_URL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (SERVER_URL != null && !SERVER_URL.endsWith("/"))
			SERVER_URL += "/";
		screen_width = context.getResources().getDisplayMetrics().widthPixels;
		imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (imei == null) {
			SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
			imei = sp.getString("imei", null);
			if (imei == null) {
				imei = UUID.randomUUID().toString();
				sp.edit().putString("imei", imei).commit();
			}
		}
	}

	/**
	 * Fades a title bar view in, as BaseActivity.setTitle does for the title.
	 */
	public static void title_alph(View view) {
		Animation alpha = new AlphaAnimation(0.1f, 1.0f);
		alpha.setDuration(1000);
		view.startAnimation(alpha);
	}

	/**
	 * Shows the unread push count on the badge, or hides it when there is none.
	 */
	public static void showJiaobiao(TextView jiaobiao) {
		int count = MyApplication.get().getJPush_count();
		if (count > 0) {
			jiaobiao.setVisibility(View.VISIBLE);
			jiaobiao.setText(count + "");
		} else {
			jiaobiao.setVisibility(View.GONE);
		}
	}
}
