/*
 * Posts a customer id and timestamp to common/CustomerAfficheList; the constructor takes
 * customer_id before timestamp, and both go out as Customer_id and Timestamp.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class CustomerAfficheListReq extends PostProtocolReq{

	String timestamp;
	String customer_id;
	Map<String,Object> map;
	public CustomerAfficheListReq(String customer_id,String timestamp){
		this.customer_id = customer_id;
		this.timestamp = timestamp;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		map.put("Customer_id", customer_id);
		map.put("Timestamp", timestamp);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "common/CustomerAfficheList";
	}

}
