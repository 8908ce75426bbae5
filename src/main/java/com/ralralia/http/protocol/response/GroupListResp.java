/*
 * Builds a LinkedList of Group objects from the "groupList" array, copying each entry's counts,
 * name, timestamp, player id and isMine flag.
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

public class GroupListResp extends PostProtocolResp {
	LinkedList<Group> mList;
	/**
	 * Reused as the loop's working object, so after parsing it points to the last group added.
	 * When the array is empty it keeps its earlier value, which is null at first.
	 */
	Group group;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// A fresh list is made on each call, so a JSONException from a missing field leaves it
		// holding only the groups parsed before the failure.
		mList = new LinkedList<Group>();
		JSONObject mObject = new JSONObject(json);
		JSONArray mArray = mObject.getJSONArray("groupList");
		for (int i = 0; i < mArray.length(); i++) {
			JSONObject object = mArray.getJSONObject(i);
			group = new Group();
			group.setAbout_me(object.getInt("about_me"));
			group.setGroup_count(object.getInt("group_count"));
			group.setName(object.getString("name"));
			group.setShake_rewarded_times(object.getInt("shake_rewarded_times"));
			group.setTimestamp(object.getString("timestamp"));
			group.setPlayer_id(object.getInt("player_id"));
			group.setIs_mine(object.getBoolean("isMine"));
			mList.add(group);
		}

	}

	public LinkedList<Group> getmList() {
		return mList;
	}

}
