/*
 * Requests "user/Logout"; everything else comes from PostProtocolReq.
 */
package com.ralralia.http.protocol.request;

public class LogoutReq extends PostProtocolReq {

    @Override
    public String getSubUrl() {
        return "user/Logout";
    }


}
