package com.ralralia.utils;

import android.graphics.Bitmap;

public interface DownImageListener {
	/**
	 * Implementations receive whether the load succeeded, where the bitmap came from (ImageShow's
	 * SOFTREFERENCE_BITMAP, CACHE_FILE or URL_DOWNLOAD) and the bitmap.
	 */
	public void ShowImage(boolean success,int source,Bitmap bitmap);
}
