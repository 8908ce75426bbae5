package com.ralralia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralralia.R;

/**
 * Vertical index bar of "#" and A-Z. Touching or sliding over it reports the letter under the
 * finger each time it changes.
 */
public class MyLetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	OnTouchingLetterChangedListener mListener;
	int mChoose = -1;
	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float h = getHeight() / (float) LETTERS.length();
		mPaint.setTextSize(Math.min(h * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length(); i++) {
			String s = String.valueOf(LETTERS.charAt(i));
			mPaint.setColor(i == mChoose ? Color.RED : Color.DKGRAY);
			canvas.drawText(s, (getWidth() - mPaint.measureText(s)) / 2, h * (i + 1) - h * 0.2f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int c = (int) (event.getY() / getHeight() * LETTERS.length());
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			setBackgroundResource(R.drawable.address_book_letter_bg);
			if (c != mChoose && c >= 0 && c < LETTERS.length()) {
				mChoose = c;
				if (mListener != null)
					mListener.onTouchingLetterChanged(String.valueOf(LETTERS.charAt(c)));
				invalidate();
			}
			break;
		default:
			setBackgroundColor(Color.TRANSPARENT);
			mChoose = -1;
			invalidate();
			break;
		}
		return true;
	}
}
