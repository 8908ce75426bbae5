package com.ralralia.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	public static DisplayImageOptions createOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public static void showImageFromnet(String url, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view, createOptions());
	}

	public static Bitmap Bytes2Bimap(byte[] b) {
		if (b == null || b.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	/**
	 * Decodes the file scaled down by a power of two to about the given size.
	 */
	static Bitmap decode(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap getSmallBitmap(String path, DisplayMetrics dm) {
		return decode(path, dm.widthPixels, dm.heightPixels);
	}

	public static int readPictureDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (angle == 0 || bitmap == null) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	static void save(Bitmap bitmap, String dest) {
		trySave(bitmap, dest);
	}

	private static boolean trySave(Bitmap bitmap, String dest) {
		try {
			FileOutputStream fos = new FileOutputStream(dest);
			boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.close();
			return written;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Shrinks the picture at src to screen size, turns it upright and writes it to dest.
	 */
	public static Bitmap comepressImage(String src, String dest, DisplayMetrics dm) {
		Bitmap bitmap = rotaingImageView(readPictureDegree(src), getSmallBitmap(src, dm));
		if (bitmap != null && !trySave(bitmap, dest)) {
			new File(dest).delete(); // no partial copy under dest; the bitmap itself is whole
		}
		return bitmap;
	}

	/**
	 * Scales the picture at src to width x height and writes it to dest.
	 */
	public static Bitmap comepressImageMore(String src, String dest, int width, int height) {
		Bitmap bitmap = decode(src, width, height);
		if (bitmap == null) {
			return null;
		}
		bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		save(bitmap, dest);
		return bitmap;
	}

	/**
	 * The file path behind a picked picture's Uri.
	 */
	public static String getStringFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
