/*
 * Lists a customer's products at common/CustomerProductList by sending Customer_id and Timestamp
 * from the constructor arguments; each getJsonReq call replaces the map field with a new map.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class CustomerProductListReq extends PostProtocolReq{

	String customer_id;
	String timestamp;
	Map<String,Object> map;
	public CustomerProductListReq(String customer_id,String timestamp){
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
		return "common/CustomerProductList";
	}

}
