package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map-search SDK's PoiDetailResult (not the real SDK): the stand-in makes no detail search. */
public class PoiDetailResult extends SearchResult {
}
