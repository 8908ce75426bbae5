package com.ralralia.bean;

import java.io.Serializable;

public class RoomInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	String allow_city;
	String allow_province;
	String backgroud_pic;
	String close_time;
	String description;
	boolean has_answered;
	String icon;
	int id;
	String name;
	boolean need_answer;
	String open_time;
	int room_players;
	String timestamp;
	float total_shake_reward;
	String validHTML;
	public void setAllow_city(String allow_city) {
		this.allow_city = allow_city;
	}
	public void setAllow_province(String allow_province) {
		this.allow_province = allow_province;
	}
	public String getBackgroud_pic() {
		return backgroud_pic;
	}
	public void setBackgroud_pic(String backgroud_pic) {
		this.backgroud_pic = backgroud_pic;
	}
	public String getClose_time() {
		return close_time;
	}
	public void setClose_time(String close_time) {
		this.close_time = close_time;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setHas_answered(boolean has_answered) {
		this.has_answered = has_answered;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNeed_answer(boolean need_answer) {
		this.need_answer = need_answer;
	}
	public String getOpen_time() {
		return open_time;
	}
	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}
	public void setRoom_players(int room_players) {
		this.room_players = room_players;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public float getTotal_shake_reward() {
		return total_shake_reward;
	}
	public void setTotal_shake_reward(float total_shake_reward) {
		this.total_shake_reward = total_shake_reward;
	}
	public String getValidHTML() {
		return validHTML;
	}
	public void setValidHTML(String validHTML) {
		this.validHTML = validHTML;
	}
}
