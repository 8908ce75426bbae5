/*
 * Parses the "groupMemList" array of a group member response into GroupMember objects with join
 * time, player id, nickname and timestamp, kept in response order; getmList returns null before
 * the first parse.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.GroupMember;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class GroupMemberListResp extends PostProtocolResp {
	LinkedList<GroupMember> mList;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// Replaced before parsing starts, so a missing array or member field leaves only the
		// members read before the JSONException.
		mList = new LinkedList<GroupMember>();
		JSONObject mObject = new JSONObject(json);
		JSONArray mArray = mObject.getJSONArray("groupMemList");
		for (int i = 0; i < mArray.length(); i++) {
			JSONObject object = mArray.getJSONObject(i);
			GroupMember member = new GroupMember();
			member.setJoin_time(object.getString("join_time"));
			member.setPlayer_id(object.getString("player_id"));
			member.setPlayer_nick(object.getString("player_nick"));
			member.setTimestamp(object.getString("timestamp"));
			mList.add(member);
		}
	}
	public LinkedList<GroupMember> getmList() {
		return mList;
	}
	
}
