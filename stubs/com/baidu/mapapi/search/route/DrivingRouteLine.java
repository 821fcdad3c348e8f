package com.baidu.mapapi.search.route;

import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;

/** Stand-in for the Baidu map-search SDK's DrivingRouteLine (not the real SDK): straight legs from start through the pass-by points to the end. */
public class DrivingRouteLine {
	private final List<LatLng> points;

	DrivingRouteLine(List<LatLng> points) {
		this.points = points;
	}

	/** Start, pass-by points in order, end. */
	public List<LatLng> getPoints() {
		return points;
	}

	/** Length of the legs in metres. */
	public int getDistance() {
		double sum = 0;
		for (int i = 1; i < points.size(); i++) {
			sum += PlaceList.distance(points.get(i - 1), points.get(i));
		}
		return (int) Math.round(sum);
	}
}
