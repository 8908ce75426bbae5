package com.ralralia.bean;

public class UserAction {
	long close_time;
	int id;
	String interface_address;
	long open_time;
	String page;
	int status;
	public long getClose_time() {
		return close_time;
	}
	public void setClose_time(long close_time) {
		this.close_time = close_time;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getInterface_address() {
		return interface_address;
	}
	public void setInterface_address(String interface_address) {
		this.interface_address = interface_address;
	}
	public long getOpen_time() {
		return open_time;
	}
	public void setOpen_time(long open_time) {
		this.open_time = open_time;
	}
	public String getPage() {
		return page;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
