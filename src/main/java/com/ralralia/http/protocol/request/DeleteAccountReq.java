/*
 * Posts to user/DeleteAccount with the constructor's id sent under the key Account, the only value
 * in the body.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class DeleteAccountReq extends PostProtocolReq{

	String id;
	Map<String,Object> map;
	public DeleteAccountReq(String id){
		this.id = id;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		map.put("Account", id);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "user/DeleteAccount";
	}

}
