/*
 * A picture tile that lets the user shoot or pick a photo, uploads it, and shows the upload or
 * remote-load state through progress, fail and delete overlays. The host activity held in context
 * must be DiscoverEditOneActivity, DiscoverEditThreeActivity or EasyeditActivity. The host
 * launches the picker intents for result, runs the upload through LaunchProtocol, and receives
 * this tile in shared lists for full-screen viewing. setBitmap and setSmallBitmap fill map with
 * JPEG bytes, and setOperat_type(0) sends map. onSuccess or onException then move the tile to
 * state 2 or 3. In state 5 the tile loads load_uri, ending in state 6 or 7.
 */
package com.ralralia.ui.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.ImageInfo;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.UploadImageReq;
import com.ralralia.http.protocol.response.UploadImageResp;
import com.ralralia.http.task.ITaskListener;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.clippicture.ClipPictureActivity;
import com.ralralia.utils.BitmapUtil;
import com.ralralia.utils.FileUtils;
import com.ralralia.view.SelectPicPopupWindow;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MyRelativeLayout extends RelativeLayout implements ITaskListener {
	RelativeLayout mContainer;
	String save_uri = FileUtils.IMAGE_CACHE + "tree2.jpg";
	/**
	 * The image click handler also uses -1 to open the picture menu.
	 */
	private int operat_type = 0; // 0 上传 2查看 3上传失败 5加载网络图片 6 加载失败 7.加载完成
	ImageButton image_delete;
	ImageView image_fail;
	RelativeLayout progress;
	ImageView image;
	/**
	 * Upload payload holding the JPEG bytes of 'image' and 'image_small'. Each upload passes the
	 * whole map to UploadImageReq.
	 */
	Map<String, Object> map = new HashMap<String, Object>();
	SelectPicPopupWindow menuWindow;
	String back_uri = null;
	String small_back_uri = null; // 服务器返回图片
	String load_uri = null; // 点击放大显示
	int backImage_id;
	Bitmap bitmap = null;
	int width;// 控件大小
	int height;

	/**
	 * Dismisses the popup first, so showPopupWindow must have created menuWindow before any item
	 * is clicked.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.upload_again:
				setOperat_type(0);
				break;
			case R.id.btn_take_photo:
				// DiscoverEditOneActivity goes through ClipPictureActivity with request code 10.
				// 'do' is 0 here and 1 for the pick button, and 'edit' carries the same fixed
				// float in both cases.
				if (context instanceof DiscoverEditOneActivity) {
					// 进行裁剪
					Intent intent1 = new Intent(context,
							ClipPictureActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putFloat("edit", 0.69491524f);
					bundle1.putInt("do", 0);
					intent1.putExtras(bundle1);
					((Activity) context).startActivityForResult(intent1, 10);
				} else {
					// Other hosts skip cropping. DiscoverEditThreeActivity first gets this tile's
					// hashCode in is_pre_image. The camera then starts with request code 2 and
					// writes its photo to save_uri.
					if (context instanceof DiscoverEditThreeActivity) {
						((DiscoverEditThreeActivity) context).is_pre_image = MyRelativeLayout.this.hashCode();
					}
					// 不进行裁剪
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(save_uri)));
					((Activity) context).startActivityForResult(intent, 2);
				}
				break;
			case R.id.btn_pick_photo:
				if (context instanceof DiscoverEditOneActivity) {
					// 进行裁剪
					Intent intent1 = new Intent(context, ClipPictureActivity.class);
					Bundle bundle1 = new Bundle();
					bundle1.putFloat("edit", 0.69491524f);
					bundle1.putInt("do", 1);
					intent1.putExtras(bundle1);
					((Activity) context).startActivityForResult(intent1, 10);
				} else {
					if (context instanceof DiscoverEditThreeActivity) {
						((DiscoverEditThreeActivity) context).is_pre_image = MyRelativeLayout.this.hashCode();
					}
					// 不进行裁剪
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					// Gallery pick of any image type, returned with request code 1.
					intent.setType("image/*");
					((Activity) context).startActivityForResult(intent, 1);
				}
				break;
			default:
				break;
			}
		}

	};
	DisplayImageOptions options = BitmapUtil.createOptions();
	Context context;

	public MyRelativeLayout(Context context, int width, int height) {
		super(context);
		this.context = context;
		this.width = width;
		this.height = height;
		initView(context, width, height);
	}

	/**
	 * Used for XML inflation. width and height are still 0 here, so the container and the image
	 * get 0 by 0 layout params.
	 */
	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView(context, width, height);
	}

	/**
	 * Inflates the tile layout without a parent and sizes both the container and the image to
	 * width by height. It also looks up the overlays that setOperat_type toggles.
	 */
	private void initView(Context context, int width, int height) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		mContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.picture_item, null);
		addView(mContainer, params);
		image = (ImageView) mContainer.findViewById(R.id.image);
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);
		image.setLayoutParams(layout);
		image_fail = (ImageView) mContainer.findViewById(R.id.image_fail);
		image_delete = (ImageButton) mContainer.findViewById(R.id.image_delete);
		progress = (RelativeLayout) mContainer.findViewById(R.id.progress);
		image.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				((BaseActivity) context).hideInputMethod();
				if (operat_type == -1) {
					// 不显示删除键
					showPopupWindow(-1);
				}
				// Viewing clears the shared MyApplication lists and refills them with the tiles to
				// page through. index tells ShowBigImageActivity which tile to open first.
				// DiscoverEditOneActivity uses request code 20 and the other hosts use 10.
				if (operat_type == 2 || operat_type == 7) {
					MyApplication.get().getList().clear();
					MyApplication.get().getList_del().clear();
					int index = 0;
					if (context instanceof DiscoverEditOneActivity) {
						MyApplication.get().getList().add(MyRelativeLayout.this);
						((DiscoverEditOneActivity) context).startActivityForResult(
								new Intent(context, ShowBigImageActivity.class)
										.putExtra("index", index), 20);
					} else {
						if (context instanceof DiscoverEditThreeActivity) {
							LinkedList<MyRelativeLayout> list = new LinkedList<MyRelativeLayout>();
							// Tiles are matched by hashCode, which this class does not override.
							// If this tile is the first entry of list2, the shared list is
							// replaced by a list holding only this tile, and index stays 0.
							if(((DiscoverEditThreeActivity) context).list2.getFirst().hashCode() == MyRelativeLayout.this.hashCode()){
								list.add(MyRelativeLayout.this);
								MyApplication.get().setList(list);
							}else{
								LinkedList<MyRelativeLayout> list1 = ((DiscoverEditThreeActivity) context).list;
								// Copies every entry of list1 except the last and records this
								// tile's position. For example, with 4 tiles and this one at
								// position 1, three tiles are copied and index is 1.
								for (int i = 0; i < list1.size()-1; i++) {
									MyApplication.get().getList().add(list1.get(i));
									if (list1.get(i).hashCode() == MyRelativeLayout.this.hashCode()) {
										index = i;
									}
								}
							}
							((DiscoverEditThreeActivity) context).startActivityForResult(
									new Intent(context, ShowBigImageActivity.class)
											.putExtra("index", index), 10);
						} else {
							// Any other host is cast to EasyeditActivity, and its list is copied
							// the same way, again leaving out the last entry.
							List<MyRelativeLayout> list = ((EasyeditActivity) context).list;
							for (int i = 0; i < list.size()-1; i++) {
								MyApplication.get().getList().add(list.get(i));
								if (list.get(i).hashCode() == MyRelativeLayout.this.hashCode()) {
									index = i;
								}
							}
							((EasyeditActivity) context).startActivityForResult(
									new Intent(context, ShowBigImageActivity.class)
											.putExtra("index", index), 10);
						}
					}
				}
				if (operat_type == 3) {
					// 重新上传
					setOperat_type(0);
				}
			}
		});

	}

	public void setFailImageBack(int id) {
		image_fail.setImageResource(id);
	}

	/**
	 * 获取bitmap
	 * 
	 * @return
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * 
	 * @param bitmap 待上传的小图
	 */
	public void setSmallBitmap(Bitmap bitmap) {
		// Encodes the thumbnail as JPEG at quality 100 under 'image_small', replacing any earlier
		// one. The bitmap itself is neither shown nor kept.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 100表示不压缩，在把字节流给baos
		map.put("image_small", baos.toByteArray());
	}

	/**
	 * 
	 * @param bitmap 设置显示bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		// Shows the bitmap, stores its JPEG bytes under 'image' and keeps it for getBitmap. Call
		// this before setOperat_type(0) so the request carries the picture.
		image.setImageBitmap(bitmap);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 100表示不压缩，在把字节流给baos
		map.put("image", baos.toByteArray());
		this.bitmap = bitmap;
	}
	
	public int getOperat_type() {
		return operat_type;
	}

	public void setBackImage_id(int backImage_id) {
		this.backImage_id = backImage_id;
		image.setImageResource(backImage_id);
	}

	/**
	 * The state is stored first, so the click handler sees the new value. Values other than 0, 2,
	 * 3, 5, 6 and 7 only update the stored value.
	 */
	public void setOperat_type(int operat_type) {
		this.operat_type = operat_type;
		if (operat_type == 0) {
			// 上传图片
			progress.setVisibility(View.VISIBLE);
			image_delete.setVisibility(View.GONE);
			image_fail.setVisibility(View.GONE);
			// Starts the upload with this tile as listener, so onSuccess or onException later sets
			// state 2 or 3. Any host other than the two edit activities is cast to
			// EasyeditActivity.
			if (context instanceof DiscoverEditOneActivity) {
				((DiscoverEditOneActivity) context).LaunchProtocol(new UploadImageReq(map), new UploadImageResp(), -1, this);
			}else if (context instanceof DiscoverEditThreeActivity) {
				((DiscoverEditThreeActivity) context).LaunchProtocol(new UploadImageReq(map), new UploadImageResp(), -1, this);
			}else{
				((EasyeditActivity)context).LaunchProtocol(new UploadImageReq(map), new UploadImageResp(), -1, this);
			}
		}
		if (operat_type == 2) {
			// 上传成功
			progress.setVisibility(View.GONE);
			image_fail.setVisibility(View.GONE);
			image_delete.setVisibility(View.GONE);
		}
		if (operat_type == 3) {
			// 上传失败
			progress.setVisibility(View.GONE);
			image_delete.setVisibility(View.GONE);
			image_fail.setVisibility(View.VISIBLE);
		}
		if (operat_type == 7) {
			// 加载完成
			progress.setVisibility(View.GONE);
			image_fail.setVisibility(View.GONE);
			image_delete.setVisibility(View.GONE);
		}
		if (operat_type == 6) {
			// 加载失败
			progress.setVisibility(View.GONE);
			image_delete.setVisibility(View.GONE);
			image_fail.setVisibility(View.VISIBLE);
		}
		// Remote loading leaves the overlays unchanged. The loader callbacks show progress, then
		// set state 6 or 7.
		if (operat_type == 5) {
			loadImage(getLoad_uri(), image);
		}
	}

	public String getBack_uri() {
		return back_uri;
	}

	public void setBack_uri(String back_uri) {
		this.back_uri = back_uri;
	}

	public String getLoad_uri() {
		return load_uri;
	}

	public void setLoad_uri(String load_uri) {
		this.load_uri = load_uri;
	}

	/**
	 * context must be an Activity whose layout contains R.id.main, which anchors the menu at the
	 * bottom centre. The image click passes -1 as type.
	 */
	public void showPopupWindow(int type) {
		// 实例化SelectPicPopupWindow
		menuWindow = new SelectPicPopupWindow((Activity) context, itemsOnClick,
				type);
		menuWindow.showAtLocation(((Activity) context).findViewById(R.id.main),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	void loadImage(final String url, ImageView v) {
		SimpleImageLoadingListener simpleListener = new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// 开始
				progress.setVisibility(View.VISIBLE);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// 失败
				setOperat_type(6);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				setOperat_type(7);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		};
		MyApplication.get().getImageLoader().displayImage(url, v, options,
				simpleListener);
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		// State 2 is set before the response is read. An entry named 'image.jpg' sets back_uri and
		// one named 'image_small.jpg' sets small_back_uri. If no name matches, both keep their old
		// values.
		setOperat_type(2);
		UploadImageResp resp1 = ((UploadImageResp) resp);
		LinkedList<ImageInfo> mList = resp1.getiamgeList();
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getImageName().equals("image.jpg")) {
				setBack_uri(mList.get(i).getImageUrl());
			}
			if (mList.get(i).getImageName().equals("image_small.jpg")) {
				setSmall_back_uri(mList.get(i).getImageUrl());
			}
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		// Any upload failure shows the fail overlay, and a tap in state 3 uploads map again.
		setOperat_type(3);
	}

	public String getSmall_back_uri() {
		return small_back_uri;
	}

	public void setSmall_back_uri(String small_back_uri) {
		this.small_back_uri = small_back_uri;
	}

}
