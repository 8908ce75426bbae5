package com.ralralia.bean;

public class JpushBean {
	String pageId;
	String pageTimestamp;
	String pageUrl;
	public String getPageId() {
		return pageId;
	}
	public String getPageTimestamp() {
		return pageTimestamp;
	}
	public String getPageUrl() {
		return pageUrl;
	}
}
