/*
 * Parses a successful response payload into two MessageInfo records, a reward message and a normal
 * message, which callers read through the two getters. It runs only when the inherited
 * parseJsonString sees a success code, and it receives the "Message" value as text. Both records
 * are created before any field is read, so after a call both getters return non-null objects, even
 * when the reward block is absent.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.MessageInfo;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class JustShakeResp extends PostProtocolResp {
	
	MessageInfo normalMsg;
	MessageInfo rewardMsg;
	
	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// Created up front so that a missing or failed reward block still leaves rewardMsg as an
		// empty, non-null record.
		rewardMsg =new MessageInfo();
		normalMsg =new MessageInfo();
		JSONObject mJsonObject=new JSONObject(json);
		// the reward message is optional; any parse failure leaves it partly filled
		try{
		JSONObject rewardObject=mJsonObject.getJSONObject("rewardMsg");
		// Price arrives as a string and goes through Float.parseFloat; a non-numeric value throws
		// NumberFormatException, which ends the reward block here and leaves the later reward
		// fields unset.
		rewardMsg.setPricie(Float.parseFloat(rewardObject.getString("price")));
		rewardMsg.setTitle(rewardObject.getString("title"));
		rewardMsg.setId(rewardObject.getString("content_id"));
		rewardMsg.setTimestamp(rewardObject.getString("timestamp"));
		rewardMsg.setInf_status(rewardObject.getInt("is_like"));
		rewardMsg.setSource(rewardObject.getInt("source"));
		// tag_id is read as an int and stored as its decimal text, so 7 becomes "7".
		rewardMsg.setTag_id(rewardObject.getInt("tag_id")+"");
		rewardMsg.setCreate_time(rewardObject.getString("create_time"));
		// Image URLs are copied into a new list in array order; an empty img_arr gives an empty
		// list.
		JSONArray mArray=rewardObject.getJSONArray("img_arr");
		List<String> uList=new ArrayList<String>();
		for (int i = 0; i < mArray.length(); i++){	
			uList.add(mArray.getString(i));
		}
		rewardMsg.setUrlList(uList);
		rewardMsg.setCustormer(rewardObject.getString("custormer"));
		rewardMsg.setAddress(rewardObject.getString("address"));
		rewardMsg.setOuter_address(rewardObject.getString("outer_address"));
		rewardMsg.setOuter_address_on_title(rewardObject.getBoolean("outer_address_on_title"));
		
		}catch(Exception e){
			
		}
		// This block sits outside any try, so a missing "normalMsg" object or any missing key in
		// it throws JSONException to the caller, and a bad price throws NumberFormatException.
		JSONObject normalObject=mJsonObject.getJSONObject("normalMsg");
		normalMsg.setPricie(Float.parseFloat(normalObject.getString("price")));
		normalMsg.setTitle(normalObject.getString("title"));
		normalMsg.setId(normalObject.getString("content_id"));
		normalMsg.setTimestamp(normalObject.getString("timestamp"));
		normalMsg.setInf_status(normalObject.getInt("is_like"));
		normalMsg.setSource(normalObject.getInt("source"));
		normalMsg.setTag_id(normalObject.getInt("tag_id")+"");
		normalMsg.setCreate_time(normalObject.getString("create_time"));
		JSONArray normalArray=normalObject.getJSONArray("img_arr");
		List<String> normalUrlList=new ArrayList<String>();
		for (int i = 0; i < normalArray.length(); i++){	
			normalUrlList.add(normalArray.getString(i));
		}
		normalMsg.setUrlList(normalUrlList);
		normalMsg.setCustormer(normalObject.getString("custormer"));
		normalMsg.setAddress(normalObject.getString("address"));
		normalMsg.setOuter_address(normalObject.getString("outer_address"));
		normalMsg.setOuter_address_on_title(normalObject.getBoolean("outer_address_on_title"));
	}
	public MessageInfo getNormalMsg() {
		return normalMsg;
	}
	/**
	 * The reward record may hold only the fields set before the first failure in its block.
	 */
	public MessageInfo getRewardMsg() {
		return rewardMsg;
	}





}
