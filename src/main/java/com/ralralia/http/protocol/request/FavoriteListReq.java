/*
 * Describes a POST request to the "msg/FavoriteList" sub-path whose JSON body holds a single
 * "timestamp" entry. The setter can move that value between sends, because getJsonReq reads the
 * field each time it runs.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class FavoriteListReq extends PostProtocolReq {
    private String timestamp;

    public FavoriteListReq(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String getSubUrl() {
        return "msg/FavoriteList";
    }

    Map<String, Object> map;
    @Override
    public Map<String, Object> getJsonReq() {
        // A fresh map is built on every call, so a timestamp set after an earlier call is picked
        // up; the map field keeps only the latest body.
        map = new HashMap<String, Object>();
        map.put("timestamp", timestamp);
        return map;
    }
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
