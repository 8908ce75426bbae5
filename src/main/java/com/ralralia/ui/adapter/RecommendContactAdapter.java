/*
 * Shows suggested contacts as rows with a name and a checkbox, and reports ticks to the caller
 * through a Handler. Selection state lives in a map keyed by phone number and filled with false at
 * construction; getView reads it to set each checkbox, and the click listener writes it back. Each
 * click sends message code 10, whose arg1 is the running count of ticked boxes. In single-choice
 * mode every entry is reset before the clicked one is recorded.
 */
package com.ralralia.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.RecommendContact;

import java.util.HashMap;
import java.util.List;

public class RecommendContactAdapter extends BaseAdapter {

	public static final int UNIT=200;
	public int COUNT=UNIT; 
	private Context context;	
	private List<RecommendContact> contacts;
	private LayoutInflater inflater;
	private HashMap<String, Boolean> isSelected;
	Handler mHandler;
	/**
	 * Running total changed by one on each click. It starts at zero and is only updated by clicks,
	 * never recounted from the map.
	 */
	int selected_count=0;
	boolean is_single=false;

	
	public RecommendContactAdapter(Context context,
			List<RecommendContact> contacts, Handler mHandler,boolean is_single) {
		
		this.contacts = contacts;
		this.context = context;
		this.mHandler = mHandler;
		this.is_single=is_single;
		isSelected = new HashMap<String, Boolean>();
		for (int i = 0; i < contacts.size(); i++) {
			getIsSelected().put(contacts.get(i).phone, false);
		}
		// 导入布局并赋值
		inflater = LayoutInflater.from(context);
		
	}

	
    public List<RecommendContact> getContacts() {
		return contacts;
	}


	public void setContacts(List<RecommendContact> contacts) {
		this.contacts = contacts;
	}


	public HashMap<String, Boolean> getIsSelected() {
		return isSelected;
	}


	public void setIsSelected(HashMap<String, Boolean> isSelected) {
		this.isSelected = isSelected;
	}


	/**
	 * 重写BaseAdapter的四个方法
	 */
	@Override
	public int getCount() {
		if(contacts==null||contacts.size()<1)
			return 0;
        if(contacts.size()!=0&&contacts.size()>=UNIT)return Math.min(COUNT, contacts.size());
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获得数据源对象
		final RecommendContact contact = contacts.get(position);
		// 操作控件
		ViewHolder holder;
		
		if (convertView == null) {
		
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.personal_recommend_contact_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.personal_recommend_contact_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.personal_recommend_contact_checkbox);
			
			// 为控件设置标记
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Log.d("TQ","getIsSelected().size="+getIsSelected().size());
		// The checkbox state is restored from the map because a recycled row would otherwise still
		// show the previous contact's tick.
		if(getIsSelected()!=null&&getIsSelected().size()!=0)
		holder.checkBox.setChecked(getIsSelected().get(contact.phone));
		
		// Contacts marked as repeats are forced checked and disabled, so the user cannot toggle
		// them. A reused row of any other contact is enabled again, without the repeat background.
		if(contact.isRepeat){
			holder.checkBox.setBackgroundResource(R.drawable.checkbox_recommend1);
			holder.checkBox.setChecked(true);
			holder.checkBox.setEnabled(false);
		}else{
			holder.checkBox.setBackgroundResource(0);
			holder.checkBox.setEnabled(true);
		}
		holder.name.setText(contact.name);
		// A new listener is attached on every bind, so a recycled checkbox acts on the contact now
		// in that row rather than on the one it was first created for.
		holder.checkBox.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				initData();
				CheckBox cb = (CheckBox) v;
				Message message=new Message();
                message.what=10;
				
				// The box has already toggled when onClick runs, so isChecked is the new state.
				// For example, ticking two boxes and then unticking one sends arg1 values of 1, 2
				// and then 1.
				getIsSelected().put(contact.phone, cb.isChecked());
				
				if(cb.isChecked()){
					selected_count++;
				}else {
					selected_count--;
				}
				message.arg1=selected_count;
				mHandler.sendMessage(message);
				
			}});
		return convertView;
	}
	//init data
		void initData(){
			if(is_single){
				for(int i=0;i<contacts.size();i++){
					getIsSelected().put(contacts.get(i).phone, false);
				}
			}
		}

	// 辅助类
	public final class ViewHolder {
		TextView name;
		TextView tel;
		CheckBox checkBox;
	}
}
