package com.ralralia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.ralralia.MyApplication;
import com.ralralia.bean.JpushBean;
import com.ralralia.ui.MainTabActivity;
import com.ralralia.ui.hw.EverydayPreferential;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives JPush's broadcasts: a custom message goes on to the open screens, a shown notification
 * raises the unread count, and a tapped one opens the home tab, which opens its page.
 */
public class MyReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Intent msgIntent = new Intent(EverydayPreferential.MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra(EverydayPreferential.KEY_MESSAGE, bundle.getString(JPushInterface.EXTRA_MESSAGE));
			msgIntent.putExtra(EverydayPreferential.KEY_EXTRAS, bundle.getString(JPushInterface.EXTRA_EXTRA));
			context.sendBroadcast(msgIntent);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			MyApplication.get().setJPush_count(MyApplication.get().getJPush_count() + 1);
			context.sendBroadcast(new Intent(EverydayPreferential.JPUSH_COUNT));
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			JSONObject extras;
			try {
				extras = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}"));
			} catch (JSONException e) {
				extras = new JSONObject();
			}
			// A notification without a page opens the inbox.
			JpushBean bean = new JpushBean();
			bean.setPageId(extras.optString("pageId", "0"));
			bean.setPageTimestamp(extras.optString("pageTimestamp"));
			bean.setPageUrl(extras.optString("pageUrl"));
			MyApplication.get().setmJpushBean(bean);
			MyApplication.get().setIs_push(true);
			context.startActivity(new Intent(context, MainTabActivity.class).putExtra("GO", 10).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
