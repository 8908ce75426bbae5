/*
 * Parses a "bugList" array into Supplement objects, kept in server order in mList. Every field,
 * including content_id and player_id, is read as a string.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.Supplement;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class BugMsgListResp extends PostProtocolResp {

    List<Supplement> mList;

    @Override
    void parseJson(String json)
        throws ParserConfigurationException, EncodeMessageException, SAXException, DecodeMessageException, JSONException,
        ResponseIllegalException {
        // A new list per parse, so an earlier result is discarded. getmList is null before
        // parseJson runs.
        mList = new ArrayList<Supplement>();
        JSONObject jsonObject = new JSONObject(json);
        JSONArray array = jsonObject.getJSONArray("bugList");
        JSONObject object;
        Supplement supplement;
        for (int i = 0; i < array.length(); i++) {
            // All six keys are required in each entry. A missing one throws JSONException, and
            // mList keeps only the entries read so far.
            object = array.getJSONObject(i);
            supplement = new Supplement();
            supplement.setContent(object.getString("content"));
            supplement.setContent_id(object.getString("content_id"));
            supplement.setCreate_time(object.getString("create_time"));
            supplement.setPlayer_id(object.getString("player_id"));
            supplement.setPlayer_nick(object.getString("player_nick"));
            supplement.setProve_img(object.getString("prove_img"));
            mList.add(supplement);
        }

    }

    public List<Supplement> getmList() {
        return mList;
    }

}
