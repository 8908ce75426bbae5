/*
 * Converts the "groupList" array of a successful payload into a LinkedList of Group objects,
 * keeping array order. mList is replaced on each call once the payload text has parsed as JSON,
 * and getmList returns null before the first such call.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.Group;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class MyGroupListResp extends PostProtocolResp{
	
	private LinkedList<Group> mList;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONObject mJsonObject=new JSONObject(json);
		mList=new LinkedList<Group>();
		JSONArray mArray=mJsonObject.getJSONArray("groupList");
		for (int i = 0; i < mArray.length(); i++) {	
			JSONObject mObject=mArray.getJSONObject(i);
			Group mGroup=new Group();
			mGroup.setTimestamp(mObject.getString("timestamp"));
			mGroup.setName(mObject.getString("name"));
			mGroup.setShake_rewarded_times(mObject.getInt("shake_rewarded_times"));
			mGroup.setRank(mObject.getInt("rank"));
			mGroup.setGroup_count(mObject.getInt("group_count"));
			// is_me is an int flag: only 1 marks the group as the user's own.
			mGroup.setIs_mine(mObject.getInt("is_me")==1);
			mGroup.setCreate_time(mObject.getString("create_time"));
			// The payload key group_limit fills the limit count.
			mGroup.setLimit_count(mObject.getInt("group_limit"));
			mList.add(mGroup);
		}
	}

	public LinkedList<Group> getmList() {
		return mList;
	}
	
	

}
