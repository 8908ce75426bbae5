// Stand-in for the JPush SDK's JPushInterface: the intent actions and extras of a push, deliver sending a push's broadcast as the SDK does, and setAliasAndTags answering code 0 on the main looper.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	/** Hands the app a push as the SDK does: action's broadcast to its receivers, with the text and extras JSON. */
	public static void deliver(Context context, String action, String text, String extras) {
		context.sendBroadcast(new Intent(action).addCategory(context.getPackageName()).setPackage(context.getPackageName())
				.putExtra(EXTRA_MESSAGE, text).putExtra(EXTRA_EXTRA, extras));
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.gotResult(0, alias, tags);
			}
		});
	}
}
