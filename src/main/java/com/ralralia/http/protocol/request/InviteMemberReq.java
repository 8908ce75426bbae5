/*
 * Builds a "shake/InviteMember" request from a group ID and a members string, sent under
 * "Group_id" and "Members".
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class InviteMemberReq extends PostProtocolReq {
    private String group_id;
    private String members;

    public InviteMemberReq(String group_id, String members) {
        this.group_id = group_id;
        this.members = members;
    }

    @Override
    public String getSubUrl() {
        return "shake/InviteMember";
    }

    Map<String, Object> map;

    @Override
    public Map<String, Object> getJsonReq() {
        // members travels as one string, so any joining of several members has to be done by the
        // caller before construction.
        map = new HashMap<String, Object>();
        map.put("Group_id", group_id);
        map.put("Members", members);
        return map;
    }

}
