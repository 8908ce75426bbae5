/*
 * Fills two category lists, one from "category_list" and one from "system_category_list", reading
 * id, name and tag_type for each entry. Every exception raised during parsing is caught and
 * dropped inside the method, so callers never see a failure and read whatever entries were added
 * before it.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.Category;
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

public class GetCityChildTagsResp extends PostProtocolResp {
	/**
	 * Both lists start empty with the instance and are never cleared, so a second parse appends to
	 * the first.
	 */
	List<Category> caList = new ArrayList<Category>();

	List<Category> system_calist = new ArrayList<Category>();

	@Override
	public void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// If an entry lacks "tag_type", the catch below ends the parse, so caList keeps the
		// earlier entries and system_calist stays empty.
		try {
			JSONObject mJsonObject = new JSONObject(json);

			JSONArray jsonArray = mJsonObject.getJSONArray("category_list");
			for (int i = 0; i < jsonArray.length(); i++) {
				Category category = new Category();
				category.setId(jsonArray.getJSONObject(i).getString("id"));
				category.setName(jsonArray.getJSONObject(i).getString("name"));
				// must_setting is not read here, so these Category objects keep whatever default
				// the bean has.
				category.setTag_type(jsonArray.getJSONObject(i).getInt(
						"tag_type"));
				caList.add(category);

			}

			JSONArray jsonArray2 = mJsonObject
					.getJSONArray("system_category_list");
			for (int i = 0; i < jsonArray2.length(); i++) {
				Category category = new Category();
				category.setId(jsonArray2.getJSONObject(i).getString("id"));
				category.setName(jsonArray2.getJSONObject(i).getString("name"));
				category.setTag_type(jsonArray2.getJSONObject(i).getInt(
						"tag_type"));
				system_calist.add(category);
			}
		} catch (Exception e) {
		}

	}

	public List<Category> getCaList() {
		return caList;
	}

	public List<Category> getSystem_calist() {
		return system_calist;
	}

}
