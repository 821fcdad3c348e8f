package com.baidu.mapapi.search.geocode;

/** Stand-in for the Baidu map-search SDK's OnGetGeoCoderResultListener (not the real SDK). */
public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
