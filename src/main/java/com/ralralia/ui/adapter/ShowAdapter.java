package com.ralralia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.RoomInfo;
import com.ralralia.utils.BitmapUtil;

import java.util.LinkedList;

/**
 * Shake rooms: picture, name, opening hours and total reward.
 */
public class ShowAdapter extends AbstractAdapter {

	public ShowAdapter(Context context, LinkedList<RoomInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RoomInfo room = (RoomInfo) getItem(position);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.show_list_tem, null);
		BitmapUtil.showImageFromnet(room.getBackgroud_pic(), (ImageView) convertView.findViewById(R.id.image));
		((TextView) convertView.findViewById(R.id.show_name)).setText(room.getName());
		((TextView) convertView.findViewById(R.id.show_time)).setText(room.getOpen_time() + "-" + room.getClose_time());
		((TextView) convertView.findViewById(R.id.money)).setText(String.valueOf(room.getTotal_shake_reward()));
		return convertView;
	}
}
