package com.baidu.mapapi.overlayutil;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Point;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * Stand-in for the Baidu map SDK's DrivingRouteOverlay (not the real SDK): puts one marker for the
 * start, each pass-by point and the end of a route on the map, first to last.
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private final List<Marker> markers = new ArrayList<Marker>();
	private DrivingRouteLine route;

	public DrivingRouteOverlay(BaiduMap map) {
		this.map = map;
	}

	public void setData(DrivingRouteLine route) {
		this.route = route;
	}

	public void addToMap() {
		removeFromMap();
		if (route == null) {
			return;
		}
		for (LatLng point : route.getPoints()) {
			markers.add(map.addOverlay(new MarkerOptions().position(point)));
		}
	}

	public void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		markers.clear();
	}

	/** Centres the map on the route and zooms so that it fits the view (3 to 21). */
	public void zoomToSpan() {
		if (route == null) {
			return;
		}
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (LatLng p : route.getPoints()) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(center));
		// the centre falls in the middle of the view, so it gives the view's size (256 px before layout)
		Point middle = map.getProjection().toScreenLocation(center);
		double width = middle.x > 0 ? 2 * middle.x : 256;
		double height = middle.y > 0 ? 2 * middle.y : 256;
		double pixelsPerDegree = Math.min(width / Math.max(maxLng - minLng, 1e-6), height / Math.max(maxLat - minLat, 1e-6));
		double zoom = Math.log(pixelsPerDegree * 360 / 256) / Math.log(2);
		map.setMapStatus(MapStatusUpdateFactory.zoomTo((float) Math.max(3, Math.min(21, Math.floor(zoom)))));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return markers.contains(marker);
	}
}
