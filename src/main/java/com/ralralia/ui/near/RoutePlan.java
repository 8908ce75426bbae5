package com.ralralia.ui.near;

import android.widget.ListView;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.ui.BaseActivity;
import com.ralralia.ui.adapter.RouteDetailAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the steps of the route chosen in RoutePlanDetail (MyApplication.getRoute()).
 */
public class RoutePlan extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_routeplan);
		setBack();
		RouteLine route = MyApplication.get().getRoute();
		List<RouteStep> steps = new ArrayList<RouteStep>();
		if (route instanceof WalkingRouteLine)
			steps.addAll(((WalkingRouteLine) route).getAllStep());
		else if (route instanceof DrivingRouteLine)
			steps.addAll(((DrivingRouteLine) route).getAllStep());
		else if (route instanceof TransitRouteLine)
			steps.addAll(((TransitRouteLine) route).getAllStep());
		((ListView) findViewById(R.id.listview)).setAdapter(new RouteDetailAdapter(this, steps));
	}
}
