/*
 * Keeps the "res" string from the response object, and getStr returns "" until a parse succeeds.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class FriendPushResp extends PostProtocolResp {
	String str = "";

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {

		JSONObject mJsonObject = new JSONObject(json);
		// A missing "res" key throws JSONException and leaves the earlier value in place.
		str = mJsonObject.getString("res");

	}

	public String getStr() {
		return str;
	}

}
