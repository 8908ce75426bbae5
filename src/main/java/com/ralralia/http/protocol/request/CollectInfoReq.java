/*
 * Adds a message to favorites at msg/SetInFavorite, sending Msg_id and tag_id; getMsg_id lets
 * callers read back the stored message id.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class CollectInfoReq extends PostProtocolReq{

	String msg_id;
	String tag_id;
	
	Map<String,Object> map;
	public CollectInfoReq(String msg_id,String tag_id){
		this.msg_id = msg_id;
		this.tag_id = tag_id;
	}
	
	public String getMsg_id() {
		return msg_id;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		 map = new HashMap<String, Object>();
		map.put("Msg_id", msg_id);
		map.put("tag_id", tag_id);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "msg/SetInFavorite";
	}

}
