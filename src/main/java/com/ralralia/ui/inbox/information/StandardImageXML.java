/*
 * Shows one image, named by the "image" intent extra, in a gesture-enabled view. The image loader
 * fetches it into a detached ImageView while a progress dialog is shown. On completion the
 * callback hands the bitmap to the gesture view, and a failed, cancelled or completed load each
 * close the dialog. Tapping the image or pressing back finishes the activity with the pop
 * transition.
 */
package com.ralralia.ui.inbox.information;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.ui.BaseActivity;
import com.ralralia.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.polites.android.GestureImageView;

public class StandardImageXML extends BaseActivity {

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling so that the pop_out/pop_in transition is set for
		// this close.
		finishActivity();
	}

	GestureImageView imageview;
	// Detached target view for the image loader; the loaded bitmap is shown in imageview
	ImageView loadingView;

	@Override
	public void initView() {
		setContentView(R.layout.standard_image);
		imageview = (GestureImageView) findViewById(R.id.image);
		String imagePath = getIntent().getStringExtra("image");
		loadingView = new ImageView(this);
		// Square layout params of screen width give the unattached view a size that the loader can
		// read as its target.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				Config.screen_width, Config.screen_width);
		loadingView.setLayoutParams(lp);
		MyApplication
				.get()
				.getImageLoader()
				.displayImage(imagePath, loadingView,
						BitmapUtil.createOptions(), new SimpleImageLoadingListener(){
							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
								// The dialog is dismissed when loading ends.
								showProgressDialog("");
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								cancleDialog();

							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								loadingView.setVisibility(View.GONE);
								// Only this callback passes a bitmap to the gesture view, so after
								// a failed or cancelled load it keeps its layout content.
								imageview.setImageBitmap(loadedImage);
								cancleDialog();
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								cancleDialog();

							}
							
						});
		imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	private void finishActivity() {
		finish();
		// Must follow finish() to set the exit animation for this close.
		overridePendingTransition(R.anim.pop_out, R.anim.pop_in);
	}
}
