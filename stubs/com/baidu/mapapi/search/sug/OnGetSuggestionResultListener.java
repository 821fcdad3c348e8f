package com.baidu.mapapi.search.sug;

/** Stand-in for the Baidu map-search SDK's OnGetSuggestionResultListener (not the real SDK). */
public interface OnGetSuggestionResultListener {
	void onGetSuggestionResult(SuggestionResult result);
}
