/*
 * Searches merchants through customer/search. Ten string filters are taken as given and each is
 * sent under its field name. The user-bound headers sign these values together with the user's id,
 * the device value and the token.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *	搜索商家	
 */
public class SearchCustomerReq extends PostProtocolReq {

	Map<String, Object> map;
	String keywordType;
	String keyword;
	String player_x;
	String player_y;
	String customerType;
	String areaId;
	String businessId;
	String scopeId;
	String city_code;
	String sort_type;
	
	/**
	 * Coordinates and ids arrive as strings and are not parsed or validated here.
	 */
	public SearchCustomerReq(String keywordType, String keyword, String player_x, String player_y, String customerType,String areaId,
			 String businessId,
			 String scopeId,
			  String city_code,
			 String sort_type) {
		this.keywordType = keywordType;
		this.keyword = keyword;
		this.player_x = player_x;
		this.player_y = player_y;
		this.customerType = customerType;
		this.areaId = areaId;
		this.businessId = businessId;
		this.scopeId=scopeId;
		this.city_code = city_code;
		this.sort_type = sort_type;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		// Every filter is put in the map, even when null. The signature sorts the keys as areaId,
		// businessId, city_code, customerType, keyword, keywordType, player_x, player_y, scopeId,
		// sort_type.
		map = new HashMap<String, Object>();
		map.put("keywordType", keywordType);
		map.put("keyword", keyword);
		map.put("player_x",player_x);
		map.put("player_y", player_y);
		map.put("customerType", customerType);
		map.put("areaId", areaId);
		map.put("businessId", businessId);
		map.put("scopeId", scopeId);
		map.put("city_code", city_code);
		map.put("sort_type", sort_type);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "customer/search";
	}
	
}
