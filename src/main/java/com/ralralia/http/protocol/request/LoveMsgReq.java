/*
 * Sends a message ID and a tag ID to "msg/LoveMsg" under "Msg_id" and "tag_id", the same body
 * HateMsgReq uses.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class LoveMsgReq extends PostProtocolReq {

    public LoveMsgReq(String msg_id, String tag_id) {
        this.msg_id = msg_id;
        this.tag_id = tag_id;
    }

    String msg_id;
    String tag_id;

    @Override
    public String getSubUrl() {
        return "msg/LoveMsg";
    }

    Map<String, Object> map;

    @Override
    public Map<String, Object> getJsonReq() {
        // A new map is made on each call, and the key case is kept as written: "Msg_id" and
        // "tag_id".
        map = new HashMap<String, Object>();
        map.put("Msg_id", msg_id);
        map.put("tag_id", tag_id);
        return map;
    }

}
