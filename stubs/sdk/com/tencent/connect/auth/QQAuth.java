// Stand-in for the QQ (Tencent Open) SDK's QQAuth: login answers onComplete on the main looper with {access_token, expires_in, openid}, the openid fixed per app id; the session lives in this instance, as each screen creates its own.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class QQAuth {
	private boolean session;
	private final QQToken token;

	private QQAuth(String appId, Context context) {
		String openId = UUID.nameUUIDFromBytes(("qq" + appId).getBytes()).toString().replace("-", "").toUpperCase();
		token = new QQToken(appId, openId, appId + "-" + openId);
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(appId, context);
	}

	public boolean isSessionValid() {
		return session;
	}

	public QQToken getQQToken() {
		return token;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		if (isSessionValid()) {
			return 0;
		}
		session = true;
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
		session = false;
	}
}
