package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map-search SDK's GeoCodeResult (not the real SDK): the stand-in makes no forward geocode. */
public class GeoCodeResult extends SearchResult {
}
