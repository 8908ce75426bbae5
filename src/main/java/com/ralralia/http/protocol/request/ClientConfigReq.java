/*
 * Builds client settings updates for user/ClientConfig: each constructor fills one group of fields
 * plus a type code, and getJsonReq uses that code to choose which fields go into the body. Types 0
 * to 4 carry profile data, a password change, both push flags, the position push flag, and the
 * head image; any other type yields an empty map.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class ClientConfigReq extends PostProtocolReq{

	String contact_way =  "";
	String nick = "";
	String birthday = "";
	Boolean allow_push;
	Boolean allow_position_push;
	String old_password;
	String new_password;
	String head_rul;
	int type = -1;
	Boolean sex;
	Map<String,Object> map;
	public ClientConfigReq(String old_password,String new_password,int type){
		this.old_password = old_password;
		this.new_password = new_password;
		this.type = type;
	}
	public ClientConfigReq(String contact_way,String nick,Boolean sex,String birthday,int type){
		this.contact_way = contact_way;
		this.nick = nick;
		this.birthday = birthday;
		this.sex = sex;
		this.type = type;
	}
	
	public ClientConfigReq(String head_rul,int type){
		this.head_rul = head_rul;
		this.type = type;
	}
	
	
	public ClientConfigReq(int type,Boolean allow_push,Boolean allow_position_push){
		this.allow_push = allow_push;
		this.allow_position_push = allow_position_push;
		this.type = type;
	}
	public ClientConfigReq(int type,Boolean allow_position_push){
		this.allow_position_push = allow_position_push;
		this.type = type;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		if (type==0) {
			map.put("Contact_way", contact_way);
			map.put("Nick", nick);
			// Sex is sent as 1 or 0, so sex must be non-null whenever type is 0.
			map.put("Sex", sex?1:0);
			map.put("BirthDay", birthday);
		}
		
		if (type == 1) {
			map.put("Old_password", old_password);
			map.put("New_password", new_password);
		}
		if (type ==2) {
			// Type 2 sends the Boolean flags themselves, while type 3 converts its flag to 1 or 0.
			map.put("Allow_push", allow_push);
			map.put("Allow_position_push", allow_position_push);
			
		}
		if (type ==3) {
			map.put("Allow_position_push", allow_position_push?1:0);
		}
		
		if (type == 4) {
			
			// Head_img is filled from the head_rul field.
			map.put("Head_img",head_rul);			
		}
		
		return map;
	}

	@Override
	public String getSubUrl() {
		return "user/ClientConfig";
	}

}
