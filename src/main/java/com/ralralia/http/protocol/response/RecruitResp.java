/*
 * Turns a JSON array of recruitment entries into a list of MessageInfo beans, one per element and
 * in array order, which getmList then returns. Each element must carry every key read below, and
 * the position values are narrowed from double to float. A JSON error anywhere is logged and
 * swallowed rather than thrown, so the list may hold only the entries read before the failing one.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
import com.ralralia.bean.MessageInfo;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class RecruitResp extends PostProtocolResp {
	public static final String STATUS_ON="ON";
	public static final String STATUS_OFF="OFF";
	public static final String STATUS_SUBMIT="SUBMIT";
	public static final String STATUS_FAIL="FAIL";
	public static final String STATUS_PASS="PASS";
	public static final String STATUS_ADD="ADD";
	public static final String STATUS_UPDATE="UPDATE";
	/**
	 * Null until parseJson runs, and each parse replaces it with a fresh list instead of
	 * appending.
	 */
	LinkedList<MessageInfo> mList;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		MyApplication.get().getLogUtil().d("招募列表json："+json);
		// Created before the try, so a body that is not a JSON array still leaves an empty list
		// rather than null.
		mList = new LinkedList<MessageInfo>();
		try {
			JSONArray mJsonArray = new JSONArray(json);
			JSONObject mObject;
			for (int i = 0; i < mJsonArray.length(); i++) {
				mObject=mJsonArray.getJSONObject(i);
				MessageInfo mInfo=new MessageInfo();
				mInfo.setId(mObject.getString("id"));
				mInfo.setTitle(mObject.getString("title"));
				mInfo.setContent(mObject.getString("content"));
				mInfo.setValidateStartDate(mObject.getString("start_date"));
				mInfo.setValidateEndDate(mObject.getString("end_date"));
				// getInt and getLong throw a JSONException, caught below, when the value cannot be
				// read as a number.
				mInfo.setRecuit_num(mObject.getInt("recuit_num"));
				mInfo.setAllowance(mObject.getLong("allowance"));
				mInfo.setCreator_id(mObject.getString("creator_id"));
				mInfo.setCreator_name(mObject.getString("creator_name"));
				mInfo.setCustomer_name(mObject.getString("creator_customer_name"));
				mInfo.setCustomer_address(mObject.getString("creator_address"));
				mInfo.setCustomer_mobile(mObject.getString("creator_telephone"));
				mInfo.setCreate_time(mObject.getString("create_time"));
				mInfo.setStatus(mObject.getString("status"));
				mInfo.setCustomer_email(mObject.getString("email"));
				mInfo.setAuditor_id(mObject.getString("auditor_id"));
				mInfo.setAudit_time(mObject.getString("audit_time"));
				mInfo.setPosition_x((float) mObject.getDouble("position_x"));
				mInfo.setPosition_y((float) mObject.getDouble("position_y"));
				mInfo.setTop_image_address(mObject.getString("top_image_address"));
				mInfo.setDistance(mObject.getString("distance"));
				mList.add(mInfo);
			}
		} catch (JSONException e) {
			// Ends the loop early: entries already added stay in mList and the caller gets no
			// exception.
			MyApplication.get().getLogUtil().d("json出错");
		}
	}

	public LinkedList<MessageInfo> getmList() {
		return mList;
	}

}
