/*
 * Posts a channel id as Channel_id to user/CheckShareMsg; getJsonReq rebuilds the body map from
 * the stored id on every call.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class CheckShareMsgReq extends PostProtocolReq{

	String channel_id;
	Map<String,Object> map;
	public CheckShareMsgReq(String channel_id){
		this.channel_id = channel_id;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		map= new HashMap<String, Object>();
		map.put("Channel_id", channel_id);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "user/CheckShareMsg";
	}

}
