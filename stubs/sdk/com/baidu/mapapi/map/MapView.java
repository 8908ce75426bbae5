// Stand-in for the Baidu map SDK's MapView: a FrameLayout with zoom buttons that draws its BaiduMap's markers and info window and passes taps to it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		addView(new ZoomControls(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		map.onLaidOut();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP) {
			map.tap((int) e.getX(), (int) e.getY());
		}
		return true;
	}

	private void drawAt(Canvas c, BitmapDescriptor d, Point p) {
		if (d != null && d.bitmap != null) {
			c.drawBitmap(d.bitmap, p.x - d.bitmap.getWidth() / 2f, p.y - d.bitmap.getHeight(), null);
		}
	}

	@Override
	protected void onDraw(Canvas c) {
		c.drawColor(0xFFF2EFE9);
		Projection pr = map.getProjection();
		for (Overlay o : map.overlays) {
			drawAt(c, ((Marker) o).icon, pr.toScreenLocation(((Marker) o).position));
		}
		if (map.myLocationEnabled && map.myLocationData != null) {
			Point p = pr.toScreenLocation(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
			paint.setColor(0xFF2D7BF4);
			c.drawCircle(p.x, p.y, 10, paint);
		}
		if (map.infoWindow != null) {
			Point p = pr.toScreenLocation(map.infoWindow.position);
			p.y -= map.infoWindow.yOffset;
			drawAt(c, map.infoWindow.bitmap, p);
		}
	}
}
