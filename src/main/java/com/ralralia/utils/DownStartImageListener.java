/*
 * Callback for the outcome of loading a start image.
 */
package com.ralralia.utils;

public interface DownStartImageListener {
	public void getStartImageInfo(boolean end,boolean enable,String url);

}
