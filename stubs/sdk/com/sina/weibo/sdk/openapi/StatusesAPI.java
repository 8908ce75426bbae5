// Stand-in for the Weibo SDK's StatusesAPI: the Weibo web API is not rebuilt here, so upload answers onWeiboException on the main looper.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
	public StatusesAPI(Context context, String appKey, Oauth2AccessToken token) {
	}

	public void upload(String content, Bitmap bitmap, String lat, String lon, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onWeiboException(new WeiboException("Weibo web service not available"));
			}
		});
	}
}
