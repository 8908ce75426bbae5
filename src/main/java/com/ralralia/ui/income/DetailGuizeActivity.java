/*
 * Displays a static "详细规则" (detailed rules) screen with a back button and no right-hand title
 * action.
 */
package com.ralralia.ui.income;

import android.view.View;
import android.widget.ImageView;

import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.ui.BaseActivity;

public class DetailGuizeActivity extends BaseActivity {

	ImageView image;
	
	@Override
	public void initView() {
		setContentView(R.layout.detail_guize_activity);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		Config.title_alph(setBack());
		setTitle("详细规则");
	}

}
