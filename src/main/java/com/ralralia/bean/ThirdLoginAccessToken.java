/*
 * Plain holder for a third-party login's access token, refresh token, openid and expire_in value,
 * with one getter and one setter per field.
 */
package com.ralralia.bean;

public class ThirdLoginAccessToken {
	String access_tocken;
	String refresh_tocken;
	String openid;
	/**
	 * expire_in is 0 until set; nothing here turns it into an expiry time.
	 */
	long expire_in;
	public String getAccess_tocken() {
		return access_tocken;
	}
	public void setAccess_tocken(String access_tocken) {
		this.access_tocken = access_tocken;
	}
	public String getRefresh_tocken() {
		return refresh_tocken;
	}
	public void setRefresh_tocken(String refresh_tocken) {
		this.refresh_tocken = refresh_tocken;
	}
	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	public long getExpire_in() {
		return expire_in;
	}
	public void setExpire_in(long expire_in) {
		this.expire_in = expire_in;
	}
}
