/*
 * Sets the user's tags at user/SetTags. The Categorys value comes from whichever constructor was
 * used: an int or a string of ids.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p> 设置多个标签</p>
 * 
 */
public class SetCategoryReq extends PostProtocolReq {

	Map<String, Object> map;
	int categorys;
	String ids="";
	
	public SetCategoryReq(int categorys) {
		this.categorys=categorys;
	}

	public SetCategoryReq(String ids) {
		this.ids=ids;
	}

	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		// A non-empty ids wins. new SetCategoryReq(5) sends Categorys=5, and new
		// SetCategoryReq("1,2") sends "1,2". Passing "" falls back to the int field, which is 0.
		if(ids.equals("")){
			map.put("Categorys", categorys);
		}else{
			map.put("Categorys", ids);
		}

		return map;
	}

	@Override
	public String getSubUrl() {
		return "user/SetTags";
	}
	
}
