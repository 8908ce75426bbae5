/*
 * Sends one group ID, held as a string, under "GroupId" to "shake/GroupMemberList".
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class GroupMemberListReq extends PostProtocolReq {
    String groupId;

    public GroupMemberListReq(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getSubUrl() {
        return "shake/GroupMemberList";
    }

    Map<String, Object> map;

    @Override
    public Map<String, Object> getJsonReq() {
        // The map is rebuilt on every call, so the map field keeps only the most recent body.
        map = new HashMap<String, Object>();
        // GroupId：群ID
        map.put("GroupId", groupId);
        return map;
    }
}
