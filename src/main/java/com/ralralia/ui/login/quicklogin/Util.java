package com.ralralia.ui.login.quicklogin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Helpers for the QQ login callbacks.
 */
public class Util {
	public static void toastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The quick login shows no progress dialog: nothing to dismiss.
	 */
	public static void dismissDialog() {
	}

	/**
	 * Downloads and decodes the picture at url; null when it cannot be read.
	 */
	public static Bitmap getbitmap(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
