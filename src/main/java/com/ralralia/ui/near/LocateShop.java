package com.ralralia.ui.near;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralralia.MyApplication;
import com.ralralia.R;
import com.ralralia.bean.Customer;
import com.ralralia.bean.UserPosition;
import com.ralralia.ui.BaseActivity;

/**
 * Shows the shop of the "customer" extra as a marker on the map (position_x is latitude). The
 * navigation button plans a walking route there from the user's last known position.
 */
public class LocateShop extends BaseActivity implements View.OnClickListener {

	MapView mMapView;
	Customer customer;

	@Override
	public void initView() {
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_locateshop);
		setBack();
		customer = (Customer) getIntent().getSerializableExtra("customer");
		setTitle(customer.getName());
		mMapView = (MapView) findViewById(R.id.bmapView);
		BaiduMap map = mMapView.getMap();
		LatLng latLng = new LatLng(customer.getPosition_x(), customer.getPosition_y());
		map.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
		map.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
		findViewById(R.id.button_navigation).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		UserPosition position = MyApplication.get().getUserPosition();
		Bundle bundle = new Bundle();
		bundle.putDouble("shop_w", customer.getPosition_x());
		bundle.putDouble("shop_j", customer.getPosition_y());
		bundle.putDouble("local_w", position.getPosition_x());
		bundle.putDouble("local_j", position.getPosition_y());
		bundle.putString("city", position.getCity());
		bundle.putString("title", customer.getName());
		bundle.putInt("type", 0);
		startActivity(new Intent(this, RoutePlanDetail.class).putExtras(bundle));
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
