/*
 * Shows Supplement items in div_item rows as text plus an optional proof image. The image view is
 * shown and loaded through the application's shared ImageLoader only when the item has a non-empty
 * image URL, and hidden otherwise. Options built once in the constructor are reused for every
 * load, and setList replaces the list and redraws.
 */
package com.ralralia.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.Supplement;
import com.ralralia.utils.BitmapUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class DivAdapter extends BaseAdapter{
	
	Context context;
	LayoutInflater inflater;
	List<Supplement> mSuppList;
	/**
	 * Built once by BitmapUtil.createOptions and passed to each displayImage call.
	 */
	protected DisplayImageOptions options;

	public DivAdapter(Context context,List<Supplement> mSuppList){
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.mSuppList=mSuppList;
		options = BitmapUtil.createOptions();
	 }	

	 public void setList(List<Supplement> mSuppList) {
			this.mSuppList = mSuppList;
			notifyDataSetChanged();
		}

	@Override
	public int getCount() {
		return mSuppList.size();
	}

	@Override
	public Object getItem(int position) {
	
		return mSuppList.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		  ViewHolder holder=null;
			// New rows are inflated and their two views cached in the tag; recycled rows reuse
			// them.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.div_item, null);
				holder = new ViewHolder();
				holder.div_content=(TextView) convertView.findViewById(R.id.div_content);
				holder.div_iamge=(ImageView) convertView.findViewById(R.id.div_iamge);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		  Supplement mSupplement=mSuppList.get(position);
		 
		  holder.div_content.setText(mSupplement.getContent());
		  // equals is called on the returned value, so getProve_img must not return null. Both
		  // branches set visibility so a recycled row does not keep the image view of an earlier
		  // item.
		  if(!mSupplement.getProve_img().equals("")){
			  holder.div_iamge.setVisibility(View.VISIBLE);
			  loadImage(mSupplement.getProve_img(),holder.div_iamge);
		  }else{
			  holder.div_iamge.setVisibility(View.GONE);
		  }
		return convertView;
	}
	/**
	 * Hands the URL and target view to Universal Image Loader, which loads the image
	 * asynchronously and sets the bitmap on the view. The listener's callbacks are all empty, so
	 * nothing extra happens on start, failure, completion or cancel.
	 */
	void loadImage(String url,ImageView v){
		MyApplication.get().getImageLoader().displayImage(url, v, options, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
		});
	}
	public class ViewHolder {
		public TextView div_content;
		private ImageView div_iamge;
	}
}
