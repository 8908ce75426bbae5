/*
 * Sends one room ID, held as a string, to "shake/LockInRoom" under "Room_id".
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class LockInRoomReq extends PostProtocolReq {
    String room_id;

    public LockInRoomReq(String room_id) {
        this.room_id = room_id;
    }

    @Override
    public String getSubUrl() {
        return "shake/LockInRoom";
    }

    Map<String, Object> map;

    @Override
    public Map<String, Object> getJsonReq() {
        // Unlike JustShakeReq, which takes an int, this room ID is a String, so the map holds it
        // as text.
        map = new HashMap<String, Object>();
        map.put("Room_id", room_id);
        return map;
    }
}
