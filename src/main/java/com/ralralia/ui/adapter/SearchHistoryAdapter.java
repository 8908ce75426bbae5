package com.ralralia.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralralia.R;

import java.util.List;

/**
 * Earlier search words; tapping one sends what 4 with its position in arg1.
 */
public class SearchHistoryAdapter extends AbstractAdapter {

	Handler mHandler;

	public SearchHistoryAdapter(Context context, List<String> list, Handler mHandler) {
		super(context, list);
		this.mHandler = mHandler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.search_history_item, null);
		TextView name = (TextView) convertView.findViewById(R.id.history_name);
		name.setText((String) getItem(position));
		name.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = mHandler.obtainMessage(4);
				msg.arg1 = position;
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
