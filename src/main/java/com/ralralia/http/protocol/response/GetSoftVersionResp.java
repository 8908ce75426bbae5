/*
 * Reads a software version record from a JSON response: the version, update date, description,
 * download url and must-update flag all come from the nested "VersionUpdate" object, and the
 * getters return them once parseJson has run.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * 获取软件版本信息
 * 
 */
public class GetSoftVersionResp extends PostProtocolResp {

	private boolean mustUpdate;
	private String update_date;
	private String update_desc;
	private String url;
	private String version;

	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONObject jsonObject = new JSONObject(json);
		// Every later key is looked up in this inner object, not at the top level. A missing
		// "VersionUpdate" throws JSONException before any field changes.
		jsonObject = jsonObject.getJSONObject("VersionUpdate");
		version = jsonObject.getString("version");
		update_date = jsonObject.getString("update_date");
		update_desc = jsonObject.getString("update_desc");
		url = jsonObject.getString("url");
		// Until parsing succeeds, mustUpdate stays false and the strings stay null.
		mustUpdate = jsonObject.getBoolean("mustUpdate");
	}

	public String getUpdate_date() {
		return update_date;
	}

	public String getUpdate_desc() {
		return update_desc;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

	public boolean getMustUpdate() {
		return mustUpdate;
	}
}
