package com.baidu.mapapi.search.poi;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map-search SDK's PoiResult (not the real SDK): no places gives null and RESULT_NOT_FOUND. */
public class PoiResult extends SearchResult {
	private List<PoiInfo> allPoi;

	PoiResult(List<PlaceList.Place> places) {
		if (places.isEmpty()) {
			error = ERRORNO.RESULT_NOT_FOUND;
			return;
		}
		allPoi = new ArrayList<PoiInfo>();
		for (PlaceList.Place p : places) {
			PoiInfo info = new PoiInfo();
			info.location = p.point;
			allPoi.add(info);
		}
	}

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
