/*
 * Lists items from msg/PlayerSmsList, keyed by a timestamp.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class DiscoverListReq extends PostProtocolReq {

	private String timestamp;

	Map<String, Object> map;

	public DiscoverListReq(String timestamp) {

		this.timestamp = timestamp;
	}

	@Override
	public Map<String, Object> getJsonReq() {

		map = new HashMap<String, Object>();

		map.put("timestamp", timestamp);
		return map;
	}

	@Override
	public String getSubUrl() {

		return "msg/PlayerSmsList";
	}

	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * getJsonReq reads the field on each call, so a timestamp set here is sent by the next request
	 * built from this object.
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
}
