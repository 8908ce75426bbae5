/*
 * Parses one message's details from the "portalDetail" object of a successful payload into a
 * single MessageInfo. An empty payload string sets is_empty and leaves mInfo null, so callers
 * check isIs_empty before using getmInfo. Apart from that case, every key read is required, and a
 * missing one throws JSONException.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.MessageInfo;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class MessageDetailResp extends PostProtocolResp{
	
	MessageInfo mInfo;
	/**
	 * Starts false, and parseJson sets it only when the payload is empty.
	 */
	boolean is_empty=false;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// The payload must be non-null, because equals is called on it.
		if (!json.equals("")) {
			mInfo=new MessageInfo();
			JSONObject mObject=new JSONObject(json).getJSONObject("portalDetail");
			mInfo.setId(mObject.getString("content_id"));
			mInfo.setTitle(mObject.getString("title"));
			mInfo.setCreate_time(mObject.getString("create_time"));
			mInfo.setPricie(Float.parseFloat(mObject.getString("price")));
			mInfo.setTimestamp(mObject.getString("timestamp"));
			JSONArray mArray=mObject.getJSONArray("img_arr");
			List<String> urlList=new ArrayList<String>();	
			for (int j = 0; j < mArray.length(); j++){
				try {
					// Each image URL is percent-decoded as UTF-8, so "a%20b.jpg" becomes "a
					// b.jpg"; URLDecoder also turns "+" into a space.
					urlList.add(URLDecoder.decode(mArray.getString(j),"UTF-8"));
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
			mInfo.setInf_status(mObject.getInt("is_like"));
			mInfo.setPosition_x(Float.parseFloat(mObject.getString("position_x")));
			mInfo.setPosition_y(Float.parseFloat(mObject.getString("position_y")));
			// Unlike the shake response, tag_id here is read directly as a string.
			mInfo.setTag_id(mObject.getString("tag_id"));
			// The favourite state is read as a JSON boolean under "favorite", while the list
			// response reads an int under "is_favorite".
			mInfo.setCollect(mObject.getBoolean("favorite"));
			mInfo.setCommentCount(mObject.getInt("commentCount"));
			mInfo.setSource(mObject.getInt("source"));
			mInfo.setHot(mObject.getBoolean("hot"));
			// The three comment counts, together with up, down and footAction, are required ints.
			mInfo.setGoodCommentCount(mObject.getInt("goodCommentCount"));
			mInfo.setNormalCommentCount(mObject.getInt("normalCommentCount"));
			mInfo.setBadCommentCount(mObject.getInt("badCommentCount"));
			mInfo.setUp(mObject.getInt("up"));
			mInfo.setDown(mObject.getInt("down"));
			mInfo.setFootAction(mObject.getInt("footAction"));
		}else {
			is_empty=true;
		}
		
	}

	public MessageInfo getmInfo() {
		return mInfo;
	}

	public boolean isIs_empty() {
		return is_empty;
	}

	
	
	
	

}
