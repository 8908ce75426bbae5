/*
 * Builds a User from the "userInfo" object of a profile response and publishes it as the
 * application's current user through MyApplication.get().setUser; getUser returns that same
 * instance.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
import com.ralralia.bean.User;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * 获取个人资料
 * 
 */
public class GetUserInfoResp extends PostProtocolResp {
	User user;

	public void parseJson(String json) throws ParserConfigurationException, EncodeMessageException,
			SAXException, DecodeMessageException, JSONException, ResponseIllegalException {
		MyApplication.get().getLogUtil().d(json);
		// The field is replaced before parsing. If any key below is missing, the JSONException
		// leaves a partly filled User here, while the application's user stays unchanged because
		// setUser runs last.
		user = new User();
		JSONObject jsonObject = new JSONObject(json);
		JSONObject object = jsonObject.getJSONObject("userInfo");
		user.setId(object.getInt("id"));
		user.setEmail(object.getString("email"));
		user.setContact_way(object.getString("contact_way"));
		user.setId_code(object.getString("id_code"));
		user.setIcon(object.getString("icon"));
		// Integer flags map 1 to true and any other value to false; the same rule holds for
		// allow_push and allow_position_push.
		user.setSex(object.getInt("sex") == 1 ? true : false);
		user.setNick(object.getString("nick"));
		// The key "balence" holds a numeric string; Float.parseFloat turns "8.5" into 8.5 and
		// throws NumberFormatException on text.
		user.setBalance(Float.parseFloat(object.getString("balence")));
		user.setLogin_times(object.getInt("login_times"));
		user.setHistory_income(Float.parseFloat(object.getString("history_income")));
		user.setLast_income_date(object.getString("last_income_time"));
		user.setRank(object.getInt("rank"));
		user.setAllow_push(object.getInt("allow_push") == 1 ? true : false);
		user.setAllow_position_push(object.getInt("allow_position_push") == 1 ? true : false);
		user.setBrithDay(object.getString("birthday"));
		user.setProvince_code(object.getInt("province_code"));
		user.setCity_code(object.getInt("city_code"));
		user.setCity_name(object.getString("city_name"));
		user.setTel(object.getString("mobile"));
		user.setHead_url(object.getString("head_img"));
		user.setRegister_type(object.getInt("registered_type"));
		MyApplication.get().setUser(user);
	}

	public User getUser() {
		return user;
	}

}
