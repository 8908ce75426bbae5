/*
 * Reads the Message array of a JSON response into CustomerType id and name pairs. It overrides
 * parseJsonString itself and leaves parseJson empty, so the parsing happens in parseJsonString,
 * and the list is null until that method runs.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
import com.ralralia.bean.CustomerType;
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

public class CustomerTypeResp extends PostProtocolResp {
	List<CustomerType> list;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
	}

	@Override
	public void parseJsonString(String json)
			throws ParserConfigurationException, EncodeMessageException,
			SAXException, DecodeMessageException, JSONException,
			ResponseIllegalException {
		// The raw body is logged before parsing, so it is recorded even when the Message lookup
		// throws.
		MyApplication.get().getLogUtil().d(json);
		JSONArray array = new JSONObject(json).getJSONArray("Message");
		// Created after the array lookup, so a failed lookup keeps the previous list.
		list = new ArrayList<CustomerType>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			CustomerType customerType = new CustomerType();
			customerType.setId(object.getString("id"));
			customerType.setName(object.getString("name"));
			list.add(customerType);
		}
	}

	public List<CustomerType> getList() {
		return list;
	}

}
