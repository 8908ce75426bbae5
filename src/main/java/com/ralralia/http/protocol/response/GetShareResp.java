/*
 * Reads the "shareInfo" object into a new ShareInfo with its text fields and a one-element image
 * list holding the URL-decoded first entry of "images". The decoded URL is written to the debug
 * log.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
import com.ralralia.bean.ShareInfo;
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

public class GetShareResp extends PostProtocolResp {

	ShareInfo sInfo;
	List<String> images=new ArrayList<String>();
	
	
	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// A new ShareInfo on each call, so a failed parse leaves getsInfo returning a partly
		// filled object.
		sInfo=new ShareInfo();
		
		JSONObject mObject=new JSONObject(json).getJSONObject("shareInfo");
		
		sInfo.setContent(mObject.getString("content"));
		sInfo.setDescription(mObject.getString("description"));
		sInfo.setPlayer_nick(mObject.getString("player_nick"));
		sInfo.setRead_url(mObject.getString("read_url"));
		sInfo.setShareIncome(mObject.getString("shareIncome"));
		sInfo.setShareTimes(mObject.getString("shareTimes"));
		
		
		List<String> ss=new ArrayList<String>();
		JSONArray jsonArray=mObject.getJSONArray("images");
		try {
			// Only index 0 is read; an empty "images" array makes getString(0) throw
			// JSONException, and any later entries are ignored.
			ss.add(URLDecoder.decode(jsonArray.getString(0),"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		sInfo.setImages(ss);
		// Logs the single decoded image URL, for example "a%2Fb" logged as "a/b".
		MyApplication.get().getLogUtil().d(ss.get(0).toString());
		
	}

	public ShareInfo getsInfo() {
		return sInfo;
	}

	
	
	
}
