/*
 * Reads the "Result" string of a successful payload as an image URL, exposed through getImageUrl,
 * and logs the raw payload at debug level. A missing key throws JSONException before the log call.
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

public class RecommendQRcodeResp extends PostProtocolResp {
	
	String image_url;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		image_url=new JSONObject(json).getString("Result");
		MyApplication.get().getLogUtil().d(json);
	}

	public String getImageUrl() {
		return image_url;
	}
	
	

}
