/*
 * Holds one circle member: player id, nickname, join time and timestamp, all as strings, plus an
 * is_ableclick flag. It does not implement Serializable, so it cannot be passed as a Serializable
 * Intent extra.
 */
package com.ralralia.bean;

/**
 * 圈子参数bean
 */
public class GroupMember {

	private String player_id;
	private String player_nick;
	private String join_time;
	private String timestamp;

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getPlayer_id() {
		return player_id;
	}
	public void setPlayer_id(String player_id) {
		this.player_id = player_id;
	}
	public String getPlayer_nick() {
		return player_nick;
	}
	public void setPlayer_nick(String player_nick) {
		this.player_nick = player_nick;
	}
	public String getJoin_time() {
		return join_time;
	}
	public void setJoin_time(String join_time) {
		this.join_time = join_time;
	}
	
    /**
     * Starts true, so a new member counts as clickable until setIs_ableclick(false) is called.
     */
    private boolean is_ableclick = true;

	public boolean isIs_ableclick() {
		return is_ableclick;
	}
	public void setIs_ableclick(boolean is_ableclick) {
		this.is_ableclick = is_ableclick;
	}
	
}
