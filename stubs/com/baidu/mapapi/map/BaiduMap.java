package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's BaiduMap (not the real SDK): nothing is drawn; the map keeps
 * what a screen puts on it (markers, centre and zoom, the info window, the
 * marker listener) so a test can read it. The screens' poll threads call it too, so it locks.
 */
public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	private final MapView view;
	private final List<Marker> overlays = new ArrayList<Marker>();
	private LatLng center;
	private float zoom = 12;
	private InfoWindow infoWindow;
	private OnMarkerClickListener markerClickListener;
	private OnMapLoadedCallback mapLoadedCallback;
	private boolean loaded;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public synchronized Marker addOverlay(OverlayOptions options) {
		Marker marker = options.build(this);
		overlays.add(marker);
		return marker;
	}

	synchronized void remove(Marker marker) {
		overlays.remove(marker);
	}

	/** Removes every marker and the info window. */
	public synchronized void clear() {
		overlays.clear();
		infoWindow = null;
	}

	public synchronized void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (!Float.isNaN(update.zoom)) {
			zoom = update.zoom;
		}
	}

	/** Only the normal map type is drawn, and nothing is drawn here. */
	public synchronized void setMapType(int mapType) {
	}

	/** The my-location layer: nothing is drawn here. */
	public synchronized void setMyLocationEnabled(boolean enabled) {
	}

	public synchronized void setMyLocationData(MyLocationData data) {
	}

	public synchronized void showInfoWindow(InfoWindow infoWindow) {
		this.infoWindow = infoWindow;
	}

	public synchronized void hideInfoWindow() {
		infoWindow = null;
	}

	public synchronized void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/** The callback runs once, when the map view is first laid out; set later, it does not run. */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		mapLoadedCallback = callback;
	}

	void onViewLaidOut() {
		if (!loaded) {
			loaded = true;
			if (mapLoadedCallback != null) {
				mapLoadedCallback.onMapLoaded();
			}
		}
	}

	/** Taken now: later status changes do not move it. Centre (0,0) until a centre is set. */
	public synchronized Projection getProjection() {
		return new Projection(center == null ? new LatLng(0, 0) : center, zoom, view.getWidth(), view.getHeight());
	}

	/** The markers on the map, oldest first (a copy). */
	public synchronized List<Marker> getOverlays() {
		return new ArrayList<Marker>(overlays);
	}

	/** The last centre set, or null when none was. */
	public synchronized LatLng getMapStatusCenter() {
		return center;
	}

	/** The info window shown, or null. */
	public synchronized InfoWindow getInfoWindow() {
		return infoWindow;
	}

	/** The listener a tap on a marker goes to, or null. */
	public synchronized OnMarkerClickListener getOnMarkerClickListener() {
		return markerClickListener;
	}
}
