package com.ralralia.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ThirdAppLoginUtil {

	/**
	 * Whether the WeChat client is installed.
	 */
	public static boolean isInstall_weixin(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
