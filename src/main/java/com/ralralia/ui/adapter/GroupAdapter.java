package com.ralralia.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.Group;

import java.util.LinkedList;

/**
 * Shake groups: name, member count and rewarded shakes. The user's own groups get a manage
 * button that sends what 0 with the row position in arg1.
 */
public class GroupAdapter extends AbstractAdapter {

	Handler mHandler;

	public GroupAdapter(Context context, LinkedList<Group> list, Handler mHandler) {
		super(context, list);
		this.mHandler = mHandler;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Group group = (Group) getItem(position);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.vegas_item, null);
		((TextView) convertView.findViewById(R.id.group_name)).setText(group.getName());
		((TextView) convertView.findViewById(R.id.count)).setText(group.getGroup_count() + "人");
		((TextView) convertView.findViewById(R.id.rank)).setText(group.getShake_rewarded_times() + "次");
		View manage = convertView.findViewById(R.id.btn);
		manage.setVisibility(group.isIs_mine() ? View.VISIBLE : View.GONE);
		manage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = mHandler.obtainMessage(0);
				msg.arg1 = position;
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
