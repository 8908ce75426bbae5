package com.ralralia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.AreaBean;

import java.util.LinkedList;

/**
 * Districts of the city (first column of the area picker); the selected row is highlighted.
 * With hideNearItem 0 the first row (nearby) is hidden.
 */
public class SearchMainAdapter extends AbstractAdapter {

	int selectItem, hideNearItem = -1;

	public SearchMainAdapter(Context context, LinkedList<AreaBean> list) {
		super(context, list);
	}

	public int getSelectItem() {
		return selectItem;
	}

	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	public void setHideNearItem(int hideNearItem) {
		this.hideNearItem = hideNearItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.search_more_mainlist_item, null);
		View layout = convertView.findViewById(R.id.Search_more_mainitem_layout);
		layout.setVisibility(hideNearItem == 0 && position == 0 ? View.GONE : View.VISIBLE);
		layout.setBackgroundResource(position == selectItem ? R.drawable.search_more_mainlistselect : R.color.transparent_background);
		((TextView) convertView.findViewById(R.id.Search_more_mainitem_txt)).setText(((AreaBean) getItem(position)).getName());
		return convertView;
	}
}
