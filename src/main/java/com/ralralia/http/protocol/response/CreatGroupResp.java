/*
 * Pulls one integer id out of a JSON response body and keeps it for the caller. The field reads 0
 * until parseJson succeeds.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class CreatGroupResp extends PostProtocolResp{
	private int created_group_id;
	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		 // getInt also accepts a numeric string, and throws JSONException when the key is absent
		 // or not numeric.
		 created_group_id = new JSONObject(json).getInt("created_group_id");
	}
	public int getCreated_group_id() {
		return created_group_id;
	}

}
