/*
 * Records a footer action of a given type on a message, via msg/SmsFootAction.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class SmsFootActionReq extends PostProtocolReq {
	Map<String, Object> map;
	String msg_id;
	int foot_type;
	public SmsFootActionReq(String msg_id, int foot_type) {
		this.msg_id = msg_id;
		this.foot_type = foot_type;
	}
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		// Sent as Msg_id and Foot_type, with the type boxed as an Integer.
		map.put("Msg_id", msg_id);
		map.put("Foot_type",foot_type);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "msg/SmsFootAction";
	}

}
