/*
 * Parses the auto-login response into a User, a SystemInfo and session values such as the user
 * token and next hid. parseJsonString first builds a ResponseHeader from Code, Message, Ver and
 * Timesatamp, and publishes both the header and the code on MyApplication. On a non-success code
 * it throws; otherwise it hands the Message object to parseJson. The getters return null until a
 * successful parse has run.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.http.protocol.ResponseCode;
import com.ralralia.MyApplication;
import com.ralralia.bean.ResponseHeader;
import com.ralralia.bean.SystemInfo;
import com.ralralia.bean.User;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class AutoLoginResp extends PostProtocolResp {
	User user;
	SystemInfo mSystemInfo;
	String nextHid;
	String user_token;
	String LOCATION_UPDATE_TIMSTAMP;
	boolean needValid;
	

	/**
	 * Expects the Message object of a successful response. Every key is required, so a missing or
	 * mistyped one throws JSONException and leaves user and mSystemInfo only partly filled.
	 */
	@Override
	public void parseJson(String json) throws ParserConfigurationException, EncodeMessageException, SAXException, DecodeMessageException, JSONException{
		user = new User();
		mSystemInfo = new SystemInfo();
		JSONObject mJsonObject = new JSONObject(json);
		JSONObject sysInfo = mJsonObject.getJSONObject("sysInfo");
		
		mSystemInfo.setPlayerAction_timer(sysInfo.getLong("playerAction_timer"));
		mSystemInfo.setPlayerPosition_timer(sysInfo.getLong("playerPosition_timer"));
		mSystemInfo.setServerIp(sysInfo.getString("serverIp"));
		mSystemInfo.setServerPort(sysInfo.getString("serverPort"));
		mSystemInfo.setCompany_email(sysInfo.getString("company_email"));
		mSystemInfo.setCompany_tel(sysInfo.getString("company_tel"));
		mSystemInfo.setSHARE_URL(sysInfo.getString("SHARE_URL"));
		// The update timestamp is kept as a string in its own field, not in the SystemInfo.
		LOCATION_UPDATE_TIMSTAMP = sysInfo.getString("LOCATION_UPDATE_TIMSTAMP");
		needValid = mJsonObject.getBoolean("needValid");
		nextHid = mJsonObject.getString("nextHid");
		user_token = mJsonObject.getString("user_token");
		JSONObject userInfo = mJsonObject.getJSONObject("userInfo");
		user.setId(userInfo.getInt("id"));
		user.setEmail(userInfo.getString("email"));
		user.setContact_way(userInfo.getString("contact_way"));
		user.setId_code(userInfo.getString("id_code"));
		user.setIcon(userInfo.getString("icon"));
		// Integer flags become booleans by comparing them with 1, so any other value, such as 0 or
		// 2, becomes false. The same applies to allow_push and allow_position_push.
		user.setSex(userInfo.getInt("sex")==1);
		user.setBrithDay(userInfo.getString("birthday"));
		user.setNick(userInfo.getString("nick"));
		// balence and history_income arrive as strings and are parsed with Float.parseFloat. A
		// non-numeric value throws NumberFormatException, which is not among the declared
		// exceptions.
		user.setBalance(Float.parseFloat(userInfo.getString("balence")));
		user.setLogin_times(userInfo.getInt("login_times"));
		user.setHistory_income(Float.parseFloat(userInfo.getString("history_income")));
		user.setLast_income_date(userInfo.getString("last_income_time"));
		user.setRank(userInfo.getInt("rank"));
		user.setAllow_push(userInfo.getInt("allow_push")==1);
		user.setAllow_position_push(userInfo.getInt("allow_position_push")==1);
		user.setProvince_code(userInfo.getInt("province_code"));
		user.setCity_code(userInfo.getInt("city_code"));
		user.setCity_name(userInfo.getString("city_name"));
		user.setTel(userInfo.getString("mobile"));
		user.setHead_url(userInfo.getString("head_img"));
		user.setRegister_type(userInfo.getInt("registered_type"));
		
	}

	
	@Override
	public void parseJsonString(String json) throws ParserConfigurationException,
	EncodeMessageException, SAXException, DecodeMessageException,
	JSONException, ResponseIllegalException{
		MyApplication.get().getLogUtil().i(json);
		JSONObject jsonObject = new JSONObject(json);
		header = new ResponseHeader();
		// The header's response and code fields both come from the same Code value, read once as a
		// long and once as an int.
		header.setResponse(jsonObject.getLong("Code"));
		header.setCode(jsonObject.getInt("Code"));
		// The code and header are published to MyApplication before the success check, so they are
		// updated even when this method then throws.
		MyApplication.get().setCode(header.getCode());
		header.setMessage(jsonObject.getString("Message"));
		header.setVer(jsonObject.getString("Ver"));
		header.setTimesatamp(jsonObject.getLong("Timesatamp"));
		MyApplication.get().setResponseHeader(header);
		// Only SUCCESS and SUCCESS_TIP go on to parseJson; any other code ends in
		// ResponseIllegalException carrying the message and code.
		if(header.getCode()!=ResponseCode.SUCCESS&&header.getCode()!=ResponseCode.SUCCESS_TIP){
			String msg = "";
			// The error text is taken from Message.result when Message is an object, and otherwise
			// from Message itself. If both reads fail, the message becomes empty.
			try {
				msg =jsonObject.getJSONObject("Message").getString("result");
			} catch (Exception e) {
				try {
					msg =jsonObject.getString("Message");
				} catch (Exception e2) {
				}
			}
			header.setMessage(msg);
			throw new ResponseIllegalException(header.getMessage(), header.getCode());
		}else{
			// On success, Message must be an object. It is turned back into text and parsed again
			// by parseJson.
			JSONObject message = jsonObject.getJSONObject("Message");
			parseJson(message.toString());
		}
	}
	
	
	public User getUser() {
		return user;
	}


	public SystemInfo getmSystemInfo() {
		return mSystemInfo;
	}


	public String getUser_token() {
		return user_token;
	}


	public String getNextHid() {
		return nextHid;
	}


	public String getLOCATION_UPDATE_TIMSTAMP() {
		return LOCATION_UPDATE_TIMSTAMP;
	}
}
