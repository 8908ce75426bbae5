// Stand-in for the Weibo SDK's StatusesAPI: upload posts the status with the token to the Weibo web API
// (statuses/upload.json) on a worker thread and answers the listener on the main looper with the API's answer.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class StatusesAPI {
	private final Oauth2AccessToken token;

	public StatusesAPI(Context context, String appKey, Oauth2AccessToken token) {
		this.token = token;
	}

	public void upload(final String content, Bitmap bitmap, String lat, String lon, final RequestListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					HttpURLConnection c = (HttpURLConnection) new URL("https://api.weibo.com/2/statuses/upload.json").openConnection();
					c.setDoOutput(true);
					OutputStream out = c.getOutputStream();
					out.write(("access_token=" + URLEncoder.encode(token.getToken(), "UTF-8") + "&status="
							+ URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
					out.close();
					InputStream in = c.getInputStream();
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					for (int n; (n = in.read()) >= 0;)
						b.write(n);
					final String answer = b.toString("UTF-8");
					main.post(new Runnable() {
						public void run() {
							listener.onComplete(answer);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						public void run() {
							listener.onWeiboException(new WeiboException(e.toString()));
						}
					});
				}
			}
		}.start();
	}
}
