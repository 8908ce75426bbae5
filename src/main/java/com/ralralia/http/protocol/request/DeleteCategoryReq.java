/*
 * Deletes a tag by posting its int ID under the key Categorys to user/DeleteTags; the body holds
 * nothing else.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class DeleteCategoryReq extends PostProtocolReq {

	Map<String,Object> map;
	int ID;
 public DeleteCategoryReq(int ID){
	 this.ID = ID;
 }
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		map.put("Categorys", ID);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "user/DeleteTags";
	}

}
