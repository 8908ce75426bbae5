/*
 * Registers an account at user/Register. It extends the variant that needs no logged-in user, so
 * the signature uses the global key and Cid may be empty. Five string fields are sent under
 * capitalised keys.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p> 注册</p>
 * 
 */
public class RegistReq extends PostProtocolTwoReq {
	//	MobileOrNick 	手机号码或昵称
//		Password 	密码
//		Referer_id 	推荐人ID
//		Email 	邮箱账号
//		VerifyCode 	短信验证码
	private  Map<String, Object> map;
	
	private String mobileOrNick;
	private String password;
	private String Referer_id;
	private String verifyCode;
	private String email;

	/**
	 * 注冊用网络处理
	 * @param mobileOrNick									手机号码
	 * @param Referer_id									 推荐人ID 可以为null
	 *
	 */
	public RegistReq(String mobileOrNick,String password,String Referer_id,String email,String verifyCode) {
		this.mobileOrNick=mobileOrNick;
		this.password=password;
		this.Referer_id=Referer_id;
		this.verifyCode=verifyCode;
		this.email=email;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		// Signature order of the keys is Email, MobileOrNick, Password, Referer_id, VerifyCode.
		map = new HashMap<String, Object>();
		map.put("MobileOrNick",mobileOrNick);
		map.put("Password",password);
		// Referer_id may be null and is placed in the map as null.
		map.put("Referer_id",Referer_id);
		map.put("Email",email);
		map.put("VerifyCode",verifyCode);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "user/Register";
	}
	
}
