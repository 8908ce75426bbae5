/*
 * Searches messages at msg/SearchSms with a keyword and a timestamp string that bounds the search.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class SearchSmsReq extends PostProtocolReq {

	Map<String, Object> map;
	String keyword;
	String scope_timestamp;
	
	public SearchSmsReq (String keyword,String scope_timestamp){
		this.keyword = keyword;
		this.scope_timestamp = scope_timestamp;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		// Both values are sent as given under lowercase keys.
		map = new HashMap<String, Object>();
		map.put("keyword", keyword);
		map.put("scope_timestamp", scope_timestamp);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "msg/SearchSms";
	}

}
