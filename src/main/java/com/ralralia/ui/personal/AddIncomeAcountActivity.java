/*
 * Lets the user bind a bank account for income withdrawals. Opening the screen requests the bank
 * list; its response replaces mBankInfos and the adapter's data. Tapping the type row opens a
 * dropdown of those banks, and picking one stores its position in index and shows its name. Submit
 * checks each field in turn and sends a bind request built from the chosen bank's id and the typed
 * fields. On success it returns result code 10 and closes. When the login type is non-empty the
 * password row is hidden and its check is skipped.
 */
package com.ralralia.ui.personal;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.BankInfo;
import com.ralralia.bean.CashAccount;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.BankAccountBindReq;
import com.ralralia.http.protocol.request.BankListReq;
import com.ralralia.http.protocol.response.BankListResp;
import com.ralralia.http.protocol.response.NormalResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.MyspinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddIncomeAcountActivity extends BaseActivity implements
		View.OnClickListener {
	EditText input_acount, input_name;
	TextView acount_type, input_pwd;
	LinearLayout layout;
	PopupWindow popupWindow;
	ImageButton image_show;
	MyspinnerAdapter adapter;
	private ImageButton submit;
	LinearLayout linear,pwd_lin;
	List<CashAccount> items = new ArrayList<CashAccount>();
	ArrayList<String> list;
	List<BankInfo> mBankInfos = new ArrayList<BankInfo>();
	/**
	 * Position of the chosen bank in mBankInfos; -1 means nothing has been picked yet and blocks
	 * submission.
	 */
	int index = -1;

	@Override
	public void initView() {
		setContentView(R.layout.set_income_acount);
		setTitle(R.string.income_acount_title);
		setRight().setVisibility(View.INVISIBLE);
		Config.title_alph(setBack());
		acount_type = (TextView) findViewById(R.id.acount_type);
		input_acount = (EditText) findViewById(R.id.input_acount);
		input_pwd = (TextView) findViewById(R.id.input_pwd);
		input_name = (EditText) findViewById(R.id.input_name);
		submit = (ImageButton) findViewById(R.id.submit);
		image_show = (ImageButton) findViewById(R.id.image_show);
		linear = (LinearLayout) findViewById(R.id.linear);
		pwd_lin=(LinearLayout) findViewById(R.id.pwd_lin);

		submit.setOnClickListener(this);
		image_show.setOnClickListener(this);
		linear.setOnClickListener(this);
		// The adapter starts with the empty list; the bank list response swaps in real data
		// through setmBankInfos.
		adapter = new MyspinnerAdapter(this, mBankInfos);
		LaunchProtocol(new BankListReq(), new BankListResp(),
				R.string.loading_moment, this);

		// A non-empty login type hides the password row; submit then skips the password check but
		// still sends the field's text.
		if(!MyApplication.get().getLogin_type().equals("")){
			pwd_lin.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear:
			showWindow(acount_type, acount_type);
			break;
		case R.id.submit:
			// Checks run in this order and stop at the first failure, so only one toast is shown
			// per tap.
			if (acount_type.getText().equals("") || index == -1) {
				showToast("账户类型不能为空");
			} else if (input_name.getText().toString().equals("")) {
				showToast("持卡人/联系人不能为空");
			} else if (input_acount.getText().toString().equals("")) {
				showToast("卡号/账号不能为空");
			} else if (pwd_lin.getVisibility() == View.VISIBLE && input_pwd.getText().toString().equals("")) {
				showToast("登录密码不能为空");
			} else {
				// The bank id is parsed as an int, so a non-numeric id would throw
				// NumberFormatException here.
				LaunchProtocol(new BankAccountBindReq(Integer
						.parseInt(mBankInfos.get(index).getId()), input_acount
						.getText().toString(), input_name.getText().toString(),
						input_pwd.getText().toString()), new NormalResp(),
						R.string.loading_moment, this);
			}
			break;
		default:
			break;
		}
	}

	public void showWindow(View position, TextView txt) {
		layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.myspinner_dropdown, null);
		ListView listView = (ListView) layout.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(position);
		// The dropdown takes the width of the account type field so it lines up directly beneath
		// it.
		popupWindow.setWidth(acount_type.getWidth());
		popupWindow.setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(layout);
		popupWindow.showAsDropDown(position, 0, 0);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
					long id) {
				// The clicked position indexes mBankInfos directly, because the adapter was given
				// that same list.
				index = itemPosition;
				acount_type.setText(mBankInfos.get(itemPosition).getName());
				popupWindow.dismiss();
				// A fresh popup is built on each tap of the type row, so the old one is dropped
				// after dismissal.
				popupWindow = null;
			}
		});
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		cancleDialog();
		// Both requests share this callback, so the request type decides which branch handles the
		// response.
		if (req instanceof BankListReq) {
			BankListResp mResp = (BankListResp) resp;
			// The field is replaced with the response's list rather than filled, so the adapter
			// and later lookups by index use this new list.
			mBankInfos = mResp.getmList();
			adapter.setmBankInfos(mBankInfos);
		}
		if (req instanceof BankAccountBindReq) {
			showToast(R.string.success);
			Intent mIntent = new Intent(this, SetIncomeAcountActivity.class);
			setResult(10, mIntent);
			finish();
		}
	}

	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		e.printStackTrace();
		showToast(e.getMessage());
		// Closes the loading dialog opened with the request so the screen does not stay blocked
		// after a failure.
		cancleDialog();
	}
}
