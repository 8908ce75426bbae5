package com.ralralia.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.Group;
import com.ralralia.bean.GroupMember;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.KickOutGroupReq;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.http.task.ITaskListener;
import com.ralralia.ui.BaseActivity;

import java.util.LinkedList;

/**
 * Group members by nickname. In edit style (0) each row has a delete button that removes the
 * member from the group (the group comes from the host's "group" extra); once the server agrees,
 * the member leaves the list and the handler gets what 0.
 */
public class EditMemberAdapter extends AbstractAdapter implements ITaskListener {

	Handler mHandler;
	int style;
	GroupMember kicked;

	public EditMemberAdapter(Context context, LinkedList<GroupMember> list, Handler mHandler, int style, int width) {
		super(context, list);
		this.mHandler = mHandler;
		this.style = style;
	}

	@SuppressWarnings("unchecked")
	public LinkedList<GroupMember> getmList() {
		return (LinkedList<GroupMember>) objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final GroupMember member = (GroupMember) getItem(position);
		if (convertView == null)
			convertView = inflater.inflate(R.layout.edit_member_item, null);
		((TextView) convertView.findViewById(R.id.name)).setText(member.getPlayer_nick());
		View delete = convertView.findViewById(R.id.delete);
		delete.setVisibility(style == 0 ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				kicked = member;
				Group group = (Group) ((Activity) context).getIntent().getExtras().getSerializable("group");
				((BaseActivity) context).LaunchProtocol(new KickOutGroupReq(Integer.parseInt(group.getTimestamp()),
						Integer.parseInt(member.getPlayer_id())), new NormalResp(), -1, EditMemberAdapter.this);
			}
		});
		return convertView;
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		getmList().remove(kicked);
		mHandler.sendEmptyMessage(0);
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		((BaseActivity) context).onException(e, req, resp);
	}
}
