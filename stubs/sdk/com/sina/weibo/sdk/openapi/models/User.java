// Stand-in for the Weibo SDK's User model: parsed from a web API answer.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
	public String id;
	public String screen_name;

	public static User parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			User u = new User();
			u.id = o.optString("id");
			u.screen_name = o.optString("screen_name");
			return u;
		} catch (JSONException e) {
			return null;
		}
	}
}
