/*
 * Builds a paged "msg/PortalList" query from a timestamp cursor, a direction, a category ID, a
 * read flag and a keyword. getTag_id lets callers read back which category the request used.
 */
package com.ralralia.http.protocol.request;

import java.util.HashMap;
import java.util.Map;

public class MessageListReq extends PostProtocolReq {
    private String timestamp;// 时间戳
    private int updown;// 上拉或下拉
    private int tag_id;// 分类id
    private int is_read;// 是否已读
    private String keyword;// 关键字

    public MessageListReq(String timestamp, int updown, int tag_id, int is_read,
                          String keyword) {
        this.timestamp = timestamp;
        this.updown = updown;
        this.tag_id = tag_id;
        this.keyword = keyword;
        // is_read is assigned after keyword, unlike the parameter order, but each field still
        // receives its own argument.
        this.is_read = is_read;
    }

    public int getTag_id() {
        return tag_id;
    }

    @Override
    public String getSubUrl() {
        return "msg/PortalList";
    }

    Map<String, Object> map;

    @Override
    public Map<String, Object> getJsonReq() {
        map = new HashMap<String, Object>();
        // The keys are all lowercase except "Keyword"; map keys are case-sensitive, so each must
        // match the server's spelling exactly.
        map.put("timestamp", timestamp);
        map.put("updown", updown);
        map.put("tag_id", tag_id);
        map.put("Keyword", keyword);
        map.put("is_read", is_read);
        return map;
    }


}
