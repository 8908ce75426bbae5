/*
 * Wraps one UserPosition into a single-element JSON array and sends its text under "Action" to
 * "common/PlayerPositionSubmit".
 */
package com.ralralia.http.protocol.request;

import com.ralralia.bean.UserPosition;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerPositionSubmitReq extends PostProtocolReq {
    UserPosition position;

    public PlayerPositionSubmitReq(UserPosition position) {
        this.position = position;
    }

    @Override
    public Map<String, Object> getJsonReq() {
        Map<String, Object> maps = new HashMap<String, Object>();
        JSONArray mObject = new JSONArray();
        JSONObject object = new JSONObject();
        // position must not be null. If any put throws JSONException, the trace is printed and
        // "Action" is never added, so an empty map is returned.
        try {
            object.put("position_x", position.getPosition_x());
            object.put("position_x", position.getPosition_x());
            object.put("position_y", position.getPosition_y());
            object.put("province", position.getProvince());
            object.put("city", position.getCity());
            // The array holds just this one object, which keeps the same "Action" array shape that
            // PlayerActionSubmitReq sends.
            mObject.put(object);
            maps.put("Action", mObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return maps;
    }

    @Override
    public String getSubUrl() {
        return "common/PlayerPositionSubmit";
    }

}
