/*
 * Parses an area tree response into a flat list of AreaBean entries. parseJsonString reads the
 * top-level "Message" array itself and walks up to three levels of nested "children" arrays. Each
 * node is added right after its parent. getJsonArray treats missing or null children as empty.
 * parseJson is left empty, so all the work happens in parseJsonString.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.MyApplication;
import com.ralralia.bean.AreaBean;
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

public class AreaTreeResp extends PostProtocolResp {
	/**
	 * Created with the instance and only ever appended to, so each response needs its own instance
	 * to avoid duplicate entries.
	 */
	List<AreaBean> list = new ArrayList<AreaBean>();

	/**
	 * Empty, because parsing is done in this class's override of parseJsonString.
	 */
	@Override
	void parseJson(String json)throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
	
		
	}
	
	@Override
	public void parseJsonString(String json)throws ParserConfigurationException,
	EncodeMessageException, SAXException, DecodeMessageException,
	JSONException, ResponseIllegalException {
		MyApplication.get().getLogUtil().i(json);
		JSONObject jsonObject = new JSONObject(json);
		// No response code is read here. "Message" must be an array, or JSONException is thrown.
		// Each node needs code, hot, name and parentCode.
		JSONArray jsonArray = jsonObject.getJSONArray("Message");
		for(int i = 0; i < jsonArray.length();i++){
			JSONObject object = jsonArray.getJSONObject(i);
			AreaBean area = new AreaBean();
			area.setCode(object.getString("code"));
			area.setHot(object.getBoolean("hot"));
			area.setName(object.getString("name"));
			area.setParentCode(object.getString("parentCode"));
			list.add(area);
			JSONArray children = getJsonArray(object,"children");
			// Order is depth-first. A province P with cities C1 (holding district D1) and C2
			// yields P, C1, D1, C2. Children below the third level are never read.
			for(int j = 0; j < children.length();j++){
				AreaBean area2 = new AreaBean();
				JSONObject object2 = children.getJSONObject(j);
				area2.setCode(object2.getString("code"));
				area2.setHot(object2.getBoolean("hot"));
				area2.setName(object2.getString("name"));
				area2.setParentCode(object2.getString("parentCode"));
				list.add(area2);
				JSONArray children2 = getJsonArray(object2,"children");
				for(int z = 0; z < children2.length();z++){
					AreaBean area3 = new AreaBean();
					JSONObject object3 = children2.getJSONObject(z);
					area3.setCode(object3.getString("code"));
					area3.setHot(object3.getBoolean("hot"));
					area3.setName(object3.getString("name"));
					area3.setParentCode(object3.getString("parentCode"));
					list.add(area3);
				}
			}
		}
		
		
	}
	
	/**
	 * Returns the array under the key, or a new empty one when the key is absent or JSON null, so
	 * the loops above run zero times instead of throwing.
	 */
	private JSONArray getJsonArray(JSONObject object , String key){
		JSONArray mArray = null;
		try {
			if(!object.isNull(key))
				mArray = object.getJSONArray(key);
			else 
				mArray = new JSONArray();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mArray;
	}
	

	public List<AreaBean> getList() {
		return list;
	}


}
