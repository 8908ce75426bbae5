/*
 * Parses a "CommentList" array into Comment objects, kept in server order in the LinkedList that
 * getmList returns.
 */
package com.ralralia.http.protocol.response;

import com.ralralia.bean.Comment;
import com.ralralia.exception.DecodeMessageException;
import com.ralralia.exception.EncodeMessageException;
import com.ralralia.exception.ResponseIllegalException;

import java.util.LinkedList;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class CommentListResp extends PostProtocolResp {

    LinkedList<Comment> mList;

    @Override
    void parseJson(String json)
        throws ParserConfigurationException, EncodeMessageException, SAXException, DecodeMessageException, JSONException,
        ResponseIllegalException {
        // A new list per parse, so the results of an earlier call are discarded. getmList is null
        // before the first parse.
        mList = new LinkedList<Comment>();
        JSONObject jsonObject = new JSONObject(json);
        JSONArray mArray = jsonObject.getJSONArray("CommentList");
        JSONObject mObject;
        for (int i = 0; i < mArray.length(); i++) {
            mObject = mArray.getJSONObject(i);
            Comment comment = new Comment();
            // Every key is required, and a missing one throws JSONException partway through the
            // list. replied_id is read as a string. is_reply becomes true only when it equals 1.
            comment.setId(mObject.getString("id"));
            // 评论内容
            comment.setContent(mObject.getString("comment"));
            // 评论人姓名
            comment.setName(mObject.getString("player_nick"));
            // 评论时间
            comment.setTime(mObject.getString("comment_time"));
            // 星级
            comment.setPoint(mObject.getInt("point"));
            // 回复的评论id
            comment.setReplied_id(mObject.getString("replied_id"));
            // 是否为回复
            comment.setIs_reply(mObject.getInt("is_reply") == 1);
            mList.add(comment);
        }

    }

    public LinkedList<Comment> getmList() {
        return mList;
    }

}
