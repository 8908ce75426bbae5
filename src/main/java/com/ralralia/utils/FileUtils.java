package com.ralralia.utils;

import android.content.Context;

import com.ralralia.MyApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {
	public static String APP;
	public static String IMAGE_CACHE;
	public static String DOWNLOAD_TEMP_PATH;

	/**
	 * Puts the folders under the app's external files dir (its files dir when there is none)
	 * and creates them.
	 */
	public static void init() {
		Context context = MyApplication.get();
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		APP = base.getAbsolutePath() + "/app/";
		IMAGE_CACHE = base.getAbsolutePath() + "/image/";
		DOWNLOAD_TEMP_PATH = base.getAbsolutePath() + "/temp/";
		new File(APP).mkdirs();
		new File(IMAGE_CACHE).mkdirs();
		new File(DOWNLOAD_TEMP_PATH).mkdirs();
	}

	/**
	 * The last path segment of a URL or path.
	 */
	public static String getName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	public static void moveFile(String from, String to) throws IOException {
		File dest = new File(to);
		dest.getParentFile().mkdirs();
		dest.delete();
		if (!new File(from).renameTo(dest)) {
			throw new IOException("cannot move " + from + " to " + to);
		}
	}

	public static class MD5 {
		/**
		 * Lowercase hex MD5 of the UTF-8 bytes.
		 */
		public static String getMD5(String str) throws NoSuchAlgorithmException {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
	}
}
