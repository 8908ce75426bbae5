/*
 * Sends a message ID and a tag ID to "msg/HateMsg" under "Msg_id" and "tag_id". LoveMsgReq builds
 * the same body for "msg/LoveMsg".
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class HateMsgReq extends PostProtocolReq {

    public HateMsgReq(String msg_id, String tag_id) {
        this.msg_id = msg_id;
        this.tag_id = tag_id;
    }

    private String msg_id;
    String tag_id;

    @Override
    public String getSubUrl() {
        return "msg/HateMsg";
    }

    Map<String, Object> map;

    @Override
    public Map<String, Object> getJsonReq() {
        map = new HashMap<String, Object>();
        // The key case is mixed, with capitalised "Msg_id" beside lowercase "tag_id", and each is
        // kept exactly as written.
        map.put("Msg_id", msg_id);
        map.put("tag_id", tag_id);
        return map;
    }

}
