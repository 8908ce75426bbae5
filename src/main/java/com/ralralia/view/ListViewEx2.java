package com.ralralia.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same pull-to-refresh list as ListViewEx, used in detail screens.
 */
public class ListViewEx2 extends ListViewEx {

	public interface IListViewListener extends ListViewEx.IListViewListener {
	}

	public ListViewEx2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
