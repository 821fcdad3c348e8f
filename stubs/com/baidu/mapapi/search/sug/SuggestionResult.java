package com.baidu.mapapi.search.sug;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map-search SDK's SuggestionResult (not the real SDK): no places gives null and RESULT_NOT_FOUND. */
public class SuggestionResult extends SearchResult {
	public static class SuggestionInfo {
		public String key;
	}

	private List<SuggestionInfo> allSuggestions;

	SuggestionResult(List<PlaceList.Place> places) {
		if (places.isEmpty()) {
			error = ERRORNO.RESULT_NOT_FOUND;
			return;
		}
		allSuggestions = new ArrayList<SuggestionInfo>();
		for (PlaceList.Place p : places) {
			SuggestionInfo info = new SuggestionInfo();
			info.key = p.name;
			allSuggestions.add(info);
		}
	}

	public List<SuggestionInfo> getAllSuggestions() {
		return allSuggestions;
	}
}
