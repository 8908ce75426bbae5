/*
 * Parses the bank account list response. parseJson logs the raw JSON at debug level, then turns
 * each entry of "accountList" into a CashAccount, kept in server order in mList.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
import com.ralralia.bean.CashAccount;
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

public class BankAccountListResp extends PostProtocolResp {

	List<CashAccount> mList;
	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException ,ResponseIllegalException{
		MyApplication.get().getLogUtil().d(json);
		// A new list on every parse, so a second call replaces the result rather than extending
		// it. getmList returns null before any parse.
		mList = new ArrayList<CashAccount>();
		JSONObject mJsonObject = new JSONObject(json);
		JSONArray mJsonArray = mJsonObject.getJSONArray("accountList");
		JSONObject object;
		CashAccount mCashAccount;
		for(int i = 0 ;i < mJsonArray.length() ;i++){
			// Every key is required in each entry. A missing one throws JSONException and stops
			// the parse, leaving mList with only the entries read before it.
			object = mJsonArray.getJSONObject(i);
			mCashAccount = new CashAccount();
			mCashAccount.setBank_account(object.getString("bank_account"));
			mCashAccount.setBank_type(object.getInt("bank_type"));
			mCashAccount.setContact(object.getString("contact"));
			mCashAccount.setDefaults(object.getBoolean("is_default"));
			mCashAccount.setId(object.getString("id"));
			mList.add(mCashAccount);
		}
	}

	public List<CashAccount> getmList() {
		return mList;
	}

}
