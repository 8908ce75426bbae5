/*
 * Posts a map built by the caller to user/ClientUploadImage, without changing it.
 */
package com.ralralia.http.protocol.request;

import java.util.Map;

public class UploadImageReq extends PostProtocolReq {
    Map<String, Object> map;

    public UploadImageReq(Map<String, Object> base64Str) {
        this.map = base64Str;
    }

    @Override
    public Map<String, Object> getJsonReq() {
        // Returns the same map object that was passed to the constructor, so later changes made by
        // the caller show up in the request.
        return map;
    }

    @Override
    public String getSubUrl() {
        return "user/ClientUploadImage";
    }

}
