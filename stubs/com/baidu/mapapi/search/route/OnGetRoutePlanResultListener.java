package com.baidu.mapapi.search.route;

/** Stand-in for the Baidu map-search SDK's OnGetRoutePlanResultListener (not the real SDK). */
public interface OnGetRoutePlanResultListener {
	void onGetWalkingRouteResult(WalkingRouteResult result);

	void onGetTransitRouteResult(TransitRouteResult result);

	void onGetDrivingRouteResult(DrivingRouteResult result);
}
