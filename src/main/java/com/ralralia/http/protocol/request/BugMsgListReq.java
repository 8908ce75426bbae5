/*
 * Lists bug messages from msg/bugMsgList for one message id sent under Msg_id; a null id goes into
 * the map as it is.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class BugMsgListReq extends PostProtocolReq{

	String msg_id;
	Map<String,Object> map;
	
	public BugMsgListReq(String msg_id){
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
		return "msg/bugMsgList";
	}

}
