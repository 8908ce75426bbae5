/*
 * Sends one message ID to "msg/GetInComeBySms" under the "Msg_id" key.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class GetInComeBySmsReq extends PostProtocolReq {
    public GetInComeBySmsReq(String msg_id) {
        // The constructor can assign msg_id even though the field is declared below it, because
        // Java field order matters only for initialisers.
        this.msg_id = msg_id;
    }
    String msg_id;
    @Override
    public String getSubUrl() {
        return "msg/GetInComeBySms";
    }
    Map<String, Object> map;
    @Override
    public Map<String, Object> getJsonReq() {
        map = new HashMap<String, Object>();
        map.put("Msg_id", msg_id);
        return map;
    }
}
