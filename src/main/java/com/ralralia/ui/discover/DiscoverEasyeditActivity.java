/*
 * Screen for composing a discount post with up to three photos and a text note, then uploading the
 * photos and submitting the post. Tapping a photo slot sets index and opens a picker popup. The
 * chosen gallery or camera image is shrunk by comepressImage, then shown and stored in the shared
 * MessageInfo by showPicture, which starts its upload at once. Upload replies go through onSuccess
 * to translateList, which maps server URLs back to slots, while restartView shifts bytes and URLs
 * left when a photo is removed. Submitting goes through a dialog that posts a message to mHandler,
 * which sets the submit type and sends the whole MessageInfo.
 */
package com.ralralia.ui.discover;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.ImageInfo;
import com.ralralia.bean.MessageInfo;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.SubmitDiscoveryReq;
import com.ralralia.http.protocol.request.UploadImageReq;
import com.ralralia.http.protocol.response.SubmitDiscoveryResp;
import com.ralralia.http.protocol.response.UploadImageResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.utils.BitmapUtil;
import com.ralralia.utils.FileUtils;
import com.ralralia.view.SelectPicPopupWindow;
import com.ralralia.view.dialog.DiscoverDialog;
import com.ralralia.view.dialog.DiscoverUploadDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布优惠信息页面
 */
public class DiscoverEasyeditActivity extends BaseActivity implements View.OnClickListener {
	ImageButton left;
	TextView right;
	RelativeLayout rel_one, rel_two, rel_three;
	RelativeLayout one_progress, two_progress, three_progress;// 加载进度条
	LinearLayout image_lin;
	ImageView image_one, image_two, image_three, back_image;
	Button submit,find_help;
	ImageButton image_oclear, image_tclear, image_threeclear;// 取消图片
	DisplayMetrics dm;
	EditText experience;
	/**
	 * Shared post state for the three slots: slot 0 uses big_image_one and big_image_url, slot 1
	 * uses last_one_image_data and url, and slot 2 uses last_two_image_data and url. The bytes are
	 * set when a photo is picked, and the URL is set when its upload reply arrives.
	 */
	MessageInfo mInfo = new MessageInfo();
	SelectPicPopupWindow menuWindow;// 弹窗

	AlertDialog.Builder dialog;
	/**
	 * Slot (0 to 2) that the next picked photo fills; it is set before the picker popup opens and
	 * read by showPicture after the result returns, and stays -1 until a slot is tapped.
	 */
	int index = -1;
	/**
	 * Set to 0 when slot 0 is cleared while slot 2 holds bytes and slot 1 has no URL yet, so
	 * translateList gives the late image1 reply to slot 0; it is reset to -1 once used.
	 */
	int del_index = -1;
	DisplayImageOptions options;
	/**
	 * One fixed cache path used both as the camera's output file and as the scratch file for
	 * recompression, so each new image overwrites the last.
	 */
	String save_uri =FileUtils.IMAGE_CACHE+"tree2.jpg";

	@Override
	public void initView() {
		setContentView(R.layout.discover_easy_edit);
		// These screen metrics are later passed to BitmapUtil.getSmallBitmap to size down picked
		// photos.
		WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		options = BitmapUtil.createOptions();
		left = (ImageButton) findViewById(R.id.left);
		right = (TextView) findViewById(R.id.right);

		Config.title_alph(left);
		Config.title_alph(right);

		rel_one = (RelativeLayout) findViewById(R.id.rel_one);
		rel_two = (RelativeLayout) findViewById(R.id.rel_two);
		rel_three = (RelativeLayout) findViewById(R.id.rel_three);
		one_progress = (RelativeLayout) findViewById(R.id.one_progress);
		two_progress = (RelativeLayout) findViewById(R.id.two_progress);
		three_progress = (RelativeLayout) findViewById(R.id.three_progress);
		image_lin = (LinearLayout) findViewById(R.id.image_lin);
		image_one = (ImageView) findViewById(R.id.image_one);
		image_two = (ImageView) findViewById(R.id.image_two);
		image_three = (ImageView) findViewById(R.id.image_three);
		back_image = (ImageView) findViewById(R.id.back_image);
		submit = (Button) findViewById(R.id.submit_btn);
		image_oclear = (ImageButton) findViewById(R.id.image_oclear);
		image_tclear = (ImageButton) findViewById(R.id.image_tclear);
		image_threeclear = (ImageButton) findViewById(R.id.image_threeclear);
		experience = (EditText) findViewById(R.id.experience);
		find_help=(Button) findViewById(R.id.find_help);
		
		find_help.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		
		submit.setOnClickListener(this);
		image_one.setOnClickListener(this);
		image_two.setOnClickListener(this);
		image_three.setOnClickListener(this);

		back_image.setOnClickListener(this);
		image_oclear.setOnClickListener(this);
		image_tclear.setOnClickListener(this);
		image_threeclear.setOnClickListener(this);
		// Shown by the left title button; only the confirm button finishes the activity, and the
		// cancel button just closes the dialog.
		dialog = new AlertDialog.Builder(DiscoverEasyeditActivity.this).setTitle("提示").setMessage("优惠信息尚未发布， 确认离开吗？")
				.setPositiveButton("确认", new DialogInterface.OnClickListener() {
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			dialog.show();
			break;
		case R.id.right:
		case R.id.submit_btn:
			// Both the title's right text and the submit button open this dialog; it receives
			// mHandler, so the user's choice comes back as a message handled there.
			DiscoverUploadDialog dialog=new DiscoverUploadDialog(this, R.style.MyDialog,mHandler);
			dialog.show();
			break;
		case R.id.image_one:
			// Only slot 0 gets index 0 before the shared picker opens; slots 1 and 2 below do the
			// same with their own index.
			index = 0;
			menuWindow = new SelectPicPopupWindow(DiscoverEasyeditActivity.this, itemsOnClick, -1);
			//显示窗口  
			menuWindow.showAtLocation(this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //	设置layout在PopupWindow中显示的位置  
			break;
		case R.id.image_oclear:
			// Checked before restartView shifts the slots: if slot 2 has bytes but slot 1's upload
			// has not answered, the pending image1 reply will belong to slot 0 after the shift.
			del_index = (mInfo.getLast_two_image_data() != null && mInfo.getLast_one_image_url() == null) ? 0 : -1;
			restartView(0);
			break;
		case R.id.image_two:
			index = 1;
			menuWindow = new SelectPicPopupWindow(DiscoverEasyeditActivity.this, itemsOnClick, -1);
			//显示窗口  
			menuWindow.showAtLocation(this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //	设置layout在PopupWindow中显示的位置  
			break;
		case R.id.image_tclear:
			restartView(1);
			break;
		case R.id.image_three:
			index = 2;
			menuWindow = new SelectPicPopupWindow(DiscoverEasyeditActivity.this, itemsOnClick, -1);
			//显示窗口  
			menuWindow.showAtLocation(this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //	设置layout在PopupWindow中显示的位置  
			break;
		case R.id.image_threeclear:
			restartView(2);
			break;
		case R.id.back_image:
			hideInputMethod();
			// The placeholder is visible only while no photo exists, so tapping it always fills
			// slot 0.
			index = 0;
			menuWindow = new SelectPicPopupWindow(DiscoverEasyeditActivity.this, itemsOnClick, -1);
			//显示窗口  
			menuWindow.showAtLocation(this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //	设置layout在PopupWindow中显示的位置  
			break;
		case R.id.find_help:
			// This dialog also gets mHandler, so its messages reach the same switch as the upload
			// dialog's.
			DiscoverDialog dia=new DiscoverDialog(this, R.style.MyDialog,0,mHandler);
			dia.show();
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mInfo.setSubmitType(2);
				LaunchProtocol(new SubmitDiscoveryReq(mInfo), new SubmitDiscoveryResp(), R.string.wait,DiscoverEasyeditActivity.this);
				break;
			case 1:
				mInfo.setSubmitType(1);
				LaunchProtocol(new SubmitDiscoveryReq(mInfo), new SubmitDiscoveryResp(), R.string.wait,DiscoverEasyeditActivity.this);
				break;
			default:
				break;
			}
		};
	};
	

	/**
	 * 将服务器返回的图片地址与本地图片对应
	 */
	public void translateList(List<ImageInfo> list){
		 for(int i = 0 ; i < list.size() ; i++){
			 ImageInfo info = list.get(i);
			 if(info.getImageName().equals("image0.jpg")){
				 one_progress.setVisibility(View.GONE);
				 mInfo.setBig_image_url(info.getImageUrl());
			 }
			 if(info.getImageName().equals("image1.jpg")){
				 if(mInfo.getLast_one_image_data() == null){
					 mInfo.setBig_image_url(info.getImageUrl());
					 one_progress.setVisibility(View.GONE);
				 }else{
					 // The del_index case from the clear button: the slot 1 photo has moved to
					 // slot 0 even though slot 1 still holds bytes, so the URL goes to slot 0 and
					 // the flag is reset.
					 if(del_index ==0){
						 del_index = -1;
						 mInfo.setBig_image_url(info.getImageUrl());
						 one_progress.setVisibility(View.GONE);
					 }else{
						 two_progress.setVisibility(View.GONE);
						 mInfo.setLast_one_image_url(info.getImageUrl());
					 }
				 }
			 }
			 // If slot 2 still has bytes, the URL is slot 2's; otherwise the photo moved to slot 1
			 // if that slot has bytes, or to slot 0 if not.
			 if(info.getImageName().equals("image2.jpg")){
				 if(mInfo.getLast_two_image_data() == null){
					 if(mInfo.getLast_one_image_data() == null){
						 mInfo.setBig_image_url(info.getImageUrl());
						 one_progress.setVisibility(View.GONE);
					 }else{
						 two_progress.setVisibility(View.GONE);
						 mInfo.setLast_one_image_url(info.getImageUrl());
					 }
				 }else{
					 three_progress.setVisibility(View.GONE);
					 mInfo.setLast_two_image_url(info.getImageUrl());
				 }
			 }
		 }
	 }
	
	/**
	 * 删除图片后重新刷新该页面
	 * @param delete_index 被删除图片的位置
	 */
	public void restartView(int delete_index){
		if(delete_index == 0){
			if(mInfo.getLast_two_image_data() != null){ // 三张图中删除第一张图
				image_one.setImageBitmap(BitmapUtil.Bytes2Bimap(mInfo.getLast_one_image_data()));
				image_two.setImageBitmap(BitmapUtil.Bytes2Bimap(mInfo.getLast_two_image_data()));
				// Slot 1 moves into slot 0 before slot 2 moves into slot 1, because each setter
				// overwrites the value the next step would otherwise lose.
				mInfo.setBig_image_one(mInfo.getLast_one_image_data());
				mInfo.setLast_one_image_data(mInfo.getLast_two_image_data());
				mInfo.setBig_image_url(mInfo.getLast_one_image_url());
				mInfo.setLast_one_image_url(mInfo.getLast_two_image_url());
				mInfo.setLast_two_image_data(null);
				image_threeclear.setVisibility(View.GONE);
				three_progress.setVisibility(View.GONE);
				image_oclear.setVisibility(View.VISIBLE);
				if(mInfo.getBig_image_url() != null){
					one_progress.setVisibility(View.GONE);
				}else{
					one_progress.setVisibility(View.VISIBLE);
				}
				
				// 三张图初始化
				if(mInfo.getLast_two_image_url() != null){
					mInfo.setLast_one_image_url(mInfo.getLast_two_image_url());
					mInfo.setLast_two_image_url(null);
					image_three.setImageResource(R.drawable.tianjia);
					two_progress.setVisibility(View.GONE);
					image_tclear.setVisibility(View.VISIBLE);
				}else{
					two_progress.setVisibility(View.VISIBLE);
					image_three.setImageResource(R.drawable.tianjia);
				}
			}else if(mInfo.getLast_one_image_data() != null){ // 两张图中删除第一张图
				image_one.setImageBitmap(BitmapUtil.Bytes2Bimap(mInfo.getLast_one_image_data()));
				image_two.setImageResource(R.drawable.tianjia);
				mInfo.setBig_image_one(mInfo.getLast_one_image_data());
				mInfo.setBig_image_url(mInfo.getLast_one_image_url());
				mInfo.setLast_one_image_data(null);
				rel_three.setVisibility(View.GONE);
				
				// 两张图中初始化
				if(mInfo.getLast_one_image_url() != null){
					mInfo.setBig_image_url(mInfo.getLast_one_image_url());
					mInfo.setLast_one_image_url(null);
					one_progress.setVisibility(View.GONE);
					two_progress.setVisibility(View.GONE);
					image_tclear.setVisibility(View.GONE);
				}else{
					one_progress.setVisibility(View.VISIBLE);
					two_progress.setVisibility(View.GONE);
					image_tclear.setVisibility(View.GONE);
				}
			}else{ // 一张图中删除第一张图
				mInfo.setBig_image_one(null);
				mInfo.setBig_image_url(null);
				image_lin.setVisibility(View.GONE);
				back_image.setVisibility(View.VISIBLE);
			}
		}
		if(delete_index == 1){
			if(mInfo.getLast_two_image_data()!= null){ //三张图中删除第二张图
				image_two.setImageBitmap(BitmapUtil.Bytes2Bimap(mInfo.getLast_two_image_data()));
				image_three.setImageResource(R.drawable.tianjia);
				mInfo.setLast_one_image_data(mInfo.getLast_two_image_data());
				mInfo.setLast_two_image_data(null);
				three_progress.setVisibility(View.GONE);
				image_threeclear.setVisibility(View.GONE);
				// Slot 2's URL follows its bytes into slot 1; if it has not arrived, slot 1 shows
				// the spinner until the reply comes.
				if(mInfo.getLast_two_image_url() != null){
					mInfo.setLast_one_image_url(mInfo.getLast_two_image_url());
					mInfo.setLast_two_image_url(null);
					two_progress.setVisibility(View.GONE);
				}else{
					two_progress.setVisibility(View.VISIBLE);
				}
			}else{ // 两张图中删除第二张图
				rel_three.setVisibility(View.GONE);
				three_progress.setVisibility(View.GONE);
				image_threeclear.setVisibility(View.GONE);
				image_two.setImageResource(R.drawable.tianjia);
				two_progress.setVisibility(View.GONE);
				image_tclear.setVisibility(View.GONE);
				mInfo.setLast_one_image_data(null);
				mInfo.setLast_one_image_url(null);
			}
		}
		if(delete_index == 2){ // 三张图中删除第三张图
			image_threeclear.setVisibility(View.GONE);
			image_three.setImageResource(R.drawable.tianjia);
			mInfo.setLast_two_image_url(null);
			mInfo.setLast_two_image_data(null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap mBitmap;
		if(requestCode == 1 && data != null){
			back_image.setVisibility(View.GONE);
			image_lin.setVisibility(View.VISIBLE);
			Uri originalUri = data.getData();
			// The Uri is turned into a file path because comepressImage reads and rotates by path.
			String str = BitmapUtil.getStringFromUri(DiscoverEasyeditActivity.this, originalUri);
			mBitmap = comepressImage(str);
			showPicture(mBitmap);
		}
		if(requestCode==2 && resultCode == RESULT_OK){
			back_image.setVisibility(View.GONE);
			image_lin.setVisibility(View.VISIBLE);
			mBitmap = comepressImage(save_uri);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();// 创建字节输出流对象
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 将图片压缩文件输出到输出流中
			showPicture(mBitmap);
		}
	}

	//	显示图片,并且将图片保存到最终的bean中
	public void showPicture(Bitmap smallBitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();// 创建字节输出流对象
		smallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 将图片压缩文件输出到输出流中
		Map<String, Object> map = new HashMap<String, Object>();
		if (index == 0) {
			mInfo.setBig_image_one(baos.toByteArray());
			map.put("image0", mInfo.getBig_image_one());
			LaunchProtocol(new UploadImageReq(map), new UploadImageResp(), -1, this);
			one_progress.setVisibility(View.VISIBLE);
			image_one.setImageBitmap(smallBitmap);
			rel_two.setVisibility(View.VISIBLE);
		}
		if (index == 1) {
			mInfo.setLast_one_image_data(baos.toByteArray());
			map.put("image1", mInfo.getLast_one_image_data());
			LaunchProtocol(new UploadImageReq(map), new UploadImageResp(), -1, this);
			two_progress.setVisibility(View.VISIBLE);
			image_two.setImageBitmap(smallBitmap);
			image_tclear.setVisibility(View.VISIBLE);
			rel_two.setVisibility(View.VISIBLE);
			rel_three.setVisibility(View.VISIBLE);

		}
		if (index == 2) {
			mInfo.setLast_two_image_data(baos.toByteArray());
			map.put("image2", mInfo.getLast_two_image_data());
			LaunchProtocol(new UploadImageReq(map), new UploadImageResp(), -1, this);
			three_progress.setVisibility(View.VISIBLE);
			image_threeclear.setVisibility(View.VISIBLE);
			image_three.setImageBitmap(smallBitmap);
		}
	}

	/**
	 * Downsizes the image with getSmallBitmap using the screen metrics, then writes it to save_uri
	 * at quality 100 to measure its size in KB. If the file is too large, it is rewritten at lower
	 * quality and decoded back, so the returned bitmap carries the JPEG loss. Example: 150 KB
	 * stays unchanged, 500 KB is redone at quality 30 and 1200 KB at quality 20. Finally it is
	 * rotated by the angle read from the source file. On an IO error, the trace is printed and the
	 * bitmap is returned unrotated.
	 */
	public Bitmap comepressImage(String uri) {
		Bitmap smallBitmap = BitmapUtil.getSmallBitmap(uri, dm);//压缩图片
		int degree = BitmapUtil.readPictureDegree(uri);//读取图片旋转角度
		try {
			FileOutputStream fos = new FileOutputStream(save_uri);
			smallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			File f = new File(save_uri);
			FileInputStream fis = new FileInputStream(f);
			// available() on a freshly opened file stream gives its byte length; integer division
			// by 1024 means 205,000 bytes gives 200, which is not above the 200 threshold.
			int size = fis.available() / 1024;
			fis.close();
			if (size > 200 && size <= 800) {
				FileOutputStream fo = new FileOutputStream(save_uri);
				if (size > 200) {
					smallBitmap.compress(Bitmap.CompressFormat.JPEG, 30, fo);
				} else {
					smallBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fo);
				}
				fo.close();
				smallBitmap.recycle();
				smallBitmap = BitmapFactory.decodeFile(save_uri);
			} else if (size > 800) {
				FileOutputStream fo = new FileOutputStream(save_uri);
				smallBitmap.compress(Bitmap.CompressFormat.JPEG, 20, fo);
				fo.close();
				smallBitmap = BitmapFactory.decodeFile(save_uri);
			}
			smallBitmap = BitmapUtil.rotaingImageView(degree, smallBitmap);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return smallBitmap;
	}

	/** 从输入流中读取全部数据到字节数组 */
	public byte[] readStream(InputStream inStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();// 在读流的过程中将读入的字节写入ByteArrayOutputStream 
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

	// 为弹出窗口实现监听类  
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			menuWindow.dismiss();
			Intent it;
			// Any existing xiaoma.jpg in external storage is deleted before either choice is
			// handled.
			File f = new File(Environment.getExternalStorageDirectory(), "xiaoma.jpg");
			if (f.exists()) {
				f.delete();
			}

			switch (v.getId()) {
			case R.id.btn_take_photo://拍摄
				it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(save_uri)));
				startActivityForResult(it, 2);
				break;
			case R.id.btn_pick_photo://照片				
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, 1);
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
			translateList(((UploadImageResp)resp).getiamgeList());
		}
		if(req instanceof SubmitDiscoveryReq){
			if(mInfo.getSubmitType() == 1){
				showToast("保存草稿成功");
			}else if(mInfo.getSubmitType() == 2){
				
			}
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		showToast(e.getMessage());
	}
	
}
