// Stand-in for the Baidu map SDK's MarkerOptions.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
	private final Marker m = new Marker();

	public MarkerOptions position(LatLng position) {
		m.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		m.icon = icon;
		return this;
	}

	public MarkerOptions zIndex(int zIndex) {
		m.zIndex = zIndex;
		return this;
	}

	public MarkerOptions extraInfo(Bundle extraInfo) {
		m.extraInfo = extraInfo;
		return this;
	}

	@Override
	Overlay newOverlay() {
		Marker r = new Marker();
		r.position = m.position;
		r.icon = m.icon;
		r.zIndex = m.zIndex;
		r.extraInfo = m.extraInfo;
		return r;
	}
}
