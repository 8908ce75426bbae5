// Stand-in for the Weibo SDK's SsoHandler: client and web sign-in both answer onComplete on the main looper with a token for a uid fixed per app key.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
	private final AuthInfo authInfo;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.authInfo = authInfo;
	}

	public void authorizeClientSso(WeiboAuthListener listener) {
		authorize(listener);
	}

	public void authorizeWeb(WeiboAuthListener listener) {
		authorize(listener);
	}

	/** Sign-in answers at once here, so no activity result is waited for. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	private void authorize(final WeiboAuthListener listener) {
		String key = authInfo.getAppKey();
		final Bundle b = new Bundle();
		String uid = String.valueOf(1000000000L + (key.hashCode() & 0x7fffffffL) % 9000000000L);
		b.putString("uid", uid);
		b.putString("access_token", key + "-" + uid);
		b.putString("refresh_token", key + "-" + uid + "-r");
		b.putString("expires_in", "157679999");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(b);
			}
		});
	}
}
