package com.ralralia.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;

import java.io.File;

public class CommonUtils {

	/**
	 * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * Whether the active connection is a mobile WAP access point, which needs the carrier proxy.
	 */
	public static boolean isWap(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
				&& info.getExtraInfo() != null && info.getExtraInfo().toLowerCase().contains("wap");
	}

	/**
	 * Opens the system installer for the downloaded apk.
	 */
	public static void Install(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Loads url in view when it is on the host of site; a link to any other site opens in the
	 * browser, outside the page's script bridge.
	 */
	public static void loadOnSite(WebView view, String site, String url) {
		Uri uri = Uri.parse(url);
		if (Uri.parse(site).getHost().equals(uri.getHost())) {
			view.loadUrl(url);
		} else {
			view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
		}
	}
}
