/*
 * Converts the "groupIncomeSortList" array into Group objects that hold only a name and an income
 * total, in the order the array gives them.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.Group;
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

public class GroupIncomeSortResp extends PostProtocolResp {
	private List<Group> mList;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONObject mObject = new JSONObject(json);
		JSONArray mArray = mObject.getJSONArray("groupIncomeSortList");
		// The list is created only after the array lookup succeeds, so a missing key leaves any
		// earlier list, or null, in place.
		mList = new ArrayList<Group>();
		for (int i = 0; i < mArray.length(); i++) {
			Group mGroup = new Group();
			JSONObject mJsonObject = mArray.getJSONObject(i);
			mGroup.setName(mJsonObject.getString("name"));
			// income_count comes as a string, e.g. "1024.5" becomes 1024.5f.
			mGroup.setIncome_count(Float.parseFloat(mJsonObject
					.getString("income_count")));
			mList.add(mGroup);
		}
	}

	public List<Group> getmList() {
		return mList;
	}

}
