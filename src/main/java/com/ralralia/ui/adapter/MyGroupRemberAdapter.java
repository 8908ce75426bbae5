/*
 * Backs a list of group members, one row per member showing the nickname. The constructor and
 * setContacts each install a member list and build a fresh selection map keyed by player id, with
 * every entry false; setContacts then asks the list to redraw. getCount caps very long lists, and
 * getView reuses rows through a ViewHolder stored as the view tag.
 */
package com.ralralia.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.Group;
import com.ralralia.bean.GroupMember;

import java.util.HashMap;
import java.util.List;

public class MyGroupRemberAdapter extends BaseAdapter{

	public static final int UNIT=200;
	public int COUNT=UNIT; 
	private Context context;	
	private List<GroupMember> members;
	private LayoutInflater inflater;
	/**
	 * Selection flags keyed by player id. Members that share an id share one entry, and the map is
	 * replaced, not cleared, whenever the member list changes.
	 */
	private HashMap<String, Boolean> isSelected;
	Group group;


	
	public MyGroupRemberAdapter(Context context,List<GroupMember> _members,Group group) {
		
		this.members = _members;
		this.context = context;
		this.group=group;
		isSelected = new HashMap<String, Boolean>();
		for (int i = 0; i < _members.size(); i++) {
			getIsSelected().put(_members.get(i).getPlayer_id(), false);
		}
		// 导入布局并赋值
		inflater = LayoutInflater.from(context);
		
	}

	
    public List<GroupMember> getMembers() {
		return members;
	}


	public void setContacts(List<GroupMember> _members) {
		this.members = _members;
    	isSelected = new HashMap<String, Boolean>();
		for (int i = 0; i < _members.size(); i++) {
			getIsSelected().put(_members.get(i).getPlayer_id(), false);
		}
    	
    	this.notifyDataSetChanged();
		
	}


	public HashMap<String, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * 重写BaseAdapter的四个方法
	 */
	@Override
	public int getCount() {
		if(members==null||members.size()<1)
			return 0;
        // Lists of UNIT (200) or more members show at most COUNT rows. COUNT starts at UNIT and is
        // public, so a caller can raise it to show more.
        if(members.size()!=0&&members.size()>=UNIT)return Math.min(COUNT, members.size());
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获得数据源对象
		final GroupMember member = members.get(position);
		// 操作控件
		ViewHolder holder;
		
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// name view looked up once; recycled rows already carry that holder in their tag.
		if (convertView == null) {
		
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_group_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.my_group_member_name);
			// 为控件设置标记
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A missing nickname is shown as empty text, so a recycled row never keeps the previous
		// member's name.
		holder.name.setText(member.getPlayer_nick()==null?"":member.getPlayer_nick());

		return convertView;
	}

	// 辅助类
	public final class ViewHolder {
		TextView name;

	}
}
