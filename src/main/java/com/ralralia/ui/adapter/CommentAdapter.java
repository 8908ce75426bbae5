/*
 * Fills item_comment rows from a list of Comment objects using AbstractAdapter's ViewHolder, which
 * maps textView1, textView2 and textView3 to name, time and content.
 */
package com.ralralia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ralralia.R;
import com.ralralia.bean.Comment;

import java.util.List;

public class CommentAdapter extends AbstractAdapter {

	public CommentAdapter(Context context, List<? extends Object> objects) {
		super(context, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes every element of the list is a Comment.
		Comment comment = (Comment) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_comment, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.getTextView1().setText(comment.getName());
		holder.getTextView2().setText(comment.getTime());
		holder.getTextView3().setText(comment.getContent());

		return convertView;
	}

}
