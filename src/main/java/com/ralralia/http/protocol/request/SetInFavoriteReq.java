/*
 * Adds a merchant to favourites at common/CustomComment, optionally with a note and a score.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p> 收藏或带备注的收藏</p>
 * 
 */
public class SetInFavoriteReq extends PostProtocolReq {

	Map<String, Object> map;
	private String customer_id;
	private String commnet;
	private int ponit;

	public SetInFavoriteReq(String customer_id, String commnet, int ponit) {
		this.customer_id = customer_id;
		this.commnet = commnet;
		this.ponit = ponit;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		// The keys are Customer_id, Commnet and Point; the ponit field feeds Point.
		map.put("Customer_id", customer_id);
		map.put("Commnet", commnet);
		map.put("Point", ponit);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "common/CustomComment";
	}
	
}
