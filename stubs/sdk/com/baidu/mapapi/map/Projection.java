// Stand-in for the Baidu map SDK's Projection: screen pixels to LatLng and back (flat, 256 px tiles).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
	private final BaiduMap map;

	Projection(BaiduMap map) {
		this.map = map;
	}

	private double scale() {
		return 256 * Math.pow(2, map.zoom) / 360;
	}

	public Point toScreenLocation(LatLng p) {
		return new Point((int) Math.round(map.view.getWidth() / 2.0 + (p.longitude - map.center.longitude) * scale()),
				(int) Math.round(map.view.getHeight() / 2.0 - (p.latitude - map.center.latitude) * scale()));
	}

	public LatLng fromScreenLocation(Point p) {
		return new LatLng(map.center.latitude - (p.y - map.view.getHeight() / 2.0) / scale(),
				map.center.longitude + (p.x - map.view.getWidth() / 2.0) / scale());
	}
}
