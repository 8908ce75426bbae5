/*
 * Builds a "common/GetValidCMD" request that overrides both the inherited URL and the inherited
 * header. The URL is Config.SERVER_URL followed by the sub-path. The header carries the current
 * time, Config.imei, Config.c_v and an empty OsInfo, and the body sends "Validid" and
 * "MobileOrNick".
 */
package com.ralralia.http.protocol.request;

import com.ralralia.config.Config;

import java.util.HashMap;
import java.util.Map;

public class GetValidCMDReq extends PostProtocolTwoReq {

    private int validid;
    private String mobileOrNick;

    public GetValidCMDReq(int validid, String mobileOrNick) {
        this.validid = validid;
        this.mobileOrNick = mobileOrNick;
    }

    @Override
    public String getSubUrl() {
        return "common/GetValidCMD";
    }
    Map<String, Object> map;
    @Override
    public String getReqUrl() {
        // The two strings are joined by plain concatenation, with no separator added between them.
        return Config.SERVER_URL + getSubUrl();
    }
    @Override
    public Map<String, Object> getJsonHeader() {
        Map<String, Object> header = new HashMap<String, Object>();
        // The time is read again on each call, in milliseconds since the epoch, and stored as a
        // boxed Long.
        header.put("Timestamp", System.currentTimeMillis());
        header.put("Hid", Config.imei);
        header.put("Ver", Config.c_v);
        header.put("OsInfo", "");
        return header;
    }
    @Override
    public Map<String, Object> getJsonReq() {
        map = new HashMap<String, Object>();
        map.put("Validid", validid);
        map.put("MobileOrNick", mobileOrNick);
        return map;
    }

}
