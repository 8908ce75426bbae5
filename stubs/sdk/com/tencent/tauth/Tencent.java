// Stand-in for the QQ (Tencent Open) SDK's Tencent: signs in through the QQAuth created last for the same app id, so a screen signs in once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQAuth;

public class Tencent {
	private final QQAuth auth;

	private Tencent(QQAuth auth) {
		this.auth = auth;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(QQAuth.latest(appId, context));
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		return auth.login(activity, scope, listener);
	}
}
