/*
 * Sets the user's area at user/setArea from a city code.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class SetAreaReq extends  PostProtocolReq {
	
	Map<String, Object> map;
	String city_Code;
	
	public SetAreaReq(String city_code){
		this.city_Code = city_code;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		// The key is sent as "City_Code".
		map.put("City_Code", city_Code);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "user/setArea";
	}

}
