package com.ralralia.utils;

import android.util.Log;

/**
 * The app's logger, writing to android.util.Log.
 */
public class LogUtil {
	private static final String TAG = "ralralia";
	private static LogUtil logger;

	public static synchronized LogUtil HLog() {
		if (logger == null) {
			logger = new LogUtil();
		}
		return logger;
	}

	/**
	 * Logs any uncaught exception before the previous handler gets it.
	 */
	public static void initAppLogger() {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				Log.e(TAG, "uncaught in " + t.getName(), e);
				if (previous != null) {
					previous.uncaughtException(t, e);
				}
			}
		});
	}

	public void d(Object msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public void w(Exception e) {
		Log.w(TAG, e);
	}

	public void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public void e(Exception e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
