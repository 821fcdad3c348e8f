package com.example.pinchuzudesign2.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.example.pinchuzudesign2.PhoneLoginActivity;
import com.example.pinchuzudesign2.PlaceOrderActivity;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.tools.MyApp;

/**
 * Stops lint from reporting this class under its ValidFragment check.
 */
@SuppressLint("ValidFragment")

public class MainFragment extends Fragment implements OnClickListener {
	
	MapView bmapView;
	LatLng geoPoint1; // 地理位置1（纬度，经度）
	private boolean isPrepared;
	Button toplaceorderbtn, locposition;
	View view;
	BaiduMap mBaiduMap;
	Handler mHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root layout parameters in R.layout.ditu are not applied.
		view = inflater.inflate(R.layout.ditu, null);
		toplaceorderbtn = (Button) view.findViewById(R.id.toplaceorder);

		bmapView = (MapView) view.findViewById(R.id.bmapView);
		locposition = (Button) view.findViewById(R.id.locposition);
		
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		bmapView.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// bmapView is assigned in onCreateView, which runs before this callback.
		bmapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		bmapView.onResume();
		// mBaiduMap is assigned in onStart, which runs before onResume, so it is set here.
		if (MyApp.instant.getMyLocation() != null) {
			geoPoint1 = new LatLng(MyApp.instant.getMyLocation().getLatitude(),
					MyApp.instant.getMyLocation().getLongitude());
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(geoPoint1));
		}

		// mRunning keeps a second refresh loop from starting while one is still active. Each
		// resume after a stop starts a new HandlerThread; onStop quits the one before.
		if (MyApp.instant.getMyLocation() != null && !mRunning) {
			HandlerThread thread = new HandlerThread("MyHandlerThread");
			thread.start();
			mHandler = new Handler(thread.getLooper());
			mRunning = true;
			mHandler.post(mBackgroundRunnable);
		}
	}
	private volatile boolean mRunning = false;     // 线程是否在运行

	Runnable mBackgroundRunnable = new Runnable() {
		@Override
		public void run() {  // 后台线程刷新坐标更新

			// This runs on the HandlerThread, not the UI thread. The loop only sees mRunning go
			// false after the current sleep, so it can run up to 3 s after onStop. A loop whose
			// thread is no longer mHandler's (a resume came within that sleep) ends too.
			while (mRunning && mHandler.getLooper() == Looper.myLooper()) {
				
				mBaiduMap.clear();

				mBaiduMap.setMyLocationData(MyApp.getLocData());
				
				mBaiduMap.getProjection();
				
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	};
	@Override
	public void onStart() {
		super.onStart();
		toplaceorderbtn.setOnClickListener(this);
		locposition.setOnClickListener(this);
		
		// onResume and the refresh loop both use mBaiduMap, so it must be set here first.
		mBaiduMap = bmapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		mBaiduMap.setMyLocationEnabled(true);
		// Zoom level 18 applies each time the fragment starts.
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Clearing mRunning is what ends the loop. removeCallbacks only drops a post that has not
		// started yet; quit ends the thread once the loop returns.
		mRunning = false;
		try {
			// mHandler is null if no loop was ever started. The empty catch swallows the
			// NullPointerException that follows.
			mHandler.removeCallbacks(mBackgroundRunnable);
			mHandler.getLooper().quit();
		} catch (Exception e) {}
		mBaiduMap.clear();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.toplaceorder:
			SharedPreferences pre = getActivity().getSharedPreferences("login",
					Context.MODE_PRIVATE);
			// An empty or missing "userid" in the "login" preferences means nobody is logged in,
			// so the login screen opens instead of ordering.
			String userid = pre.getString("userid", "");
			if (userid.equals("")) {
				Intent toreg = new Intent(getActivity(),
						PhoneLoginActivity.class);
				startActivity(toreg);
			} else {
				Intent toreg = new Intent(getActivity(),PlaceOrderActivity.class);
				startActivity(toreg);
			}
			break;
		case R.id.locposition:
			// The map recentres only when location data exists; otherwise the tap does nothing.
			if (MyApp.getLocData() != null) {
				double latitude = MyApp.getLocData().latitude;
				double longitude = MyApp.getLocData().longitude;
				geoPoint1 = new LatLng(latitude, longitude);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(geoPoint1));	
			}
			break;
		default:
			break;
		}
		}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
