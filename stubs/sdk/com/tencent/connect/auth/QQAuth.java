// Stand-in for the QQ (Tencent Open) SDK's QQAuth: login answers onComplete on the main looper with {access_token, expires_in, openid}, the openid fixed per app id; one session per app id, kept in SharedPreferences.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class QQAuth {
	private final SharedPreferences sessions;
	private final QQToken token;

	private QQAuth(String appId, Context context) {
		sessions = context.getSharedPreferences("qq_session", Context.MODE_PRIVATE);
		String openId = UUID.nameUUIDFromBytes(("qq" + appId).getBytes()).toString().replace("-", "").toUpperCase();
		token = new QQToken(appId, openId, appId + "-" + openId);
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(appId, context);
	}

	public boolean isSessionValid() {
		return sessions.getBoolean(token.appId, false);
	}

	public QQToken getQQToken() {
		return token;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		if (isSessionValid()) {
			return 0;
		}
		sessions.edit().putBoolean(token.appId, true).commit();
		final JSONObject o = new JSONObject();
		try {
			o.put("access_token", token.accessToken).put("expires_in", "7776000").put("openid", token.openId);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(o);
			}
		});
		return 0;
	}

	public void logout(Context context) {
		sessions.edit().remove(token.appId).commit();
	}
}
