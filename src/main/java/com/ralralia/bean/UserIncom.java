package com.ralralia.bean;

import java.util.List;

public class UserIncom {
	String content;
	String create_time;
	String id;
	String msg_id;
	List<String> player_hited_tag;
	float price;
	String source;
	String title;
	public void setContent(String content) {
		this.content = content;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}
	public void setPlayer_hited_tag(List<String> player_hited_tag) {
		this.player_hited_tag = player_hited_tag;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
