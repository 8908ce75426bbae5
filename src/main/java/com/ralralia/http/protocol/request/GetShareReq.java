/*
 * Builds a "msg/GetShare" request that carries a share type and a share ID, both strings, under
 * "Share_type" and "Share_id".
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class GetShareReq extends PostProtocolReq {

    String share_type;
    String share_id;

    public GetShareReq(String share_type, String share_id) {
        this.share_type = share_type;
        this.share_id = share_id;
    }

    @Override
    public String getSubUrl() {
        return "msg/GetShare";
    }
    Map<String, Object> map;
    @Override
    public Map<String, Object> getJsonReq() {
        // Both values are stored as given; an empty or null type or ID is not rejected at this
        // point.
        map = new HashMap<String, Object>();
        map.put("Share_type", share_type);
        map.put("Share_id", share_id);
        return map;
    }
}
