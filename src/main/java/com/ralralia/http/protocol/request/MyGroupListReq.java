/*
 * Builds a "shake/MyGroupList" request from a name filter, a direction flag and a timestamp, sent
 * under "Name", "upDown" and "timestamp".
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class MyGroupListReq extends PostProtocolReq {
    public MyGroupListReq(String name, int upDown, String timestamp) {
        this.name = name;
        this.upDown = upDown;
        this.timestamp = timestamp;
    }

    String name;
    int upDown;
    String timestamp;

    @Override
    public String getSubUrl() {
        return "shake/MyGroupList";
    }
    Map<String, Object> map;
    @Override
    public Map<String, Object> getJsonReq() {
        // The layout matches GroupListReq's body exactly; only the sub-path differs between the
        // two.
        map = new HashMap<String, Object>();
        map.put("Name", name);
        map.put("upDown", upDown);
        map.put("timestamp", timestamp);
        return map;
    }
}
