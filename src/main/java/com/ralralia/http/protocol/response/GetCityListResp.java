/*
 * Parses the "cityList" array of code/name pairs into a CityBean list that is rebuilt on each
 * parse, so getmList returns null before the first one.
 */
package com.ralralia.http.protocol.response;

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

public class GetCityListResp extends PostProtocolResp {

	List<CityBean> mList;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// Created before the array is read, so a failed parse leaves an empty or partly filled
		// list rather than the previous one.
		mList = new ArrayList<CityBean>();

		JSONArray mJsonArray = new JSONObject(json).getJSONArray("cityList");
		for (int i = 0; i < mJsonArray.length(); i++) {
			JSONObject mObject = mJsonArray.getJSONObject(i);
			CityBean mBean = new CityBean();
			// Read with getInt, so a value that cannot be turned into an int throws JSONException
			// and ends the parse.
			mBean.setCity_code(mObject.getInt("city_code"));
			mBean.setCity_name(mObject.getString("city_name"));
			mList.add(mBean);
		}
	}

	public List<CityBean> getmList() {
		return mList;
	}

}
