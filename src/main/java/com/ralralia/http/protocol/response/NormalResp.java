/*
 * Serves responses whose payload carries no data. parseJson does nothing, so parsing only checks
 * the header through the inherited parseJsonString, which still throws ResponseIllegalException
 * for codes other than the two success codes.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.xml.sax.SAXException;

public class NormalResp extends PostProtocolResp {

	@Override
	public void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		
	}
	

}
