/*
 * Submits a bug report to msg/bugMsgSubmit; the constructor captures message id, content and proof
 * image, and getJsonReq sends them as Msg_id, Content and Prove_img.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class BugMsgSubmitReq extends PostProtocolReq{

	String msg_id;
	String content;
	String prove_img;
	Map<String,Object> map;
	public BugMsgSubmitReq(String msg_id,String content,String prove_img){
		this.msg_id = msg_id;
		this.content = content;
		this.prove_img = prove_img;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		// The body is rebuilt on every call.
		map = new HashMap<String, Object>();
		map.put("Msg_id", msg_id);
		map.put("Content", content);
		map.put("Prove_img", prove_img);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "msg/bugMsgSubmit";
	}

}
