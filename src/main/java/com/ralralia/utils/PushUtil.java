/*
 * Starts and stops the androidpn push-notification service through one shared instance. push()
 * sets the notification icon before starting the service; stop() builds a new ServiceManager for
 * the given context.
 */
package com.ralralia.utils;

import android.content.Context;

import com.ralralia.R;

import org.androidpn.client.ServiceManager;

public class PushUtil {
	static PushUtil pushUtil = new PushUtil();
	private PushUtil(){}
	public static PushUtil get(){
		return pushUtil;
	}
	public void push(Context context){
    	
        // Start the service
        ServiceManager serviceManager = new ServiceManager(context);
        serviceManager.setNotificationIcon(R.drawable.icon); //设置通知图标
        serviceManager.startService();//开启服务
	}
	public void stop(Context context){
		 ServiceManager serviceManager = new ServiceManager(context);
	     serviceManager.stopService();
	}
}
