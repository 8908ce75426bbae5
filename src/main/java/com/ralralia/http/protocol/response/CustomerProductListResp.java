/*
 * Converts each element of the Result array in a JSON response into a CustomerProduct bean,
 * storing them in a list rebuilt on every parse. The list is null until the first parse, and a
 * failing element stops the loop with earlier products kept.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.CustomerProduct;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class CustomerProductListResp extends PostProtocolResp {
	LinkedList<CustomerProduct> mList;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		mList = new LinkedList<CustomerProduct>();
		JSONArray mArray = new JSONObject(json).getJSONArray("Result");
		for (int i = 0; i < mArray.length(); i++) {
			JSONObject newest_affiche = mArray.getJSONObject(i);
			CustomerProduct customerProduct = new CustomerProduct();
			customerProduct.setCreate_time(newest_affiche
					.getString("create_time"));
			customerProduct.setCustomer_id(newest_affiche
					.getString("customer_id"));
			// is_show must be an integer. Only the value 1 maps to true, so 0, 2 or -1 all become
			// false.
			customerProduct.setIs_show(newest_affiche.getInt("is_show") == 1);
			customerProduct.setProduct_description(newest_affiche
					.getString("product_description"));
			customerProduct.setProduct_id(newest_affiche.getString("product_id"));
			customerProduct.setProduct_image_address(newest_affiche
					.getString("product_image_address"));
			customerProduct.setProduct_name(newest_affiche
					.getString("product_name"));
			// product_price is kept as a string, unlike the float prices parsed in the other
			// responses.
			customerProduct.setProduct_price(newest_affiche.getString("product_price"));
			mList.add(customerProduct);
		}
	}

	public LinkedList<CustomerProduct> getmList() {
		return mList;
	}

}
