/*
 * Sends free text to "user/PlayerReback" under the "Content" key.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class PlayerRebackReq extends PostProtocolReq {
    private String content;

    public PlayerRebackReq(String content) {
        this.content = content;
    }

    @Override
    public String getSubUrl() {
        return "user/PlayerReback";
    }

    Map<String, Object> map;
    @Override
    public Map<String, Object> getJsonReq() {
        // The text is stored as given, with no length, empty-string or null check at this point.
        map = new HashMap<String, Object>();
        map.put("Content", content);
        return map;
    }
}
