/*
 * Base list adapter that holds a list of row objects, the context and a LayoutInflater for
 * subclasses, and answers count and item lookups from that list. Subclasses override getView and
 * can reuse the inner ViewHolder. The ViewHolder looks up fixed widget ids once per inflated row,
 * so a recycled row skips those lookups.
 */
package com.ralralia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ralralia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class AbstractAdapter extends BaseAdapter {

	/**
	 * The constructor and setList assign the caller's list directly, so later changes the caller
	 * makes to that list show up on the next redraw.
	 */
	protected List<? extends Object> objects = new ArrayList<Object>();
	protected Context context;
	protected LayoutInflater inflater;
	
	protected DisplayImageOptions options;

	public AbstractAdapter(Context context, List<? extends Object> objects) {
		this.context = context;
		this.objects = objects;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	/**
	 * Swaps in a new list and calls notifyDataSetChanged so the ListView asks for the count and
	 * rows again.
	 */
	public void setList(List<? extends Object> objects) {
		this.objects = objects;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Caches the widgets of one row view; callers store it on the row with setTag and fetch it
	 * again with getTag when the row is recycled.
	 */
	public class ViewHolder {

		View v;
		
		Button button1;
		Button button2;
		
		TextView textView1;
		TextView textView2;
		TextView textView3;
		TextView textView4;
		TextView textView5;
		TextView textView6;
		
		public ViewHolder(View v) {
			this.v = v;
			getWidget();
		}
		
		/**
		 * Each field is looked up only while it is still null, so a second call only retries ids
		 * that were missing; findViewById gives null for an id the row layout does not contain.
		 */
		void getWidget(){
			
			if(null == this.textView1){
				this.textView1 = (TextView) this.v.findViewById(R.id.textView1);
			}
			
			if(null == this.textView2){
				this.textView2 = (TextView)this.v.findViewById(R.id.textView2);
			}
			
			if(null == this.textView3){
				this.textView3 = (TextView) this.v.findViewById(R.id.textView3);
			}
			
			if(null == this.button1){
				this.button1 = (Button)this.v.findViewById(R.id.button1);
			}
			
			if(null == this.button2){
				this.button2 = (Button)this.v.findViewById(R.id.button2);
			}
			
		}

		public TextView getTextView1() {
			return textView1;
		}

		public TextView getTextView2() {
			return textView2;
		}
		
		public TextView getTextView3() {
			return textView3;
		}
		
		public TextView getTextView4() {
			return textView4;
		}
		
		public TextView getTextView5() {
			return textView5;
		}
		
		/**
		 * Besides returning the button, this makes it visible on every call, so a caller that hid
		 * it earlier gets it shown again.
		 */
		public Button getButton1(){
			if(null != this.button1){
				this.button1.setVisibility(View.VISIBLE);
			}
			return button1;
		}
		
		public Button getButton2(){
			return button2;
		}
		
	}

}
