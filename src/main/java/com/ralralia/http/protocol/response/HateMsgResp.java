/*
 * Reads the top-level "Result" string of a dislike-message response and returns it through
 * getBack; a missing key throws JSONException and the field stays null.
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
 * 不喜欢该条消息协议
 * 
 */
public class HateMsgResp extends PostProtocolResp {

	private String back;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONObject jsonObject = new JSONObject(json);
		back = jsonObject.getString("Result");
	}

	public String getBack() {
		return back;
	}

}
