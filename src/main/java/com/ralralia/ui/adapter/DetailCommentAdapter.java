/*
 * Binds Comment objects to detail_comment_item rows showing content, name, a formatted time, an
 * optional reply button and a row of up to five point images. When the adapter is built with
 * come_find true, comments that are not replies get a reply button. That button opens Feedback for
 * a result, passing the comment id and from 2 under request code 30, so the hosting Activity's
 * onActivityResult receives the outcome. setList replaces the list and redraws.
 */
package com.ralralia.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.Comment;
import com.ralralia.ui.personal.Feedback;
import com.ralralia.utils.DateTools;

import java.util.List;

public class DetailCommentAdapter extends BaseAdapter{
	
	Context context;
	LayoutInflater inflater;
	/**
	 * Set once per adapter; false hides every reply button.
	 */
	boolean come_find=false;
	List<Comment> mList;
	

	public DetailCommentAdapter(Context context,List<Comment> mList,boolean come_find){
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.mList=mList;
		this.come_find=come_find;
	 }	

	 public void setList(List<Comment> mList) {
			this.mList = mList;
			notifyDataSetChanged();
		}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
	
		return mList.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder=null;
		 // Inflates and caches the row widgets only for a new row; recycled rows reuse the holder
		 // stored in the tag.
		 if (convertView == null) {
			 convertView = inflater.inflate(R.layout.detail_comment_item, null);
				holder = new ViewHolder();
				holder.comment=(TextView) convertView.findViewById(R.id.comment);
				holder.name=(TextView) convertView.findViewById(R.id.name);
				holder.time=(TextView) convertView.findViewById(R.id.time);
				holder.lin_image=(LinearLayout) convertView.findViewById(R.id.lin_image);
				holder.one_image=(ImageView) convertView.findViewById(R.id.one_image);
				holder.two_image=(ImageView) convertView.findViewById(R.id.two_image);
				holder.three_image=(ImageView) convertView.findViewById(R.id.three_image);
				holder.four_image=(ImageView) convertView.findViewById(R.id.four_image);
				holder.five_image=(ImageView) convertView.findViewById(R.id.five_image);
				holder.replay_btn=((ImageButton) convertView.findViewById(R.id.replay_btn));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		  final Comment mComment=mList.get(position);
		  // Visibility is set in both branches so a recycled row never keeps the button state of
		  // the item it showed before.
		  if(come_find&&!mComment.isIs_reply()){
			  holder.replay_btn.setVisibility(View.VISIBLE);
		  }else{
			  holder.replay_btn.setVisibility(View.GONE); 
		  }
		  holder.comment.setText(mComment.getContent());
		  holder.name.setText(mComment.getName());
		  holder.time.setText(DateTools.showdHan(mComment.getTime()));
		  // The listener is set on every bind and captures this row's comment, so a recycled row
		  // opens Feedback for its current comment. The cast requires the context passed in to be
		  // an Activity.
		  holder.replay_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					((Activity)context).startActivityForResult(new Intent(context,Feedback.class).putExtra("id", mComment.getId()).putExtra("from", 2),30);
				}
			});
		  // The point value picks how many images show: 0 hides the whole row, 1 to 4 show that
		  // many from the left, and any other value shows all five. For example, 3 shows one, two
		  // and three and hides four and five.
		  int count=mComment.getPoint();
			  if(count==0){
			  	 holder.lin_image.setVisibility(View.GONE);
			  }else{
				 holder.lin_image.setVisibility(View.VISIBLE);
				 // Every branch sets all five images, because a recycled row may still carry the
				 // visibility left by an earlier comment.
				 if(count==1){
					 holder.one_image.setVisibility(View.VISIBLE);
					 holder.two_image.setVisibility(View.GONE);
					 holder.three_image.setVisibility(View.GONE);
					 holder.four_image.setVisibility(View.GONE);
					 holder.five_image.setVisibility(View.GONE);
				 }else if(count==2){
					 holder.one_image.setVisibility(View.VISIBLE);
					 holder.two_image.setVisibility(View.VISIBLE);
					 holder.three_image.setVisibility(View.GONE);
					 holder.four_image.setVisibility(View.GONE);
					 holder.five_image.setVisibility(View.GONE);
				 }else if(count==3){
					 holder.one_image.setVisibility(View.VISIBLE);
					 holder.two_image.setVisibility(View.VISIBLE);
					 holder.three_image.setVisibility(View.VISIBLE);
					 holder.four_image.setVisibility(View.GONE);
					 holder.five_image.setVisibility(View.GONE);
				 }else if(count==4){
					 holder.one_image.setVisibility(View.VISIBLE);
					 holder.two_image.setVisibility(View.VISIBLE);
					 holder.three_image.setVisibility(View.VISIBLE);
					 holder.four_image.setVisibility(View.VISIBLE);
					 holder.five_image.setVisibility(View.GONE);
				 }else{
					 holder.one_image.setVisibility(View.VISIBLE);
					 holder.two_image.setVisibility(View.VISIBLE);
					 holder.three_image.setVisibility(View.VISIBLE);
					 holder.four_image.setVisibility(View.VISIBLE);
					 holder.five_image.setVisibility(View.VISIBLE);
				 }
					  
			  }
		return convertView;
	}
	public class ViewHolder {
		public TextView comment,name,time;
		public   LinearLayout lin_image;
		/**
		 * Private fields of an inner class are still reachable from the enclosing adapter, which
		 * is how getView assigns them.
		 */
		private ImageView one_image,two_image,three_image,four_image,five_image;
		private ImageButton replay_btn;
	}
}
