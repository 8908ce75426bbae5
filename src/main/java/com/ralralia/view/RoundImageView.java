package com.ralralia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralralia.R;

/**
 * ImageView drawn as a circle, with optional inner and outer border rings of the given thickness.
 */
public class RoundImageView extends ImageView {

	int mBorderThickness, mInsideColor, mOutsideColor;
	Path mPath = new Path();
	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.roundedimageview);
		mBorderThickness = a.getDimensionPixelSize(R.styleable.roundedimageview_border_thickness, 0);
		mInsideColor = a.getColor(R.styleable.roundedimageview_border_inside_color, 0);
		mOutsideColor = a.getColor(R.styleable.roundedimageview_border_outside_color, 0);
		a.recycle();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mBorderThickness);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
		int rings = (mInsideColor != 0 ? 1 : 0) + (mOutsideColor != 0 ? 1 : 0);
		mPath.reset();
		mPath.addCircle(cx, cy, r - rings * mBorderThickness, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderThickness == 0)
			return;
		float ring = r - mBorderThickness / 2f;
		if (mOutsideColor != 0) {
			mPaint.setColor(mOutsideColor);
			canvas.drawCircle(cx, cy, ring, mPaint);
			ring -= mBorderThickness;
		}
		if (mInsideColor != 0) {
			mPaint.setColor(mInsideColor);
			canvas.drawCircle(cx, cy, ring, mPaint);
		}
	}
}
