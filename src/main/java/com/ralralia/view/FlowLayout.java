package com.ralralia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralralia.R;

/**
 * Lays its children out left to right and wraps to a new line when a child does not fit.
 */
public class FlowLayout extends ViewGroup {

	int mHorizontalSpacing, mVerticalSpacing;

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, 0);
		mVerticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, 0);
		a.recycle();
	}

	/**
	 * Places the children within width (no wrapping when width is negative) and returns the
	 * used width and height; layout false only measures.
	 */
	int[] flow(int width, boolean layout) {
		int x = 0, y = 0, lineHeight = 0, maxWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE)
				continue;
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			if (width >= 0 && x > 0 && x + w > width) {
				x = 0;
				y += lineHeight + mVerticalSpacing;
				lineHeight = 0;
			}
			if (layout)
				child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + w, getPaddingTop() + y + h);
			maxWidth = Math.max(maxWidth, x + w);
			x += w + mHorizontalSpacing;
			lineHeight = Math.max(lineHeight, h);
		}
		return new int[] { maxWidth, y + lineHeight };
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? -1
				: MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int[] size = flow(width, false);
		setMeasuredDimension(resolveSize(size[0] + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(size[1] + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		flow(r - l - getPaddingLeft() - getPaddingRight(), true);
	}
}
