/*
 * Shows a static screen from the scanning layout titled with the recommend-friends string, with a
 * back button and a hidden right button; its click handler does nothing.
 */
package com.ralralia.ui.personal;

import android.view.View;

import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.ui.BaseActivity;

public class InputSmsNum extends BaseActivity implements
		android.view.View.OnClickListener {
	@Override
	public void initView() {
		setContentView(R.layout.scanning);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		setTitle(R.string.recommend_friends);
		Config.title_alph(setBack());
	}

	@Override
	public void onClick(View v) {
	}
}
