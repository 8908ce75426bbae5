/*
 * Parses a duplicate-message check into one IsDoubleMessage, holding the message id, the text to
 * show, the result and whether to show it.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.IsDoubleMessage;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class CheckMsgIsDoubleResp extends PostProtocolResp {

    /**
     * Created with the instance, so getMinfo never returns null, although its fields stay unset
     * until a parse succeeds.
     */
    IsDoubleMessage minfo = new IsDoubleMessage();

    @Override
    void parseJson(String json)
        throws ParserConfigurationException, EncodeMessageException, SAXException, DecodeMessageException, JSONException,
        ResponseIllegalException {
        JSONArray mJsonArray = new JSONObject(json).getJSONArray("Result");

        JSONObject mObject = new JSONObject();

        // Each pass reads index 0, so the values always come from the first element of "Result".
        // With an empty array, mObject stays empty and the getString below throws JSONException.
        for (int i = 0; i < mJsonArray.length(); i++) {
            mObject = mJsonArray.getJSONObject(0);
        }
        minfo.setMsg_id(mObject.getString("msg_id"));
        minfo.setShow_msg(mObject.getString("show_msg"));
        minfo.setResult(mObject.getString("result"));
        minfo.setIs_show(mObject.getBoolean("is_show"));

    }

    public IsDoubleMessage getMinfo() {
        return minfo;
    }

}
