/*
 * Requests a page of room messages from shake/RoomList, given a direction value and a timestamp.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 房间消息列表
 *
 */
public class RoomListReq extends PostProtocolReq {

	Map<String, Object> map;
	private String timestamp;
	private int upDown;
	
	/**
	 * The arguments are upDown then timestamp; both are passed through without checks.
	 */
	public RoomListReq(int upDown, String timestamp){
		this.timestamp = timestamp;
		this.upDown = upDown;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		map.put("upDown", upDown);
		map.put("timestamp",timestamp);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "shake/RoomList";
	}

}
