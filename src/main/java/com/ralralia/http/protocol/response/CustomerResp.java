/*
 * Parses a customer profile response into one Customer bean along with its latest notice,
 * showcased product and newest message. The customerDetail entry is first compared as text with
 * {}, and when it matches no bean is created, so getmCustomer returns null. Each of the three
 * nested entries may be JSON null. Present ones become one-element lists and absent ones empty
 * lists, so after a successful parse the bean's three lists are never null.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
import com.ralralia.bean.Customer;
import com.ralralia.bean.CustomerNotice;
import com.ralralia.bean.CustomerProduct;
import com.ralralia.bean.MessageInfo;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class CustomerResp extends PostProtocolResp {
	Customer mCustomer;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONObject jsonObject = new JSONObject(json);
		// The entry is compared as text, so an empty object must render exactly as {} for the
		// branch to be skipped.
		String str = jsonObject.getString("customerDetail");
		if (!str.equals("{}")) {
			mCustomer = new Customer();
			JSONObject object = jsonObject.getJSONObject("customerDetail");
			// Here the JSON id goes to setCustomer_id, while parent_id keeps its own setter.
			mCustomer.setCustomer_id(object.getString("id"));
			mCustomer.setName(object.getString("name"));
			mCustomer.setParent_id(object.getString("parent_id"));
			mCustomer.setDescription(object.getString("description"));
			mCustomer.setCreate_time(object.getString("create_time"));
			mCustomer.setContact(object.getString("contact"));
			mCustomer.setEmail(object.getString("email"));
			mCustomer.setAddress(object.getString("address"));
			mCustomer.setInvest_sum(Float.parseFloat(object
					.getString("invest_sum")));
			mCustomer.setPosition_x(Double.parseDouble(object
					.getString("position_x")));
			mCustomer.setPosition_y(Double.parseDouble(object
					.getString("position_y")));
			mCustomer.setCustomer_site(object.getString("customer_site"));
			mCustomer
					.setTop_image_address(object.getString("top_image_address"));
			mCustomer.setBusiness_hours_begin(object
					.getString("business_hours_begin"));
			mCustomer.setBusiness_hours_over(object
					.getString("business_hours_over"));
			mCustomer.setCustomer_type(object.getInt("customer_type"));

			List<CustomerNotice> customerNotices = new ArrayList<CustomerNotice>();
			// Logs the show_product entry before the null checks. get throws JSONException if that
			// key is absent.
			MyApplication.get().getLogUtil().d(object.get("show_product"));
			// A JSON null becomes JSONObject.NULL, whose toString is "null", and comparing that
			// text is what skips the nested read. A missing key still throws.
			if (!object.get("newest_affiche").toString().equals("null")) {
				JSONObject show_product = object.getJSONObject("newest_affiche");
				CustomerNotice customerNotice = new CustomerNotice();
				customerNotice.setAffiche_id(show_product
						.getString("affiche_id"));
				customerNotice.setContent(show_product.getString("content"));
				customerNotice.setCreater_type(show_product
						.getInt("creater_type"));
				customerNotice.setCustomer_id(show_product
						.getString("customer_id"));
				customerNotice.setRelease_time(show_product
						.getString("release_time"));
				customerNotices.add(customerNotice);
			}
			mCustomer.setCustomerNotices(customerNotices);

			List<CustomerProduct> customerProducts = new ArrayList<CustomerProduct>();
			// Same null test as for the notice; when present, the product becomes a one-element
			// list.
			if (!object.get("show_product").toString().equals("null")) {
				JSONObject newest_affiche = object.getJSONObject("show_product");
				CustomerProduct customerProduct = new CustomerProduct();
				customerProduct.setCreate_time(newest_affiche
						.getString("create_time"));
				customerProduct.setCustomer_id(newest_affiche
						.getString("customer_id"));
				// Only is_show equal to 1 becomes true.
				customerProduct.setIs_show(newest_affiche.getInt("is_show") == 1);
				customerProduct.setProduct_description(newest_affiche
						.getString("product_description"));
				customerProduct.setProduct_id(newest_affiche
						.getString("product_id"));
				customerProduct.setProduct_image_address(newest_affiche
						.getString("product_image_address"));
				customerProduct.setProduct_name(newest_affiche
						.getString("product_name"));
				customerProduct.setProduct_price(newest_affiche
						.getString("product_price"));
				customerProducts.add(customerProduct);

			}
			mCustomer.setCustomerProducts(customerProducts);
			List<MessageInfo> messageInfos = new ArrayList<MessageInfo>();
			if (!object.get("newest_message").toString().equals("null")) {
				JSONObject mObject = object.getJSONObject("newest_message");
				MessageInfo mInfo = new MessageInfo();
				mInfo.setId(mObject.getString("content_id"));
				mInfo.setTitle(mObject.getString("title"));
				mInfo.setCreate_time(mObject.getString("create_time"));
				// price arrives as a string and is parsed to float. A non-numeric value throws
				// NumberFormatException out of parseJson.
				mInfo.setPricie(Float.parseFloat(mObject.getString("price")));
				mInfo.setTimestamp(mObject.getString("timestamp"));
				// Each image entry is URL-decoded with UTF-8, so for example a%20b.jpg becomes a
				// b.jpg, and a plus sign also becomes a space.
				JSONArray mArray = mObject.getJSONArray("img_arr");
				List<String> urlList = new ArrayList<String>();
				for (int j = 0; j < mArray.length(); j++) {
					try {
						urlList.add(URLDecoder.decode(mArray.getString(j),"UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				mInfo.setUrlList(urlList);
				mInfo.setCustormer(mObject.getString("custormer"));
				mInfo.setAddress(mObject.getString("address"));
				mInfo.setOuter_address(mObject.getString("outer_address"));
				// favorite and outer_address_on_title must be JSON booleans or the strings
				// true/false, otherwise getBoolean throws.
				mInfo.setOuter_address_on_title(mObject
						.getBoolean("outer_address_on_title"));
				mInfo.setInf_status(mObject.getInt("is_like"));
				mInfo.setPosition_x(Float.parseFloat(mObject
						.getString("position_x")));
				mInfo.setPosition_y(Float.parseFloat(mObject
						.getString("position_y")));
				mInfo.setCollect(mObject.getBoolean("favorite"));
				// commentCount, source and is_like use getInt, which also accepts numeric strings.
				mInfo.setCommentCount(mObject.getInt("commentCount"));
				mInfo.setSource(mObject.getInt("source"));
				messageInfos.add(mInfo);
			}
			mCustomer.setMessageInfos(messageInfos);

		}
	}

	public Customer getmCustomer() {
		return mCustomer;
	}

}
