/*
 * Shows a group's name and member list and reloads the list when child screens return. The group
 * comes from the "group" extra. init binds the views, requests the member list and attaches an
 * adapter over the current list, which onSuccess replaces with the server's list. onActivityResult
 * reloads after the edit screen returns 20; after an invite result of 10 it also shows a dialog
 * with the message, the rejected numbers and the members.
 */
package com.ralralia.ui.vegas;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.Group;
import com.ralralia.bean.GroupMember;
import com.ralralia.bean.Memeber;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.GroupMemberListReq;
import com.ralralia.http.protocol.request.KickOutGroupReq;
import com.ralralia.http.protocol.response.GroupMemberListResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.BackInfoDialog;
import com.ralralia.ui.adapter.MyGroupRemberAdapter;
import com.ralralia.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class MyGroup extends BaseActivity implements View.OnClickListener {
	private TextView group_name,edit;
	private List<GroupMember> membersList = new ArrayList<GroupMember>();
	private MyListView mListView = null;
	MyGroupRemberAdapter adapter=null;
	Group group=new Group();

	@Override
	public void initView() {
		setContentView(R.layout.my_group);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		setTitle(R.string.group_title);
		Config.title_alph(setBack());
		// getExtras() must be non-null and carry "group"; init reads its name and timestamp.
		group=(Group) getIntent().getExtras().getSerializable("group");
			init();
	}

	void init() {
		group_name = (TextView) findViewById(R.id.group_name);
		group_name.setText(group.getName());
		mListView = (MyListView) findViewById(R.id.my_group_lv);

		edit=(TextView)findViewById(R.id.edit);
		initDate();
		edit.setOnClickListener(this);
		// Starts with the empty field list; the member response replaces it through setContacts.
		adapter=new MyGroupRemberAdapter(this, membersList,group);
		adapter.notifyDataSetChanged();
		mListView.setAdapter(adapter);
	}
	
	void initDate(){
		// The group's timestamp identifies it to the server; the reply comes to onSuccess.
		LaunchProtocol(new GroupMemberListReq(group.getTimestamp()), new GroupMemberListResp(), R.string.loading_moment, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit:
			Intent intent = new Intent(MyGroup.this, EditMember.class);
			intent.putExtra("group", group);
			startActivityForResult(intent, 20);
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Expects the extras InviteMember.onSuccess puts: str, illegal_phone and a one-element
		// list that wraps the member list.
		if (10 == requestCode && resultCode == 10 && null != data) {
			LaunchProtocol(new GroupMemberListReq(group.getTimestamp()), new GroupMemberListResp(), -1, this);
			String str=data.getStringExtra("str");
			String illegal_phone=data.getStringExtra("illegal_phone");
			List<Memeber> memList=(List<Memeber>) data.getParcelableArrayListExtra("list").get(0);
			Dialog dialog = new BackInfoDialog(MyGroup.this, R.style.MyDialog,str,illegal_phone,memList);
			dialog.show();
		}
		// A result of 20 for the edit request reloads the member list.
		if (20 == requestCode && resultCode == 20) {
			initDate();
		}
	}
	
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if (req instanceof GroupMemberListReq) {
			GroupMemberListResp mresp=(GroupMemberListResp) resp;
			membersList=mresp.getmList();
			adapter.setContacts(membersList);

		}
	}
	
	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		showToast(e.getMessage());
		// Rebinds the last list, so the adapter still shows data after a failed request.
		adapter.setContacts(membersList);
		if (req instanceof KickOutGroupReq) {
		}
	}

}
