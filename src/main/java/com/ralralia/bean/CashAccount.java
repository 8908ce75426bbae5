package com.ralralia.bean;

public class CashAccount {
	String bank_account;
	int bank_type;
	String contact;
	boolean defaults;
	String id;
	public String getBank_account() {
		return bank_account;
	}
	public void setBank_account(String bank_account) {
		this.bank_account = bank_account;
	}
	public void setBank_type(int bank_type) {
		this.bank_type = bank_type;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public boolean getDefaults() {
		return defaults;
	}
	public void setDefaults(boolean defaults) {
		this.defaults = defaults;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return contact;
	}
}
