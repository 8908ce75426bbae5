package com.ralralia.bean;

import java.io.Serializable;

public class CustomerProduct implements Serializable {
	private static final long serialVersionUID = 1L;
	String create_time;
	String customer_id;
	boolean is_show;
	String product_description;
	String product_id;
	String product_image_address;
	String product_name;
	String product_price;
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
	public void setIs_show(boolean is_show) {
		this.is_show = is_show;
	}
	public String getProduct_description() {
		return product_description;
	}
	public void setProduct_description(String product_description) {
		this.product_description = product_description;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_image_address() {
		return product_image_address;
	}
	public void setProduct_image_address(String product_image_address) {
		this.product_image_address = product_image_address;
	}
	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}
	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}
}
