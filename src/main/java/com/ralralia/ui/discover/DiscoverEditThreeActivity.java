/*
 * Runs the third page of a discovery editor: a row of up to two small images, one large image and
 * an experience text, all written back into the MessageInfo passed in under "info". Each row is a
 * LinkedList of MyRelativeLayout tiles mirrored into a LinearLayout, with an add tile kept last,
 * and images returned through onActivityResult are inserted just before that tile. Going back
 * copies tile results into the MessageInfo and returns it with result code 20, but a tile whose
 * operat type is 0 or 3 stops this and shows the confirm dialog built in initData. Submitting
 * opens DiscoverUploadDialog, which is handed mHandler; mHandler launches SubmitDiscoveryReq or
 * RecruitDiscoveryReq, and onSuccess then moves to DiscoverActivity or shows a follow-up
 * DiscoverDialog.
 */
package com.ralralia.ui.discover;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.RecruitDiscoveryReq;
import com.ralralia.http.protocol.request.SubmitDiscoveryReq;
import com.ralralia.http.protocol.request.UploadImageReq;
import com.ralralia.http.protocol.response.RecruitDiscoveryResp;
import com.ralralia.http.protocol.response.SubmitDiscoveryResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.utils.BitmapUtil;
import com.ralralia.utils.FileUtils;
import com.ralralia.view.SelectPicPopupWindow;
import com.ralralia.view.dialog.DiscoverDialog;
import com.ralralia.view.dialog.DiscoverUploadDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.LinkedList;

/**
 * Handles its own button clicks, and receives network results through the onSuccess and
 * onException overrides of BaseActivity.
 */
public class DiscoverEditThreeActivity extends BaseActivity implements View.OnClickListener{

	TextView left,right;
	Button find_help,pre_btn,submit;
	DisplayMetrics dm;
	MessageInfo mInfo;
	EditText experience;
	LinearLayout image_lin,image_lin2;
	int width,height,width2,height2;
	int index = 0;
	/**
	 * Small-image tiles in display order; the last entry is the add tile (operat type -1), and new
	 * images are inserted just before it.
	 */
	LinkedList<MyRelativeLayout> list = new LinkedList<MyRelativeLayout>();
	/**
	 * Large-image tiles; a size above 1 means a large image sits ahead of the add tile.
	 */
	LinkedList<MyRelativeLayout> list2 = new LinkedList<MyRelativeLayout>();
	/**
	 * Camera output file, read when request code 2 returns.
	 */
	String save_uri = FileUtils.IMAGE_CACHE+"tree2.jpg";
	/**
	 * Directory prefix for compressed copies, each named by the new tile's hashCode plus ".jpg",
	 * e.g. a tile hash of 12345 gives IMAGE_CACHE + "12345.jpg".
	 */
	String save_uri2 = FileUtils.IMAGE_CACHE;
	String del_pre_image;
	DisplayImageOptions options;
	/**
	 * Compared with the hashCode of list2's last tile to decide whether a returned image goes to
	 * the large row.
	 */
	int is_pre_image;
	SelectPicPopupWindow menuWindow;
	/**
	 * Confirm dialog shown when a tile is still unfinished; it is built only in initData, which
	 * runs only when the intent has extras.
	 */
	private AlertDialog.Builder dialog;
	ImageView ivTopBar;
	@Override
	public void initView() {
		setContentView(R.layout.discover_edit_three);
		WindowManager manager = (WindowManager) getSystemService(Service.WINDOW_SERVICE);
		dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		options=BitmapUtil.createOptions();
		left=(TextView) findViewById(R.id.left);
		right=(TextView) findViewById(R.id.right);
		submit = (Button) findViewById(R.id.submit_btn);
		pre_btn = (Button) findViewById(R.id.pre_btn);
		experience=(EditText) findViewById(R.id.experience);
		find_help=(Button) findViewById(R.id.find_help);
		image_lin=(LinearLayout) findViewById(R.id.image_lin);
		image_lin2=(LinearLayout) findViewById(R.id.image_lin2);
		find_help.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		pre_btn.setOnClickListener(this);
		submit.setOnClickListener(this);
		// Pixel sizes from dimension resources: width and height for small tiles, width2 and
		// height2 for the large tile.
		width=(int) getResources().getDimension(R.dimen.find_tsmall_image_width);
		height=(int) getResources().getDimension(R.dimen.find_tsmall_image_height);
		width2=(int) getResources().getDimension(R.dimen.find_one_image_width);
		height2=(int) getResources().getDimension(R.dimen.find_one_image_height);
		// Both rows start with only their add tile; initData replaces them when the MessageInfo
		// already holds image URLs.
		MyRelativeLayout layout = new MyRelativeLayout(this,width,height);
		layout.setOperat_type(-1);
		layout.setBackImage_id(R.drawable.fx_zxtj1);
		list.add(layout);
		image_lin.addView(layout);
		MyRelativeLayout layout2 = new MyRelativeLayout(this,width2,height2);
		layout2.setOperat_type(-1);
		layout2.setBackImage_id(R.drawable.fx_zxs1);
		layout.setFailImageBack(R.drawable.scsbss);
		list2.add(layout2);//放上那个加号
		image_lin2.addView(layout2);
		ivTopBar=(ImageView) findViewById(R.id.ivTopBar);
		Bundle mBundle=getIntent().getExtras();
		if(mBundle!=null)
		{
			mInfo=(MessageInfo) mBundle.getSerializable("info");
			// The top bar is hidden for a MessageInfo that is not full.
			if(!mInfo.isIs_full())
			{
				ivTopBar.setVisibility(View.GONE);
			}
			initData();
		}
	}

	
	/**
	 * The two-URL block runs after the one-URL block and discards its views, so with both URLs set
	 * the row ends as [one, two, hidden add tile]; the hidden tile caps the row at two images.
	 * Tiles built from URLs get type 5, which saveData and onClick never copy back, so those URLs
	 * stay as stored.
	 */
	private void initData() {
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A 20 px left margin separates every small tile after the first.
		params.leftMargin = 20;
		if (mInfo.getLast_one_image_url() != null) {
			list.clear();
			image_lin.removeAllViews();
			MyRelativeLayout layout = new MyRelativeLayout(this,width,height);
			layout.setLoad_uri(mInfo.getLast_one_image_url());
			layout.setOperat_type(5);
			list.add(layout);
			MyRelativeLayout layout2 = new MyRelativeLayout(this,width,height);
			layout2.setOperat_type(-1);
			layout2.setBackImage_id(R.drawable.fx_zxtj1);
			list.add(layout2);
			image_lin.addView(layout);
			image_lin.addView(layout2,params);
		}
		if (mInfo.getLast_two_image_url() != null) {
			list.clear();
			image_lin.removeAllViews();
			MyRelativeLayout layout = new MyRelativeLayout(this,width,height);
			layout.setLoad_uri(mInfo.getLast_one_image_url());
			layout.setOperat_type(5);
			list.add(layout);
			MyRelativeLayout layout2 = new MyRelativeLayout(this,width,height);
			layout2.setLoad_uri(mInfo.getLast_two_image_url());
			layout2.setOperat_type(5);
			list.add(layout2);
			MyRelativeLayout layout3 = new MyRelativeLayout(this,width,height);
			layout3.setOperat_type(-1);
			layout3.setBackImage_id(R.drawable.fx_zxtj1);
			list.add(layout3);
			layout3.setVisibility(View.GONE);
			image_lin.addView(layout);
			image_lin.addView(layout2,params);
			image_lin.addView(layout3,params);
		}
		if (mInfo.getLast_three_image_url() != null) {
			list2.clear();
			image_lin2.removeAllViews();
			MyRelativeLayout layout = new MyRelativeLayout(this,width2,height2);
			layout.setLoad_uri(mInfo.getLast_three_image_url());
			layout.setOperat_type(5);
			list2.add(layout);
			MyRelativeLayout layout2 = new MyRelativeLayout(this,width2,height2);
			layout2.setOperat_type(-1);
			layout2.setBackImage_id(R.drawable.fx_zxs1);
			list2.add(layout2);
			image_lin2.addView(layout);
			layout2.setVisibility(View.GONE);
			image_lin2.addView(layout2);
		}
		// The literal string "null" is treated like a missing value and leaves the field empty.
		if (mInfo.getDiscount_exp() != null) {
			if (!mInfo.getDiscount_exp().equals("null")) {
				experience.setText(mInfo.getDiscount_exp());
			}
		}
		// "是" saves, returns result 20 with the info and finishes; "否" only closes the dialog and
		// keeps the user on this page.
		dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("当前页面存在未操作完成步骤，是否继续")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveData();
						setResult(20, new Intent(DiscoverEditThreeActivity.this, DiscoverEditTwoActivity.class)
								.putExtra("info", mInfo));
						finish();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				});
	}
	
	/**
	 * Copies the back URI of each type-2 tile into the first or second URL by its index (the add
	 * tile, type -1, is skipped), and the large image only when list2 holds more than its add
	 * tile. The experience is stored untrimmed here; onBackPressed stores the trimmed text
	 * afterwards.
	 */
	void saveData() {
		for (int i = 0;i < list.size(); i++) {
			if (list.get(i).getOperat_type() == 2) {
				if (i == 0) {
					mInfo.setLast_one_image_url(list.get(i).getBack_uri());
				}
				if (i == 1) {
					mInfo.setLast_two_image_url(list.get(i).getBack_uri());
				}
			}
		}

		if (list2.size() > 1) {
			if (list2.get(0).getOperat_type() == 2) {
				mInfo.setLast_three_image_url(list2.get(0).getBack_uri());
			}
		}
		mInfo.setDiscount_exp(experience.getText().toString());
		experience.setText(mInfo.getDiscount_exp());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left:
			case R.id.pre_btn:
				// The loop stops before the last entry, the add tile. The first tile of type 0 or
				// 3 shows the dialog and aborts, though URLs from earlier tiles may already have
				// been copied into mInfo.
				for (int i = 0;i < list.size() - 1; i++) {
					if (list.get(i).getOperat_type() == 0 || list.get(i).getOperat_type() == 3) {
						dialog.show();
						return;
					}
					if (list.get(i).getOperat_type() == 2) {
						if (i == 0) {
							mInfo.setLast_one_image_url(list.get(i).getBack_uri());
						}
						if (i == 1) {
							mInfo.setLast_two_image_url(list.get(i).getBack_uri());
						}
					}
				}

				if (list2.size() > 1) {
					if (list2.get(0).getOperat_type() == 0 || list2.get(0).getOperat_type() == 3) {
						dialog.show();
						return;
					}
					if (list2.get(0).getOperat_type() == 2) {
						mInfo.setLast_three_image_url(list2.get(0).getBack_uri());
					}
				}
				// Result code 20 with the "info" extra hands the edited MessageInfo back to the
				// caller.
				mInfo.setDiscount_exp(experience.getText().toString().trim());
				setResult(20, new Intent(this, DiscoverEditTwoActivity.class).putExtra("info", mInfo));
				finish();
				break;
			case R.id.right:
			case R.id.submit_btn:
				// Same checks as going back, but instead of returning, the upload dialog is opened
				// with mHandler to carry the user's choice.
				for (int i = 0; i < list.size() -1; i++) {
					if (list.get(i).getOperat_type() == 0 || list.get(i).getOperat_type() == 3) {
						dialog.show();
						return;
					}

					if (list.get(i).getOperat_type() == 2) {
						if (i == 0) {
							mInfo.setLast_one_image_url(list.get(i).getBack_uri());
						}
						if (i == 1) {
							mInfo.setLast_two_image_url(list.get(i).getBack_uri());
						}
					}
				}

				if (list2.size() > 1) {
					if (list2.get(0).getOperat_type() == 0 || list2.get(0).getOperat_type() == 3) {
						dialog.show();
						return;
					}
					if (list2.get(0).getOperat_type() == 2) {
						mInfo.setLast_three_image_url(list2.get(0).getBack_uri());
					}
				}
				mInfo.setDiscount_exp(experience.getText().toString().trim());
				DiscoverUploadDialog dialog = new DiscoverUploadDialog(this, R.style.MyDialog, mHandler);
				dialog.show();
				break;
			case R.id.find_help:
				// Mode 0 of DiscoverDialog, also wired to mHandler.
				DiscoverDialog dia = new DiscoverDialog(this,R.style.MyDialog,0, mHandler);
				dia.show();
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==1&&data!=null) 
		{
			Uri originalUri = data.getData(); 
			String str = BitmapUtil.getStringFromUri(this, originalUri);
			// The large row is chosen when list2's last tile hashes to is_pre_image; otherwise the
			// image joins the small row.
			if (list2.getLast().hashCode() == is_pre_image) {
				MyRelativeLayout layout=new MyRelativeLayout(this,width2,height2);
				Bitmap smallBitmap = BitmapUtil.comepressImage(str, save_uri2 + layout.hashCode() + ".jpg", dm);
				layout.setBitmap(smallBitmap);
				layout.setFailImageBack(R.drawable.scsbss);
				// Type 0 is what onClick treats as unfinished, so this tile blocks leaving until
				// its type changes.
				layout.setOperat_type(0);
				// Inserting before the add tile and then hiding that tile keeps the large row at
				// one image.
				list2.add(list2.size() - 1, layout);
				image_lin2.removeAllViews();
				image_lin2.addView(list2.getFirst());
				list2.getLast().setVisibility(View.GONE);
				image_lin2.addView(list2.getLast());
			} else {
			MyRelativeLayout layout = new MyRelativeLayout(this,width,height);
			Bitmap smallBitmap = BitmapUtil.comepressImage(str, save_uri2 + layout.hashCode() + ".jpg", dm);
			layout.setBitmap(smallBitmap);
			layout.setOperat_type(0);
			list.add(list.size() - 1, layout);
			image_lin.removeAllViews();
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = 20;
			// Only the last iteration's visibility setting counts: from [A, tile], picking B gives
			// [A, B, tile] and the loop ends at i = 2, hiding the add tile; from [tile], picking A
			// gives [A, tile], ends at i = 1 and leaves it visible.
			for (int i = 0;i < list.size(); i++) {
				if (i == 0) {
					image_lin.addView(list.get(i));
				} else {
					image_lin.addView(list.get(i), params);
				}
				if (i == 2) {
					list.getLast().setVisibility(View.GONE);
				} else {
					list.getLast().setVisibility(View.VISIBLE);
				}
			}
			}
		}
		// Same handling as request 1, except the source path is the camera file save_uri.
		if (requestCode == 2 && resultCode == RESULT_OK && data == null) {
			if (list2.getLast().hashCode() == is_pre_image) {
				MyRelativeLayout layout=new MyRelativeLayout(this,width2,height2);
				Bitmap smallBitmap = BitmapUtil.comepressImage(save_uri, save_uri2 + layout.hashCode() + ".jpg", dm);
				layout.setBitmap(smallBitmap);
				layout.setOperat_type(0);
				list2.add(list2.size() - 1, layout);
				image_lin2.removeAllViews();
				image_lin2.addView(list2.getFirst());//添加大图
				list2.getLast().setVisibility(View.GONE);
				image_lin2.addView(list2.getLast());//添加加号
			} else {
			MyRelativeLayout layout = new MyRelativeLayout(this,width,height);
			Bitmap mBitmap = BitmapUtil.comepressImage(save_uri, save_uri2 + layout.hashCode() + ".jpg", dm);
		
			layout.setBitmap(mBitmap);
			layout.setOperat_type(0);
			list.add(list.size() - 1, layout);
			image_lin.removeAllViews();
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = 20;
			for (int i = 0;i < list.size(); i++) {
				if (i == 0) {
					image_lin.addView(list.get(i));
				} else {
					image_lin.addView(list.get(i), params);
				}
				if (i == 2) {
					list.getLast().setVisibility(View.GONE);
				} else {
					list.getLast().setVisibility(View.VISIBLE);
				}
			}
			}
		}
		if (requestCode == 10 && data != null) {
			LinkedList<MyRelativeLayout> list_2 = MyApplication.get().getList_del();
			if (list_2.size() == 0) {
				return;
			}
			// Tiles are matched by hashCode: when the first deleted tile is list2's first tile,
			// the large image is removed, the add tile reappears and the third URL is cleared.
			if (list2.get(0).hashCode() == list_2.get(0).hashCode()) {
				image_lin2.removeView(list_2.get(0));
				list2.remove(list_2.get(0));
				list2.getLast().setVisibility(View.VISIBLE);
				mInfo.setLast_three_image_url(null);
			}else{
				// Deleting every small image resets the row to a single add tile and clears both
				// URLs, e.g. two deletions from [A, B, tile] match because 2 == 3 - 1.
				if (list_2.size() == (list.size() - 1)) {
					image_lin.removeAllViews();
					list.clear();
					MyRelativeLayout layout = new MyRelativeLayout(this,width,height);
					layout.setOperat_type(-1);
					layout.setBackImage_id(R.drawable.fx_zxtj1);
					list.add(layout);
					image_lin.addView(layout);
					mInfo.setLast_one_image_url(null);
					mInfo.setLast_two_image_url(null);
				}else{
					for (int i = 0; i < list_2.size(); i++) {
						// The index is looked up before removal: deleting A from [A, B, tile]
						// gives 0, so the second URL moves to the first slot and the second is
						// cleared.
						int del_index = list.indexOf(list_2.get(i));

						if (del_index == 0) {
							mInfo.setLast_one_image_url(mInfo.getLast_two_image_url());
							mInfo.setLast_two_image_url(null);
						}
						if(del_index==1)
						{
							mInfo.setLast_two_image_url(null);
						}
						list.remove(list_2.get(i));
						image_lin.removeView(list_2.get(i));
					}
					list.getLast().setVisibility(View.VISIBLE);
				}
				// The shared selection and deletion lists are emptied after the small row is
				// updated.
				MyApplication.get().getList().clear();
				MyApplication.get().getList_del().clear();
			}
		}
	}

	@Override
	public void onSuccess(Request req,Response resp) 
	{
		super.onSuccess(req, resp);
		// A finished image upload chains straight into SubmitDiscoveryReq with the same mInfo.
		if (req instanceof UploadImageReq) {
			LaunchProtocol(new SubmitDiscoveryReq(mInfo),new SubmitDiscoveryResp(), R.string.wait, this);
		}
		if (req instanceof SubmitDiscoveryReq) {
			// submitType comes from mHandler: 1 shows a draft toast and opens DiscoverActivity as
			// home; 2 shows DiscoverDialog in mode 1.
			if (mInfo.getSubmitType() == 1) {
				showToast("保存草稿成功");
				Intent nIntent = new Intent(this, DiscoverActivity.class).putExtra("is_home", true);
				startActivity(nIntent);
				finish();
			} else if (mInfo.getSubmitType() == 2) {
				DiscoverDialog dia = new DiscoverDialog(this, R.style.MyDialog, 1, mHandler);
				dia.show();
			}
		}else if (req instanceof RecruitDiscoveryReq) {
			RecruitDiscoveryResp rdResp = (RecruitDiscoveryResp) resp;
			// A content id of 0 is taken as failure, and nothing else happens.
			if (rdResp.getContent_id() == 0) {
				showToast("操作失败");
			} else {
				if (mInfo.getSubmitType() == 1) {
					showToast("保存草稿成功");
					Intent nIntent = new Intent(this, DiscoverActivity.class).putExtra("is_home", true);
					startActivity(nIntent);
					finish();
				} else if (mInfo.getSubmitType() == 2) {
					DiscoverDialog dia = new DiscoverDialog(this, R.style.MyDialog, 1, mHandler);
					dia.show();
				}
			}
		}
	}
	
	
	// 0: submit, 1: save as draft, 2: return to the discover list
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		// Message 0 sets submitType 2 and message 1 sets 1; a full MessageInfo goes out as
		// SubmitDiscoveryReq, any other as RecruitDiscoveryReq, both answered in onSuccess.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mInfo.setSubmitType(2);
				if (mInfo.isIs_full()) {
					 LaunchProtocol(new SubmitDiscoveryReq(mInfo),
							 new SubmitDiscoveryResp(), R.string.wait,
							 DiscoverEditThreeActivity.this);
				} else {
					LaunchProtocol(new RecruitDiscoveryReq(mInfo),
							new RecruitDiscoveryResp(), R.string.wait,
							DiscoverEditThreeActivity.this);
				}
				break;
			case 1:
				mInfo.setSubmitType(1);
				if (mInfo.isIs_full()) {
					LaunchProtocol(new SubmitDiscoveryReq(mInfo),
								new SubmitDiscoveryResp(), R.string.wait,
							DiscoverEditThreeActivity.this);
				} else {
					LaunchProtocol(new RecruitDiscoveryReq(mInfo),
							new RecruitDiscoveryResp(), R.string.wait,
							DiscoverEditThreeActivity.this);
				}
				break;
			case 2:
				Intent nIntent = new Intent(DiscoverEditThreeActivity.this, DiscoverActivity.class);
				startActivity(nIntent.putExtra("is_home", true));
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onException(Exception e,Request req,Response resp) 
	{
		super.onException(e, req, resp);
		// The exception message is shown to the user as a toast.
		showToast(e.getMessage());
	}
	
	
	@Override
	public void onBackPressed() {
			// Unlike the back buttons, no check for unfinished tiles is made here; the data is
			// saved, result 20 is set, and super.onBackPressed then closes the page.
			saveData();
			mInfo.setDiscount_exp(experience.getText().toString().trim());
			setResult(20, new Intent(this, DiscoverEditTwoActivity.class).putExtra("info", mInfo));
			super.onBackPressed();
	}
}
