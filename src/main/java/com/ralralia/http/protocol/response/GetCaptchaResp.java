/*
 * Reads the "result" string and "status" int from the nested "Result" object into a Captcha that
 * the instance owns.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.Captcha;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class GetCaptchaResp extends PostProtocolResp{
	
	/**
	 * The same Captcha is overwritten on each parse; if "status" is missing, result has already
	 * been updated while status keeps its old value.
	 */
	Captcha mCaptcha = new Captcha(); 

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		
		// A missing or non-object "Result" throws JSONException before any field is set.
		JSONObject mObject=new JSONObject(json).getJSONObject("Result");
		mCaptcha.setResult(mObject.getString("result"));
		mCaptcha.setStatus(mObject.getInt("status"));
		
		
	}

	public Captcha getmCaptcha() {
		return mCaptcha;
	}

	
}
