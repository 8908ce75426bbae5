/*
 * Builds signed POST requests that do not need a logged-in user. The header fields are the same as
 * in the user-bound variant, but Cid becomes an empty string when no user is set. The signature
 * uses only the timestamp, the sorted body pairs and the application's global key. The base URL
 * falls back to Config.SERVER_URL until system info is available. Subclasses supply getSubUrl and,
 * if they have parameters, getJsonReq.
 */
package com.ralralia.http.protocol.request;

import com.ralralia.MyApplication;
import com.ralralia.config.Config;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.http.protocol.Request;
import com.ralralia.utils.FileUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <p> api別的接口</p>  如system，
 * 1.公共请求部分：SVC_HOST+[sub path] <p></>
 * 2.公共Header请求部分：
 * APP_SESSION:SESSION;
 * Timestamp:数字;
 * Cid: 数字（当前已登陆用户id，若无，则设置空字串。）
 * Sign: (timestamp+QS+globalKey).MD5<p></>
 * 3.body 部分：有则根据实际接口在继承类里内部返回Map，无则继承类返回null<p></>
 */
public abstract class PostProtocolTwoReq implements Request{

	@Override
	public Map<String, Object> getJsonReq() {
		return null;
	}

	@Override
	public Map<String, Object> getJsonHeader() {
		long timestamp = System.currentTimeMillis();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("APP_SESSION", MyApplication.get().getSession());
		map.put("Timestamp", timestamp);
		map.put("Sign", getSign(timestamp));
		// The null check lets the header be built when no user is set; Cid is then an empty
		// string.
		map.put("Cid", MyApplication.get().getUser_2()==null?"":MyApplication.get().getUser_2().getId());
		map.put("Hid", MyApplication.get().getNextHid());
		map.put("Ver", Config.c_v);
		map.put("OsInfo", "");
		map.put("DeviceType", Config.c_s);
		return map;
	}

	/**
	 * MD5 of timestamp + sorted pairs + global key. Because the long is followed by a String, +
	 * concatenates. For example, timestamp 1000 with {Password=p, Email=e} gives
	 * "1000EmailePasswordp" followed by the key.
	 */
	String getSign(long timestamp){
		
		StringBuffer buffer = new StringBuffer();
		
		if(getJsonReq()!=null){
		Set<String> set = getJsonReq().keySet();
		if (set.size() != 0) {

			List<String> keys = new ArrayList<String>(set);
			// Natural String order puts uppercase before lowercase, so capitalised keys sort ahead
			// of lowercase ones.
			Collections.sort(keys);
			for (String i : keys) {
				buffer.append(i).append(getJsonReq().get(i));
			}
		}
		}
		
		String sign = "";
		try {
			// If MD5 is unavailable, an empty Sign is sent.
			sign = FileUtils.MD5.getMD5((timestamp+buffer.toString()+MyApplication.get().getGlobalKey()));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return sign;
	}
	
	@Override
	public String getReqUrl() {
		// Before system info is set, the fixed Config.SERVER_URL is used as the base.
		if(MyApplication.get().getSystemInfo()!=null)
			return MyApplication.get().getServerUrl() + getSubUrl();
		else 
			return Config.SERVER_URL + getSubUrl();
	}

	@Override
	public byte[] getData() throws UnsupportedEncodingException,EncodeMessageException {
		return null;
	}
	
}
