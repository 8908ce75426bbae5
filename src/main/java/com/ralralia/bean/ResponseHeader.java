package com.ralralia.bean;

public class ResponseHeader {
	int code;
	String message;
	long response;
	long timesatamp;
	String ver;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setResponse(long response) {
		this.response = response;
	}
	public void setTimesatamp(long timesatamp) {
		this.timesatamp = timesatamp;
	}
	public void setVer(String ver) {
		this.ver = ver;
	}
}
