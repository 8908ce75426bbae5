// Stand-in for the QQ (Tencent Open) SDK's QQToken: app id, openid and access token of a session.
package com.tencent.connect.auth;

public class QQToken {
	public final String appId, openId, accessToken;

	QQToken(String appId, String openId, String accessToken) {
		this.appId = appId;
		this.openId = openId;
		this.accessToken = accessToken;
	}
}
