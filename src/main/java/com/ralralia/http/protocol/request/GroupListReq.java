/*
 * Builds a "shake/GroupList" request from a name filter, a direction flag and a timestamp, sent
 * under "Name", "upDown" and "timestamp".
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class GroupListReq extends PostProtocolReq {
    Map<String, Object> map;
    private String name;
    private int upDown;
    private String timestamp;

    public GroupListReq(String name, int upDown, String timestamp) {
        this.name = name;
        this.upDown = upDown;
        this.timestamp = timestamp;
    }

    @Override
    public String getSubUrl() {
        return "shake/GroupList";
    }

    @Override
    public Map<String, Object> getJsonReq() {
        // The keys and layout match MyGroupListReq exactly; only the sub-path differs.
        map = new HashMap<String, Object>();
        map.put("Name", name);
        map.put("upDown", upDown);
        map.put("timestamp", timestamp);
        return map;
    }

}
