/*
 * Shows a group's member list and switches it between edit and normal modes from the title-bar
 * checkbox. The Group comes in the launching intent, and its timestamp value keys the
 * GroupMemberListReq whose response fills membersList. Each mode change, and each message 0 from
 * the adapter, builds a new EditMemberAdapter from membersList, the current style and the screen
 * width. When InviteMember returns, the list is fetched again and a BackInfoDialog reports the
 * outcome of the invite.
 */
package com.ralralia.ui.vegas;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.Group;
import com.ralralia.bean.GroupMember;
import com.ralralia.bean.Memeber;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.GroupMemberListReq;
import com.ralralia.http.protocol.response.GroupMemberListResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.BackInfoDialog;
import com.ralralia.ui.adapter.EditMemberAdapter;

import java.util.LinkedList;
import java.util.List;

public class EditMember extends BaseActivity implements OnClickListener{
	ListView my_group_lv;
	ImageButton invite_add,left;
	CheckBox right;
	TextView title;
	EditMemberAdapter adapter;
	Group group = new Group();
	LinkedList<GroupMember> membersList = new LinkedList<GroupMember>();
	int style = -1;// 列表样式 0 为编辑状态, 1 为非编辑状态
	/**
	 * Screen width in pixels, measured in initView and handed to every adapter built here.
	 */
	int width = 0;
	@Override
	public void initView() {
		setContentView(R.layout.edit_member);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		my_group_lv = (ListView) findViewById(R.id.my_group_lv);
		invite_add = (ImageButton) findViewById(R.id.invite_add);
		left = (ImageButton) findViewById(R.id.left);
		right = (CheckBox) findViewById(R.id.right);
		right.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isCheched) {
				// The adapter is rebuilt rather than updated because style is a constructor
				// argument. The invite button is hidden while editing.
				if (isCheched) {
					// 设置为可编辑
					right.setText(R.string.creat_group_success);
					style = 0;
					adapter = new EditMemberAdapter(EditMember.this,
							membersList, mHandler, style, width);
					my_group_lv.setAdapter(adapter);
					invite_add.setVisibility(View.GONE);
				} else {
					// 非编辑状态
					right.setText(R.string.creat_group_edit);
					style = 1;
					adapter = new EditMemberAdapter(EditMember.this,
							membersList, mHandler, style, width);
					my_group_lv.setAdapter(adapter);
					invite_add.setVisibility(View.VISIBLE);
				}
			}
		});
		title = (TextView) findViewById(R.id.title);
		Config.title_alph(title);
		Config.title_alph(left);
		Config.title_alph(right);
		invite_add.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		initDate();
		// The first adapter starts with style 1 and the still-empty list; onSuccess later swaps in
		// the loaded members through setList.
		style = 1;
		adapter = new EditMemberAdapter(this, membersList, mHandler, style,
				width);
		my_group_lv.setAdapter(adapter);
	}

	private void initDate() {
		// The launching intent must carry a serialized Group under "group". Without extras,
		// getExtras returns null and this line throws.
		group = (Group) getIntent().getExtras().getSerializable("group");
		LaunchProtocol(
				new GroupMemberListReq(group.getTimestamp()),
				new GroupMemberListResp(), R.string.loading_moment, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			setResult(20, new Intent(EditMember.this, MyGroup.class));
			finish();
			break;
		case R.id.invite_add:
			Intent mIntent = new Intent(this, InviteMember.class);
			mIntent.putExtra("group", group);
			startActivityForResult(mIntent, 10);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (10 == requestCode && resultCode == 10 && data != null) {
			// The member list is fetched again right away so new invitees appear. -1 is passed
			// where other calls pass a wait-message resource.
			LaunchProtocol(new GroupMemberListReq(group.getTimestamp()),
					new GroupMemberListResp(), -1, EditMember.this);
			String str = data.getStringExtra("str");
			String illegal_phone = data.getStringExtra("illegal_phone");
			// The "list" extra must be a non-empty parcelable list whose first element is itself
			// the member list passed to the dialog.
			List<Memeber> memList = (List) data.getParcelableArrayListExtra("list").get(0);
			Dialog dialog = new BackInfoDialog(EditMember.this,
					R.style.MyDialog, str, illegal_phone, memList);
			dialog.show();
		}
	}

	/**
	 * Message 0 means the adapter changed its own list. The activity takes that list and rebuilds
	 * the adapter, keeping the current style and width.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				membersList = adapter.getmList();
				adapter = new EditMemberAdapter(EditMember.this, membersList,
						mHandler, style, width);
				my_group_lv.setAdapter(adapter);
				break;
			}
		}
	};

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if (req instanceof GroupMemberListReq) {
			GroupMemberListResp mresp = (GroupMemberListResp) resp;
			// membersList is replaced by the response's list, so later mode switches build
			// adapters from the loaded members.
			membersList = mresp.getmList();
			adapter.setList(membersList);
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
	}

	void move_in(View v) {
		Translate_hor(v, 0, -1);
	}

	void move_out(View v) {
		Translate_hor(v, 0, -1);
	}

	/**
	 * Slides the view horizontally by fractions of its own width. For example, start 0 and end -1
	 * move it one full width to the left over 500 ms, and fill-after keeps it at the end position
	 * once the animation stops.
	 */
	public void Translate_hor(final View view, float start, float end) {
		AnimationSet animationSet = new AnimationSet(true);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, start, Animation.RELATIVE_TO_SELF,
				end, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				0);
		translateAnimation.setDuration(500);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillAfter(true);
		animationSet.setFillBefore(false);
		view.startAnimation(animationSet);
	}
}
