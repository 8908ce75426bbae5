/*
 * Asks "msg/getCaptcha" on the PostProtocolTwoReq base, sending the given mobile number under the
 * lowercase "mobile" key.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class GetCaptchaReq extends PostProtocolTwoReq {
    String mobile;

    public GetCaptchaReq(String mobile) {
        this.mobile = mobile;
    }

    @Override
    public String getSubUrl() {
        return "msg/getCaptcha";
    }
    Map<String, Object> map;
    @Override
    public Map<String, Object> getJsonReq() {
        // Map keys are case-sensitive, so this lowercase "mobile" stays distinct from capitalised
        // keys such as "MobileOrNick".
        map = new HashMap<String, Object>();
        map.put("mobile", mobile);
        return map;
    }

}
