/*
 * Builds the common parts of a signed POST request for subclasses. The URL is the application's
 * server URL plus the subclass's getSubUrl. The header map carries session, timestamp, signature,
 * user id and client fields. The body comes from getJsonReq, which subclasses override and which
 * defaults to null. getJsonHeader reads the clock once and passes that same value to getSign, so
 * the Timestamp header and the signed timestamp match.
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
 * 俺们自己的协议。
 * <p>POST 方式</p>
 * 1.公共请求部分：SVC_HOST+[sub path] <p></>
 * 2.公共Header请求部分：
 * APP_SESSION:SESSION;
 * Timestamp:数字;
 * Cid: 数字（当前已登陆用户id）
 * Sign: (cid+timestamp+imei+QS+token).MD5<p></>
 * 3.body 部分：有则根据实际接口在继承类里内部返回Map，无则继承类返回null<p></>
 */
public abstract class PostProtocolReq implements Request{

	@Override
	public Map<String, Object> getJsonReq() {
		// A null body means the request has no parameters; getSign then contributes an empty
		// parameter string to the signature.
		return null;
	}

	@Override
	public Map<String, Object> getJsonHeader() {
		// Read once so the header value and the signature input cannot differ by a millisecond.
		long timestamp = System.currentTimeMillis();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("APP_SESSION", MyApplication.get().getSession());
		map.put("Timestamp", timestamp);
		map.put("Sign", getSign(timestamp));
		map.put("Cid",MyApplication.get().getUser_2().getId());
		map.put("Hid", MyApplication.get().getNextHid());
		map.put("Ver", Config.c_v);
		map.put("OsInfo", "");
		map.put("DeviceType", Config.c_s);
		return map;
	}

	/**
	 * The signature is the MD5 of the current user's id, the timestamp, Config.imei, the body's
	 * key/value pairs and the token, joined in that order.
	 */
	String getSign(long timestamp){
		
		StringBuffer buffer = new StringBuffer();
		
		// getJsonReq is called several times here. In the shown subclasses each call builds a new
		// map from the fields, so the signed pairs match the body as long as the fields stay
		// unchanged.
		if(getJsonReq()!=null){
		Set<String> set = getJsonReq().keySet();
		if (set.size() != 0) {

			List<String> keys = new ArrayList<String>(set);
			// Keys are sorted so the signature does not depend on HashMap order; for example,
			// {b=2, a=1} always contributes "a1b2".
			Collections.sort(keys);
			for (String i : keys) {
				buffer.append(i).append(getJsonReq().get(i));
			}
		}
		}
		
		String sign = "";
		// If MD5 is unavailable, the exception is printed and the Sign header is sent as an empty
		// string.
		try {
			sign = FileUtils.MD5.getMD5((MyApplication.get().getUser_2().getId()+timestamp) + Config.imei
			+ buffer.toString()+MyApplication.get().getToken());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return sign;
	}
	
	@Override
	public String getReqUrl() {
		return MyApplication.get().getServerUrl() + getSubUrl();
	}

	@Override
	public byte[] getData() throws UnsupportedEncodingException,EncodeMessageException {
		return null;
	}
	
}
