/*
 * Sends the user's category tags to user/UpdateTags as a single string: a JSON array of objects,
 * each with an id and a name, under the key "Categorys".
 */
package com.ralralia.http.protocol.request;

import com.ralralia.bean.Category;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTagsReq extends PostProtocolReq {

	List<Category> categories;
	public UpdateTagsReq(List<Category> categories) {
		super();
		this.categories = categories;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		Map<String, Object> map = new HashMap<String , Object>();
		JSONArray jsonArray = new JSONArray();
		try {
			// The array keeps the list's order, and an empty list yields "[]". If a put fails, the
			// loop stops and only the categories added before the failure are sent.
			for(Category category:categories){
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("id", category.getId());
				jsonObject.put("name", category.getName());
				jsonArray.put(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		map.put("Categorys", jsonArray.toString());
		return map;
	}
	@Override
	public String getSubUrl() {
		return "user/UpdateTags";
	}
}
