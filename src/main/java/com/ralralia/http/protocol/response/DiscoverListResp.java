/*
 * Parses the list array of a JSON response into MessageInfo beans carrying content, images,
 * location and feedback counts, then logs the raw body after every element is read. The list is
 * rebuilt on each parse, so it is null until the first call and then holds only the latest
 * response. A missing key or malformed number in any element ends the parse, leaving that element
 * and later ones out.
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

public class DiscoverListResp extends PostProtocolResp{
	LinkedList<MessageInfo> mList;

	
	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// Replaced before the body is parsed, so a malformed body leaves an empty list.
		mList = new LinkedList<MessageInfo>();
		JSONArray mJsonArray = new JSONObject(json).getJSONArray("list");
		for (int i = 0; i < mJsonArray.length(); i++) {
			JSONObject mObject = mJsonArray.getJSONObject(i);
			MessageInfo mInfo = new MessageInfo();
			mInfo.setId(mObject.getString("content_id"));
			mInfo.setTitle(mObject.getString("title"));
			mInfo.setCreate_time(mObject.getString("create_time"));
			mInfo.setPricie(Float.parseFloat(mObject.getString("price")));
			mInfo.setTimestamp(mObject.getString("timestamp"));
			// audit_status and publish_type are read here from each element, so every element must
			// carry both integers.
			mInfo.setAudit_status(mObject.getInt("audit_status"));
			mInfo.setPublish_type(mObject.getInt("publish_type"));
			JSONArray mArray = mObject.getJSONArray("img_arr");
			List<String> urlList = new ArrayList<String>();
			for (int j = 0; j < mArray.length(); j++) {
				try {
					// URL-decoded with UTF-8, so a%20b.jpg becomes a b.jpg. An encoding failure
					// only drops that one URL.
					urlList.add(URLDecoder.decode(mArray.getString(j),"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			mInfo.setUrlList(urlList);
			mInfo.setCustormer(mObject.getString("custormer"));
			mInfo.setAddress(mObject.getString("address"));
			mInfo.setOuter_address(mObject.getString("outer_address"));
			mInfo.setOuter_address_on_title(mObject.getBoolean("outer_address_on_title"));
			mInfo.setInf_status(mObject.getInt("is_like"));
			mInfo.setPosition_x(Float.parseFloat(mObject.getString("position_x")));
			mInfo.setPosition_y(Float.parseFloat(mObject.getString("position_y")));
			mInfo.setCollect(mObject.getBoolean("favorite"));
			mInfo.setCommentCount(mObject.getInt("commentCount"));
			// The three comment-tone counts plus up, down and footAction are required integers.
			// getInt also takes numeric strings.
			mInfo.setBadCommentCount(mObject.getInt("badCommentCount"));
			mInfo.setGoodCommentCount(mObject.getInt("goodCommentCount"));
			mInfo.setNormalCommentCount(mObject.getInt("normalCommentCount"));
			mInfo.setUp(mObject.getInt("up"));
			mInfo.setDown(mObject.getInt("down"));
			mInfo.setFootAction(mObject.getInt("footAction"));
			mList.add(mInfo);
			
		}
		MyApplication.get().getLogUtil().d(json);
	}

	public LinkedList<MessageInfo> getmList() {
		return mList;
	}

}
