/*
 * Reads the "Result" string from a successful response payload and exposes it through getBack; a
 * payload without that key makes parseJson throw JSONException.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class LoveMsgResp extends PostProtocolResp {
	
	private String back;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONObject mJsonObject=new JSONObject(json);
		back=mJsonObject.getString("Result");
		
	}

	public String getBack() {
		return back;
	}
	
	

}
