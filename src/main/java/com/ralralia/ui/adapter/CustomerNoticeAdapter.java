package com.ralralia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.CustomerNotice;

import java.util.LinkedList;

/**
 * One row per shop notice: its text and release time.
 */
public class CustomerNoticeAdapter extends AbstractAdapter {

	public CustomerNoticeAdapter(Context context, LinkedList<CustomerNotice> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CustomerNotice notice = (CustomerNotice) getItem(position);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.customer_notice_item, null);
		((TextView) convertView.findViewById(R.id.notice_content)).setText(notice.getContent());
		((TextView) convertView.findViewById(R.id.notice_time)).setText(notice.getRelease_time());
		return convertView;
	}
}
