package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceList;

/**
 * Stand-in for the Baidu location SDK's LocationClient (not the real SDK). There is no device:
 * the fix is the system property "stub.location" ("lat,lng"), or the first place of PlaceList when
 * unset, read afresh for each fix. requestLocation on a started client posts the fix to every
 * listener on the main looper; while started with a scan span of 1000 ms or more, a fix follows
 * every scan span (below that the SDK locates once).
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private BDLocation last;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			deliver();
			if (option.scanSpan >= 1000) {
				main.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started && option.scanSpan >= 1000) {
			main.postDelayed(scan, option.scanSpan);
		}
		started = true;
	}

	public void stop() {
		started = false;
		main.removeCallbacks(scan);
	}

	public boolean isStarted() {
		return started;
	}

	public void requestLocation() {
		if (!started) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				deliver();
			}
		});
	}

	private void deliver() {
		if (!started) {
			return;
		}
		BDLocation fix = locate();
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(fix);
		}
	}

	private BDLocation locate() {
		String setting = System.getProperty("stub.location");
		LatLng point = PlaceList.PLACES.get(0).point;
		if (setting != null) {
			String[] parts = setting.split(",");
			point = new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
		}
		// the heading is the bearing from the last fix; a device that has not moved keeps it
		float direction = 0;
		if (last != null) {
			direction = last.getDirection();
			double dLat = point.latitude - last.getLatitude();
			double dLng = (point.longitude - last.getLongitude()) * Math.cos(Math.toRadians(point.latitude));
			if (dLat != 0 || dLng != 0) {
				direction = (float) ((Math.toDegrees(Math.atan2(dLng, dLat)) + 360) % 360);
			}
		}
		PlaceList.Place near = option.isNeedAddress ? PlaceList.nearest(point) : null;
		last = new BDLocation(point.latitude, point.longitude, option.openGps ? 10f : 40f, direction,
				near == null ? null : near.city);
		return last;
	}
}
