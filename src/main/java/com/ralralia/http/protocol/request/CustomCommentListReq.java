/*
 * Lists comments for a customer at common/CustomCommentList.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class CustomCommentListReq extends PostProtocolReq{

	String id;
	String timestamp;
	int type;
	public CustomCommentListReq(String id,String timestamp,int type){
		this.id  = id;
		this.timestamp = timestamp;
		this.type = type;
	}	
	@Override
	public Map<String, Object> getJsonReq() {
		// Uses a local map rather than a field; the id goes out as Customer_id and the type
		// argument as UpDown.
		Map<String,Object> map = new HashMap<String, Object>();
		map.put("Customer_id", id);
		map.put("Timestamp", timestamp);
		map.put("UpDown", type);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "common/CustomCommentList";
	}

}
