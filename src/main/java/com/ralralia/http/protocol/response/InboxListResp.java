/*
 * Parses an inbox response. Each object in the "list" array becomes a MessageInfo carrying its id,
 * title, price, timestamps, URL-decoded image links, addresses, position, like and favorite state,
 * comment count and source, kept in array order. The raw JSON is logged after the loop, so it is
 * logged only when every entry has parsed.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
import com.ralralia.bean.MessageInfo;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * 获得用户的收信箱
 * 
 */
public class InboxListResp extends PostProtocolResp {

	LinkedList<MessageInfo> mList;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// Replaced before reading, so a JSONException or NumberFormatException from any entry
		// leaves the messages parsed before it in the list.
		mList = new LinkedList<MessageInfo>();
		JSONObject mJsonObject = new JSONObject(json);
		JSONArray mJsonArray = mJsonObject.getJSONArray("list");
		for (int i = 0; i < mJsonArray.length(); i++) {
			JSONObject mObject = mJsonArray.getJSONObject(i);
			MessageInfo mInfo = new MessageInfo();
			mInfo.setId(mObject.getString("content_id"));
			mInfo.setTitle(mObject.getString("title"));
			mInfo.setCreate_time(mObject.getString("create_time"));
			// Price, position_x and position_y arrive as strings and become floats, e.g. "3.5"
			// gives 3.5f; text that is not a number throws NumberFormatException.
			mInfo.setPricie(Float.parseFloat(mObject.getString("price")));
			mInfo.setTimestamp(mObject.getString("timestamp"));
			// 设置图片列表

			JSONArray mArray = mObject.getJSONArray("img_arr");
			List<String> urlList = new ArrayList<String>();
			for (int j = 0; j < mArray.length(); j++) {
				try {
					// Each link is percent-decoded as UTF-8, e.g. "a%2Fb+c" becomes "a/b c". Every
					// Java platform supports UTF-8, so this catch does not fire for this charset.
					urlList.add(URLDecoder.decode(mArray.getString(j), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			mInfo.setUrlList(urlList);
			mInfo.setCustormer(mObject.getString("custormer"));
			mInfo.setAddress(mObject.getString("address"));
			mInfo.setOuter_address(mObject.getString("outer_address"));
			mInfo.setOuter_address_on_title(mObject
					.getBoolean("outer_address_on_title"));
			// The integer is_like value is stored as the status as is, with no mapping to a
			// boolean.
			mInfo.setInf_status(mObject.getInt("is_like"));
			mInfo.setPosition_x(Float.parseFloat(mObject
					.getString("position_x")));
			mInfo.setPosition_y(Float.parseFloat(mObject
					.getString("position_y")));
			mInfo.setTag_id(mObject.getString("tag_id"));
			mInfo.setCollect(mObject.getBoolean("favorite"));
			mInfo.setCommentCount(mObject.getInt("commentCount"));
			mInfo.setSource(mObject.getInt("source"));
			mList.add(mInfo);
		}
		MyApplication.get().getLogUtil().d(json);
	}

	public LinkedList<MessageInfo> getmList() {
		return mList;
	}

}
