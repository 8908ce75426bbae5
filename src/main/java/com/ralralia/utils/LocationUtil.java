package com.ralralia.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtil {
	static LocationUtil locationUtil = new LocationUtil();
	LocationClient locationClient;
	BDLocationListener l;
	public static LocationUtil get(){
		return locationUtil;
	}
	/**
	 * Each call builds a new client that requests GPS fixes in Baidu bd09ll coordinates every 60
	 * seconds until stopped. It replaces the stored client and listener, so onDestroy only reaches
	 * the last ones.
	 */
	public LocationClient startLocation(Context context, BDLocationListener l){
        locationClient = new LocationClient(context);    //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        this.l = l;
        option.setOpenGps(true); //启用GPS
        option.setAddrType("all");//返回的定位结果包含地址信息
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setScanSpan(60000);//设置发起定位请求的间隔时间为60000ms
        option.setPoiNumber(0); //最多返回POI个数
        option.setPoiDistance(1000); //poi查询距离
        option.setPoiExtraInfo(false); //是否需要POI的电话和地址等详细信息
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(l); //注册监听函数
        locationClient.start();
        return locationClient;
	}
	/**
	 * Unregisters the listener from the last started client, stops it and clears the reference; calling it
	 * twice is harmless.
	 */
	public void onDestroy(){
       if (locationClient != null){
            locationClient.unRegisterLocationListener(l); 
            locationClient.stop();
        }
       locationClient = null;
	}
}
