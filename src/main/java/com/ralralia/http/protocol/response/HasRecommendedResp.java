/*
 * Collects the strings of the "Message" array into a list and treats a "Message" that reads as
 * "{}" as having none. Parsing is done in the parseJsonString override, while parseJson is left
 * empty.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class HasRecommendedResp extends PostProtocolResp {
	List<String> mList;

	public HasRecommendedResp() {
		// Built in the constructor, so getmList never returns null. parseJsonString appends
		// without clearing, so a second call adds to the first call's entries.
		mList = new ArrayList<String>();
	}

	@Override
	public void parseJsonString(String json)
			throws ParserConfigurationException, EncodeMessageException,
			SAXException, DecodeMessageException, JSONException,
			ResponseIllegalException {
		MyApplication.get().getLogUtil().d(json);
		JSONObject mJsonObject = new JSONObject(json);
		// The empty-object marker means there is nothing to add, so the list stays as it was and
		// nothing is logged a second time.
		if (mJsonObject.getString("Message").equals("{}")) {
		} else {
			JSONArray mArray = mJsonObject.getJSONArray("Message");
			for (int i = 0; i < mArray.length(); i++) {
				mList.add(mArray.getString(i));
			}
			MyApplication.get().getLogUtil().d(json);
		}

	}

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {

	}

	public List<String> getmList() {
		return mList;
	}

}
