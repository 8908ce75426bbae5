/*
 * Reads the result of inviting members: the "successAdded" string, returned by getStr, and the
 * "failAdded" array, in which each object's mobile number and message become one Memeber in
 * getMemList.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.Memeber;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class InviteMemberResp extends PostProtocolResp {
	List<Memeber> memList;
	Map<String, String> map;
	String successAdded;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		map = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject(json);
		// successAdded is read first, so it is updated even when the failAdded lookup below throws
		// JSONException.
		successAdded = jsonObject.getString("successAdded");
		JSONArray array = jsonObject.getJSONArray("failAdded");
		// Created only after failAdded is found. An empty array yields an empty list, and a
		// missing one leaves the previous list, or null, in place.
		memList = new ArrayList<Memeber>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			Memeber memeber = new Memeber();
			memeber.setMember_num(object.getString("mobile"));
			memeber.setMsg(object.getString("msg"));
			memList.add(memeber);
		}
	}

	public List<Memeber> getMemList() {
		return memList;
	}

	public String getStr() {
		return successAdded;
	}
}
