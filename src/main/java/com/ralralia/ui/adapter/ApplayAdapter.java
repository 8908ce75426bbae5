/*
 * Shows a list of CashAccount rows, each drawn in one of two blocks of the applay_item layout
 * depending on whether the account is the default. When the adapter is built with from set to
 * false, tapping the non-default block posts a message to the caller's Handler carrying the row
 * position. The screen that owns the Handler then decides what to do with that account. setList
 * replaces the list and triggers a redraw.
 */
package com.ralralia.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.CashAccount;

import java.util.List;

public class ApplayAdapter extends BaseAdapter{
	
	Context context;
	LayoutInflater inflater;
	List<CashAccount> mList;
	/**
	 * Chosen at construction; true leaves every row without a click listener.
	 */
	boolean from=false;
	/**
	 * Receives what 0 with arg1 set to the tapped row index.
	 */
	Handler mHandler;

	public ApplayAdapter(Context context,List<CashAccount> mList,Handler mHandler,boolean from){
		this.context=context;
		inflater=LayoutInflater.from(context);
		this.mList=mList;
		 this.mHandler=mHandler;
		 this.from=from;
	 }	

	 public void setList(List<CashAccount> mList) {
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
		 
		  // A new row is inflated and its widgets stored in a ViewHolder tag once; recycled rows
		  // reuse that holder instead of calling findViewById again.
		  if (convertView == null) {
				convertView = inflater.inflate(R.layout.applay_item, null);
				holder = new ViewHolder();
				holder.item1 = (LinearLayout) convertView.findViewById(R.id.item1);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				holder.count_last = (TextView) convertView.findViewById(R.id.count_last);
				holder.item2 = (LinearLayout) convertView.findViewById(R.id.item2);
				holder.count_name = (TextView) convertView.findViewById(R.id.count_name);
				holder.count_num = (TextView) convertView.findViewById(R.id.count_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
		  CashAccount mAccount=new CashAccount();
		  mAccount=mList.get(position);
		  // Default accounts fill item1 and hide item2. Other accounts fill item2 and hide item1.
		  // Each branch also makes its own block visible again.
		  if(mAccount.getDefaults()){
			  holder.item1.setVisibility(View.VISIBLE);
			  holder.item2.setVisibility(View.GONE);
			  holder.count.setText(mAccount.getName());
			  holder.count_last.setText(mAccount.getBank_account());
		  }else{
			  holder.item2.setVisibility(View.VISIBLE);
			  holder.item1.setVisibility(View.GONE);
			  holder.count_name.setText(mAccount.getName());
			  holder.count_num.setText(mAccount.getBank_account());
			 
		  }
		// Only item2 gets the listener, since default accounts show item1 and hide item2. The
		// listener is replaced on each bind, so a recycled row reports its current position: a row
		// rebound from index 2 to index 7 sends arg1 7.
		if(!from){
			  holder.item2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Message msg=new Message();
						msg.what=0;
						// position is declared final in the signature so this anonymous listener
						// can capture it.
						msg.arg1=position;
						mHandler.sendMessage(msg);
					}
				});
		}
		return convertView;
	}
	/**
	 * Plain holder for the six views found in a freshly inflated row.
	 */
	public class ViewHolder {
		public   LinearLayout item1,item2;
		public TextView count,count_last,count_name,count_num;
	}
}
