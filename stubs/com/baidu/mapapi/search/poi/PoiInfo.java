package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map-search SDK's PoiInfo (not the real SDK): one place found. */
public class PoiInfo {
	public LatLng location;
}
