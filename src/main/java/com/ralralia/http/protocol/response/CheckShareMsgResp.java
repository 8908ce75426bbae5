/*
 * Reads the income price from a share check response.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class CheckShareMsgResp extends PostProtocolResp {

    Float income_price;

    @Override
    void parseJson(String json)
        throws ParserConfigurationException, EncodeMessageException, SAXException, DecodeMessageException, JSONException,
        ResponseIllegalException {
        // The price arrives as a string and is parsed into a Float. Text that is not a number
        // throws NumberFormatException. The field is null until this runs.
        income_price = Float.parseFloat(new JSONObject(json).getString("income_price"));
    }

    public Float getIncome_price() {
        return income_price;
    }

}
