/*
 * Leaves a room by posting its string id as Room_id to shake/ExitRoom; the body map is rebuilt on
 * every call.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class ExitRoomReq extends PostProtocolReq {

	String room_id;
	Map<String, Object> map;

	public ExitRoomReq(String room_id) {
		this.room_id = room_id;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		map.put("Room_id", room_id);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "shake/ExitRoom";
	}

}
