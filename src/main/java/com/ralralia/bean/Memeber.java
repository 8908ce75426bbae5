/*
 * Serializable holder for a member count and a message, both kept as strings, so member_num has to
 * be parsed before any arithmetic.
 */
package com.ralralia.bean;

import java.io.Serializable;

/**
 * 参赛人数对象
 */
public class Memeber implements Serializable {

	private static final long serialVersionUID = 1L;

	String member_num;
	
	String msg;

	public String getMember_num() {
		return member_num;
	}

	public void setMember_num(String member_num) {
		this.member_num = member_num;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}


	
}
