/*
 * Checks cash availability, adding only the user/CouldGetCash sub-URL.
 */
package com.ralralia.http.protocol.request;

public class CouldGetCashReq extends PostProtocolReq{

	@Override
	public String getSubUrl() {
		return "user/CouldGetCash";
	}

}
