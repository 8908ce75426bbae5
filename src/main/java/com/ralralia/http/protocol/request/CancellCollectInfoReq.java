/*
 * Removes a message from favorites by posting its id as Msg_id to msg/CancelFavorite, the
 * counterpart of CollectInfoReq's msg/SetInFavorite.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class CancellCollectInfoReq extends PostProtocolReq{

	String msg_id;
	Map<String,Object> map;
	public CancellCollectInfoReq(String msg_id) {
		this.msg_id = msg_id;
	}
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		map.put("Msg_id",msg_id);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "msg/CancelFavorite";
	}

}
