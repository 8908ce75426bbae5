/*
 * Auto-login request posted to user/AutoLogin through PostProtocolTwoReq; its body holds a single
 * hashed token under the key keychainTocken.
 */
package com.ralralia.http.protocol.request;

import com.ralralia.MyApplication;
import com.ralralia.config.Config;
import com.ralralia.utils.FileUtils;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class AutoLoginReq extends PostProtocolTwoReq{		
		
	@Override
	public Map<String, Object> getJsonReq() {
		
		Map<String, Object> map = new HashMap<String, Object>();
		String key;
		try {
			// token is the MD5 of the IMEI followed by the global key
			key = FileUtils.MD5.getMD5(Config.imei + MyApplication.get().getGlobalKey());
			map.put("keychainTocken", key);			

			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}				
		return map;
	}

	@Override
	public String getSubUrl() {
		return "user/AutoLogin";
	}

	
}
