/*
 * Fills a list of CityBean code/name pairs from the response's "Message" array. The parsing runs
 * in the parseJsonString override, not in parseJson. The raw JSON is logged before parsing starts.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
import com.ralralia.bean.CityBean;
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

public class GetAddressTagResp extends PostProtocolResp {

	/**
	 * Created once per instance and never cleared, so parsing twice on the same object appends a
	 * second copy of the cities.
	 */
	List<CityBean> mList = new ArrayList<CityBean>();

	@Override
	public void parseJsonString(String json)
			throws ParserConfigurationException, EncodeMessageException,
			SAXException, DecodeMessageException, JSONException,
			ResponseIllegalException {

		// Logged first, so the text is recorded even when the parse that follows throws.
		MyApplication.get().getLogUtil().d(json);

		JSONArray mArray = new JSONObject(json).getJSONArray("Message");

		for (int i = 0; i < mArray.length(); i++) {
			JSONObject mObject = mArray.getJSONObject(i);
			CityBean bean = new CityBean();
			// city_code arrives as a string and goes through Integer.parseInt, so "310" becomes
			// 310, while "" or "31a" throws NumberFormatException.
			bean.setCity_code(Integer.parseInt(mObject.getString("city_code")));
			bean.setCity_name(mObject.getString("city_name"));
			mList.add(bean);

		}

	}

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {

	}

	public List<CityBean> getmList() {
		return mList;
	}

}
