/*
 * Builds two category lists from the response: the user categories in "category_list", into which
 * a category for the locally stored current city is placed, and the system categories in
 * "system_category_list". The city entry's id is a comma-joined string of the category ids stored
 * for that city in DataManager. Both lists are created with the instance and never cleared, so
 * parsing twice appends duplicates.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.Category;
import com.ralralia.bean.CityBean;
import com.ralralia.db.DataManager;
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

public class GetCategoryResp extends PostProtocolResp {

	/**
	 * After the first parse the city entry, when added, sits at index 0, or at index 1 when the
	 * first category is "推荐".
	 */
	List<Category> caList = new ArrayList<Category>();

	List<Category> system_calist = new ArrayList<Category>();

	@Override
	public void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		JSONObject mJsonObject = new JSONObject(json);

		JSONArray jsonArray = mJsonObject.getJSONArray("category_list");
		for (int i = 0; i < jsonArray.length(); i++) {
			Category category = new Category();
			category.setId(jsonArray.getJSONObject(i).getString("id"));
			category.setName(jsonArray.getJSONObject(i).getString("name"));
			category.setTag_type(jsonArray.getJSONObject(i).getInt("tag_type"));
			category.setMust_setting(jsonArray.getJSONObject(i).getBoolean(
					"must_setting"));

			// When the first category is "推荐", it is added first and the city entry goes right
			// after it.
			if (category.getName().equals("推荐")) {
				caList.add(category);
				// 添加当前城市位置分类
				Category c = new Category();
				// queryOneCity runs for every "推荐" entry, but the city entry is added only when
				// that entry is at index 0 and the stored city code is not 0.
				CityBean city_bean = DataManager.get().queryOneCity();
				if (i == 0 && city_bean.getCity_code() != 0) {
					c.setCity_id(city_bean.getCity_code());
					c.setName(city_bean.getCity_name());
					List<Category> list = DataManager.get().queryAllCategorys(
							city_bean);
					// The ids are joined with a trailing comma, so ids 3 and 7 give "3,7," and
					// then "3,7".
					String tag_id = "";
					for (int k = 0; k < list.size(); k++) {
						tag_id += list.get(k).getId() + ",";
					}
					// No stored categories give "" (length 0), and a single empty id gives ","
					// (length 1); both become "0".
					if (tag_id.length() == 0 || tag_id.length() == 1) {
						tag_id = "0";
					} else {
						tag_id = tag_id.substring(0, tag_id.length() - 1);
					}

					c.setId(tag_id);
					caList.add(c);
				}
			} else {
				// When the first category is not "推荐", the city entry is added before it, so it
				// takes index 0.
				if (i == 0) {
					// 添加当前城市位置分类
					Category c = new Category();
					CityBean city_bean = DataManager.get().queryOneCity();
					if (city_bean.getCity_code() != 0) {
						c.setCity_id(city_bean.getCity_code());
						c.setName(city_bean.getCity_name());
						List<Category> list = DataManager.get()
								.queryAllCategorys(city_bean);
						String tag_id = "";
						for (int k = 0; k < list.size(); k++) {
							tag_id += list.get(k).getId() + ",";
						}
						if (tag_id.length() == 0 || tag_id.length() == 1) {
							tag_id = "0";
						} else {
							tag_id = tag_id.substring(0, tag_id.length() - 1);
						}
						c.setId(tag_id);
						caList.add(c);
					}
				}
				// Every non-"推荐" category is added after any city entry.
				caList.add(category);
			}
		}
		// With an empty "category_list" the loop never runs, so this block is the only way the
		// city entry gets added; the list then holds just that entry, or nothing if the city code
		// is 0.
		if (jsonArray.length() == 0) {
			Category c = new Category();
			CityBean city_bean = DataManager.get().queryOneCity();
			if (city_bean.getCity_code() != 0) {
				c.setCity_id(city_bean.getCity_code());
				c.setName(city_bean.getCity_name());
				List<Category> list = DataManager.get().queryAllCategorys(
						city_bean);
				String tag_id = "";
				for (int k = 0; k < list.size(); k++) {
					tag_id += list.get(k).getId() + ",";
				}
				if (tag_id.length() == 0 || tag_id.length() == 1) {
					tag_id = "0";
				} else {
					tag_id = tag_id.substring(0, tag_id.length() - 1);
				}
				c.setId(tag_id);
				caList.add(c);
			}
		}

		// System categories are copied as they are, with no city entry; a missing
		// "system_category_list" throws only after caList has been filled.
		JSONArray jsonArray2 = mJsonObject.getJSONArray("system_category_list");
		for (int i = 0; i < jsonArray2.length(); i++) {
			Category category = new Category();
			category.setId(jsonArray2.getJSONObject(i).getString("id"));
			category.setName(jsonArray2.getJSONObject(i).getString("name"));
			category.setTag_type(jsonArray2.getJSONObject(i)
					.getInt("tag_type"));
			category.setMust_setting(jsonArray2.getJSONObject(i).getBoolean(
					"must_setting"));
			system_calist.add(category);
		}

	}

	public List<Category> getCaList() {
		return caList;
	}

	public List<Category> getSystem_calist() {
		return system_calist;
	}
}
