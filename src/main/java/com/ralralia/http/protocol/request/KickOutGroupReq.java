/*
 * Sends integer group and player IDs to "shake/KickOutGroup" under "Group_id" and "Player_id".
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class KickOutGroupReq extends PostProtocolReq {

    int group_id, player_id;

    public KickOutGroupReq(int group_id, int player_id) {
        this.group_id = group_id;
        this.player_id = player_id;
    }

    @Override
    public String getSubUrl() {
        return "shake/KickOutGroup";
    }

    Map<String, Object> map;

    @Override
    public Map<String, Object> getJsonReq() {
        // Both values are autoboxed to Integer, and zero or negative IDs are passed along
        // unchecked.
        map = new HashMap<String, Object>();
        map.put("Group_id", group_id);
        map.put("Player_id", player_id);
        return map;
    }
}
