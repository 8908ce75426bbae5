/*
 * Fetches the index list from msg/IndexList by timestamp, updown value, tag id and city code;
 * getTag_id lets callers read back the tag this request was built for.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class EverydayListReq extends PostProtocolReq {

	private String timestamp;
	private int updown;
	private String tag_id;
	private int city_code;
	Map<String, Object> map;

	public EverydayListReq(String timestamp, int updown, String tag_id,
			int city_code) {
		this.timestamp = timestamp;
		this.updown = updown;
		this.tag_id = tag_id;
		this.city_code = city_code;
	}

	public String getTag_id() {
		return tag_id;
	}

	@Override
	public Map<String, Object> getJsonReq() {

		map = new HashMap<String, Object>();
		// All four keys are lowercase with underscores, and the ints go out boxed.
		map.put("timestamp", timestamp);
		map.put("updown", updown);
		map.put("tag_id", tag_id);
		map.put("city_code", city_code);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "msg/IndexList";
	}
}
