package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu map-search SDK's SearchResult (not the real SDK): the error of an answer. */
public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
