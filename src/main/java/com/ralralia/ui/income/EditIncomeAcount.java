/*
 * Shows the user's income bank accounts and lets rows be deleted. initView builds the list and
 * sends a BankAccountListReq. onSuccess moves the default account into a header row and hands the
 * rest to EditIncomeAdapter. The adapter asks for a delete by sending message 0 with the row
 * position to mHandler, which remembers that position and sends a DeleteAccountReq. When that
 * request succeeds, the same position is removed from mList. The title's right button and the back
 * button both finish with result code 20.
 */
package com.ralralia.ui.income;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralia.R;
import com.ralralia.bean.CashAccount;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.BankAccountListReq;
import com.ralralia.http.protocol.request.DeleteAccountReq;
import com.ralralia.http.protocol.response.BankAccountListResp;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.EditIncomeAdapter;
import com.ralralia.ui.personal.SetIncomeAcountActivity;

import java.util.ArrayList;
import java.util.List;

public class EditIncomeAcount extends BaseActivity{
	
	private ListView mListView;
	private LinearLayout one;
	private TextView count;
	private TextView count_last;
	/**
	 * Accounts behind the list rows, without the default account. Each list response replaces it,
	 * and the positions in delete messages index into it.
	 */
	List<CashAccount> mList = new ArrayList<CashAccount>();
	private EditIncomeAdapter mAdapter;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_edit_income);
		setBack();
		setTitle(R.string.person_income);
		setButtonRight(R.string.creat_group_success).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(EditIncomeAcount.this,SetIncomeAcountActivity.class);
				setResult(20, mIntent);
				finish();
			}
		});
		mListView = (ListView)findViewById(R.id.listView);
        one = (LinearLayout)findViewById(R.id.one);
        count = (TextView)findViewById(R.id.count);
        count_last = (TextView)findViewById(R.id.count_last);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The adapter gets the screen width and mHandler, and mHandler is how a row asks for its
		// account to be deleted.
		mAdapter = new EditIncomeAdapter(this, dm.widthPixels, mList,mHandler);
		mListView.setAdapter(mAdapter);
		LaunchProtocol(new BankAccountListReq(), new BankAccountListResp(), R.string.loading_moment, this);
	}
	
	@Override
	public ImageButton setBack() {
		ImageButton button = (ImageButton)findViewById(R.id.left);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(EditIncomeAcount.this,SetIncomeAcountActivity.class);
				setResult(20, mIntent);
				finish();
			}
		});
		return button;
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// arg1 is a row position in mList. It is kept in del_position so that onSuccess
				// can read it back when the DeleteAccountReq answer arrives.
				del_position = msg.arg1;
				CashAccount mAccount = mList.get(del_position);
				LaunchProtocol(new DeleteAccountReq(mAccount.getId()), new NormalResp(), R.string.loading_moment, EditIncomeAcount.this);
				break;
			}
		}
	};
	
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		cancleDialog();
		if(req instanceof BankAccountListReq){
		    mList = ((BankAccountListResp)resp).getmList();
		    if(mList.size() > 0){
		    	for (int i = 0; i < mList.size(); i++) {
		    		CashAccount mAccount = mList.get(i);
		    		// Only the first default account is moved into the header and removed from the
		    		// list, so the adapter never shows it. If no account is the default, the
		    		// header is left as the layout set it.
		    		if(mAccount.getDefaults()){
		    			one.setVisibility(View.VISIBLE);
		    			count.setText(mAccount.getName());
		    			count_last.setText(mAccount.getBank_account());
		    			mList.remove(i);
		    			break;
		    		}
		    	}
		    }
		    mAdapter.setmList(mList);
		}
		if(req instanceof DeleteAccountReq){
			// Removes the row whose position was stored when this delete was launched.
			mList.remove(del_position);
			mAdapter.setmList(mList);
			showToast(R.string.success);
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		cancleDialog();
		showToast(e.getMessage());
	}
	
	/**
	 * Stays -1 until a message 0 arrives.
	 */
	private int del_position = -1;
	
	
}
