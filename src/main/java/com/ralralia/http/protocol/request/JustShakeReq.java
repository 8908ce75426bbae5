/*
 * Sends integer room and group IDs to "shake/justShake" under "Room_id" and "Group_id".
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class JustShakeReq extends PostProtocolReq {
    int room_id;
    int group_id;

    public JustShakeReq(int room_id, int group_id) {
        this.room_id = room_id;
        this.group_id = group_id;
    }

    @Override
    public String getSubUrl() {
        return "shake/justShake";
    }

    Map<String, Object> map;

    @Override
    public Map<String, Object> getJsonReq() {
        // Both ints are autoboxed, and nothing checks their range; a group_id of 0 is sent as 0.
        map = new HashMap<String, Object>();
        map.put("Room_id", room_id);
        map.put("Group_id", group_id);
        return map;
    }
}
