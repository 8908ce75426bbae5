/*
 * Wraps one friends string into a POST request for "user/Friend_push" and sends it unchanged under
 * the "Friends" key.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class FriendPushReq extends PostProtocolReq {

    private String friends;

    public FriendPushReq(String friends) {
        this.friends = friends;
    }

    @Override
    public String getSubUrl() {
        return "user/Friend_push";
    }
    Map<String, Object> map;
    @Override
    public Map<String, Object> getJsonReq() {
        // The string is not split or checked here; a null goes into the HashMap as a null value.
        map = new HashMap<String, Object>();
        map.put("Friends", friends);
        return map;
    }

}
