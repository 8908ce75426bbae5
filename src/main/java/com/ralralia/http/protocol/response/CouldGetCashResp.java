/*
 * Reads one boolean flag from a JSON response body and exposes it through a getter. The field
 * stays null until parseJson has run.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class CouldGetCashResp extends PostProtocolResp {
	Boolean couldGetCash;

	@Override
	public void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
		// Throws JSONException if the key is absent or not a boolean, and the field then keeps its
		// old value.
		couldGetCash=new JSONObject(json).getBoolean("couldGetCash");
		
	}

	public Boolean getCouldGetCash() {
		return couldGetCash;
	}
	
	

}
