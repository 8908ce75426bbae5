/*
 * Requests the area tree, adding only the download/areaTree sub-URL.
 */
package com.ralralia.http.protocol.request;

public class AreaTreeReq extends PostProtocolReq{

	@Override
	public String getSubUrl() {
		return "download/areaTree";
	}

}
