package com.ralralia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.MessageInfo;
import com.ralralia.utils.BitmapUtil;

import java.util.LinkedList;

/**
 * Recruit offers to choose from: picture, title, shop, allowance and distance.
 */
public class DiscoverRecruitAdapter extends AbstractAdapter {

	public DiscoverRecruitAdapter(Context context, LinkedList<MessageInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageInfo info = (MessageInfo) getItem(position);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.discover_list_recruit, null);
		BitmapUtil.showImageFromnet(info.getTop_image_address(), (ImageView) convertView.findViewById(R.id.image));
		((TextView) convertView.findViewById(R.id.title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.name)).setText(info.getCustomer_name());
		// Same "@" template as the recruit detail screen.
		((TextView) convertView.findViewById(R.id.price)).setText(context.getString(R.string.discover_zhaomu_price)
				.replace("@", "" + info.getAllowance()));
		((TextView) convertView.findViewById(R.id.distance)).setText(info.getDistance()
				+ context.getString(R.string.discover_zhaomu_juli));
		return convertView;
	}
}
