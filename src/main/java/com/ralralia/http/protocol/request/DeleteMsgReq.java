/*
 * Deletes one message by sending its id as Msg_id to msg/DeleteMsg; getJsonReq rebuilds the body
 * on every call.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class DeleteMsgReq extends PostProtocolReq {

	String msg_id;
	Map<String,Object> map;
	public DeleteMsgReq(String msg_id){
		
		this.msg_id = msg_id;
	}
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		map.put("Msg_id", msg_id);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "msg/DeleteMsg";
	}

}
