/*
 * Sends one ID to "msg/PortalMessage" in a single-entry body.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailReq extends PostProtocolReq {
    private String id;

    public MessageDetailReq(String id) {
        this.id = id;
    }

    @Override
    public String getSubUrl() {
        return "msg/PortalMessage";
    }

    Map<String, Object> map;

    @Override
    public Map<String, Object> getJsonReq() {
        map = new HashMap<String, Object>();
        // The constructor's id is sent under the key "Timestamp", so the server reads it by that
        // name.
        map.put("Timestamp", id);
        return map;
    }
}
