/*
 * Builds the third-party login request for user/ThirdPlatformLogin. It sends the platform name,
 * its parameters and a keychain token derived from the device IMEI and the application's global
 * key.
 */
package com.ralralia.http.protocol.request;

import com.ralralia.MyApplication;
import com.ralralia.config.Config;
import com.ralralia.utils.FileUtils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

//第三方登陆
public class ThirdPlatformLoginReq extends PostProtocolTwoReq {

	private String platform;
	private String thirdPlatformParams;
	
	public ThirdPlatformLoginReq(String platform, String thirdPlatformParams) {
		super();
		this.platform = platform;
		this.thirdPlatformParams = thirdPlatformParams;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// The token is the MD5 of Config.imei followed by the global key. It is computed
			// before any put, so if MD5 is unavailable the stack trace is printed and an empty map
			// is returned.
			String token = FileUtils.MD5.getMD5((Config.imei+ MyApplication.get().getGlobalKey()));
			map.put("keychainTocken",token);
			map.put("platform", platform);
            map.put("thirdPlatformParams", thirdPlatformParams);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return map;
	}

	@Override
	public String getSubUrl() {
		return "user/ThirdPlatformLogin";
	}

}
