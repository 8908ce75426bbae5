/*
 * Shows a phone number and an image, both passed in as the "phone" and "url" extras. The image
 * goes through the application's shared image loader, using the placeholder and caching options
 * built in initView.
 */
package com.ralralia.ui.vegas;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.ui.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ScanningResult extends BaseActivity{
	private TextView num_tv;
	private ImageView image;
	protected DisplayImageOptions options;

	@Override
	public void initView() {
		setContentView(R.layout.scanning_result);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		setTitle(R.string.invite_friends_title);
		Config.title_alph(setBack());
		num_tv=(TextView)findViewById(R.id.phone_num);
		image=(ImageView)findViewById(R.id.erweima_scanning);
		// getExtras() must be non-null here, so the caller has to supply the extras.
		Bundle bundle=getIntent().getExtras();
		String num=bundle.getString("phone");
		String url=bundle.getString("url");
		num_tv.setText(num);
		// One placeholder covers loading, an empty url and a failed load; results are cached in
		// memory and on disk, and EXIF orientation is applied.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.zhanweitu1280) // resource or
														// drawable
				.showImageForEmptyUri(R.drawable.zhanweitu1280) // resource or
																// drawable
				.showImageOnFail(R.drawable.zhanweitu1280) // resource or drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		loadImage(url,image);
	}
	
	void loadImage(String url,ImageView v){
		// Every listener callback is empty, so display is left to the loader and the options.
		MyApplication.get().getImageLoader().displayImage(url, v, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

}
