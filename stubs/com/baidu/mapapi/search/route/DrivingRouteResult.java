package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu map-search SDK's DrivingRouteResult (not the real SDK): one route, or null and RESULT_NOT_FOUND when a point is missing. */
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
			if (node == null || node.location == null) {
				error = ERRORNO.RESULT_NOT_FOUND;
				return;
			}
			points.add(node.location);
		}
		routeLines = new ArrayList<DrivingRouteLine>();
		routeLines.add(new DrivingRouteLine(points));
	}

	public List<DrivingRouteLine> getRouteLines() {
		return routeLines;
	}
}
