/*
 * Reads the "roomList" array from a JSON object reply and builds one RoomInfo per element, in
 * array order, into the list returned by getmList. The object variable is reused: it first holds
 * the whole reply and then each room element in turn. A missing key or bad number in any element
 * stops the parse by exception, and the rooms already added are kept.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.RoomInfo;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * @describle 此类封装了游戏房间数据的响应回执协议
 */
public class RoomListResp extends PostProtocolResp {
	/**
	 * Holds the room being built, and each loop pass overwrites it with a new bean after the
	 * previous one was added to mList.
	 */
	RoomInfo mInfo;
	LinkedList<RoomInfo> mList;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// Replaced on each parse, so a second parse does not append to the first result.
		mList = new LinkedList<RoomInfo>();
		JSONObject mJsonObject = new JSONObject(json);
		JSONArray mArray = mJsonObject.getJSONArray("roomList");
		for (int i = 0; i < mArray.length(); i++) {
			mJsonObject = mArray.getJSONObject(i);
			mInfo = new RoomInfo();
			// The id arrives as text and is converted with Integer.parseInt, so "42" becomes 42,
			// while text such as "a1" throws NumberFormatException.
			mInfo.setId(Integer.parseInt(mJsonObject.getString("id")));
			mInfo.setTimestamp(mJsonObject.getString("timestamp"));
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
			mInfo.setTotal_shake_reward(Float.parseFloat(mJsonObject
					.getString("total_shake_reward")));
			mInfo.setValidHTML(mJsonObject.getString("validHTML"));
			mList.add(mInfo);
		}
	}

	public List<RoomInfo> getmList() {
		return mList;
	}

}
