/*
 * Posts to msg/CheckMsgIsDouble with the constructor's id as the only body value.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class CheckMsgIsDoubleReq extends PostProtocolReq{

	String id;
	Map<String,Object> map; 
	public CheckMsgIsDoubleReq(String id){
		this.id = id;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		// The id goes out under the key Timstamp, spelled as written.
		map.put("Timstamp", id);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "msg/CheckMsgIsDouble";
	}

}
