/*
 * Shows the last income date and the current balance. The date is read from the user cached in
 * MyApplication and formatted into the apply-time label. A user-info request then fills all_money
 * from its response. The request reports to its own listener, which closes the progress dialog on
 * both success and failure.
 */
package com.ralralia.ui.income;

import android.view.View;
import android.widget.TextView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.GetUserInfoReq;
import com.ralralia.http.protocol.response.GetUserInfoResp;
import com.ralralia.http.task.ITaskListener;
import com.ralralia.ui.BaseActivity;

public class AppliedActivity extends BaseActivity{

	private TextView all_money,apply_num,apply_time;
	String time = "";
	Float price;
	
	@Override
	public void initView() {
		setContentView(R.layout.applied_income);
		setBack();
		setTitle(R.string.person_apply_income);
		setRight().setVisibility(View.VISIBLE);
		Config.title_alph(this.setBack());
		Config.title_alph(this.setRight());
		init();
	}
	void init(){
		all_money = (TextView) findViewById(R.id.all_money);
		apply_time = (TextView) findViewById(R.id.apply_time);
		// Comes from the cached user, so the date appears before the network call returns.
		String time = MyApplication.get().getUser_2().getLast_income_date();
		String text = String.format(getResources().getString(R.string.apply_time), time);
		apply_time.setText(text);
		LaunchProtocol(new GetUserInfoReq(), new GetUserInfoResp(),R.string.get_message_pro,listener);
	}
	
	ITaskListener listener = new ITaskListener() {
		
		@Override
		public void onException(Exception e, Request req, Response resp) {
			cancleDialog();
			e.printStackTrace();
			showToast(e.getMessage());
		}
		
		@Override
		public void onSuccess(Request req, Response resp) {
			cancleDialog();
			GetUserInfoResp getUserResp = (GetUserInfoResp)resp;
			// Concatenation with an empty string turns the balance into text for the label.
			all_money.setText(getUserResp.getUser().getBalance()+"");
		}
	};
	
}
