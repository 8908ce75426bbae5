/*
 * Collects a group name, a member limit and a toggle flag, sends them as a CreatGroupReq, and on
 * success opens MyGroup with the new group. The shared group field is filled in two steps. The
 * click handler sets the name and count before the request, and onSuccess adds the server id,
 * creation time and ownership before passing the group on. A failed request replaces group with a
 * fresh instance, and the next click fills it again.
 */
package com.ralralia.ui.vegas;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.ralralia.R;
import com.ralralia.bean.Group;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.CreatGroupReq;
import com.ralralia.http.protocol.response.CreatGroupResp;
import com.ralralia.ui.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CreateGroup extends BaseActivity {
	private EditText edit_name,edit_limit;
	private ToggleButton toggleButton;
	private ImageButton create;
	/**
	 * Mirrors the toggle's state and is sent as the third argument of CreatGroupReq; it starts
	 * false.
	 */
	private boolean isSelected = false;
	Group group ;
	@Override
	public void initView() {
		setContentView(R.layout.create_group);
		setTitle(R.string.group_create);
		setRight().setVisibility(View.INVISIBLE);
		group = new Group();
		setBack().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(CreateGroup.this,SlotMachine.class);
				// The caller receives result code 10 when the user leaves through the back button.
				setResult(10, mIntent);
				finish();
			}
		});
		Config.title_alph(setBack());
		edit_name = (EditText)findViewById(R.id.edit_name);
		edit_limit = (EditText)findViewById(R.id.edit_limit);
		toggleButton = (ToggleButton)findViewById(R.id.toggleButton);
		create = (ImageButton)findViewById(R.id.create);
		toggleButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isSelected = isChecked;
				
			}
		});
		
		create.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(edit_name.getText().toString().equals("")){
					showToast("名字不能为空");
					return ;
				}
				// An empty limit defaults to 100 and is written back into the field, so the later
				// parses read "100".
				if(edit_limit.getText().toString().equals("")){
					edit_limit.setText("100");
				}
				// The length check runs before parseInt, so a long entry such as "123456" is
				// rejected without parsing. "1500" passes this check but fails the next one, and
				// "1000" is accepted.
				if(edit_limit.getText().toString().length()>4){
					showToast("限制人数过大,不能超过1000");
					return ;
				}
				if(Integer.parseInt(edit_limit.getText().toString())>1000){
					showToast("限制人数过大,不能超过1000");
					return ;
				}
				group.setName(edit_name.getText().toString());
				group.setGroup_count(Integer.parseInt(edit_limit.getText().toString()));
				LaunchProtocol(new CreatGroupReq(edit_name.getText().toString(),Integer.parseInt(edit_limit.getText().toString()),isSelected), new CreatGroupResp(), R.string.group_create_load, CreateGroup.this);
			}
		});
	}
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		cancleDialog();
		CreatGroupResp mResp = (CreatGroupResp) resp;
		int groupId = mResp.getCreated_group_id();
		if(groupId==-1){
			showToast(R.string.group_create_fail);
		}else{
			// The new group's id is stored in the timestamp field; EditMember later sends that
			// value in GroupMemberListReq.
			group.setTimestamp(groupId+"");
			// The creation time is taken from the local clock when the response arrives, not from
			// the server.
			SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String date = mFormat.format(new Date());
			group.setCreate_time(date);
			group.setIs_mine(true);
			Intent mIntent = new Intent(this,MyGroup.class);
			Bundle mBundle = new Bundle(); 
			mBundle.putSerializable("group", group);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
			showToast(R.string.group_create_success);
		}
	}
	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		cancleDialog();
		if(e!=null){
			showToast(e.getMessage());
		}
		group = new Group();
	}
}
