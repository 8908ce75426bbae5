/*
 * Lets the user attach photos from the camera or gallery as tiles, add an experience text, and
 * publish a simple discovery post. Picked images are compressed into the image cache under each
 * tile's hash code and kept in list, whose last element is the add tile. Publishing first uploads
 * a 50x50 thumbnail. Its success callback stores the small URL and shows a dialog holding
 * mHandler, and a message 0 on that handler sends the SimpleDiscoveryReq. Returning from the
 * deletion screen (request 10) removes tiles and shifts the saved image URLs forward.
 */
package com.ralralia.ui.discover;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.SimpleDiscoveryReq;
import com.ralralia.http.protocol.request.UploadImageReq;
import com.ralralia.http.protocol.response.SimpleDiscoveryResp;
import com.ralralia.http.protocol.response.UploadImageResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.utils.BitmapUtil;
import com.ralralia.utils.FileUtils;
import com.ralralia.view.SelectPicPopupWindow;
import com.ralralia.view.dialog.DiscoverDialog;
import com.ralralia.view.dialog.DiscoverUploadDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class EasyeditActivity extends BaseActivity implements
		OnClickListener{
	TextView right;
	ImageButton left;
	Button find_help,submit_btn;
	AlertDialog.Builder dialog;
	/**
	 * Collects what is sent with the post: the experience text, the big, small and two extra image
	 * URLs, and the submit type.
	 */
	MessageInfo mInfo=new MessageInfo();
	
	DisplayMetrics dm;
	int width,height;
	
	EditText experience;
	
	RelativeLayout one_progress;
	
	SelectPicPopupWindow menuWindow;
	ImageView back_image;
	LinearLayout image_lin;
	
	/**
	 * Fixed camera output path, so each capture overwrites the last one; onActivityResult
	 * compresses it into a per-tile copy right away.
	 */
	String save_uri=FileUtils.IMAGE_CACHE+"tree2.jpg";
	/**
	 * Cache folder for the per-tile copies named by tile hash code plus .jpg; uploadDiscover
	 * rebuilds the same name from FileUtils.IMAGE_CACHE.
	 */
	String save_uri2=FileUtils.IMAGE_CACHE;
	/**
	 * Tiles in display order. The add tile (type -1) stays the last element, so loops over picked
	 * images stop at size()-1 and new tiles are inserted at size()-1.
	 */
	LinkedList<MyRelativeLayout> list=new LinkedList<MyRelativeLayout>();
	/**
	 * Overrides dispatchMessage, so messages never reach handleMessage. Code 0 sends the post with
	 * submit type 2, code 2 opens DiscoverActivity and finishes, and other codes are ignored.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mInfo.setSubmitType(2);
				LaunchProtocol(new SimpleDiscoveryReq(mInfo), new SimpleDiscoveryResp(), R.string.wait, EasyeditActivity.this);
				break;
			case 2:
				Intent nIntent =new Intent(EasyeditActivity.this, DiscoverActivity.class);
				startActivity(nIntent);
				finish();
				break;

			}
		}
	};
	@Override
	public void initView() {
		setContentView(R.layout.easy_edit);
		WindowManager 	windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		dm=new DisplayMetrics();
	    windowManager.getDefaultDisplay().getMetrics(dm);
		right=(TextView) findViewById(R.id.right);
		left=(ImageButton) findViewById(R.id.left);
		// Tile size comes from dimension resources, cut to whole pixels by the int cast.
		width=(int) getResources().getDimension(R.dimen.easy_image_width);
		height=(int) getResources().getDimension(R.dimen.easy_image_height);
		experience=(EditText) findViewById(R.id.experience);
		submit_btn=(Button) findViewById(R.id.submit_btn);
		find_help=(Button) findViewById(R.id.find_help);
		back_image=(ImageView) findViewById(R.id.back_image);
		image_lin=(LinearLayout) findViewById(R.id.image_lin);
		
		back_image.setOnClickListener(this);
		submit_btn.setOnClickListener(this);
		find_help.setOnClickListener(this);
		right.setOnClickListener(this);
		left.setOnClickListener(this);
		
		//原始添加按钮填充到集合
		MyRelativeLayout layout=new MyRelativeLayout(EasyeditActivity.this, width, height);
		layout.setOperat_type(-1);
		list.add(layout);
		
		
		// Built once and reused by the left button and the back key; confirming finishes the
		// activity without posting, cancelling does nothing.
		dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("优惠信息尚未发布， "
				+ "确认离开吗？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}
	long lastTime;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.find_help:
			DiscoverDialog dia=new DiscoverDialog(EasyeditActivity.this, R.style.MyDialog, 0, mHandler);
			dia.show();
			break;
		case R.id.left:
			dialog.show();
			break;
		case R.id.submit_btn:
		// Both buttons publish. A post needs at least one type 2 tile among the picked tiles. If
		// any tile is still type 0 or 3, the user is asked first, and answering yes uploads using
		// only the type 2 tiles.
		case R.id.right://发布简易

			mInfo.setDiscount_exp(experience.getText().toString());
			boolean is_show=false;
			for(int i=0;i<list.size()-1;i++){
				if(list.get(i).getOperat_type()==2)
				is_show=true;
			}
			if(!is_show)
			{
				showToast("至少成功上传一张图片");
				return;
			}
			
			boolean is_go=true;
			for(int i=0;i<list.size()-1;i++){
				if(list.get(i).getOperat_type()==0||list.get(i).getOperat_type()==3)
					is_go=false;
			}
			if (!is_go) {
				
				new AlertDialog.Builder(this).setTitle("提示").setMessage("当前页面存在未操作完成步骤，是否继续")
			.setPositiveButton("是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							uploadDiscover();
						}
					}).setNegativeButton("否", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
				return;
			}
			uploadDiscover();
			break;
		// Hides the keyboard, then shows the camera/gallery menu at the bottom of the main view;
		// its choices are handled by itemsOnClick.
		case R.id.back_image:
			hideInputMethod();
			 // 实例化SelectPicPopupWindow
			menuWindow = new SelectPicPopupWindow(EasyeditActivity.this, itemsOnClick,-1);
            // 设置layout在PopupWindow中显示的位置
			menuWindow.showAtLocation(findViewById(R.id.main),  
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;

		}
	}
	
	/**
	 * Uploaded tiles (type 2) fill the fields in order: the first gives the big image and a 50x50
	 * thumbnail, the second gives last_one, and any later one gives last_two.
	 */
	public void uploadDiscover(){
		// n counts type 2 tiles seen so far, so unfinished tiles leave no gaps in the slots. For
		// example, with tiles of types 2, 0, 2, the third tile fills last_one.
		int n=0;
		for(int i=0;i<list.size()-1;i++){
			if(list.get(i).getOperat_type()==2)
			{
				if(n==0){
					Bitmap more_small=BitmapUtil.comepressImageMore(FileUtils.IMAGE_CACHE+list.get(i).hashCode()+".jpg", save_uri2+"nimei.jpg",50,50);
					if (more_small == null) // the copy could not be saved in onActivityResult
						more_small = Bitmap.createScaledBitmap(list.get(i).bitmap, 50, 50, true);
					Map<String, Object> map=new HashMap<String, Object>();
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					more_small.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					more_small.recycle();
	
					map.put("image_small", baos.toByteArray());
					// Only the thumbnail is sent here, under the key image_small; the post itself
					// waits until onSuccess handles this upload's answer.
					LaunchProtocol(new UploadImageReq(map), new UploadImageResp(), -1, EasyeditActivity.this);
					
					mInfo.setBig_image_url(list.get(i).getBack_uri());
					
				}
				else if(n==1){
					mInfo.setLast_one_image_url(list.get(i).getBack_uri());
				}
				else {
					mInfo.setLast_two_image_url(list.get(i).getBack_uri());
				}
				n++;
			}
		}
	}
	
	/**
	 * Shows the clicked view's id as a toast, and only when that id is 0.
	 */
	class MyPictureOnClickListenerL implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
			case 0:
				Toast.makeText(EasyeditActivity.this,v.getId()+"", 0).show();
				break;
			}
		}
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Gallery result: the content URI is resolved to a file path, compressed using the screen
		// metrics, saved under the new tile's hash code, and the tile starts at type 0.
		if(requestCode==1&&data!=null){
		
			back_image.setVisibility(View.GONE);
			image_lin.setVisibility(View.VISIBLE);
			Uri originalUri = data.getData(); 
			// 获取图片的绝对路径
			String str = BitmapUtil.getStringFromUri(this, originalUri);
			MyRelativeLayout layout=new MyRelativeLayout(EasyeditActivity.this, width, height);
			//设置新的图片
			Bitmap smallBitmap=BitmapUtil.comepressImage(str, save_uri2
					+ layout.hashCode()+".jpg", dm);
			layout.setBitmap(smallBitmap);
			layout.setOperat_type(0);
			//将图片添加到最后一位的前一个
			list.add(list.size()-1, layout);
			//不是最后一位的都是从左到右的排列
			image_lin.removeAllViews();
			LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin=20;
			// Rebuilds the row from scratch, and only the first tile gets no left margin. The last
			// pass decides the add tile's visibility. With three images the list has four entries
			// and i ends at 3, so the add tile is hidden. With one image i ends at 1 and it stays
			// visible.
			for(int i=0;i<list.size();i++){
				if(i==0)
					image_lin.addView(list.get(i));
				else 
					image_lin.addView(list.get(i),params);
				//如果已经满了  最后一个按钮消失
				if(i==3){
					list.getLast().setVisibility(View.GONE);

				}
				else {
					list.getLast().setVisibility(View.VISIBLE);

				}
			}
			
     	}
		// The camera result is handled only when data is null, because the image was written to
		// save_uri given as EXTRA_OUTPUT; the rest matches the gallery branch.
		if(requestCode==2&&resultCode==RESULT_OK&&data==null){
			back_image.setVisibility(View.GONE);
			image_lin.setVisibility(View.VISIBLE);
			MyRelativeLayout layout=new MyRelativeLayout(EasyeditActivity.this, width, height);
			//设置新的图片
			Bitmap mBitmap=BitmapUtil.comepressImage(save_uri, save_uri2
					+ layout.hashCode()+".jpg", dm);
			layout.setBitmap(mBitmap);
			layout.setOperat_type(0);
			//将图片添加到最后一位的前一个
			list.add(list.size()-1, layout);
			//不是最后一位的都是从左到右的排列
			image_lin.removeAllViews();
			LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin=20;
			for(int i=0;i<list.size();i++){
				if(i==0)
					image_lin.addView(list.get(i));
				else 
					image_lin.addView(list.get(i),params);
				//如果已经满了  最后一个按钮消失
				if(i==3){
					list.getLast().setVisibility(View.GONE);

				}
				else {
					list.getLast().setVisibility(View.VISIBLE);

				}
			}
		}
		// The tiles to drop come from the application-wide list_del. If some picked tiles remain,
		// the listed ones are removed one by one; otherwise the screen resets.
		if(requestCode==10&&data!=null){
			LinkedList<MyRelativeLayout> list_back= MyApplication.get().getList_del();

			if(list_back.size()!=0){
				//并非全部删除时  逐个移除被删除的图片
				if(list_back.size()!=list.size()-1)
				{
				
					int del_index;
					for(int i=0;i<list_back.size();i++){
						// The index is looked up after the earlier removals, so URL slots shift
						// against the current order. For example, when deleting the tiles at 0 and
						// 1, the first moves last_one to big and last_two to last_one. The second
						// is then at 0 and shifts once more.
						del_index=list.indexOf(list_back.get(i));
						if(del_index==0)
						{
							mInfo.setBig_image_url(mInfo.getLast_one_image_url());
							mInfo.setLast_one_image_url(mInfo.getLast_two_image_url());
							mInfo.setLast_two_image_url(null);
						}
						if(del_index==1)
						{
							mInfo.setLast_one_image_url(mInfo.getLast_two_image_url());
							mInfo.setLast_two_image_url(null);
						}
						
						if(del_index==2)
						{
							mInfo.setLast_two_image_url(null);
						}
						
						list.remove(list_back.get(i));
						image_lin.removeView(list_back.get(i));
						// Any removal drops below the three-image limit, so the add tile is shown
						// again.
						list.getLast().setVisibility(View.VISIBLE);
					}
					MyApplication.get().getList().clear();
					MyApplication.get().getList_del().clear();

				}
				else{
					
					// Every picked tile was deleted. The list is rebuilt with a fresh add tile,
					// the picture button comes back, and all four URLs are cleared.
					image_lin.removeAllViews();
					list.clear();
					//设置原始状态
					MyRelativeLayout layout=new MyRelativeLayout(EasyeditActivity.this, width, height);
					layout.setOperat_type(-1);
					list.add(layout);
					back_image.setVisibility(View.VISIBLE);
					image_lin.setVisibility(View.GONE);

					mInfo.setBig_image_url(null);
					mInfo.setSmall_image_url(null);
					mInfo.setLast_one_image_url(null);
					mInfo.setLast_two_image_url(null);

				}
			}
			
		}
		
	}
	//为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			// Deletes a leftover xiaoma.jpg in external storage before starting either choice.
			File f = new File(Environment.getExternalStorageDirectory(),
					"xiaoma.jpg");
			if (f.exists()) {
				f.delete();
			}
			switch (v.getId()) {
			case R.id.btn_take_photo:
				// Request code 2 means camera and 1 means gallery; onActivityResult branches on
				// these.
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(save_uri)));
				startActivityForResult(cameraIntent, 2);
				break;
			case R.id.btn_pick_photo:
				Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
				albumIntent.setType("image/*");
				startActivityForResult(albumIntent, 1);
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onSuccess(Request req, Response resp) {
		
		super.onSuccess(req, resp);
		if(req instanceof UploadImageReq){
			
			// Only a response whose first image is named image_small.jpg counts as the thumbnail
			// upload. Its URL is stored, and the upload dialog receives mHandler, through which
			// the post is sent.
			if(((UploadImageResp)resp).getiamgeList().get(0).getImageName().equals("image_small.jpg")){
				mInfo.setSmall_image_url(((UploadImageResp)resp).getiamgeList().get(0).getImageUrl());
				DiscoverUploadDialog dialog=new DiscoverUploadDialog(EasyeditActivity.this, R.style.MyDialog, mHandler);
				dialog.show();
			}
		}
		// The post itself succeeded; a DiscoverDialog of kind 1 is shown with mHandler for the
		// next step.
		if(req instanceof SimpleDiscoveryReq)
		{
			showToast("简易发布成功");
			DiscoverDialog dia=new DiscoverDialog(EasyeditActivity.this, R.style.MyDialog, 1, mHandler);
			dia.show();
		}
	}
	@Override
	public void onException(Exception e, Request req, Response resp) {
		// After the base handling, the exception message is shown as a toast, whether the image
		// upload or the post failed.
		super.onException(e, req, resp);
		showToast(e.getMessage());
	}
	
	@Override
	public void onBackPressed() {
		// The back key asks for confirmation instead of closing at once.
		dialog.show();
	}
	
}
