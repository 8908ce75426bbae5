/*
 * Reads the validHTML string and the hasAnswered flag from a successful response payload, then
 * logs the raw payload at debug level.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class LockInRoomResp extends PostProtocolResp{
	
	Boolean hasAnswered;
	String validHTML;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONObject mJsonObject=new JSONObject(json);
		// Both keys are required; a missing one throws JSONException before the log call, so the
		// payload is logged only when both values parse.
		validHTML=mJsonObject.getString("validHTML");
		hasAnswered=mJsonObject.getBoolean("hasAnswered");
		MyApplication.get().getLogUtil().d(json);
	}

	public Boolean getHasAnswered() {
		return hasAnswered;
	}

	public String getValidHTML() {
		return validHTML;
	}

}
