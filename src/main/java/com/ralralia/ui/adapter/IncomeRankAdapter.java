/*
 * Shows a ranking of either users or groups by income, chosen by type, using one row layout. Rows
 * 1 to 10 get a numbered rank badge, coloured for the top three and uniform for the rest, and the
 * income is divided by 1000 and shown with two decimals.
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
import com.ralralia.bean.User;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Each constructor fills only one of the two lists. type then picks which list getCount, getItem
 * and getView read.
 */
public class IncomeRankAdapter extends BaseAdapter {

	public IncomeRankAdapter(Context context, List<User> mList) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mList = mList;
	}

	public IncomeRankAdapter(List<Group> mList2, Context context) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.mList2 = mList2;
	}

	Context context;
	LayoutInflater inflater;
	List<User> mList;
	List<Group> mList2;

	/**
	 * Badge backgrounds by rank: indexes 0 to 2 are used for the first three rows, and index 3 for
	 * rows 4 to 10.
	 */
	int[] index = { R.drawable.paihangbang_hongse1,
			R.drawable.paihangbang_huangse1, R.drawable.paihangbang_lanse1,
			R.drawable.paihangbang_huise1, };

	/**
	 * type starts at -1, which reads mList2, so setfrom(0) must be called before binding user
	 * data. Any other value selects groups.
	 */
	int type = -1;

	public void setmList(List<User> mlist) {
		this.mList = mlist;
		this.notifyDataSetChanged();
	}

	public void setmList2(List<Group> mlist2) {
		this.mList2 = mlist2;
		this.notifyDataSetChanged();
	}

	public void setfrom(int t) {
		this.type = t;
	}

	@Override
	public int getCount() {

		// Reads only the list that type selects; the other list may never have been set.
		return type == 0 ? mList.size() : mList2.size();
	}

	@Override
	public Object getItem(int position) {

		return type == 0 ? mList.get(position) : mList2
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.income_ranking_item, null);

			holder.text_image = (TextView) convertView
					.findViewById(R.id.text_image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (type == 0) {
			User m = mList.get(position);
			// Visibility is reset on each bind because a recycled row may have been hidden for a
			// rank above 10.
			holder.text_image.setVisibility(View.VISIBLE);
			// Position 0 to 2 uses its own badge and shows rank position + 1, 3 to 9 uses the
			// shared badge, and 10 or more hides the badge. INVISIBLE keeps the row's alignment.
			if (position < 3) {
				holder.text_image.setBackgroundResource(index[position]);
				holder.text_image.setText("" + (position + 1));
			} else if (2 < position && position < 10) {
				holder.text_image.setBackgroundResource(index[3]);
				holder.text_image.setText("" + (position + 1));
			} else {
				holder.text_image.setVisibility(View.INVISIBLE);
			}

			holder.name.setText(m.getNick());
			holder.count.setText(getResult(m.getHistory_income()));
		} else {
			Group g = mList2.get(position);
			holder.text_image.setVisibility(View.VISIBLE);
			if (position < 3) {
				holder.text_image.setBackgroundResource(index[position]);
				holder.text_image.setText("" + (position + 1));
			} else if (2 < position && position < 10) {
				holder.text_image.setBackgroundResource(index[3]);
				holder.text_image.setText("" + (position + 1));
			} else {
				holder.text_image.setVisibility(View.INVISIBLE);
			}

			holder.name.setText(g.getName());
			holder.count.setText(getResult(g.getIncome_count()));
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView text_image;
		public TextView name;
		public TextView count;
	}

	/**
	 * Divides by 1000 and formats to two decimals, e.g. 2500 gives "2.50".
	 */
	public String getResult(float amount) {
		float size = 0;
		size = (amount / 1000);
		DecimalFormat df = new DecimalFormat("0.00");// 格式化小数
		return df.format(size);// 返回的是String类型的

	}
}
