package com.ralralia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.ralralia.R;

/**
 * Asks how to submit a discovery: publish sends what 0 and save as draft sends what 1 to the
 * handler; cancel only closes.
 */
public class DiscoverUploadDialog extends Dialog implements View.OnClickListener {

	Handler mHandler;

	public DiscoverUploadDialog(Context context, int theme, Handler mHandler) {
		super(context, theme);
		this.mHandler = mHandler;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_upload);
		findViewById(R.id.upload1).setOnClickListener(this);
		findViewById(R.id.baocun).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload1:
			mHandler.sendEmptyMessage(0);
			break;
		case R.id.baocun:
			mHandler.sendEmptyMessage(1);
			break;
		}
		dismiss();
	}
}
