/*
 * Requests details of one room from shake/RoomInfo by its id, using the user-bound signed headers.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

/**
 *房间详情
 *
 */
public class RoomInfoReq extends PostProtocolReq {

	Map<String, Object> map;
	String room_id;
	
	public RoomInfoReq(String room_id){
		this.room_id = room_id;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		// The body key is capitalised as "Room_id", although the field is lowercase.
		map.put("Room_id", room_id);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "shake/RoomInfo";
	}

}
