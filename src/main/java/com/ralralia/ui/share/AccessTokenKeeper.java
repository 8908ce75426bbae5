package com.ralralia.ui.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps third-party tokens in SharedPreferences: one slot for sharing to Weibo and one quick-login
 * slot per login type (QQ, WEIBO, WEIXIN).
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "access_token";
	private static final String QUICK = "quick_";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		write(context, token, "");
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		return read(context, "");
	}

	public static void writeAccessTokenQuickLogin(Context context, Oauth2AccessToken token, String type) {
		write(context, token, QUICK + type + "_");
	}

	public static Oauth2AccessToken readQuickLoginAccessToken(Context context, String type) {
		return read(context, QUICK + type + "_");
	}

	public static void clearAllQuickLoginAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		for (String key : pref.getAll().keySet()) {
			if (key.startsWith(QUICK)) {
				editor.remove(key);
			}
		}
		editor.commit();
	}

	static void write(Context context, Oauth2AccessToken token, String prefix) {
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString(prefix + "uid", token.getUid())
				.putString(prefix + "access_token", token.getToken())
				.putString(prefix + "refresh_token", token.getRefreshToken())
				.putLong(prefix + "expires_time", token.getExpiresTime()).commit();
	}

	static Oauth2AccessToken read(Context context, String prefix) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(pref.getString(prefix + "uid", ""));
		token.setToken(pref.getString(prefix + "access_token", ""));
		token.setRefreshToken(pref.getString(prefix + "refresh_token", ""));
		token.setExpiresTime(pref.getLong(prefix + "expires_time", 0));
		return token;
	}
}
