package com.ralralia.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.ralralia.R;

/**
 * Bottom popup with take photo, pick photo and, unless type is -1, upload again; each button
 * goes to the given listener. It wraps a PopupWindow rather than extending it.
 */
public class SelectPicPopupWindow {

	PopupWindow mWindow;

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick, int type) {
		View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
		view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
		view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
		View again = view.findViewById(R.id.upload_again);
		again.setOnClickListener(itemsOnClick);
		again.setVisibility(type == -1 ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// Focusable with a background, so a tap outside or back closes it.
		mWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		mWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		mWindow.setAnimationStyle(R.style.AnimBottom);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		mWindow.dismiss();
	}
}
