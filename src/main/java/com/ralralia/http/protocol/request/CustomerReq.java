/*
 * Requests one customer from common/Customer; getJsonReq puts the stored customer id under
 * Customer_id in a freshly built map.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class CustomerReq extends PostProtocolReq {

	String customer_id;
	Map<String, Object> map;
	public CustomerReq(String customer_id) {
		this.customer_id = customer_id;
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
