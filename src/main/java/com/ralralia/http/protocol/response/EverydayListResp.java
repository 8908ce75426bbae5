/*
 * Builds a list of MessageInfo items from the response's "list" array and reads the top-level
 * "clearTableCash" flag. parseJson creates a new list on every call, so getmList returns only the
 * items from the latest parse, and it returns null until a parse has run. Each item field is read
 * with the strict org.json getters, so one missing key or wrong type in any item throws
 * JSONException and stops the whole parse.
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

public class EverydayListResp extends PostProtocolResp {
	/**
	 * Replaced on each parseJson call rather than appended to; items keep the order the server
	 * sent them in.
	 */
	LinkedList<MessageInfo> mList;
	boolean clearTableCash = false;

	@Override
	public void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		mList = new LinkedList<MessageInfo>();

		JSONObject mJsonObject = new JSONObject(json);
		// Read before the list, so a response without this key fails before any items are built.
		this.clearTableCash = mJsonObject.getBoolean("clearTableCash");
		JSONArray mJsonArray = mJsonObject.getJSONArray("list");

		for (int i = 0; i < mJsonArray.length(); i++) {
			JSONObject mObject = mJsonArray.getJSONObject(i);
			MessageInfo mInfo = new MessageInfo();
			mInfo.setId(mObject.getString("content_id"));
			mInfo.setTitle(mObject.getString("title"));
			mInfo.setCreate_time(mObject.getString("create_time"));
			// Price arrives as a JSON string and goes through Float.parseFloat, so "12.5" becomes
			// 12.5f, while an empty or non-numeric string throws NumberFormatException, an
			// unchecked exception that leaves parseJson.
			mInfo.setPricie(Float.parseFloat(mObject.getString("price")));
			mInfo.setTimestamp(mObject.getString("timestamp"));

			JSONArray mArray = mObject.getJSONArray("img_arr");
			List<String> urlList = new ArrayList<String>();
			for (int j = 0; j < mArray.length(); j++) {
				try {
					// Each image entry is URL-decoded, so "a%2Fb+c" becomes "a/b c"; if UTF-8 were
					// reported unsupported, that entry would be left out and the loop would go on.
					urlList.add(URLDecoder.decode(mArray.getString(j), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			mInfo.setUrlList(urlList);
			mInfo.setCustormer(mObject.getString("custormer"));
			mInfo.setCustormer_id(mObject.getString("customer_id"));
			mInfo.setAddress(mObject.getString("address"));
			mInfo.setOuter_address(mObject.getString("outer_address"));
			mInfo.setOuter_address_on_title(mObject
					.getBoolean("outer_address_on_title"));
			mInfo.setPosition_x(Float.parseFloat(mObject
					.getString("position_x")));
			mInfo.setPosition_x(Float.parseFloat(mObject
					.getString("position_y")));
			mInfo.setInf_status(mObject.getInt("is_like"));

			mInfo.setPosition_x(Float.parseFloat(mObject
					.getString("position_x")));
			mInfo.setPosition_y(Float.parseFloat(mObject
					.getString("position_y")));
			mInfo.setTag_id(mObject.getString("tag_id"));
			// The "favorite" key feeds the collect flag.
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

			// Added only after every field of the item has been read, so a failing item is never
			// added half-filled.
			mList.add(mInfo);
		}
	}

	public LinkedList<MessageInfo> getmList() {
		return mList;
	}

	public boolean isClearTableCash() {
		return clearTableCash;
	}

}
