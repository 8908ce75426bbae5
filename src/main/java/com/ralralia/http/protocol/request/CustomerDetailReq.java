/*
 * Requests one customer from common/Customer with Customer_id; its body and sub-URL match
 * CustomerReq's, differing only in the field name.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class CustomerDetailReq extends PostProtocolReq{

	private String customer_id;
	Map<String, Object> map;
	
	public CustomerDetailReq(String id){
		customer_id = id;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		
		 map = new HashMap<String, Object>();
		map.put("Customer_id", customer_id);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "common/Customer";
	}

}
