/*
 * Shows a Baidu map with five sample markers and the device's position, kept current by a location
 * client. initView initializes the SDK, inflates the layout and places the markers. It then starts
 * the LocationClient, whose MyLocationListenner pushes each fix into the map's my-location layer.
 * Tapping a marker pops an InfoWindow just above it showing the marker's stored index, and tapping
 * the map hides it. Lifecycle calls are forwarded to the MapView, and onDestroy stops the client
 * and nulls mMapView, which the listener checks before using a fix.
 */
package com.ralralia.ui.near;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralralia.R;
import com.ralralia.ui.BaseActivity;

/**
 * 附近
 *
 * @packgename com.ralralia.ui.near
 */
public class NewNearBy extends BaseActivity implements
        android.view.View.OnClickListener {

    BDLocationListener locationListener;
    MapView mMapView = null;
    LocationClient mLocClient;
    MyLocationListenner myListener = new MyLocationListenner();
    BaiduMap mBaiduMap;
    MyLocationData locData = null;

    @Override
    public void initView() {
        // The Baidu SDK must be initialized before setContentView inflates the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_nearby);
        search_text = (TextView) findViewById(R.id.search_btn);
        search_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // Passes the map's own maximum and minimum, so the allowed zoom range is the full range
        // the map reports.
        mBaiduMap.setMaxAndMinZoomLevel(mBaiduMap.getMaxZoomLevel(),
                mBaiduMap.getMinZoomLevel());
        // Needs mBaiduMap assigned above, since it adds overlays to it.
        addInfosOverlay();
        mLocClient = new LocationClient(getApplicationContext());

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 60000 ms, that is, once a minute.
        option.setScanSpan(60000);
        option.setPoiNumber(0);
        option.setPoiDistance(1000f);
        option.setPoiExtraInfo(false);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        mLocClient.start();
        // Called after start() to ask for a fix now.
        mLocClient.requestLocation();
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                TextView textView = new TextView(getApplicationContext());
                Bundle info = marker.getExtraInfo();
                // Reads the index 0 to 4 stored by addInfosOverlay; the popup text appends it.
                int p = info.getInt("info");
                textView.setBackgroundResource(R.drawable.popup);
                textView.setPadding(30, 20, 30, 50);
                textView.setText("你好" + p);
                // update InfoWindow position and x, y offset
                LatLng ll = marker.getPosition();
                Point p2 = mBaiduMap.getProjection().toScreenLocation(ll);
                // Moves the anchor 47 pixels up the screen and converts it back to a LatLng, so
                // the window sits above the marker icon. For example, a marker drawn at screen y
                // 500 gets its window anchored at y 453.
                p2.y -= 47;
                LatLng llInfo = mBaiduMap.getProjection().fromScreenLocation(p2);
                // create InfoWindow
                BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(textView);
                // 为弹出的InfoWindow添加点击事件
                InfoWindow mInfoWindow = new InfoWindow(descriptor, llInfo, 40,
                        new InfoWindow.OnInfoWindowClickListener() {
                            // Tapping the window toasts its text and closes it.
                            public void onInfoWindowClick() {
                                showToast(textView.getText() + "");
                                // 隐藏InfoWindow
                                mBaiduMap.hideInfoWindow();
                            }
                        });
                // show InfoWindow
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Returning true marks the marker tap as handled.
                return true;
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            @Override
            public void onMapClick(LatLng latLng) {
                // Any tap on the map outside a marker closes an open InfoWindow.
                mBaiduMap.hideInfoWindow();
            }
        });
    }

    public void addInfosOverlay() {
        // Clearing first removes earlier overlays, so calling this again does not stack a second
        // set of markers.
        mBaiduMap.clear();
        for (int i = 0; i < 5; i++) {
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.icon_marka);
            // Markers step 2 degrees of latitude north along one longitude: i = 0 gives 39.963175,
            // and i = 4 gives 47.963175.
            LatLng latlng = new LatLng(39.963175 + ((double) i) * 2, 116.400244);
            OverlayOptions option = new MarkerOptions().position(latlng).icon(bitmap)
                    .zIndex(5);
            Marker marker = (Marker) mBaiduMap.addOverlay(option);
            Bundle info = new Bundle();
            // The index travels with the marker in its extra Bundle under "info" and is read back
            // by the marker click listener.
            info.putInt("info", i);
            marker.setExtraInfo(info);
        }
    }

    @Override
    public void onClick(View v) {

    }

    TextView search_text;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client is unregistered and stopped before the MapView is destroyed. Nulling mMapView
        // then makes any late fix skip the map update.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        mMapView.onDestroy();
        mMapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView needs the activity's resume and pause forwarded to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location != null && location != null && mMapView != null) {
                // Each fix enables the my-location layer and replaces its data with the fix's
                // latitude and longitude, using its radius as the accuracy.
                mBaiduMap.setMyLocationEnabled(true);
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius()).direction(360f) // 此处设置开发者获取到的方向信息，顺时针0-360
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                mBaiduMap.setMyLocationData(locData);
            }

        }

        /**
         * POI results are ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
