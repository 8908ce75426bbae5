/*
 * Leaves a group by posting its int id as Group_id to shake/ExitGroup; the body map is rebuilt on
 * every call.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class ExitGroupReq extends PostProtocolReq {

	int group_id;
	Map<String,Object> map;

	public ExitGroupReq(int group_id) {
		this.group_id = group_id;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		map.put("Group_id", group_id);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "shake/ExitGroup";
	}

}
