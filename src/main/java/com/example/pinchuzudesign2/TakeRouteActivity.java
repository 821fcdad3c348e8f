/*
 * Draws the driving route for a shared ride on a Baidu map, using the user's order and the peer's
 * order held in MyApp. routeShowSet picks the order whose start and end bound the route, adds the
 * other order's points as pass-by nodes, and starts an asynchronous driving search. The result
 * listener registered in onResume draws the first route and adds titled markers for the other
 * order's start and end. Tapping a titled marker shows its title in an info window. The refresh
 * button redraws the route, and every back path tears down the search and the map view before
 * finishing.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption.DrivingPolicy;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.tools.MyApp;

import java.util.ArrayList;
import java.util.List;

public class TakeRouteActivity extends Activity implements OnClickListener{
	LinearLayout backlayout;
	Button refreshbtn;
	TextView blueHighSpeedFee;
	LinearLayout blueLayout;
	TextView headView;
	MapView bmapView;
	BaiduMap baiduMap;
	/**
	 * Replaced by a new overlay on each successful route result.
	 */
	DrivingRouteOverlay routeOverlay;
	RoutePlanSearch mMKSearch;
	Order myOrder;
	Order peerOrder;
	int width,height;
	
	Button backbtn;
	Button menubtn;
	/**
	 * Passenger distance value from the "dis" extra; it decides whether the other order's start
	 * becomes a pass-by node.
	 */
	double dis=0.0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_take_route);
		blueHighSpeedFee=(TextView) findViewById(R.id.blueHighspeedfee);
		blueLayout=(LinearLayout) findViewById(R.id.bluelayout);
		bmapView=(MapView) findViewById(R.id.bmapView);
		backlayout=(LinearLayout) findViewById(R.id.backlayout);
		refreshbtn=(Button) findViewById(R.id.hander_right01);
		headView=(TextView) findViewById(R.id.headtext);
		
		backbtn=(Button) findViewById(R.id.backbtn);
		menubtn=(Button) findViewById(R.id.menubtn);
		backbtn.setVisibility(View.VISIBLE);
		menubtn.setVisibility(View.GONE);
		backbtn.setOnClickListener(this);
		baiduMap=bmapView.getMap();
        // Starts at zoom 18; a successful route later rezooms through zoomToSpan.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);  
		baiduMap.setMapStatus(msu); 
        refreshbtn.setText("刷新");
		refreshbtn.setOnClickListener(this);
		headView.setText("拼车线路");
		backlayout.setOnClickListener(this);
		blueHighSpeedFee.setOnClickListener(this);
		mMKSearch=RoutePlanSearch.newInstance();
		baiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {

				// Markers without a title return false so the map's default handling applies; only
				// titled markers get an info window.
				if(marker.getTitle()==null){
					return false;
				}else{
					clickmarker=marker;
					Button button = new Button(getApplicationContext());
					button.setText(marker.getTitle());
					button.setTextColor(Color.BLACK);
					button.setBackgroundResource(R.drawable.tip_pointer_button_normal);
					LatLng ll=marker.getPosition();
					
					Point p = baiduMap.getProjection().toScreenLocation(ll);
					p.y-=height/20;
					baiduMap.getProjection().fromScreenLocation(p);
					
					// The info window is a button rendered to a bitmap and anchored at the
					// marker's own position.
					InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, -47, null);
					baiduMap.showInfoWindow(mInfoWindow);
					return true;
				}
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMKSearch.destroy();
		bmapView.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		bmapView.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		bmapView.onResume();
		
		// A new listener replaces the previous one on each resume. Android calls onStart before
		// onResume, so the first search from onStart is issued before this listener is set.
		OnGetRoutePlanResultListener listener=new OnGetRoutePlanResultListener() {
			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
			}
			@Override
			public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
			}
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				// A null or failed result (no route found) leaves the map unchanged.
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
					routeOverlay=new DrivingRouteOverlay(baiduMap);
					// Only the first route line returned is drawn; removeFromMap runs before
					// addToMap.
					routeOverlay.setData(result.getRouteLines().get(0));
					routeOverlay.removeFromMap();
					routeOverlay.addToMap();
					routeOverlay.zoomToSpan();
					// The markers go on the order that is not the route's endpoints: the peer's
					// when my order pays cash, otherwise mine.
					if(myOrder.isPayCash()){
						getRoutepop(peerOrder);
					}else{
						getRoutepop(myOrder);
					}		
				}
			}
			};
		mMKSearch.setOnGetRoutePlanResultListener(listener);
	}
	/**
	 * Adds two draggable markers sharing one icon at the given order's start and end, with titles
	 * chosen by peerOrder's cash flag rather than by the order passed in.
	 */
	public void getRoutepop(Order order){
	
		// The coordinate arrays hold longitude at index 0 and latitude at index 1, since LatLng
		// takes latitude first.
		LatLng point=new LatLng(order.getQiDianXY()[1], order.getQiDianXY()[0]);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.popimage1);
        OverlayOptions option=new MarkerOptions().position(point).icon(bitmap).zIndex(9).draggable(true);
        Marker marker = (Marker) (baiduMap.addOverlay(option));
        if(peerOrder.isPayCash()){
			marker.setTitle("我的起点");
		}else{
			marker.setTitle("拼友的起点");
		}
        
		LatLng point2=new LatLng(order.getzDianXY()[1], order.getzDianXY()[0]);
        OverlayOptions option2=new MarkerOptions().position(point2).icon(bitmap).zIndex(9).draggable(true);
        Marker marker2 = (Marker) (baiduMap.addOverlay(option2));
        if(peerOrder.isPayCash()){
			marker2.setTitle("我的终点");
		}else{
			marker2.setTitle("拼友的终点");
		}

        
	}
	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		Bundle bundle=intent.getExtras();
		// getDouble yields 0.0 when the extra is absent, which is below 0.5, so no start pass-by
		// node is added.
		dis=bundle.getDouble("dis");
		// Both orders are re-read from MyApp each time the screen starts, before the route is
		// rebuilt.
		myOrder=MyApp.instant.getMyOrder();
		peerOrder=MyApp.instant.getPeerOrder();
		routeShowSet();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	Marker clickmarker;
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.backlayout:
			// Every back path destroys the search, clears the map and destroys the map view before
			// finish. onDestroy again destroys the search and the map view, for any other way out.
			mMKSearch.destroy();
			baiduMap.clear();
			bmapView.onDestroy();
			finish();
			break;
		case R.id.backbtn:
			mMKSearch.destroy();
			baiduMap.clear();
			bmapView.onDestroy();
			finish();
			break;
		case R.id.hander_right01:
			// Refresh clears all overlays, including markers and any open info window, then issues
			// a new search; routeShowSet also clears the map itself.
			baiduMap.clear();
			routeShowSet();
			break;
		case R.id.blueHighspeedfee:
			Bundle bundle=new Bundle();
			// Opens PassengerKnowActivity with flag 11 in its extras.
			bundle.putInt("flag", 11);
			Intent intent=new Intent(this,PassengerKnowActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}
	public void routeShowSet(){
		baiduMap.clear();
		// the route runs from one order's start to its end, passing the other order's points
		if(myOrder.isPayCash()){
			List<PlanNode> nodes=new ArrayList<PlanNode>();
			
			// Example: with dis 0.3 the pass-by list holds only the other order's end; with dis
			// 0.5 or more it holds that order's start, then its end.
			if(dis>=0.5){
				LatLng tujingqipoint=new LatLng(peerOrder.getQiDianXY()[1], peerOrder.getQiDianXY()[0]);
				nodes.add(PlanNode.withLocation(tujingqipoint));
			}
			
			LatLng tujingZpoint=new LatLng(peerOrder.getzDianXY()[1], peerOrder.getzDianXY()[0]);
			nodes.add(PlanNode.withLocation(tujingZpoint));
			
			LatLng qidianpoint=new LatLng(myOrder.getQiDianXY()[1], myOrder.getQiDianXY()[0]);
			LatLng zdianpoint=new LatLng(myOrder.getzDianXY()[1], myOrder.getzDianXY()[0]);
			// Routes are planned with the time-first driving policy, and the result arrives in the
			// listener set in onResume.
			DrivingRoutePlanOption option=new DrivingRoutePlanOption().from(PlanNode.withLocation(qidianpoint)).passBy(nodes).to(PlanNode.withLocation(zdianpoint)).policy(DrivingPolicy.ECAR_TIME_FIRST);
			mMKSearch.drivingSearch(option);
		}else{
			List<PlanNode> nodes=new ArrayList<PlanNode>();
			
			if(dis>=0.5){
				LatLng tujingqipoint=new LatLng(myOrder.getQiDianXY()[1], myOrder.getQiDianXY()[0]);
				nodes.add(PlanNode.withLocation(tujingqipoint));
			}
			
			LatLng tujingZpoint=new LatLng(myOrder.getzDianXY()[1], myOrder.getzDianXY()[0]);
			nodes.add(PlanNode.withLocation(tujingZpoint));
			
			LatLng qidianpoint=new LatLng(peerOrder.getQiDianXY()[1], peerOrder.getQiDianXY()[0]);
			LatLng zdianpoint=new LatLng(peerOrder.getzDianXY()[1], peerOrder.getzDianXY()[0]);
			DrivingRoutePlanOption option=new DrivingRoutePlanOption().from(PlanNode.withLocation(qidianpoint)).passBy(nodes).to(PlanNode.withLocation(zdianpoint)).policy(DrivingPolicy.ECAR_TIME_FIRST);
			mMKSearch.drivingSearch(option);
		}
	}
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back is taken over; it runs the same teardown as the back buttons
		// and returns false without passing the event on. All other keys go to the default
		// dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				mMKSearch.destroy();
				baiduMap.clear();
				bmapView.onDestroy();
				finish();
				return false;
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
