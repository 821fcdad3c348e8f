package com.baidu.mapapi.search.poi;

/** Stand-in for the Baidu map-search SDK's OnGetPoiSearchResultListener (not the real SDK). */
public interface OnGetPoiSearchResultListener {
	void onGetPoiResult(PoiResult result);

	void onGetPoiDetailResult(PoiDetailResult result);
}
