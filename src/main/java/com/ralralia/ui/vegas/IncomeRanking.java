/*
 * Shows two income rankings, one of users and one of groups, in two lists switched by a radio
 * group. The user ranking is requested when the screen opens. The group ranking is requested when
 * its tab is picked while groupList is still empty. onSuccess routes each response by request
 * class and hands the new list to the matching adapter, so the size checks in onCheckedChanged
 * then see the loaded data.
 */
package com.ralralia.ui.vegas;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.Group;
import com.ralralia.bean.User;
import com.ralralia.config.Config;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.GroupIncomeSortReq;
import com.ralralia.http.protocol.request.UserIncomeSortReq;
import com.ralralia.http.protocol.response.GroupIncomeSortResp;
import com.ralralia.http.protocol.response.UserIncomeSortResp;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.IncomeRankAdapter;
import com.ralralia.view.ListViewEx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class IncomeRanking extends BaseActivity implements OnCheckedChangeListener{
	IncomeRankAdapter adapter1,adapter2;
	ListViewEx listview1,listview2;

	int action = 1;
	// -3: 个人排行, 0: 小组排行
	int type = -3;
	List<User> userList = new ArrayList<User>();
	List<Group> groupList = new ArrayList<Group>();
	@Override
	public void initView() {
		setContentView(R.layout.income_ranking);
		setTitle(R.string.income_rank_title);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		Config.title_alph(setBack());
		init();
	}
	
	void init(){
		listview1 = (ListViewEx)findViewById(R.id.listview1);
		listview2 = (ListViewEx)findViewById(R.id.listview2);
		((RadioGroup)findViewById(R.id.searchRadioGroup)).setOnCheckedChangeListener(this);
		
		adapter1 = new IncomeRankAdapter(this,userList);
		adapter1.setfrom(0);
		listview1.setAdapter(adapter1);
		// Both lists start with pull-to-refresh and pull-to-load off and with their header and
		// footer views removed; only tab switches turn pull-to-load back on.
		listview1.setPullLoadEnable(false);
		listview1.setPullRefreshEnable(false);
		listview1.removeHeadView();
		listview1.removeFootView();

		// The group adapter uses the other constructor, which takes the list first and the context
		// second.
		adapter2 = new IncomeRankAdapter(groupList,this);
		listview2.setAdapter(adapter2);
		listview2.setPullLoadEnable(false);
		listview2.setPullRefreshEnable(false);
		listview2.removeHeadView();
		listview2.removeFootView();
		
		getData();
	}
	
	void getData(){
		LaunchProtocol(new UserIncomeSortReq(), new UserIncomeSortResp(), R.string.loading_moment, this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than radio_button0 selects the group ranking.
		type = checkedId==R.id.radio_button0? -3:0;
		if(checkedId == R.id.radio_button0 && userList.size()< 1){
			LaunchProtocol(new UserIncomeSortReq(), new UserIncomeSortResp(), R.string.loading_moment, this);
			adapter1.setfrom(0);
		}
		else{
			if(groupList.size()<1){
				adapter2.setfrom(1);
				LaunchProtocol(new GroupIncomeSortReq(), new GroupIncomeSortResp(), R.string.loading_moment, this);
			}
		}
		listview1.setVisibility(checkedId == R.id.radio_button0?View.VISIBLE:View.GONE);
		listview2.setVisibility(checkedId == R.id.radio_button0?View.GONE:View.VISIBLE);
		// Pull-to-load is turned on only for the list being shown, and only once it holds data.
		listview1.setPullLoadEnable(checkedId == R.id.radio_button0&&userList.size()>0);
		listview2.setPullLoadEnable(checkedId == R.id.radio_button1&&groupList.size()>0);
	}
	
	/**
	 * These three helpers map type -3 to the user list, adapter and data, and every other value to
	 * the group ones.
	 */
	ListViewEx getListView(int type){
		return type==-3?listview1:listview2;
	}
	
	IncomeRankAdapter getAdapter(int type){
		return type==-3?adapter1:adapter2;
	}
	
	List<? extends Serializable> getInfos(int type){
		return type==-3?userList:groupList;
	}
	
	@Override
	public void onException(Exception e, Request req, Response resp) {
		super.onException(e, req, resp);
		// JSON parse errors are logged as warnings without a toast; other exceptions show their
		// message.
		if(e instanceof JSONException){
			MyApplication.get().getLogUtil().w(e);
		}else{
			showToast(e.getMessage());
		}
	}
	
	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		if(req instanceof UserIncomeSortReq){
			UserIncomeSortResp mResp = (UserIncomeSortResp)resp;
			// The field is replaced by the response's list, not appended to.
			userList =  mResp.getmList();
			adapter1.setmList(userList);
		}
		if(req instanceof GroupIncomeSortReq){
			GroupIncomeSortResp mResp = (GroupIncomeSortResp)resp;
			groupList =  mResp.getmList();
			adapter2.setmList2(groupList);
		}
	}
}
