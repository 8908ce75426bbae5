/*
 * Reads the top-level "imgUrl" string from a verification-code response. getImgUrl returns null
 * until parseJson has run, and a missing key throws JSONException without changing the field.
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
 * 获取验证码
 */
public class GetValidCMDResp extends PostProtocolResp {

	private String imgUrl;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONObject jsonObject = new JSONObject(json);
		imgUrl = jsonObject.getString("imgUrl");
	}

	public String getImgUrl(){
		return imgUrl;
	}
}
