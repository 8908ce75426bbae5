/*
 * Declares what every protocol request supplies: header and body maps, encoded bytes, its sub-URL
 * and its full URL.
 */
package com.ralralia.http.protocol;

import com.ralralia.exception.EncodeMessageException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public interface Request {
	Map<String, Object> getJsonHeader();

	Map<String, Object> getJsonReq();

	byte[] getData() throws UnsupportedEncodingException, EncodeMessageException;	
	
	String getSubUrl();
	
	String getReqUrl();
}
