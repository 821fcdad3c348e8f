package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Projection (not the real SDK): a flat projection of the map's
 * status at the time it was taken, the centre in the middle of the view and 256 * 2^zoom pixels
 * for 360 degrees.
 */
public class Projection {
	private final LatLng center;
	private final double pixelsPerDegree;
	private final int width;
	private final int height;

	Projection(LatLng center, float zoom, int width, int height) {
		this.center = center;
		this.pixelsPerDegree = 256 * Math.pow(2, zoom) / 360;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng point) {
		return new Point((int) Math.round(width / 2.0 + (point.longitude - center.longitude) * pixelsPerDegree),
				(int) Math.round(height / 2.0 - (point.latitude - center.latitude) * pixelsPerDegree));
	}

	public LatLng fromScreenLocation(Point point) {
		return new LatLng(center.latitude - (point.y - height / 2.0) / pixelsPerDegree,
				center.longitude + (point.x - width / 2.0) / pixelsPerDegree);
	}
}
