// Stand-in for the gesture-imageview library's GestureImageView: an ImageView that a double tap zooms 2x and back; a single tap is a click.
package com.polites.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
	private final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return performClick();
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			float s = getScaleX() > 1 ? 1 : 2;
			setScaleX(s);
			setScaleY(s);
			return true;
		}
	});

	public GestureImageView(Context context) {
		super(context);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		detector.onTouchEvent(e);
		return true;
	}
}
