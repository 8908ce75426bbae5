/*
 * Posts a comment and a numeric score on a message to msg/smsComment.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class SmsCommentReq extends PostProtocolReq {

	Map<String, Object> map;
	String comment_content;
	String content_id;
	int point;
	/**
	 * The argument order is content_id, comment text, point, which differs from the field order.
	 */
	public SmsCommentReq(String content_id, String comment_content, int point) {
		this.comment_content = comment_content;
		this.content_id = content_id;
		this.point = point;
	}
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		// The keys are capitalised: Content_id, Comment_content, Point.
		map.put("Content_id", content_id);
		map.put("Comment_content",comment_content);
		map.put("Point", point);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "msg/smsComment";
	}

}
