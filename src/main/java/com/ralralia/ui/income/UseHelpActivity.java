/*
 * Help screen that shows one image chosen by the int extra "type". Type 1 gives the fabuzhushou
 * title and the fx1 image, and type 2 gives shiyongbangzhu and sm1. Any other value, or no extras
 * at all, keeps the layout's defaults.
 */
package com.ralralia.ui.income;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.ui.BaseActivity;

public class UseHelpActivity extends BaseActivity{
	ImageView image;
	
	private int type = 0;
	@Override
	public void initView() { 
		setContentView(R.layout.help_activity);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		Config.title_alph(setBack());
		Bundle bundle = getIntent().getExtras();
		image = (ImageView) findViewById(R.id.image);
		if(bundle != null)
			type = bundle.getInt("type");
		if(type == 1){
			setTitle(R.string.fabuzhushou);
			image.setImageResource(R.drawable.fx1);
		}
		if(type == 2){
			setTitle(R.string.shiyongbangzhu);
			image.setImageResource(R.drawable.sm1);
		}
	}
}
