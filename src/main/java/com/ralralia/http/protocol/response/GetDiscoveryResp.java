/*
 * Parses a single response object into one MessageInfo: text and date fields, customer contact
 * fields, audit status and ids. It also builds two URL-decoded image lists, "thum_imgs" and
 * "desc_imgs". The first pass over "thum_imgs" sets the small image, and whether one was found
 * decides how "desc_imgs" entries map onto the big image and the "last one/two" slots. The raw
 * JSON is logged only after every field has been read.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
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

public class GetDiscoveryResp extends PostProtocolResp {

	MessageInfo message;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// A new object on each call; on failure the field holds a partly filled MessageInfo.
		message = new MessageInfo();
		JSONObject mJsonObject = new JSONObject(json);
		message.setTitle(mJsonObject.getString("title"));
		message.setDiscount_desc(mJsonObject.getString("discount_desc"));
		message.setDiscount_exp(mJsonObject.getString("discount_exp"));
		message.setProve_img(mJsonObject.getString("prove_img"));
		// The last-three slot gets the prove_img value, not an entry from either image array.
		message.setLast_three_image_url(mJsonObject.getString("prove_img"));

		JSONArray nArray = mJsonObject.getJSONArray("thum_imgs");
		List<String> thum_imgs = new ArrayList<String>();
		for (int j = 0; j < nArray.length(); j++) {
			try {
				thum_imgs.add(URLDecoder.decode(nArray.getString(j), "UTF-8"));
				// Set on every pass, so it ends up holding the last thumbnail; with ["a","b"] the
				// small image is "b", and with an empty array it stays unset.
				message.setSmall_image_url(URLDecoder.decode(nArray.getString(j), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		JSONArray mArray = mJsonObject.getJSONArray("desc_imgs");
		List<String> desc_imgs = new ArrayList<String>();
		for (int j = 0; j < mArray.length(); j++) {
			try {
				desc_imgs.add(URLDecoder.decode(mArray.getString(j), "UTF-8"));
				// Checks for both a null reference and the text "null", since a JSON null read as
				// a string may arrive as the word "null".
				if (message.getSmall_image_url() != null && !message.getSmall_image_url().equals("null")) {
					// With a small image, desc_imgs [d0,d1,d2] map to big=d0, last_one=d1,
					// last_two=d2; entries after index 2 go only into the list.
					if (j == 0) {
						message.setBig_image_url(URLDecoder.decode(mArray.getString(j), "UTF-8"));
					}
					if (j == 1) {
						message.setLast_one_image_url(URLDecoder.decode(mArray.getString(j), "UTF-8"));
					}
					if (j == 2) {
						message.setLast_two_image_url(URLDecoder.decode(mArray.getString(j), "UTF-8"));
					}
				} else {
					// Without a small image, no big image is set: d0 goes to last_one and d1 to
					// last_two.
					if (j == 0) {
						message.setLast_one_image_url(URLDecoder.decode(mArray.getString(j), "UTF-8"));
					}
					if (j == 1) {
						message.setLast_two_image_url(URLDecoder.decode(mArray.getString(j), "UTF-8"));
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}

		message.setDesc_imgs(desc_imgs);
		message.setThum_imgs(thum_imgs);

		message.setCustomer_name(mJsonObject.getString("customer_name"));
		message.setCustomer_address(mJsonObject.getString("customer_address"));
		message.setCustomer_mobile(mJsonObject.getString("customer_mobile"));
		message.setCustomer_email(mJsonObject.getString("customer_email"));

		message.setValidDateToggle(mJsonObject.getBoolean("validDateToggle"));
		message.setValidateStartDate(mJsonObject
				.getString("validateStartDate"));
		message.setValidateEndDate(mJsonObject.getString("validateEndDate"));

		message.setCreate_time(mJsonObject.getString("create_time"));
		message.setAuth_time(mJsonObject.getString("auth_time"));
		message.setErr_msg(mJsonObject.getString("err_msg"));
		message.setAudit_status(mJsonObject.getInt("audit_status"));
		// content_id must be a JSON int here, while the id field takes "recruit_id" as a string.
		message.setContent_id(mJsonObject.getInt("content_id"));
		message.setId(mJsonObject.getString("recruit_id"));
		MyApplication.get().getLogUtil().d(json);
	}

	public MessageInfo getmessage() {
		return message;
	}

}
