/*
 * Builds the "user/ForgetPassApply" request on the PostProtocolTwoReq base. It sends the account
 * identifier under "MobileOrNick" and the address under "Email".
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdReq extends PostProtocolTwoReq {
    private String mobileOrNick;
    private String Email;

    public ForgetPwdReq(String mobileOrNick, String email) {
        this.mobileOrNick = mobileOrNick;
        this.Email = email;
    }

    @Override
    public String getSubUrl() {
        return "user/ForgetPassApply";
    }
    private Map<String, Object> map;
    @Override
    public Map<String, Object> getJsonReq() {
        // Each call replaces the map field with a new map, so the values sent are the ones held at
        // call time.
        map = new HashMap<String, Object>();
        map.put("MobileOrNick", mobileOrNick);
        map.put("Email", Email);
        return map;
    }

}
