package com.ralralia.bean;

public class Captcha {
	String result;
	int status;
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
