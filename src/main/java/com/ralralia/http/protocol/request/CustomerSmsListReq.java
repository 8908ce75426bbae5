/*
 * Lists a customer's messages at msg/CustomerSmsList from a customer id and a timestamp.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class CustomerSmsListReq extends PostProtocolReq{

	String customer_id;
	String timestamp;
	Map<String,Object> map;
	public CustomerSmsListReq(String customer_id,String timestamp){
		this.customer_id = customer_id;
		this.timestamp = timestamp;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		// These keys are lowercase, unlike the Customer_id and Timestamp keys sent to the common
		// endpoints.
		map.put("customer_id", customer_id);
		map.put("timestamp", timestamp);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "msg/CustomerSmsList";
	}

}
