package com.ralralia.bean;

public class Category {
	int city_id;
	String id;
	String name;
	boolean must_setting;
	int tag_type;
	public int getCity_id() {
		return city_id;
	}
	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isMust_setting() {
		return must_setting;
	}
	public void setMust_setting(boolean must_setting) {
		this.must_setting = must_setting;
	}
	public void setTag_type(int tag_type) {
		this.tag_type = tag_type;
	}
}
