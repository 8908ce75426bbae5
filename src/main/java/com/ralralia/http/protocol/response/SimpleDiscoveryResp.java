/*
 * Accepts a JSON object reply and, apart from checking that it parses as an object, exposes only
 * an empty BankInfo list through getmList.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.BankInfo;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * @describle 此类封装了简单发现的响应回执协议
 * */
public class SimpleDiscoveryResp extends PostProtocolResp {
	List<BankInfo> mList;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// Assigned before the JSON check, so even a rejected body leaves getmList returning an
		// empty list rather than null.
		mList = new ArrayList<BankInfo>();
		// only checks that the response is a JSON object; the list stays empty
		new JSONObject(json);
	}

	public List<BankInfo> getmList() {
		return mList;
	}

}
