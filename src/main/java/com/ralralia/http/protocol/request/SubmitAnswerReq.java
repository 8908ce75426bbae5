/*
 * Submits one answer string to shake/submitAnswer, using the user-bound signed headers.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class SubmitAnswerReq extends PostProtocolReq {

	Map<String, Object> map;
	
	String answer;
	
	public SubmitAnswerReq(String answer) {
		this.answer = answer;
	}
	
	@Override
	public Map<String, Object> getJsonReq() {
		map = new HashMap<String, Object>();
		// The body key is "anwers", as it stands.
		map.put("anwers",answer);
		return map;
	}

	@Override
	public String getSubUrl() {
		return "shake/submitAnswer";
	}

}
