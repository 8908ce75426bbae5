package com.ralralia.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.CashAccount;

import java.util.List;

/**
 * Income accounts, each row a screen-wide block that scrolls sideways to a delete button. Delete
 * sends what 0 with the row position in arg1.
 */
public class EditIncomeAdapter extends BaseAdapter {

	LayoutInflater inflater;
	int width;
	List<CashAccount> mList;
	Handler mHandler;

	public EditIncomeAdapter(Context context, int width, List<CashAccount> mList, Handler mHandler) {
		this.inflater = LayoutInflater.from(context);
		this.width = width;
		this.mList = mList;
		this.mHandler = mHandler;
	}

	public void setmList(List<CashAccount> mList) {
		this.mList = mList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.edit_income_item, null);
			convertView.findViewById(R.id.ll_content).getLayoutParams().width = width;
		}
		convertView.scrollTo(0, 0);
		CashAccount account = mList.get(position);
		((TextView) convertView.findViewById(R.id.count)).setText(account.getName());
		((TextView) convertView.findViewById(R.id.count_last)).setText(account.getBank_account());
		convertView.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Message msg = mHandler.obtainMessage(0);
				msg.arg1 = position;
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
