/*
 * Turns an income list response into UserIncom objects. Each entry of "income_list" becomes one
 * object, and its comma-separated "tagNames" is split into a tag list; the raw JSON is logged only
 * after every entry has parsed.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
import com.ralralia.bean.UserIncom;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * 用户获得财源协议
 * 
 */
public class GetUserIncomResp extends PostProtocolResp {
	LinkedList<UserIncom> userList;

	public void parseJson(String json) throws ParserConfigurationException, EncodeMessageException,
			SAXException, DecodeMessageException, JSONException, ResponseIllegalException {
		JSONObject mJsonObject = new JSONObject(json);
		// The list is replaced before the array is read, so a missing "income_list" leaves an
		// empty list behind while the JSONException propagates.
		userList = new LinkedList<UserIncom>();
		JSONArray jsonArray = mJsonObject.getJSONArray("income_list");
		for (int i = 0; i < jsonArray.length(); i++) {
			UserIncom u = new UserIncom();
			u.setId(jsonArray.getJSONObject(i).getString("id"));
			// Price arrives as a string and becomes a float, e.g. "12.50" gives 12.5; a
			// non-numeric value throws NumberFormatException.
			u.setPrice(Float.parseFloat(jsonArray.getJSONObject(i).getString("price")));
			u.setTitle(jsonArray.getJSONObject(i).getString("title"));
			u.setContent(jsonArray.getJSONObject(i).getString("content"));
			u.setMsg_id(jsonArray.getJSONObject(i).getString("content_id"));
			u.setCreate_time(jsonArray.getJSONObject(i).getString("create_time"));
			u.setSource(jsonArray.getJSONObject(i).getString("source"));
			String tag = jsonArray.getJSONObject(i).getString("tagNames");
			List<String> tagList = new ArrayList<String>();
			// The length test avoids adding one empty tag, because "".split(",") yields a single
			// empty string; "a,b," yields a and b, since split drops trailing empties.
			if(tag.length()>0){
				String[] tags = tag.split(",");
				for (int j = 0; j < tags.length; j++) {
					tagList.add(tags[j]);
				}
			}
			u.setPlayer_hited_tag(tagList);
			userList.add(u);
		}
		MyApplication.get().getLogUtil().d(json);
	}

	public LinkedList<UserIncom> getUserList() {
		return userList;
	}

}
