/*
 * Posts a reply to a comment at msg/replyComment, sending the reply text and the id of the comment
 * being replied to.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class ReplyCommentReq extends PostProtocolReq {

	Map<String, Object> map;

	private String reply_content;
	private String replied_id;
	public ReplyCommentReq(String reply_content,String replied_id) {
		this.reply_content = reply_content;
		this.replied_id = replied_id;
	}
	@Override
	public Map<String, Object> getJsonReq() {
		// Both values go in unchanged, including null.
		map = new HashMap<String, Object>();
		map.put("reply_content", reply_content);
		map.put("replied_id",replied_id);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "msg/replyComment";
	}

}
