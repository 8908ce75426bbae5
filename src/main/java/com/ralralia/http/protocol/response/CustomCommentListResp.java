/*
 * Turns the CommentList array of a JSON response into Comment beans, one per element in array
 * order, and hands out the list it filled. The list is created with the object and only appended
 * to, so parsing twice on one instance keeps the entries from both calls.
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

public class CustomCommentListResp extends PostProtocolResp{
	LinkedList<Comment> comments = new LinkedList<Comment>();
	@Override
	void parseJson(String json) throws ParserConfigurationException,
			EncodeMessageException, SAXException, DecodeMessageException,
			JSONException, ResponseIllegalException {
	    // A missing CommentList, or an element lacking any of the five fields, throws
	    // JSONException. Comments added before the failing element stay in the list.
	    JSONArray mJsonArray = new JSONObject(json).getJSONArray("CommentList");
	    for (int i = 0; i < mJsonArray.length(); i++) {
	    	JSONObject o=mJsonArray.getJSONObject(i);
	    	Comment c=new Comment();
	    	c.setContent(o.getString("comment"));
	    	c.setName(o.getString("player_nick"));
	    	c.setId(o.getString("player_id"));
	    	c.setPoint(o.getInt("point"));
	    	c.setTime(o.getString("comment_time"));
	    	comments.add(c);
		}
	}
	/**
	 * Returns the same list instance that parsing fills, not a copy.
	 */
	public LinkedList<Comment> getComments() {
		return comments;
	}

	

}
