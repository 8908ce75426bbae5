/*
 * Shows one of several image panels in a dialog, chosen by the integer type passed at
 * construction, and reports some taps back to the caller as empty messages on the supplied
 * Handler. The constructor sets cancelability from the type. onCreate inflates the layout and sets
 * which views are visible. onClick decides whether to notify the Handler and whether to dismiss.
 * For type -6 the public fields user and net_show_image must be set before the dialog is shown,
 * since onCreate reads them.
 */
package com.ralralia.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralralia.R;
import com.ralralia.bean.User;
import com.ralralia.config.Config;
import com.ralralia.utils.BitmapUtil;
import com.ralralia.utils.FileUtils;

public class DiscoverDialog extends Dialog implements View.OnClickListener{
	
	ImageView view,image_view_fabu,big_image_view;
	int type;
	Handler mHandler;
	ScrollView fabu_zhushou;
    public User user;
	Context context;
	String save_uri=FileUtils.IMAGE_CACHE+"tree3.jpg";
	public String net_show_image="";
	/**
	 * For type 1, setCancelable(false) is called after the touch-outside setting, so neither back
	 * nor an outside touch cancels the dialog and only onClick closes it.
	 */
	public DiscoverDialog(Context context, int theme,int type,Handler mHandler) {
		super(context, theme);
		this.context=context;
		this.type=type;
		this.mHandler=mHandler;
		setCanceledOnTouchOutside(true);
		if(type==1){
			setCancelable(false);
		}else{
			setCancelable(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_dialog);
		view=(ImageView) findViewById(R.id.image_view);
		image_view_fabu=(ImageView) findViewById(R.id.image_view_fabu);
		big_image_view=(ImageView) findViewById(R.id.big_image_view);
		fabu_zhushou=(ScrollView) findViewById(R.id.fabu_zhushou);
		if(type==0){
			big_image_view.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			fabu_zhushou.setVisibility(View.VISIBLE);
		}
		if(type==1){
			big_image_view.setVisibility(View.GONE);
			fabu_zhushou.setVisibility(View.GONE);
			view.setVisibility(View.VISIBLE);
		}
		// Uses user without a null check, so user must be assigned first. The view is square minus
		// 60 pixels in height; a screen width of 720 gives 720 by 660.
		if(type==-6){//查看大头像
			big_image_view.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(Config.screen_width,Config.screen_width-60);
			big_image_view.setLayoutParams(lp);
			// A non-empty head URL only decides the branch; the image actually loaded comes from
			// net_show_image. Otherwise getSex() picks one of two bundled drawables.
			if(user.getHead_url()!=null&&!user.getHead_url().equals("")){
				BitmapUtil.showImageFromnet(net_show_image, big_image_view);
			}else{
				if(user.getSex()){
					big_image_view.setImageResource(R.drawable.touxiangnan);
				}else{
					big_image_view.setImageResource(R.drawable.touxiangnv);
				}
			}
			fabu_zhushou.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			
		}
		// Types -7 and -8 get the same panel and image and differ only in what a tap on
		// image_view_fabu does.
		if(type==-7||type==-8){//7发布帮手，8个性说明
			big_image_view.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			fabu_zhushou.setVisibility(View.VISIBLE);				
			image_view_fabu.setImageResource(R.drawable.gxsm);
						
		}
		// Listeners are attached to all three views whatever the type, including views that are
		// hidden.
		view.setOnClickListener(this);
		image_view_fabu.setOnClickListener(this);	
		big_image_view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.image_view:
		case R.id.big_image_view:
			// Only type 1 sends message 2 before closing; every other type just dismisses.
			if(type==1){
				mHandler.sendEmptyMessage(2);
			}
			dismiss();
			break;
		case R.id.image_view_fabu:
			// For -7 the tap sends message 6 and leaves the dialog open; any other type closes it
			// without a message.
			if(type==-7){//发布帮手
				mHandler.sendEmptyMessage(6);
			}else{
				dismiss();
			}
			
			break;
		default:
			break;
		}
	}
}
