/*
 * Sends one group ID to "shake/JoinGroup" under "Group_id"; the getter returns that same ID.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class JoinGroupReq extends PostProtocolReq {
    String group_id;

    public JoinGroupReq(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    @Override
    public String getSubUrl() {
        return "shake/JoinGroup";
    }

    Map<String, Object> map;

    @Override
    public Map<String, Object> getJsonReq() {
        // The map is rebuilt on each call, so the field keeps only the latest body.
        map = new HashMap<String, Object>();
        map.put("Group_id", group_id);
        return map;
    }

}
