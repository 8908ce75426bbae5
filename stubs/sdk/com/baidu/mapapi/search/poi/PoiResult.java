// Stand-in for the Baidu search SDK's PoiResult (no POI search runs here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
	List<CityInfo> suggestCityList;

	public List<CityInfo> getSuggestCityList() {
		return suggestCityList;
	}
}
