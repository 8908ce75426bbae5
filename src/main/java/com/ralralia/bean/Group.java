/*
 * Serializable record for one circle: counts, rank, an income total, creation time, an ownership
 * flag, limits, shake reward times and a player_id. The setters store values without validation.
 * Numeric fields default to 0, strings to null and is_mine to false until they are set.
 */
package com.ralralia.bean;

import java.io.Serializable;

/**
 * 圈子
 */
public class Group implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private int group_count;
	private int rank;
	private int about_me;
	/**
	 * Held as a float, so fractional totals are approximate; for example, 0.1f is not stored
	 * exactly.
	 */
	private float income_count;
	private String create_time;
	/**
	 * Unlike the other fields, id is package-private and can be set directly within
	 * com.ralralia.bean.
	 */
	int id;
	private String name;
	private String timestamp;
	private boolean is_mine;
	private int player_id;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Declared among the accessors rather than with the other fields; both it and limit_count
	 * default to 0.
	 */
	private int shake_rewarded_times;
	public int getShake_rewarded_times() {
		return shake_rewarded_times;
	}
	public void setShake_rewarded_times(int shake_rewarded_times) {
		this.shake_rewarded_times = shake_rewarded_times;
	}
	private int limit_count;
	public int getGroup_count() {
		return group_count;
	}
	public void setGroup_count(int group_count) {
		this.group_count = group_count;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public int getAbout_me() {
		return about_me;
	}
	public void setAbout_me(int about_me) {
		this.about_me = about_me;
	}
	public boolean isIs_mine() {
		return is_mine;
	}
	public void setIs_mine(boolean is_mine) {
		this.is_mine = is_mine;
	}
	public float getIncome_count() {
		return income_count;
	}
	public void setIncome_count(float income_count) {
		this.income_count = income_count;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public int getLimit_count() {
		return limit_count;
	}
	public void setLimit_count(int limit_count) {
		this.limit_count = limit_count;
	}
	public int getPlayer_id() {
		return player_id;
	}
	public void setPlayer_id(int player_id) {
		this.player_id = player_id;
	}

}
