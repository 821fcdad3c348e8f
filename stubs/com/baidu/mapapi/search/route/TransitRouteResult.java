package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map-search SDK's TransitRouteResult (not the real SDK): the stand-in plans no transit route. */
public class TransitRouteResult extends SearchResult {
}
