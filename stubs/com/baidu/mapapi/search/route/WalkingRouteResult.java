package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map-search SDK's WalkingRouteResult (not the real SDK): the stand-in plans no walking route. */
public class WalkingRouteResult extends SearchResult {
}
