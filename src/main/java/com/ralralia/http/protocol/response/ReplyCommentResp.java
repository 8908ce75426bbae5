/*
 * Reads the single "Result" string from a JSON object reply and returns it through getBack.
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
 * @describle 此类封装了回复评论的响应回执协议
 */
public class ReplyCommentResp extends PostProtocolResp {
	/**
	 * Starts as an empty string, so getBack returns "" rather than null when parseJson has not
	 * run.
	 */
	String back= "";
	

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONObject mJsonObject = new JSONObject(json);
		back = mJsonObject.getString("Result");
	}

	public String getBack() {
		return back;
	}

}
