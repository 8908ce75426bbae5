/*
 * Asks the user/recommendQRcode endpoint for a referral QR code for one mobile number, using the
 * user-bound signed headers.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>user/recommendQRcode</p></br> 生成推荐用户二维码
 * 
 */
public class RecommendQRcodeReq extends PostProtocolReq {

	Map<String, Object> map;
	String mobile;

	public RecommendQRcodeReq(String mobile) {
		this.mobile =mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		// The map is rebuilt on every call, so a later setMobile reaches both the body and the
		// signature.
		map = new HashMap<String, Object>();
		map.put("mobile", mobile);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "user/recommendQRcode";
	}

}
