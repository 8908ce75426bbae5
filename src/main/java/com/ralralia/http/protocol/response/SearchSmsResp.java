/*
 * Builds a list of MessageInfo beans from a JSON array of search results, one per element and in
 * array order, returned by getmList. Each element carries its own "img_arr" array of URL-encoded
 * image addresses, which are decoded into a URL list before the remaining fields are copied. Price
 * and coordinates come as text and go through Float.parseFloat, so non-numeric values end the
 * parse with NumberFormatException.
 */
package com.ralralia.http.protocol.response;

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
 * @describle 此类封装了搜索消息的响应回执协议
 */
public class SearchSmsResp extends PostProtocolResp {
	/**
	 * Null until parseJson runs, and each call starts a new list.
	 */
	LinkedList<MessageInfo> mList;

	@Override
	public void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		mList = new LinkedList<MessageInfo>();
		JSONArray mJsonArray = new JSONArray(json);
		JSONObject mObject;
		for (int i = 0; i < mJsonArray.length(); i++) {
			mObject = mJsonArray.getJSONObject(i);
			MessageInfo mInfo = new MessageInfo();
			mInfo.setId(mObject.getString("content_id"));
			mInfo.setTitle(mObject.getString("title"));
			mInfo.setCreate_time(mObject.getString("create_time"));
			mInfo.setPricie(Float.parseFloat(mObject.getString("price")));
			mInfo.setTimestamp(mObject.getString("timestamp"));
			// A required key: an element without "img_arr" raises a JSONException for the whole
			// parse.
			JSONArray mArray=mObject.getJSONArray("img_arr");
			List<String> urlList=new ArrayList<String>();
			for (int j = 0; j < mArray.length(); j++) {
				try {
					String url=URLDecoder.decode(mArray.getString(j),"UTF-8");
					urlList.add(url);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			mInfo.setUrlList(urlList);
			mInfo.setCustormer(mObject.getString("custormer"));
			mInfo.setCustormer_id(mObject.getString("customer_id"));
			mInfo.setAddress(mObject.getString("address"));
			mInfo.setOuter_address(mObject.getString("outer_address"));
			mInfo.setOuter_address_on_title(mObject.getBoolean("outer_address_on_title"));
			mInfo.setPosition_x(Float.parseFloat(mObject.getString("position_x")));
			mInfo.setPosition_x(Float.parseFloat(mObject.getString("position_y")));
			// The "is_like" value is stored as the inf_status field through getInt.
			mInfo.setInf_status(mObject.getInt("is_like"));
			mInfo.setPosition_x(Float.parseFloat(mObject.getString("position_x")));
			mInfo.setPosition_y(Float.parseFloat(mObject.getString("position_y")));
			mInfo.setTag_id(mObject.getString("tag_id"));
			// The JSON key "favorite" feeds the collect flag.
			mInfo.setCollect(mObject.getBoolean("favorite"));
			mInfo.setCommentCount(mObject.getInt("commentCount"));
			mInfo.setSource(mObject.getInt("source"));
			mInfo.setHot(mObject.getBoolean("hot"));
			mInfo.setGoodCommentCount(mObject.getInt("goodCommentCount"));
			mInfo.setNormalCommentCount(mObject.getInt("normalCommentCount"));
			mInfo.setBadCommentCount(mObject.getInt("badCommentCount"));
			mInfo.setUp(mObject.getInt("up"));
			mInfo.setDown(mObject.getInt("down"));
			mInfo.setFootAction(mObject.getInt("footAction"));
			mList.add(mInfo);
		}
	}

	public LinkedList<MessageInfo> getmList() {
		return mList;
	}

}
