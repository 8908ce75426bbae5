/*
 * Requests "common/GetSoftVersion"; everything else is inherited from PostProtocolTwoReq.
 */
package com.ralralia.http.protocol.request;

public class GetSoftVersionReq extends PostProtocolTwoReq {

    @Override
    public String getSubUrl() {
        return "common/GetSoftVersion";
    }
}
