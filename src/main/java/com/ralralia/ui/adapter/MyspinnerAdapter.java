package com.ralralia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.BankInfo;

import java.util.List;

/**
 * Bank names for the account type drop-down.
 */
public class MyspinnerAdapter extends AbstractAdapter {

	public MyspinnerAdapter(Context context, List<BankInfo> list) {
		super(context, list);
	}

	public void setmBankInfos(List<BankInfo> list) {
		setList(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = inflater.inflate(R.layout.myspinner_dropdown_item, null);
		((TextView) convertView.findViewById(R.id.myspinner_dropdown_txt)).setText(((BankInfo) getItem(position)).getName());
		return convertView;
	}
}
