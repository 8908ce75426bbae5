/*
 * Marks one bank account as the user's default at user/SetDefaultAccount, identified by its
 * numeric id.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p> 设置默认帐号</p>
 * 
 */
public class SetDefaultAccountReq extends PostProtocolReq {

	Map<String, Object> map;
	private int bank_id;

	public SetDefaultAccountReq(int  bank_id) {
		this.bank_id = bank_id;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		// The int is boxed and sent under "Bank_id".
		map.put("Bank_id", bank_id);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "user/SetDefaultAccount";
	}
	
}
