/*
 * Logs the raw JSON, then maps each element of its customerList array to a Customer bean, appended
 * to a list that lives as long as this object. Positions and invest_sum arrive as strings and are
 * parsed here, so a non-numeric value aborts the parse with NumberFormatException.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
import com.ralralia.bean.Customer;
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

public class CustomListResp extends PostProtocolResp {
	List<Customer> mList = new ArrayList<Customer>();

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// Logged before parsing, so a body that later fails to parse is still recorded.
		MyApplication.get().getLogUtil().d(json);
		JSONArray mArray = new JSONObject(json).getJSONArray("customerList");
		for (int i = 0; i < mArray.length(); i++) {
			JSONObject mObject = mArray.getJSONObject(i);
			Customer mCustomer = new Customer();
			mCustomer.setId(mObject.getString("id"));
			mCustomer.setName(mObject.getString("name"));
			mCustomer.setDescription(mObject.getString("description"));
			mCustomer.setPosition_x(Double.parseDouble(mObject
					.getString("position_x")));
			// invest_sum is stored through setPricie, and parent_id below goes to setCustomer_id.
			mCustomer.setPricie(Float.parseFloat(mObject
					.getString("invest_sum")));
			mCustomer.setPosition_y(Double.parseDouble(mObject
					.getString("position_y")));
			mCustomer.setContact(mObject.getString("contact"));
			mCustomer.setCustomer_id(mObject.getString("parent_id"));
			mCustomer.setCreate_time(mObject.getString("create_time"));
			mCustomer.setCustomer_type(mObject.getInt("customer_type"));
			mList.add(mCustomer);
		}
	}

	public List<Customer> getmList() {
		return mList;
	}

}
