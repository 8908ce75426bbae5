/*
 * Sends a request with no body to common/RollPhoto; the inherited null getJsonReq leaves the
 * signature without parameters.
 */
package com.ralralia.http.protocol.request;

public class RollPhotoReq extends PostProtocolReq {

	@Override
	public  String getSubUrl() {
		return "/common/RollPhoto";
	}

}
