/*
 * Parses a paged customer search reply: a JSON object holding a page size and a "list" array, with
 * each element copied into a Customer bean appended to list. getPageSize and getList expose the
 * result after parseJson. Most fields are copied as strings, distance and coordinates are turned
 * into numbers, and customer_type is read as an int.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.Customer;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class SearchCustomerResp extends PostProtocolResp {
	/**
	 * Taken from the reply's top-level "pageSize" and stays 0 until parseJson runs.
	 */
	int pageSize;
	/**
	 * Created once with the object, so a second parseJson call on the same instance appends to the
	 * customers already held.
	 */
	LinkedList<Customer> list=new LinkedList<Customer>();
	/**
	 * @return the list
	 */
	public LinkedList<Customer> getList() {
		return list;
	}
	
	/**
	 * @return the pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONArray mJsonArray;
		JSONObject mJsonObject,jsonObjct=new JSONObject(json);
		pageSize=jsonObjct.getInt("pageSize");
		mJsonArray=jsonObjct.getJSONArray("list");
		for (int i = 0; i < mJsonArray.length(); i++) {
			Customer customer=new Customer();
			mJsonObject = mJsonArray.getJSONObject(i);
			customer.setId(mJsonObject.getString("id"));
			customer.setName(mJsonObject.getString("name"));
			customer.setDescription(mJsonObject.getString("description"));
			// Distance arrives as text, so "1.5" gives 1.5f, while empty or non-numeric text
			// throws NumberFormatException and ends the parse.
			customer.setDistnce(Float.parseFloat(mJsonObject.getString("distance")));
			customer.setContact(mJsonObject.getString("contact"));
			customer.setAddress(mJsonObject.getString("address"));
			// empty coordinates fall back to 0
			if (mJsonObject.getString("position_x").equals("")) {
				customer.setPosition_x(0.0);
			} else {
				// Reached only for non-empty text; getDouble accepts a numeric string such as
				// "116.39" and throws JSONException for any other text.
				customer.setPosition_x(mJsonObject.getDouble("position_x"));
			}
			if (mJsonObject.getString("position_y").equals("")) {
				customer.setPosition_y(0.0);
			} else {
				customer.setPosition_y(mJsonObject.getDouble("position_y"));
			}
			customer.setCustomer_site(mJsonObject.getString("customer_site"));
			customer.setTop_image_address(mJsonObject.getString("top_image_address"));
			customer.setBadComment(mJsonObject.getString("badComment"));
			customer.setGoodComment(mJsonObject.getString("goodComment"));
			customer.setNormalComment(mJsonObject.getString("normalComment"));
			customer.setPoint(mJsonObject.getString("point"));
			customer.setCustomer_type(mJsonObject.getInt("customer_type"));
			customer.setBusiness(mJsonObject.getString("business"));
			customer.setBusiness_code(mJsonObject.getString("business_code"));
			customer.setArea_code(mJsonObject.getString("area_code"));
			customer.setCity_code(mJsonObject.getString("city_code"));
			customer.setProvince(mJsonObject.getString("province"));
			customer.setProvince_code(mJsonObject.getString("province_code"));
			customer.setArea(mJsonObject.getString("area"));
			customer.setCity(mJsonObject.getString("city"));
			list.add(customer);
		}
	}

}
