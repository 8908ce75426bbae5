/*
 * Builds a paged "user/GetIncomeList" request from a timestamp cursor, an up/down flag and a
 * search keyword, as the Javadoc describes.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class GetUserIncomReq extends PostProtocolReq {
    /**
     * timestamp：时间戳 默认为位数为13的全0 Updown：表示上拉或下拉，1表示上拉，获取最新的通知，timestamp表示已收到的最新通知的时间戳，0表示下拉获取旧信息，timestamp表示已获取到的最老通知的时间戳
     * keyword：搜索条件
     */
    Map<String, Object> map;
    String timestamp;
    int updown;
    String keyword;

    public GetUserIncomReq(String timestamp, int updown, String keyword) {
        this.timestamp = timestamp;
        this.updown = updown;
        this.keyword = keyword;
    }

    @Override
    public String getSubUrl() {
        return "user/GetIncomeList";
    }

    @Override
    public Map<String, Object> getJsonReq() {
        map = new HashMap<String, Object>();
        // Key case is mixed: "timestamp" is lowercase while "Updown" and "Keyword" are
        // capitalised, and the map keeps each one exactly as written.
        map.put("timestamp", timestamp);
        map.put("Updown", updown);
        map.put("Keyword", keyword);
        return map;
    }
}
