/*
 * Requests "msg/IncomeList" with one "timestamp" entry. The getter and setter let the same object
 * be resent with an updated cursor.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class IncomeListReq extends PostProtocolReq {
    private String timestamp;
    public IncomeListReq(String timestamp){
        this.timestamp=timestamp;
    }

    @Override
    public String getSubUrl() {
        return "msg/IncomeList";
    }

    Map<String, Object> map;
    @Override
    public Map<String, Object> getJsonReq() {
        // The body is built when this is called, not in the constructor, so it reflects the
        // timestamp current at send time.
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
