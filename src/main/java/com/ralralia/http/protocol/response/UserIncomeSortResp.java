/*
 * Decodes a ranking reply into users, taking each entry's nick and history income in array order
 * from "userIncomeSortList"; the list is null until a parse succeeds in reaching it.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.User;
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

public class UserIncomeSortResp extends PostProtocolResp {

	private List<User> mList;

	@Override
	void parseJson(String jsonString) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONArray mArray = new JSONObject(jsonString)
				.getJSONArray("userIncomeSortList");
		// A new list on every call replaces the previous results; if the array lookup above
		// throws, mList keeps its old value.
		mList = new ArrayList<User>();

		for (int i = 0; i < mArray.length(); i++) {
			User mUser = new User();
			JSONObject mObject = mArray.getJSONObject(i);
			mUser.setNick(mObject.getString("nick"));
			// The income is read as text and parsed as a float, so "12.5" becomes 12.5f; text that
			// is not a number makes Float.parseFloat throw NumberFormatException.
			mUser.setHistory_income(Float.parseFloat(mObject.getString("history_income")));
			mList.add(mUser);
		}

	}

	public List<User> getmList() {
		return mList;
	}
}
