/*
 * Searches common/CustomList with position_x, position_y and a keyword, all passed as strings and
 * sent as Position_x, Position_y and KeyWord; the body map is rebuilt on each call.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class CustomListReq extends PostProtocolReq{

	String position_x;
	String position_y;
	String keyWord;
	
	Map<String, Object> map;
	public CustomListReq(String position_x,String position_y,String keyWord){
		this.position_x = position_x;
		this.position_y = position_y;
		this.keyWord = keyWord;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {		
		map = new HashMap<String, Object>();
		map.put("Position_x", position_x);
		map.put("Position_y", position_y);
		map.put("KeyWord", keyWord);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "common/CustomList";
	}

}
