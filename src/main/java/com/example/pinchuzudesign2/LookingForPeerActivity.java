/*
 * Screen for one order, picked by the orderid extra: it fetches the order detail, shows the start
 * and end names and the departure time, plans and draws a driving route on a Baidu map, and counts
 * down to departure. When the countdown passes zero it sends a findFellowTraveler request for the
 * order. Separately, a Timer started in onStart launches a HandlerThread that polls
 * getMyOrderState every 10 seconds until onStop or onDestroy stops it. The order field is filled
 * only by the detail reply, and jishiflag keeps the detail reply, the countdown and onStart from
 * starting the countdown or the search twice.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.httpservice.CancleOrder;
import com.example.pinchuzudesign2.httpservice.OrderState;
import com.example.pinchuzudesign2.httpservice.findfellowfriends;
import com.example.pinchuzudesign2.httpservice.getOrderDetail;
import com.example.pinchuzudesign2.tools.DateZhuanHuan;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click listener for the back views and the cancel button, and its own
 * route-plan listener, registered on mMKSearch in onCreate.
 */
public class LookingForPeerActivity extends Activity implements View.OnClickListener, OnGetRoutePlanResultListener {
	
	LinearLayout backlayout;
	Button nextStep;
	TextView headView;
	Button backbtn;
	Button menubtn;
	Button cancleOrder;
	TextView onAndOffAddr;
	TextView placeOrderDate;
	String currentTime;
	String gotime;
	/**
	 * Null until the first detail reply arrives; onStart's search sends the order parsed by an
	 * earlier start's reply.
	 */
	Order order;
	TextView countDown;
	MapView bmapView;
	BaiduMap mBaiduMap;             //百度地图，用来绘制路线
	RoutePlanSearch mMKSearch;
	DrivingRouteOverlay overlay;    //百度地图开车线路
	Timer timer;
	Handler mHandler;
	int flag=0;
	/**
	 * Sent as "oid" for the state poll, the search and the cancel, but as "orderid" for the detail
	 * request.
	 */
	String orderid="";
	/**
	 * True while a countdown tick is pending or the search has already been sent, so that
	 * orderDetail's reply does not post a second countdown.
	 */
	boolean jishiflag=false;
	/**
	 * Volatile because the UI thread and the timer thread write it while the polling thread reads
	 * it.
	 */
	private volatile boolean mRunning = false;  //后台轮询线程运行标志
	/**
	 * Timer ticks left before polling starts; onStop sets it to 3, so after a restart polling
	 * begins about 3 s after onStart.
	 */
	int secondsToPoll=10;
	String updategotime="";
	/**
	 * Taken from the "flag" extra; only 1 and 2 make the detail reply compute spaceTime, any other
	 * value leaves it as it was (0 at first).
	 */
	int state=0;
	/**
	 * Milliseconds left until departure, set by the detail reply and lowered by 1000 on each
	 * countdown tick.
	 */
	long spaceTime=0;

	/**
	 * Polls the order state every 10 seconds until mRunning is cleared. It runs on its own
	 * HandlerThread, so the blocking sleep never stalls the UI. onStop clears the flag and
	 * interrupts the sleep, so the loop ends at once.
	 */
	Runnable mBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            while (mRunning) {
            	OrderState orderState = new OrderState(LookingForPeerActivity.this,1);
            	SyncServerSendRecvJson getMyOrderState = new SyncServerSendRecvJson(HttpState.getMyOrderState, orderState,10);
            	Map<String,String> param = new HashMap<String,String>();
   		    	param.put("oid", orderid);
   		    	getMyOrderState.execute(param);
                try {
                Thread.sleep(10000);
                } catch (InterruptedException e) {
                // After an interrupt the loop rechecks mRunning, so polling goes on only if the
                // flag is still set.
                e.printStackTrace(); 
                }
            }
        }
	};  
	
	Handler handler2=new Handler();
	//倒计时设计
   	Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// The decrement comes before the test, so with spaceTime 2500 the ticks show 1500
				// and 500, and the third tick (-500) sends the search.
				spaceTime=spaceTime-1000;
				if(spaceTime>=0){
					// Dropping any pending copy before reposting keeps exactly one tick queued.
					handler2.removeCallbacks(runnable);
					handler2.postDelayed(runnable, 1000);// 每秒刷新一次
					DateZhuanHuan dzh=new DateZhuanHuan(spaceTime);
					System.out.println(dzh.DateZhuanHuan()+"倒计时时间");
					countDown.setText(dzh.DateZhuanHuan());
				}else{
					countDown.setText("0时0分0秒");
					// Cleared so a later detail reply can start a fresh countdown.
					jishiflag=false;
					findfellowfriends findfellowfriend=new findfellowfriends(LookingForPeerActivity.this,order);
					SyncServerSendRecvJson findfellowtraveler=new SyncServerSendRecvJson(
							HttpState.findFellowTraveler, findfellowfriend,10);
	            	Map<String,String> param = new HashMap<String,String>();
	   		    	param.put("oid", orderid);
	   		    	findfellowtraveler.execute(param); 
	   		    	handler2.removeCallbacks(runnable);
				}
			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.fragment_looking_for_peer);
		MyApp.instant.setContextflag(1);
		MyApp.instant.setContext(this);
		findView();// 获取Id
		// 路线规划
	    mMKSearch = RoutePlanSearch.newInstance();
	    // Route results arrive asynchronously in onGetDrivingRouteResult.
	    mMKSearch.setOnGetRoutePlanResultListener(this);
	}

	public void findView() {
		backlayout = (LinearLayout) this.findViewById(R.id.backlayout);
		nextStep = (Button) this.findViewById(R.id.hander_right01);
		headView = (TextView) this.findViewById(R.id.headtext);
		headView.setText("寻找合乘人");
		cancleOrder=(Button) this.findViewById(R.id.cancleorder);
		onAndOffAddr=(TextView) this.findViewById(R.id.onandoffaddr);
		placeOrderDate=(TextView) this.findViewById(R.id.placeorderdate);
		countDown=(TextView) this.findViewById(R.id.countdown);
		bmapView = (MapView) findViewById(R.id.bmapView);
		backbtn = (Button) this.findViewById(R.id.backbtn);
		menubtn=(Button) this.findViewById(R.id.menubtn);
		backbtn.setVisibility(Button.VISIBLE);
		menubtn.setVisibility(Button.GONE);
		cancleOrder.setOnClickListener(this);
		//地图路线规划
        mBaiduMap =bmapView.getMap();
	    // Initial zoom only; zoomToSpan replaces it once a route is drawn.
	    MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0F);
	    mBaiduMap.setMapStatus(msu);
		backlayout.setOnClickListener(this);
		backbtn.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mRunning=false;
		try{
		timer.cancel();
		}catch(Exception e){
			
		}
		try{
		  mHandler.removeCallbacks(mBackgroundRunnable);
		 }catch(Exception e){
			 
		 }
		mMKSearch.destroy();
		jishiflag=false;
		try{
		handler2.removeCallbacks(runnable);
		}catch(Exception e){
			
		}
		
		//清理地图上的数据
		mBaiduMap.clear();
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
	}

	@Override
	protected void onStart() {
		super.onStart();
        Intent intent=getIntent();
        // getExtras must not be null here; a missing "flag" key gives 0.
        state=intent.getExtras().getInt("flag");
        orderid=intent.getExtras().getString("orderid");
        
        //倒计时已归零时查找合乘人
        if(!countDown.getText().toString().equals("")){
	       // For "0时0分0秒", splitting on 分 gives "0时0" and "0秒", so zero is true and second is 0;
	       // "0时0分5秒" gives second 5 and no search.
	       boolean zero=countDown.getText().toString().split("分")[0].equals("0时0");
	  	   int second=Integer.parseInt(countDown.getText().toString().split("分")[1].split("秒")[0]);
	  	   if(second<=0&zero){
	               // The search is sent here, so the detail reply must not start the countdown again.
	               jishiflag=true;
	        	   findfellowfriends findfellowfriend=new findfellowfriends(LookingForPeerActivity.this,order);
	      		   SyncServerSendRecvJson findfellowtraveler=new SyncServerSendRecvJson(
	      	 			HttpState.findFellowTraveler, findfellowfriend,10);
	                   	Map<String,String> param = new HashMap<String,String>();
	      		    	param.put("oid", orderid);
	      		    	findfellowtraveler.execute(param);
	      	   }
         }
        
		// Skipped while polling is already running, so restarts never create a second timer.
		if(!mRunning){
		timer = new Timer();
		// Ticks once a second and counts secondsToPoll down. When it reaches 0, the polling thread
		// starts and the timer cancels itself, so only one polling thread is ever created. Starting
		// from 10, polling begins about 10 s after onStart.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				secondsToPoll--;
				if(secondsToPoll==0){	        			
						if(mRunning==false){
							HandlerThread handlerthread = new HandlerThread("MyHandlerThread");
		        			handlerthread.start();
		        			mHandler = new Handler(handlerthread.getLooper());
		        			mRunning=true;
		        			mHandler.post(mBackgroundRunnable);  
		        			timer.cancel();	//关闭时间任务，避免启动多个线程
						}	
						
	        	}
				if(secondsToPoll==0){
					secondsToPoll=10;
				}
			}
			
		}, 1 * 1000, 1 * 1000);		
		}	
		
        // Runs on every onStart, so the route and the countdown are refreshed each time the screen
        // returns.
        orderDetail();//获取订单详情
        
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		mRunning=false;
		try{
		timer.cancel();	
		}catch(Exception e){
			
		}
		// Shortens the wait before polling resumes on the next onStart.
		secondsToPoll=3;
		try{
		 // mHandler is null until polling has started once; the catch covers that case. Quitting
		 // the looper ends the HandlerThread, and the interrupt wakes the loop from its sleep.
		 mHandler.removeCallbacks(mBackgroundRunnable);
		 mHandler.getLooper().quit();
		 mHandler.getLooper().getThread().interrupt();
		}catch(Exception e){
			
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backlayout://后退
			// Same cleanup as backbtn; both stop the route search and the countdown before
			// finishing.
			mMKSearch.destroy();
			jishiflag=false;
			try{
			handler2.removeCallbacks(runnable);
			}catch(Exception e){
				
			}
			//清理地图上的数据
			mBaiduMap.clear();
			finish();
			break;
		case R.id.backbtn://后退
			mMKSearch.destroy();
			jishiflag=false;
			try{
			handler2.removeCallbacks(runnable);
			}catch(Exception e){
				
			}
			//清理地图上的数据
			mBaiduMap.clear();
			finish();
			break;
		case R.id.cancleorder://取消订单
			new AlertDialog.Builder(this).
			setTitle("提示").setMessage("您确认取消订单吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The polling thread is not interrupted here, so it stops after its current
					// sleep.
					mRunning=false;
					CancleOrder cancleOrder=new CancleOrder(LookingForPeerActivity.this);
					   SyncServerSendRecvJson cancelRequest=new SyncServerSendRecvJson(
							   HttpState.cancelMyOrder, cancleOrder, 6);
	    	            Map<String,String> param = new HashMap<String,String>();
	    	            param.put("oid", orderid);
	    		        cancelRequest.execute(param);  
							
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
			break;
		default:
			break;
		}
	}

	public void orderDetail(){
		// The Handler is bound to the thread that calls orderDetail (the UI thread from onStart),
		// so handleMessage may update views.
		getOrderDetail orderdetail=new getOrderDetail(this,new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Bundle data=msg.getData();
				String val=data.getString("value");
				Type type=new TypeToken<Order>(){}.getType();
				order=MyApp.gsontools.getGson().fromJson(val, type);
				onAndOffAddr.setText(order.getQiDianName()+"-"+order.getzDianName());
				SimpleDateFormat fomatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	            String getDate=fomatter.format(order.getGoTime());
	            placeOrderDate.setText(getDate);
				
				// 规划起点到终点的驾车路线
				LatLng qidianpoint = new LatLng(order.getQiDianXY()[1],
						order.getQiDianXY()[0]);
				LatLng zdianpoint = new LatLng(order.getzDianXY()[1],
						order.getzDianXY()[0]);
				
				DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption()
						.from(PlanNode.withLocation(qidianpoint))// 设置起始点
						.to(PlanNode.withLocation(zdianpoint))// 设置终点
						.policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST);
				// Asynchronous; the result comes back in onGetDrivingRouteResult.
				mMKSearch.drivingSearch(drivingRoutePlanOption);
			    updategotime=getDate;
			    //启动倒计时
				   if(state==1){
					   try {
						// Formatting then parsing the current time drops its milliseconds, so both
						// ends are whole seconds: go 10:30:00 and now 10:00:00.750 give 1800000.
						spaceTime=fomatter.parse(updategotime).getTime()-(fomatter.parse(fomatter.format(order.getNowTime())).getTime());
					} catch (ParseException e) {
						e.printStackTrace();
					}
					   if(spaceTime<=0){
						   countDown.setText("0时0分0秒");
					   }
				   }
				   
					// Same calculation as state 1; a non-positive result shows zero at once, and
					// the first tick then sends the search.
					if (state == 2) {
						try {
							spaceTime = fomatter.parse(updategotime).getTime()
									- fomatter.parse(fomatter.format(
											order.getNowTime()))
											.getTime();
							if (spaceTime <= 0) {
								countDown.setText("0时0分0秒");
							}
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					// Starts the countdown only if none is running and no search was sent from
					// onStart.
					if(!jishiflag){
						handler2.postDelayed(runnable, 1000);
						jishiflag=true;
					}

			}
		});
		SyncServerSendRecvJson getOrderDetail=new SyncServerSendRecvJson(
				HttpState.getOrderDetail, orderdetail, 6);
		Map<String,String> param = new HashMap<String,String>();
	    param.put("orderid", orderid);
		getOrderDetail.execute(param);
	}
	
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// Failed or empty searches leave any earlier route on the map.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
	        // The previous route, drawn after an earlier onStart, is removed first so that
	        // repeated results do not stack overlays.
	        if (overlay != null) {
	        	overlay.removeFromMap();
	        }
	        //创建DrivingRouteOverlay实例
	    	overlay = new DrivingRouteOverlay(mBaiduMap);
	    	mBaiduMap.setOnMarkerClickListener(overlay);
	        // Only the first route plan is drawn.
	        overlay.setData(result.getRouteLines().get(0));//设置一条驾车路线方案
	        overlay.removeFromMap();
		    overlay.addToMap();
		    overlay.zoomToSpan();
	    }
		
	}

	/**
	 * Only driving searches are issued, so transit and walking results are ignored.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
		
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
		
	}

}
