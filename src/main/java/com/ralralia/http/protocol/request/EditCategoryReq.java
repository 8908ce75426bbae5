/*
 * Renames categories by posting to user/UpdateTags a Categorys string that encodes an array of id
 * and name objects built from the given map.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditCategoryReq extends PostProtocolReq {

	Map<String, String> map;

	public EditCategoryReq(Map<String, String> map) {
		// Stores the caller's map itself, so later changes to it appear in the next getJsonReq
		// call.
		this.map = map;
	}

	Map<String, Object> maps;

	@Override
	public Map<String, Object> getJsonReq() {

		// Categorys is sent as one JSON-encoded array string, as UpdateTagsReq sends it.
		maps = new HashMap<String, Object>();
		// Entry order follows the map's key iteration; an empty map sends the string [].
		Iterator<String> it = map.keySet().iterator();
		 JSONArray obj = new JSONArray();
		while (it.hasNext()) {
			JSONObject category = new JSONObject();

			String key = it.next();
			String value = map.get(key);
			
			try {
				category.put("id", key);			
				category.put("name", value);
				obj.put(category);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		maps.put("Categorys",obj.toString());
		return maps;
	}

	@Override
	public String getSubUrl() {
		return "user/UpdateTags";
	}

}
