// Stand-in for the Baidu location SDK's LocationClientOption: accepted and ignored (the fix comes from System properties).
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean v) {
	}

	public void setAddrType(String v) {
	}

	public void setCoorType(String v) {
	}

	public void setScanSpan(int v) {
	}

	public void setPoiNumber(int v) {
	}

	public void setPoiDistance(float v) {
	}

	public void setPoiExtraInfo(boolean v) {
	}
}
