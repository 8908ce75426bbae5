package com.ralralia.utils;

import android.graphics.Bitmap;

public interface DownImageListener {
	/**
	 * Implementations receive the bitmap together with the list position it belongs to.
	 */
	public void ShowImage(boolean noNull,int position,Bitmap bitmap);
}
