// Stand-in for the Weibo SDK's ErrorInfo model: an error answer of the web API; a message that is not JSON is kept as the error.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {
	public String error;
	public String error_code;
	public String request;

	public static ErrorInfo parse(String json) {
		ErrorInfo e = new ErrorInfo();
		try {
			JSONObject o = new JSONObject(json);
			e.error = o.optString("error");
			e.error_code = o.optString("error_code");
			e.request = o.optString("request");
		} catch (JSONException x) {
			e.error = json;
		}
		return e;
	}

	@Override
	public String toString() {
		return "error: " + error + ", error_code: " + error_code + ", request: " + request;
	}
}
