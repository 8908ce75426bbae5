/*
 * Binds a bank account: the constructor stores bank id, account, contact and password, and
 * getJsonReq copies them into the body for user/BankAccountBind.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class BankAccountBindReq extends PostProtocolReq{

	private int bank_id;
	private String bank_account;
	private String contact;
	private String password;
	
	Map<String,Object> map;
	public BankAccountBindReq(int bank_id,String bank_account,String contact,String password) {
		this.bank_id = bank_id;
		this.bank_account = bank_account;
		this.contact = contact;
		this.password = password;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		 // Each call replaces the map field with a fresh map, so maps returned earlier are not
		 // changed by later calls.
		 map = new HashMap<String, Object>();

		 map.put("Bank_id", bank_id);
		 map.put("Bank_account", bank_account);
		 map.put("Contact", contact);
		 map.put("Password", password);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "user/BankAccountBind";
	}

}
