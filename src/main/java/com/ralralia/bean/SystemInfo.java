package com.ralralia.bean;

public class SystemInfo {
	String company_email;
	String company_tel;
	long playerAction_timer;
	long playerPosition_timer;
	String serverIp;
	String serverPort;
	String SHARE_URL;
	public void setCompany_email(String company_email) {
		this.company_email = company_email;
	}
	public String getCompany_tel() {
		return company_tel;
	}
	public void setCompany_tel(String company_tel) {
		this.company_tel = company_tel;
	}
	public void setPlayerAction_timer(long playerAction_timer) {
		this.playerAction_timer = playerAction_timer;
	}
	public long getPlayerPosition_timer() {
		return playerPosition_timer;
	}
	public void setPlayerPosition_timer(long playerPosition_timer) {
		this.playerPosition_timer = playerPosition_timer;
	}
	public String getServerIp() {
		return serverIp;
	}
	public void setServerIp(String serverIp) {
		this.serverIp = serverIp;
	}
	public String getServerPort() {
		return serverPort;
	}
	public void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}
	public String getSHARE_URL() {
		return SHARE_URL;
	}
	public void setSHARE_URL(String SHARE_URL) {
		this.SHARE_URL = SHARE_URL;
	}
}
