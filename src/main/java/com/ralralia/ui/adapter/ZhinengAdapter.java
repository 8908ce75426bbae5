package com.ralralia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralralia.R;

import java.util.List;

/**
 * Sort choices of the shop list.
 */
public class ZhinengAdapter extends AbstractAdapter {

	public ZhinengAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.zhineng_item, null);
		((TextView) convertView.findViewById(R.id.text)).setText((String) getItem(position));
		return convertView;
	}
}
