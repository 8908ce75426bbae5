/*
 * Registers a notification token with common/UploadNotifyTocken, sending the token, the extra
 * parameters and a fixed deviceType of 2.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class UploadNotifyTockenReq extends PostProtocolReq {

	Map<String, Object> map;
	private String tocken;
	private String extendParams;
	
	public UploadNotifyTockenReq(String tocken,String extendParams) {
		super();
		this.tocken = tocken;
		this.extendParams = extendParams;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		// Rebuilt on each call. deviceType is always the integer 2, whatever arguments the
		// constructor received.
		map = new HashMap<String, Object>();
		map.put("tocken", tocken);
		map.put("deviceType", 2);
		map.put("extendParams", extendParams);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "common/UploadNotifyTocken";
	}

}
