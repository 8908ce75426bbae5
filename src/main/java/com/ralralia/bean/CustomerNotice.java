/*
 * Serializable holder for one notice, with every field package-private and exposed through a plain
 * getter and setter that does no validation. The release time is kept as a string, so any parsing
 * or ordering by time has to happen in the caller.
 */
package com.ralralia.bean;

import java.io.Serializable;

/**
 * 通告公告
 */
public class CustomerNotice implements Serializable {

	/**
	 * Fixed at 1, so serialized instances stay readable while the field set is compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 公告ID
	 */
	String affiche_id;
	
	/**
	 * 创建人ID
	 */
	String customer_id;
	
	/**
	 * 创建人类型
	 */
	int creater_type;
	
	/**
	 * 公告内容
	 */
	String content;
	
	/**
	 * 公告发布时间
	 */
	String release_time;

	public String getAffiche_id() {
		return affiche_id;
	}

	public void setAffiche_id(String affiche_id) {
		this.affiche_id = affiche_id;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public int getCreater_type() {
		return creater_type;
	}

	public void setCreater_type(int creater_type) {
		this.creater_type = creater_type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRelease_time() {
		return release_time;
	}

	public void setRelease_time(String release_time) {
		this.release_time = release_time;
	}




}
