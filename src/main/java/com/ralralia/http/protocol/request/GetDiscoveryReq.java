/*
 * Sends one integer content ID to "msg/getDiscovery" under the "Content_id" key.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class GetDiscoveryReq extends PostProtocolReq {
    int Content_id;

    public GetDiscoveryReq(int Content_id) {
        this.Content_id = Content_id;
    }

    @Override
    public String getSubUrl() {
        return "msg/getDiscovery";
    }
    Map<String, Object> map;
    @Override
    public Map<String, Object> getJsonReq() {
        // The int is autoboxed to Integer; nothing checks its range, so 0 or a negative ID passes
        // straight through.
        map = new HashMap<String, Object>();
        map.put("Content_id", Content_id);
        return map;
    }
}
