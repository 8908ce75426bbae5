package com.ralralia.bean;

public class JpushBean {
	String pageId;
	String pageTimestamp;
	String pageUrl;
	public String getPageId() {
		return pageId;
	}
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	public String getPageTimestamp() {
		return pageTimestamp;
	}
	public void setPageTimestamp(String pageTimestamp) {
		this.pageTimestamp = pageTimestamp;
	}
	public String getPageUrl() {
		return pageUrl;
	}
	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}
}
