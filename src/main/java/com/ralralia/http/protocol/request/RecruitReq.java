/*
 * Sends a recruitment message's player position and timestamp to common/Recruit, using the
 * user-bound signed headers.
 */
package com.ralralia.http.protocol.request;

import com.ralralia.bean.MessageInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 招贤纳士消息
 *
 */
public class RecruitReq extends PostProtocolReq {
	Map<String, Object> map;
	MessageInfo msg;
	
	public RecruitReq(MessageInfo msg){
		this.msg = msg;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		// Values are read from the MessageInfo at each call, so changes made to it after
		// construction are sent.
		map = new HashMap<String, Object>();
		map.put("player_x", msg.getPosition_x());
		map.put("player_y", msg.getPosition_y());
		map.put("timestamp", msg.getTimestamp());
		return map;
	}

	@Override
	public String getSubUrl() {
		return "common/Recruit";
	}

}
