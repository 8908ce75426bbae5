/*
 * Creates a group at shake/CreatGroup from a name, member limit and friendallow flag; getJsonReq
 * rebuilds the body map each call.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class CreatGroupReq extends PostProtocolReq {

	private String group_name;
	private int group_limit;
	private Boolean friendallow;
	Map<String, Object> map;

	public CreatGroupReq(String group_name, int group_limit, Boolean friendallow) {

		this.group_name = group_name;
		this.group_limit = group_limit;
		this.friendallow = friendallow;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		map.put("Group_name", group_name);
		map.put("Group_limit", group_limit);
		// friendallow is sent as the Boolean itself, null included, not converted to 1 or 0.
		map.put("friendallow", friendallow);
		return map;
	}

	@Override
	public String getSubUrl() {

		return "shake/CreatGroup";
	}

}
