package com.ralralia.ui.clippicture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.ui.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a photo ("do" 0) or picks one from the gallery ("do" 1) and shows it. Confirming crops
 * the largest centred part whose width/height is "edit"; the JPEG bytes go back through
 * MyApplication.setResult_data with result code 10.
 */
public class ClipPictureActivity extends BaseActivity implements View.OnClickListener {

	ImageView clipview;
	Bitmap mBitmap;

	@Override
	public void initView() {
		setContentView(R.layout.clip_picture);
		clipview = (ImageView) findViewById(R.id.clipview);
		findViewById(R.id.sure).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
		if (getIntent().getIntExtra("do", 0) == 0)
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
		else
			startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
	}

	Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && data != null) {
			if (data.getData() != null) {
				// Gallery pictures are read at most about 1280 px on their long side.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				try {
					decode(data.getData(), options);
					options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1280);
					options.inJustDecodeBounds = false;
					mBitmap = decode(data.getData(), options);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				mBitmap = (Bitmap) data.getParcelableExtra("data");
			}
		}
		if (mBitmap == null)
			finish();
		else
			clipview.setImageBitmap(mBitmap);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sure && mBitmap != null) {
			float edit = getIntent().getFloatExtra("edit", 1f);
			int w = mBitmap.getWidth(), h = mBitmap.getHeight();
			int cw = Math.min(w, (int) (h * edit)), ch = Math.min(h, (int) (cw / edit));
			Bitmap clip = Bitmap.createBitmap(mBitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
			MyApplication.get().setResult_data(out.toByteArray());
			setResult(10, new Intent());
		}
		finish();
	}
}
