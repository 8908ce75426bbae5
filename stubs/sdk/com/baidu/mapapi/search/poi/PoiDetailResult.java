// Stand-in for the Baidu search SDK's PoiDetailResult (no POI search runs here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
	String name, address;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
