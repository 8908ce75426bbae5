/*
 * Turns the "list" array of a favorites response into MessageInfo items, using the same
 * key-to-setter mapping as the other list parsers but with fewer fields and no top-level flag. The
 * list is rebuilt on each parseJson call. The raw JSON is written to the application's debug log
 * only after every item has parsed.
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

public class FavoriteListResp extends PostProtocolResp {

	LinkedList<MessageInfo> mList;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// Rebuilt on every call, so a failed parse leaves getmList with the items added before the
		// failure.
		mList = new LinkedList<MessageInfo>();

		JSONArray mJsonArray = new JSONObject(json).getJSONArray("list");
		for (int i = 0; i < mJsonArray.length(); i++) {
			JSONObject mObject = mJsonArray.getJSONObject(i);
			MessageInfo mInfo = new MessageInfo();
			mInfo.setId(mObject.getString("content_id"));
			mInfo.setTitle(mObject.getString("title"));
			mInfo.setCreate_time(mObject.getString("create_time"));
			// A non-numeric price string throws NumberFormatException out of parseJson.
			mInfo.setPricie(Float.parseFloat(mObject.getString("price")));
			mInfo.setTimestamp(mObject.getString("timestamp"));
			JSONArray mArray = mObject.getJSONArray("img_arr");
			List<String> urlList = new ArrayList<String>();
			for (int j = 0; j < mArray.length(); j++) {
				try {
					// URLDecoder turns %XX escapes and '+' into their characters; the
					// UnsupportedEncodingException branch only prints the trace and drops that one
					// entry.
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
			mInfo.setInf_status(mObject.getInt("is_like"));

			mInfo.setPosition_x(Float.parseFloat(mObject
					.getString("position_x")));
			mInfo.setPosition_y(Float.parseFloat(mObject
					.getString("position_y")));
			mInfo.setCollect(mObject.getBoolean("favorite"));
			mInfo.setCommentCount(mObject.getInt("commentCount"));
			mInfo.setSource(mObject.getInt("source"));
			mList.add(mInfo);
		}
		// Reached only when no item threw, so failed responses are never logged here.
		MyApplication.get().getLogUtil().d(json);

	}

	public LinkedList<MessageInfo> getmList() {
		return mList;
	}

}
