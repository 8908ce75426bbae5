/*
 * Serializable holder for one city entry: a numeric code, a display name, a Category, and the
 * flags is_select and is_set, which both start false. The fixed serialVersionUID lets instances be
 * serialized; a non-null category must itself be serializable, or writing the object fails.
 */
package com.ralralia.bean;

import java.io.Serializable;

public class CityBean implements Serializable{

	private static final long serialVersionUID = 1L;

	private Category category;
	
	private int city_code;
	
	private String city_name;
	
	private boolean is_select = false;
	
	private boolean is_set = false;

	
	public boolean isIs_set() {
		return is_set;
	}

	public void setIs_set(boolean is_set) {
		this.is_set = is_set;
	}

	public boolean isIs_select() {
		return is_select;
	}

	public void setIs_select(boolean is_select) {
		this.is_select = is_select;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public int getCity_code() {
		return city_code;
	}

	public void setCity_code(int city_code) {
		this.city_code = city_code;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	
}
