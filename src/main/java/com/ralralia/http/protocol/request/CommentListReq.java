/*
 * Fetches comments for one content item from msg/CommentList, sending the content id, a timestamp
 * and the updown int.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class CommentListReq extends PostProtocolReq{

	String content_id;
	String timestamp;
	int updown;
	
	Map<String, Object> map;

	public CommentListReq(String content_id, String timestamp, int updown) {
		this.content_id = content_id;
		this.timestamp = timestamp;
		this.updown = updown;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		
		 map= new HashMap<String, Object>();
		
		map.put("Content_id", content_id);
		// The timestamp and updown keys are lowercase, unlike Content_id.
		map.put("timestamp", timestamp);
		map.put("updown", updown);
		return map;
	}

	@Override
	public String getSubUrl() {
	
		return "msg/CommentList";
	}

}
