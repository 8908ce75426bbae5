/*
 * Builds a fresh list of CustomerNotice beans from the Result array of a JSON response, one per
 * element in order. Because the list is replaced at the start of each parse, getmList returns null
 * before the first parse and only the latest response's items afterwards.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.CustomerNotice;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class CustomerAfficheListResp extends PostProtocolResp {
	LinkedList<CustomerNotice> mList;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// Replaced before the body is read, so a malformed body or a missing Result leaves an
		// empty list rather than the previous one.
		mList = new LinkedList<CustomerNotice>();
		JSONArray mArray = new JSONObject(json).getJSONArray("Result");
		for (int i = 0; i < mArray.length(); i++) {
			JSONObject show_product = mArray.getJSONObject(i);
			CustomerNotice customerNotice = new CustomerNotice();
			customerNotice.setAffiche_id(show_product.getString("affiche_id"));
			customerNotice.setContent(show_product.getString("content"));
			customerNotice.setCreater_type(show_product.getInt("creater_type"));
			customerNotice.setCustomer_id(show_product.getString("customer_id"));
			customerNotice.setRelease_time(show_product
					.getString("release_time"));
			mList.add(customerNotice);
			
		}
	}

	public LinkedList<CustomerNotice> getmList() {
		return mList;
	}

}
