/*
 * Reads the integer "content_id" from a successful payload and exposes it through getContent_id,
 * which returns the int default 0 before parseJson has run.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class RecruitDiscoveryResp extends PostProtocolResp {

	int content_id;
	
	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONObject mJsonObject=new JSONObject(json);
		// getInt also accepts a numeric string such as "42", and throws JSONException for a
		// missing or non-numeric value.
		content_id=mJsonObject.getInt("content_id");
	}

	public int getContent_id() {
		return content_id;
	}

}
