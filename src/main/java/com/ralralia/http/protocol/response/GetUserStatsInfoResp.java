/*
 * Reads the inbox, favorite and discovery counts from the nested "statsInfo" object of a
 * statistics response and keeps them as strings for the getters.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * 获得用户的统计信息；
 * 
 */
public class GetUserStatsInfoResp extends PostProtocolResp {

	String inbox_count;
	String favorite_count;
	String discovery_count;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONObject mJsonObject = new JSONObject(json);
		// All three keys must be present in this inner object. If one is missing, JSONException is
		// thrown: counts read before it keep their new values and later ones keep their old.
		JSONObject jsonObject = mJsonObject.getJSONObject("statsInfo");
		inbox_count = jsonObject.getString("inbox_count");
		favorite_count = jsonObject.getString("favorite_count");
		discovery_count = jsonObject.getString("discovery_count");
	}

	public String getInbox_count() {
		return inbox_count;
	}

	public String getFavorite_count() {
		return favorite_count;
	}

	public String getDiscovery_count() {
		return discovery_count;
	}
}
