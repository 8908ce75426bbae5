// Stand-in for the Weibo SDK's legacy StatusesAPI: upload goes through the StatusesAPI stand-in.
package com.sina.weibo.sdk.openapi.legacy;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
	public void upload(String content, Bitmap bitmap, String lat, String lon, RequestListener listener) {
		new com.sina.weibo.sdk.openapi.StatusesAPI(null, null, null).upload(content, bitmap, lat, lon, listener);
	}
}
