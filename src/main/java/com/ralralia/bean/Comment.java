package com.ralralia.bean;

public class Comment {
	String content;
	String id;
	boolean is_reply;
	String name;
	int point;
	String replied_id;
	String time;
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public boolean isIs_reply() {
		return is_reply;
	}
	public void setIs_reply(boolean is_reply) {
		this.is_reply = is_reply;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPoint() {
		return point;
	}
	public void setPoint(int point) {
		this.point = point;
	}
	public void setReplied_id(String replied_id) {
		this.replied_id = replied_id;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
