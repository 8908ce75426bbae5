package com.ralralia.bean;

import java.io.Serializable;
import java.util.List;

public class Customer implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final String TAG = "customer";
	String address;
	String area;
	String area_code;
	String badComment;
	String business;
	String business_code;
	String business_hours_begin;
	String business_hours_over;
	String city;
	String city_code;
	String contact;
	String create_time;
	String customer_id;
	String customer_site;
	int customer_type;
	List<CustomerNotice> customerNotices;
	List<CustomerProduct> customerProducts;
	String description;
	float distnce;
	String email;
	String goodComment;
	String id;
	float invest_sum;
	List<MessageInfo> messageInfos;
	String name;
	String normalComment;
	String parent_id;
	String point;
	double position_x;
	double position_y;
	float pricie;
	String province;
	String province_code;
	String top_image_address;
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}
	public void setBadComment(String badComment) {
		this.badComment = badComment;
	}
	public void setBusiness(String business) {
		this.business = business;
	}
	public void setBusiness_code(String business_code) {
		this.business_code = business_code;
	}
	public void setBusiness_hours_begin(String business_hours_begin) {
		this.business_hours_begin = business_hours_begin;
	}
	public void setBusiness_hours_over(String business_hours_over) {
		this.business_hours_over = business_hours_over;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
	public void setCustomer_site(String customer_site) {
		this.customer_site = customer_site;
	}
	public int getCustomer_type() {
		return customer_type;
	}
	public void setCustomer_type(int customer_type) {
		this.customer_type = customer_type;
	}
	public List<CustomerNotice> getCustomerNotices() {
		return customerNotices;
	}
	public void setCustomerNotices(List<CustomerNotice> customerNotices) {
		this.customerNotices = customerNotices;
	}
	public List<CustomerProduct> getCustomerProducts() {
		return customerProducts;
	}
	public void setCustomerProducts(List<CustomerProduct> customerProducts) {
		this.customerProducts = customerProducts;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDistnce(float distnce) {
		this.distnce = distnce;
	}
	public void setGoodComment(String goodComment) {
		this.goodComment = goodComment;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInvest_sum(float invest_sum) {
		this.invest_sum = invest_sum;
	}
	public List<MessageInfo> getMessageInfos() {
		return messageInfos;
	}
	public void setMessageInfos(List<MessageInfo> messageInfos) {
		this.messageInfos = messageInfos;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNormalComment(String normalComment) {
		this.normalComment = normalComment;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public double getPosition_x() {
		return position_x;
	}
	public void setPosition_x(double position_x) {
		this.position_x = position_x;
	}
	public double getPosition_y() {
		return position_y;
	}
	public void setPosition_y(double position_y) {
		this.position_y = position_y;
	}
	public void setPricie(float pricie) {
		this.pricie = pricie;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}
	public String getTop_image_address() {
		return top_image_address;
	}
	public void setTop_image_address(String top_image_address) {
		this.top_image_address = top_image_address;
	}
}
