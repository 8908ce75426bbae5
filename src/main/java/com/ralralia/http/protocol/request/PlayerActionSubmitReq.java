/*
 * Batches recorded UserAction entries into one "common/PlayerActionSubmit" request. Each action
 * becomes a JSON object, the objects are gathered into a JSONArray, and the array's text is sent
 * under "Action". getList returns the same list the constructor received.
 */
package com.ralralia.http.protocol.request;

import com.ralralia.bean.UserAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActionSubmitReq extends PostProtocolReq {
    List<UserAction> mList;

    public PlayerActionSubmitReq(List<UserAction> mList) {
        this.mList = mList;
    }

    @Override
    public String getSubUrl() {
        return "common/PlayerActionSubmit";
    }

    Map<String, Object> map;

    @Override
    public Map<String, Object> getJsonReq() {
        map = new HashMap<String, Object>();
        JSONArray obj = new JSONArray();
        // page：当前页面编码
        // OpenTime：进入页面时间戳
        // CloseTime：停留在页面时长(s)
        for (int i = 0; i < mList.size(); i++) {
            JSONObject mObject = new JSONObject();
            UserAction mAction = mList.get(i);
            // If building one entry throws JSONException, the trace is printed and that entry is
            // left out, because obj.put runs only after all four fields. The loop then goes on
            // with the rest.
            try {
                mObject.put("page", mAction.getPage());
                mObject.put("open_time", mAction.getOpen_time());
                mObject.put("close_time", mAction.getClose_time());
                // The wire keys are snake case, and "interface_url" takes its value from
                // getInterface_address.
                mObject.put("interface_url", mAction.getInterface_address());
                obj.put(mObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The map holds the array's String form, not the JSONArray itself, so "Action" carries
        // JSON text.
        map.put("Action", obj.toString());
        return map;
    }

    public List<UserAction> getList() {
        return mList;
    }
}
