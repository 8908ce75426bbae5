/*
 * Builds an ordered list of MessageInfo summaries from the "portalList" array of a successful
 * payload, one entry per element, in array order. Each call replaces mList with a new list before
 * the loop. If an element has a missing key or a non-numeric price or position, the exception
 * leaves mList holding only the entries added before that element. The raw payload is logged at
 * debug level only after every element has parsed.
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

public class MessageListResp extends PostProtocolResp{
	
	LinkedList<MessageInfo> mList;

	@Override
	public void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		mList=new LinkedList<MessageInfo>();
		JSONObject mJsonObject=new JSONObject(json);	
		JSONArray mJsonArray=mJsonObject.getJSONArray("portalList");
		
		for (int i = 0; i < mJsonArray.length(); i++) {	
				JSONObject mObject=mJsonArray.getJSONObject(i);
				MessageInfo mInfo=new MessageInfo();
				mInfo.setId(mObject.getString("content_id"));
				mInfo.setTitle(mObject.getString("title"));
				mInfo.setCreate_time(mObject.getString("create_time"));
				mInfo.setPricie(Float.parseFloat(mObject.getString("price")));
				mInfo.setTimestamp(mObject.getString("timestamp"));
				JSONArray mArray=mObject.getJSONArray("img_arr");
				List<String> urlList=new ArrayList<String>();	
				for (int j = 0; j < mArray.length(); j++){
					try {
						// Each image URL is percent-decoded as UTF-8, so "%2F" becomes "/".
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
				// Positions arrive as strings and are parsed to floats, so "31.2" becomes 31.2f.
				mInfo.setPosition_x(Float.parseFloat(mObject.getString("position_x")));
				mInfo.setPosition_y(Float.parseFloat(mObject.getString("position_y")));
				mInfo.setTag_id(mObject.getString("tag_id"));
				// is_favorite is an int flag: 1 maps to true, and any other value to false.
				mInfo.setCollect(mObject.getInt("is_favorite")==1);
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
