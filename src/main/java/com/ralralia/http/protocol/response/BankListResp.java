/*
 * Parses the bank list response, turning each entry of "bankList" into a BankInfo with its id and
 * name. The entries are kept in server order in mList.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
import com.ralralia.bean.BankInfo;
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

public class BankListResp extends PostProtocolResp {
	
	List<BankInfo> mList;
	
	@Override
	 void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// Replaced on each parse. getmList returns null until parseJson has run.
		mList = new ArrayList<BankInfo>();
		JSONObject mJsonObject = new JSONObject(json);
		JSONArray mJsonArray = mJsonObject.getJSONArray("bankList");
		JSONObject mObject;
		BankInfo mInfo;
		for(int i = 0 ;i < mJsonArray.length();i++){
			mObject = mJsonArray.getJSONObject(i);
			mInfo = new BankInfo();
			mInfo.setId(mObject.getString("id"));
			mInfo.setName(mObject.getString("name"));
			mList.add(mInfo);
		}
		// Logged only after the loop, so a response that fails to parse is never logged here.
		MyApplication.get().getLogUtil().d(json);
	}


	public List<BankInfo> getmList() {
		return mList;
	}

}
