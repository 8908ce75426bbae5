package com.ralralia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.CityBean;
import com.ralralia.bean.User;
import com.ralralia.db.DataManager;
import com.ralralia.http.protocol.Request;
import com.ralralia.http.protocol.Response;
import com.ralralia.http.protocol.request.SetAreaReq;
import com.ralralia.http.protocol.response.NormalResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the user's city from the local area table, hot cities first and then the others. The
 * choice is sent to the server and kept on the user. Opened with "is_set" (from the profile) it
 * then just closes; otherwise the main tabs open.
 */
public class SelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	List<CityBean> cities = new ArrayList<CityBean>();
	CityBean city;

	@Override
	public void initView() {
		setContentView(R.layout.contact_manager_list);
		setTitle(R.string.select_city);
		setBack();
		setRight().setVisibility(View.INVISIBLE);
		((View) findViewById(R.id.search_edit).getParent()).setVisibility(View.GONE);
		findViewById(R.id.myletterlistview).setVisibility(View.GONE);
		cities.addAll(DataManager.get().queryHotcities());
		List<String> names = new ArrayList<String>();
		for (CityBean bean : cities)
			names.add(bean.getCity_name());
		for (CityBean bean : DataManager.get().queryAllcities())
			if (!names.contains(bean.getCity_name())) {
				cities.add(bean);
				names.add(bean.getCity_name());
			}
		ListView listView = (ListView) findViewById(R.id.list_view);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		city = cities.get(position);
		LaunchProtocol(new SetAreaReq(String.valueOf(city.getCity_code())), new NormalResp(), R.string.wait, this);
	}

	@Override
	public void onSuccess(Request req, Response resp) {
		super.onSuccess(req, resp);
		User user = MyApplication.get().getUser_2();
		user.setCity_code(city.getCity_code());
		user.setCity_name(city.getCity_name());
		MyApplication.get().saveUser();
		if (!getIntent().getBooleanExtra("is_set", false)) {
			Bundle bundle = new Bundle();
			bundle.putInt("GO", 10);
			startActivity(new Intent(this, MainTabActivity.class).putExtras(bundle));
		}
		finish();
	}
}
