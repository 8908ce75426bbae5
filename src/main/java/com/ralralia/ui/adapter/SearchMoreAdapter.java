package com.ralralia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.AreaBean;

import java.util.LinkedList;

/**
 * Business areas of the chosen district (second column of the area picker); the row named by
 * setName is highlighted.
 */
public class SearchMoreAdapter extends AbstractAdapter {

	String name;

	public SearchMoreAdapter(Context context, LinkedList<AreaBean> list) {
		super(context, list);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setShopAreas(LinkedList<AreaBean> list) {
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.search_more_morelist_item, null);
		TextView text = (TextView) convertView.findViewById(R.id.Search_more_moreitem_txt);
		String areaName = ((AreaBean) getItem(position)).getName();
		text.setText(areaName);
		text.setTextColor(context.getResources().getColor(areaName != null && areaName.equals(name) ? R.color.near_by_color : R.color.black));
		return convertView;
	}
}
