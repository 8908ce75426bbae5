/*
 * Takes one room description from the "roomInfo" object nested in the reply and copies its fields
 * into a RoomInfo bean returned by getmInfo. A missing key or wrong type ends the parse with an
 * exception and leaves a partly filled bean in mInfo.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.RoomInfo;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * @describle 此类封装了个人游戏房间数据的响应回执协议
 */
public class RoomInfoResp extends PostProtocolResp {
	RoomInfo mInfo;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONObject mJsonObject = new JSONObject(json);
		// The top-level object is only a wrapper, and every field below is read from this nested
		// object.
		mJsonObject = mJsonObject.getJSONObject("roomInfo");
		mInfo = new RoomInfo();
		mInfo.setBackgroud_pic(mJsonObject.getString("backgroud_pic"));
		mInfo.setAllow_city(mJsonObject.getString("allow_city"));
		mInfo.setAllow_province(mJsonObject.getString("allow_province"));
		mInfo.setBackgroud_pic(mJsonObject.getString("backgroud_pic"));
		mInfo.setClose_time(mJsonObject.getString("close_time"));
		mInfo.setDescription(mJsonObject.getString("description"));
		mInfo.setIcon(mJsonObject.getString("icon"));
		mInfo.setName(mJsonObject.getString("name"));
		mInfo.setNeed_answer(mJsonObject.getBoolean("need_answer"));
		mInfo.setOpen_time(mJsonObject.getString("open_time"));
		mInfo.setRoom_players(mJsonObject.getInt("room_players"));
		// The reward arrives as text and goes through Float.parseFloat, so "12.5" gives 12.5f,
		// while non-numeric text throws NumberFormatException rather than JSONException.
		mInfo.setTotal_shake_reward(Float.parseFloat(mJsonObject.getString("total_shake_reward")));
		mInfo.setValidHTML(mJsonObject.getString("validHTML"));
	}

	public RoomInfo getmInfo() {
		return mInfo;
	}

}
