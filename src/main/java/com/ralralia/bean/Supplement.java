package com.ralralia.bean;

public class Supplement {
	String content;
	String content_id;
	String create_time;
	String player_id;
	String player_nick;
	String prove_img;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}
	public void setPlayer_nick(String player_nick) {
		this.player_nick = player_nick;
	}
	public String getProve_img() {
		return prove_img;
	}
	public void setProve_img(String prove_img) {
		this.prove_img = prove_img;
	}
}
