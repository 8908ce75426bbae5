/*
 * Reads a JSON object describing one submitted discovery item into a single MessageInfo, returned
 * by getmMessageInfo. Image addresses in "img_arr" are URL-decoded as UTF-8 into a list in array
 * order. The other fields are copied, with price parsed from text and the counters read as ints.
 */
package com.ralralia.http.protocol.response;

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

/**
 * @describle 此类封装了提交发现的响应回执协议
 */
public class SubmitDiscoveryResp extends PostProtocolResp {
	/**
	 * Null until parseJson runs; it is set to a new bean before any field is read, so a parse that
	 * fails partway leaves a partly filled object.
	 */
	MessageInfo mInfo;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		mInfo = new MessageInfo();
		JSONObject mObject = new JSONObject(json);
		mInfo.setId(mObject.getString("content_id"));
		mInfo.setTitle(mObject.getString("title"));
		mInfo.setCreate_time(mObject.getString("create_time"));
		// Price arrives as text, so "9.9" gives 9.9f, while non-numeric text throws
		// NumberFormatException rather than JSONException.
		mInfo.setPricie(Float.parseFloat(mObject.getString("price")));
		mInfo.setTimestamp(mObject.getString("timestamp"));
		mInfo.setAudit_status(mObject.getInt("audit_status"));
		JSONArray mArray = mObject.getJSONArray("img_arr");
		List<String> urlList = new ArrayList<String>();
		for (int j = 0; j < mArray.length(); j++) {
			try {
				// An empty "img_arr" gives an empty list; the catch only satisfies the checked
				// exception, since UTF-8 is a charset every Java platform supports.
				String url = URLDecoder.decode(mArray.getString(j), "UTF-8");
				urlList.add(url);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		mInfo.setUrlList(urlList);
		mInfo.setOuter_address(mObject.getString("outer_address"));
		mInfo.setOuter_address_on_title(mObject
				.getBoolean("outer_address_on_title"));
		mInfo.setInf_status(mObject.getInt("is_like"));
		mInfo.setCommentCount(mObject.getInt("commentCount"));
		mInfo.setBadCommentCount(mObject.getInt("badCommentCount"));
		mInfo.setGoodCommentCount(mObject.getInt("goodCommentCount"));
		mInfo.setNormalCommentCount(mObject.getInt("normalCommentCount"));
		mInfo.setUp(mObject.getInt("up"));
		mInfo.setDown(mObject.getInt("down"));
		mInfo.setFootAction(mObject.getInt("footAction"));

	}

	public MessageInfo getmMessageInfo() {
		return mInfo;
	}

}
