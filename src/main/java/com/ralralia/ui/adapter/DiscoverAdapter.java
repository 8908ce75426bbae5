/*
 * Lists MessageInfo posts in discover_list_item rows with a first image, title, publish time, a
 * type label, an audit status label and a delete button. The audit status decides both the status
 * text and the delete button colour. A tap on delete is passed on only for statuses -2 and -1: it
 * posts what 4 with the row position to the caller's Handler, while other statuses show a toast
 * through the hosting BaseActivity. setList replaces the list and redraws.
 */
package com.ralralia.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.ui.BaseActivity;
import com.ralralia.utils.BitmapUtil;
import com.ralralia.utils.DateTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class DiscoverAdapter extends BaseAdapter{
	
	Context context;
	LayoutInflater inflater;
	List<MessageInfo> mList;
	/**
	 * Receives what 4 with arg1 as the row index when deletion is allowed.
	 */
	Handler mHandler;
	protected DisplayImageOptions options;

	public DiscoverAdapter(Context context,List<MessageInfo> mList,Handler mHandler,int come){
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.mList=mList;
		this.mHandler=mHandler;
		options = BitmapUtil.createOptions();
	 }	

	 public void setList(List<MessageInfo> mList) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder holder=null;
		 // Widgets are looked up once per inflated row and cached in the tag.
		 if (convertView == null) {
				convertView = inflater.inflate(R.layout.discover_list_item, null);
				holder = new ViewHolder();
				holder.delete_btn=(Button) convertView.findViewById(R.id.delete_btn);
				holder.discover_type=(Button) convertView.findViewById(R.id.discover_type);
				holder.discover_status=(Button) convertView.findViewById(R.id.discover_status);
				holder.title=(TextView) convertView.findViewById(R.id.title);
				holder.time=(TextView) convertView.findViewById(R.id.time);
				holder.image=(ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		  final MessageInfo mInfo=mList.get(position);
		  // Uses the post's first URL, or an empty string when the list is empty, so a post
		  // without images still goes through showImageFromnet.
		  String url=(mInfo.getUrlList().size()==0)?"":mInfo.getUrlList().get(0);
		  BitmapUtil.showImageFromnet(url, holder.image);
		  holder.title.setText(mInfo.getTitle());
		  holder.time.setText(DateTools.showFabu(mInfo.getCreate_time()));
		  // Publish types 3, 1 and 2 each choose their own label string from resources.
		  if(mInfo.getPublish_type()==3){
			  holder.discover_type.setText(context.getResources().getString(R.string.discover_zhaomu2));
		  }else if(mInfo.getPublish_type()==1){
			  holder.discover_type.setText(context.getResources().getString(R.string.discover_easy2));
		  }else if(mInfo.getPublish_type()==2){
			  holder.discover_type.setText(context.getResources().getString(R.string.discover_all2));
		  }
		  
		  // Statuses -2 and -1 colour the delete button with title_color, while 0 to 3 use
		  // discover_delete_color; each status has its own label string.
		  if(mInfo.getAudit_status()==-2){
			  holder.discover_status.setText(context.getResources().getString(R.string.discover_status));	
			  holder.delete_btn.setBackgroundColor(context.getResources().getColor(R.color.title_color));
		  }
		  if(mInfo.getAudit_status()==-1){
			  holder.discover_status.setText(context.getResources().getString(R.string.discover_status1));
			  holder.delete_btn.setBackgroundColor(context.getResources().getColor(R.color.title_color));
			 }
		  if(mInfo.getAudit_status()==0){
			  holder.discover_status.setText(context.getResources().getString(R.string.discover_status2));
			  holder.delete_btn.setBackgroundColor(context.getResources().getColor(R.color.discover_delete_color));
			 }
		  if(mInfo.getAudit_status()==1){
			  holder.discover_status.setText(context.getResources().getString(R.string.discover_status3));	
			  holder.delete_btn.setBackgroundColor(context.getResources().getColor(R.color.discover_delete_color));
		  }
		  if(mInfo.getAudit_status()==2){
			  holder.discover_status.setText(context.getResources().getString(R.string.discover_status4));	
			  holder.delete_btn.setBackgroundColor(context.getResources().getColor(R.color.discover_delete_color));
		  }
		  if(mInfo.getAudit_status()==3){
			  holder.discover_status.setText(context.getResources().getString(R.string.discover_status5));		
			  holder.delete_btn.setBackgroundColor(context.getResources().getColor(R.color.discover_delete_color));
		  }
		  // The listener checks the captured item's status at tap time, so an item with status 1
		  // shows the toast and sends nothing. The cast requires the context to be a BaseActivity.
		  holder.delete_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mInfo.getAudit_status()==-2||mInfo.getAudit_status()==-1){
						Message msg=new Message();
						msg.what=4;
						msg.arg1=position;
						mHandler.sendMessage(msg);
					}else{
						((BaseActivity)context).showToast("审核和发布的信息不能删除");
					}
				}
			});
		return convertView;
	}
	public class ViewHolder {
		public Button delete_btn,discover_type,discover_status;
		public TextView title,time;
		public ImageView image;
	}
}
