/*
 * Builds the "user/Login" request on the PostProtocolTwoReq base from an account identifier, a
 * password and a verification code. These are sent under "MobileOrNick", "Password" and
 * "VerifyCode".
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class LoginReq extends PostProtocolTwoReq {

    private String mobileOrNick;
    private String password;
    private String verifyCode;

    public LoginReq(String mobileOrNick, String password, String verifyCode) {
        this.mobileOrNick = mobileOrNick;
        this.password = password;
        this.verifyCode = verifyCode;
    }

    // （MobileOrNick，Password）
    @Override
    public String getSubUrl() {
        return "user/Login";
    }

    @Override
    public Map<String, Object> getJsonReq() {
        // The map is a local variable rather than a field, so nothing is kept on the object
        // between calls.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("MobileOrNick", mobileOrNick);
        map.put("Password", password);
        map.put("VerifyCode", verifyCode);
        return map;
    }
}
