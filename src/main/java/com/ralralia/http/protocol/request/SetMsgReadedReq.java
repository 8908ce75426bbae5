/*
 * Marks one message as read at msg/SetMsgReaded, by its id.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>msg/SetMsgReaded</p></br>
 * 
 */
public class SetMsgReadedReq extends PostProtocolReq {

	Map<String, Object> map;
	
	String msg_id;
	
	public SetMsgReadedReq(String msg_id) {
		this.msg_id = msg_id;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		// The id goes under "Msg_id".
		map.put("Msg_id",msg_id);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "msg/SetMsgReaded";
	}

}
