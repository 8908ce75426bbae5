/*
 * Reads the customerDetail object of a JSON response into a single Customer bean, then logs the
 * raw body once every field has been read. Position and price values come as strings and are
 * parsed as floats.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
import com.ralralia.bean.Customer;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class CustomerDetailResp extends PostProtocolResp {
	Customer mCustomer;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONObject mObject = new JSONObject(json).getJSONObject("customerDetail");
		mCustomer = new Customer();
		// Each getString throws JSONException when its key is missing. That skips the log call at
		// the end and leaves mCustomer as a partly filled bean.
		mCustomer.setCreate_time(mObject.getString("create_time"));
		mCustomer.setCustomer_id(mObject.getString("customer_id"));
		mCustomer.setDescription(mObject.getString("description"));
		mCustomer.setId(mObject.getString("id"));
		mCustomer.setName(mObject.getString("name"));
		mCustomer.setPosition_x(Float.parseFloat(mObject
				.getString("position_x")));
		mCustomer.setPosition_y(Float.parseFloat(mObject
				.getString("position_y")));
		mCustomer.setPricie(Float.parseFloat(mObject.getString("pricie")));
		
		MyApplication.get().getLogUtil().d(json);
	}

	public Customer getmCustomer() {
		return mCustomer;
	}

}
