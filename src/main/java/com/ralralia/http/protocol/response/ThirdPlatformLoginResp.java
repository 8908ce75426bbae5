/*
 * Parses a reply carrying system settings, a session token and a user profile. parseJsonString
 * reads the header fields first and stores the header and its code in the application object. Only
 * for a success code does it hand the nested "Message" object to parseJson; any other code throws
 * ResponseIllegalException with the server's message. parseJson fills a SystemInfo from "sysInfo",
 * reads the flags and token, and builds a User from "userInfo", so the getters hold data only
 * after a successful parseJsonString.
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

public class ThirdPlatformLoginResp extends PostProtocolResp {
	User user;
	SystemInfo mSystemInfo;
	boolean needValid;
	String nextHid,user_token;
	/**
	 * Copied as a raw string from sysInfo and returned unchanged by its getter.
	 */
	String LOCATION_UPDATE_TIMSTAMP;

	@Override
	public void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException {
		user = new User();
		mSystemInfo = new SystemInfo();
		JSONObject mJsonObject = new JSONObject(json);

		JSONObject jsonObject = mJsonObject.getJSONObject("sysInfo");
		mSystemInfo.setPlayerAction_timer(jsonObject.getLong("playerAction_timer"));
		mSystemInfo.setPlayerPosition_timer(jsonObject.getLong("playerPosition_timer"));
		mSystemInfo.setServerIp(jsonObject.getString("serverIp"));
		mSystemInfo.setServerPort(jsonObject.getString("serverPort"));
		mSystemInfo.setCompany_email(jsonObject.getString("company_email"));
		mSystemInfo.setCompany_tel(jsonObject.getString("company_tel"));
		mSystemInfo.setSHARE_URL(jsonObject.getString("SHARE_URL"));
		LOCATION_UPDATE_TIMSTAMP=jsonObject.getString("LOCATION_UPDATE_TIMSTAMP");
		
		needValid = mJsonObject.getBoolean("needValid");
		nextHid = mJsonObject.getString("nextHid");
		user_token = mJsonObject.getString("user_token");
		
		JSONObject userInfoObject = mJsonObject.getJSONObject("userInfo");
		user.setId(userInfoObject.getInt("id"));
		user.setEmail(userInfoObject.getString("email"));
		user.setContact_way(userInfoObject.getString("contact_way"));
		user.setId_code(userInfoObject.getString("id_code"));
		user.setIcon(userInfoObject.getString("icon"));
		// Only the value 1 maps to true, so 0, 2 or any other number gives false; allow_push and
		// allow_position_push below follow the same rule.
		user.setSex(userInfoObject.getInt("sex") == 1 ? true : false);
		user.setBrithDay(userInfoObject.getString("birthday"));
		user.setNick(userInfoObject.getString("nick"));
		// Balance is read as text from the key "balence", so "3.50" gives 3.5f, while non-numeric
		// text throws NumberFormatException.
		user.setBalance(Float.parseFloat(userInfoObject.getString("balence")));
		user.setLogin_times(userInfoObject.getInt("login_times"));
		user.setHistory_income(Float.parseFloat(userInfoObject
				.getString("history_income")));
		user.setLast_income_date(userInfoObject.getString("last_income_time"));
		user.setRank(userInfoObject.getInt("rank"));
		user.setAllow_push(userInfoObject.getInt("allow_push") == 1 ? true
				: false);
		user.setAllow_position_push(userInfoObject.getInt("allow_position_push") == 1 ? true
				: false);
		user.setProvince_code(userInfoObject.getInt("province_code"));
		user.setCity_code(userInfoObject.getInt("city_code"));
		user.setCity_name(userInfoObject.getString("city_name"));
		user.setTel(userInfoObject.getString("mobile"));
		user.setHead_url(userInfoObject.getString("head_img"));
		user.setRegister_type(userInfoObject.getInt("registered_type"));
	}

	@Override
	public void parseJsonString(String json)
			throws ParserConfigurationException, EncodeMessageException,
			SAXException, DecodeMessageException, JSONException,
			ResponseIllegalException {
		JSONObject jsonObject = new JSONObject(json);
		header = new ResponseHeader();
		header.setResponse(jsonObject.getLong("Code"));
		header.setCode(jsonObject.getInt("Code"));
		// The code is stored application-wide before any success check, so other parts of the app
		// see it even when this call goes on to throw.
		MyApplication.get().setCode(header.getCode());
		header.setMessage(jsonObject.getString("Message"));
		header.setVer(jsonObject.getString("Ver"));
		header.setTimesatamp(jsonObject.getLong("Timesatamp"));
		MyApplication.get().setResponseHeader(header);
		if (header.getCode() == ResponseCode.SUCCESS || header.getCode() == ResponseCode.SUCCESS_TIP) {
			JSONObject message = jsonObject.getJSONObject("Message");
			// "Message" must be an object here; turning it back into a string lets parseJson take
			// a string like the other response classes.
			parseJson(message.toString());
		} else {
			// error message may be nested under "result" or given as plain text
			String msg = "";
			// {"Message":{"result":"expired"}} yields "expired" here, {"Message":"expired"} falls
			// to the inner try with the same result, and if both fail msg stays "" and that empty
			// text goes into the exception.
			try {
				msg = jsonObject.getJSONObject("Message").getString("result");
			} catch (Exception e) {
				try {
					msg = jsonObject.getString("Message");
				} catch (Exception e2) {
				}
			}
			header.setMessage(msg);
			// The exception carries both the message and the numeric code, so callers can branch
			// on the code.
			throw new ResponseIllegalException(header.getMessage(),header.getCode());
		}
	}

	public User getUser() {
		return user;
	}

	/**
	 * @return the mSystemInfo
	 */
	public SystemInfo getmSystemInfo() {
		return mSystemInfo;
	}

	/**
	 * @return the user_token
	 */
	public String getUser_token() {
		return user_token;
	}

	/**
	 * @return the nextHid
	 */
	public String getNextHid() {
		return nextHid;
	}

	public String getLOCATION_UPDATE_TIMSTAMP() {
		return LOCATION_UPDATE_TIMSTAMP;
	}

}
