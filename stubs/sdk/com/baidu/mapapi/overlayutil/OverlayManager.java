// Stand-in for the Baidu map demo's OverlayManager: adds a set of overlays to a BaiduMap and fits the map to them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	protected BaiduMap mBaiduMap;
	private final List<Overlay> mOverlayList = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap baiduMap) {
		mBaiduMap = baiduMap;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		mOverlayList.clear();
		List<OverlayOptions> options = getOverlayOptions();
		if (options != null) {
			for (OverlayOptions o : options) {
				mOverlayList.add(mBaiduMap.addOverlay(o));
			}
		}
	}

	public void zoomToSpan() {
		if (mOverlayList.isEmpty()) {
			return;
		}
		LatLngBounds.Builder b = new LatLngBounds.Builder();
		for (Overlay o : mOverlayList) {
			b.include(((Marker) o).getPosition());
		}
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(b.build()));
	}
}
