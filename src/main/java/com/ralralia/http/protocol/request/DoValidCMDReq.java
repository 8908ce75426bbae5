/*
 * Sends a validation command to common/DoValidCMD through PostProtocolTwoReq, the same base that
 * AutoLoginReq uses, rather than PostProtocolReq.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class DoValidCMDReq extends PostProtocolTwoReq {
	Map<String, Object> map;
	private int validid; 
	private String mobileOrNick;
	private String text;
	
	public DoValidCMDReq(int validid, String mobileOrNick, String text) {
		this.validid = validid;
		this.mobileOrNick = mobileOrNick;
		this.text = text;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		// The body carries Validid, MobileOrNick and Text exactly as passed to the constructor,
		// nulls included.
		map = new HashMap<String, Object>();
		map.put("Validid", validid);
		map.put("MobileOrNick", mobileOrNick);
		map.put("Text", text);

		
		return map;
	}

	@Override
	public String getSubUrl() {
		return "common/DoValidCMD";
	}

}
