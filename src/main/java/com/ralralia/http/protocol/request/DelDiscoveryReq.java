/*
 * Deletes one content item by posting its int id as Content_id to msg/delDiscovery; the field
 * keeps the capitalised parameter name.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class DelDiscoveryReq extends PostProtocolReq{

	int Content_id;
	Map<String,Object> map;

	public DelDiscoveryReq(int Content_id) {
		this.Content_id = Content_id;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		map.put("Content_id", Content_id);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "msg/delDiscovery";
	}

}
