package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map-search SDK's DrivingRouteResult (not the real SDK): one route, or null
 * and RESULT_NOT_FOUND when a point is missing or lies outside the road data (China: latitude 3.8 to
 * 53.6, longitude 73.5 to 135.1).
 */
public class DrivingRouteResult extends SearchResult {
	private List<DrivingRouteLine> routeLines;

	DrivingRouteResult(DrivingRoutePlanOption option) {
		List<PlanNode> nodes = new ArrayList<PlanNode>();
		nodes.add(option.from);
		if (option.passBy != null) {
			nodes.addAll(option.passBy);
		}
		nodes.add(option.to);
		List<LatLng> points = new ArrayList<LatLng>();
		for (PlanNode node : nodes) {
			if (node == null || node.location == null || !onRoads(node.location)) {
				error = ERRORNO.RESULT_NOT_FOUND;
				return;
			}
			points.add(node.location);
		}
		routeLines = new ArrayList<DrivingRouteLine>();
		routeLines.add(new DrivingRouteLine(points));
	}

	private static boolean onRoads(LatLng p) {
		return p.latitude >= 3.8 && p.latitude <= 53.6 && p.longitude >= 73.5 && p.longitude <= 135.1;
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
