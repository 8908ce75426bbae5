// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, info window, status and my-location data of a MapView and calls its listeners.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	InfoWindow infoWindow;
	MyLocationData myLocationData;
	boolean myLocationEnabled, loaded;
	LatLng center = new LatLng(39.915, 116.404);
	float zoom = 12, maxZoom = 19, minZoom = 3;
	private OnMapClickListener mapClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMapLoadedCallback loadedCallback;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay o = options.newOverlay();
		overlays.add(o);
		view.invalidate();
		return o;
	}

	public void clear() {
		overlays.clear();
		infoWindow = null;
		view.invalidate();
	}

	public void showInfoWindow(InfoWindow w) {
		infoWindow = w;
		view.invalidate();
	}

	public void hideInfoWindow() {
		infoWindow = null;
		view.invalidate();
	}

	public void animateMapStatus(MapStatusUpdate u) {
		if (u.target != null) {
			center = u.target;
		} else {
			center = new LatLng((u.bounds.northeast.latitude + u.bounds.southwest.latitude) / 2,
					(u.bounds.northeast.longitude + u.bounds.southwest.longitude) / 2);
			double span = Math.max(u.bounds.northeast.latitude - u.bounds.southwest.latitude,
					u.bounds.northeast.longitude - u.bounds.southwest.longitude);
			int size = Math.min(view.getWidth(), view.getHeight());
			if (span > 0 && size > 0) {
				zoom = (float) Math.max(minZoom, Math.min(maxZoom, Math.log(0.8 * size * 360 / (256 * span)) / Math.log(2)));
			}
		}
		view.invalidate();
	}

	public float getMaxZoomLevel() {
		return maxZoom;
	}

	public float getMinZoomLevel() {
		return minZoom;
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
		zoom = Math.max(min, Math.min(max, zoom));
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		mapClickListener = l;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener l) {
		markerClickListener = l;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback c) {
		loadedCallback = c;
		if (loaded && c != null) {
			c.onMapLoaded();
		}
	}

	void onLaidOut() {
		if (!loaded) {
			loaded = true;
			if (loadedCallback != null) {
				loadedCallback.onMapLoaded();
			}
		}
	}

	static boolean hit(Bitmap b, Point p, int x, int y) {
		return b != null && x >= p.x - b.getWidth() / 2 && x <= p.x + b.getWidth() / 2 && y >= p.y - b.getHeight() && y <= p.y;
	}

	void tap(int x, int y) {
		Projection pr = getProjection();
		if (infoWindow != null) {
			Point p = pr.toScreenLocation(infoWindow.position);
			p.y -= infoWindow.yOffset;
			if (hit(infoWindow.bitmap.bitmap, p, x, y)) {
				if (infoWindow.listener != null) {
					infoWindow.listener.onInfoWindowClick();
				}
				return;
			}
		}
		for (int i = overlays.size() - 1; i >= 0; i--) {
			Marker m = (Marker) overlays.get(i);
			if (m.icon != null && hit(m.icon.bitmap, pr.toScreenLocation(m.position), x, y)) {
				if (markerClickListener != null && markerClickListener.onMarkerClick(m)) {
					return;
				}
				break;
			}
		}
		if (mapClickListener != null) {
			mapClickListener.onMapClick(pr.fromScreenLocation(new Point(x, y)));
		}
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}
}
