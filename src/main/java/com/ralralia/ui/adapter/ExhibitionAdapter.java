/*
 * Binds Group objects into item_group rows, with the name in the first text view and the group
 * count formatted through the _online string in the second.
 */
package com.ralralia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralralia.R;
import com.ralralia.bean.Group;

import java.util.List;

public class ExhibitionAdapter extends AbstractAdapter {
	public ExhibitionAdapter(Context context, List<? extends Object> objects) {
		super(context, objects);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Group item = (Group) getItem(position);
		AbstractAdapter.ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_group, null);
			holder = new AbstractAdapter.ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (AbstractAdapter.ViewHolder)convertView.getTag();
		}
		holder.getTextView1().setText(item.getName());
		// The count is passed as a format argument to the _online string resource.
		holder.getTextView2().setText(context.getString(R.string._online,item.getGroup_count())); 
		
		return convertView;
	}
}
