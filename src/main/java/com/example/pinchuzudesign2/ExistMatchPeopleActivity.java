package com.example.pinchuzudesign2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.pinchuzudesign2.bean.Meet;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.bean.ServerSendCommandOrder;
import com.example.pinchuzudesign2.httpservice.OrderState;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.tools.connectKF;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings({ "deprecation", "unused", "rawtypes" })
public class ExistMatchPeopleActivity extends Activity implements    
View.OnClickListener  ,RadioGroup.OnCheckedChangeListener{
	
	LinearLayout backlayout;
	RadioButton radio1;
	RadioButton radio2;
	RadioGroup group;
	View cursor;
	ScrollView scrollView;
	Button backbtn;
	Button menubtn;
	Button nextStep;
	TextView headView;
	int offset;
	int screenWidth;
	Animation animation = null;
	MapView bmapView;
	BaiduMap mBaiduMap;
	Order order;
	Order peerOrder;
	List<Meet> meetsPerson;
	ImageView myRole;
	ImageView peerRole;
	TextView myOffAddr;
	TextView peerOffAddr;
	TextView matchindex;
	TextView groupNum;
	TextView predictcarpool;
	TextView singlecarpool;
	double dis;
	Button lookWay;//查看路线
	RelativeLayout connectPeer;
	RelativeLayout twodimension_code;
	RelativeLayout fapiao;
	Marker myMarker;
	Marker pinyoumarker;
	Marker clickmarker;
	String orderid="";
	// dingweiflag and jietouflag are true while their loop is not running. Each loop runs only
	// while its flag is false, so setting a flag back to true ends that loop at its next check.
	volatile boolean dingweiflag=true;
	volatile boolean jietouflag=true;
	Handler mHandler;
	Handler mHandler2;
	Handler mHandler3;
	int secondsToPoll=10;
	Timer timer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_exist_match_people);
		MyApp.instant.setContextflag(2);
		MyApp.instant.setContext(ExistMatchPeopleActivity.this);
		findView();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		InitImageView();
	}

	public void findView() {
		backlayout=(LinearLayout) this.findViewById(R.id.backlayout);
		nextStep=(Button) this.findViewById(R.id.hander_right01);
		headView=(TextView) this.findViewById(R.id.headtext);
		headView.setText("彩虹拼车");
		backbtn=(Button) this.findViewById(R.id.backbtn);
		menubtn=(Button) this.findViewById(R.id.menubtn);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		menubtn.setVisibility(View.GONE);
		scrollView=(ScrollView) this.findViewById(R.id.scroll);
		group=(RadioGroup) this.findViewById(R.id.group);
		radio1=(RadioButton) this.findViewById(R.id.radio1);
		radio2=(RadioButton) this.findViewById(R.id.radio2);
		radio1.setText("拼车方案");
		radio2.setText("地图接头");
		cursor=this.findViewById(R.id.cursor);
		myRole=(ImageView) this.findViewById(R.id.myrole);
		peerRole=(ImageView) this.findViewById(R.id.peerrole);
		myOffAddr=(TextView) this.findViewById(R.id.myoffaddr);
		peerOffAddr=(TextView) this.findViewById(R.id.peeroffaddr);
		matchindex=(TextView) this.findViewById(R.id.matchindex);
		groupNum=(TextView) this.findViewById(R.id.groupnum);
		predictcarpool=(TextView) this.findViewById(R.id.predictcarpool);
		singlecarpool=(TextView) this.findViewById(R.id.singlecarpool);
		connectPeer=(RelativeLayout) this.findViewById(R.id.connectpeer);
		lookWay=(Button) this.findViewById(R.id.lookway);
		twodimension_code=(RelativeLayout) this.findViewById(R.id.twodimension_code);//二维码
		fapiao=(RelativeLayout) this.findViewById(R.id.fapiao);
		bmapView=(MapView) this.findViewById(R.id.bmapView);
		lookWay.setOnClickListener(this);
		connectPeer.setOnClickListener(this);
		twodimension_code.setOnClickListener(this);
		fapiao.setOnClickListener(this);
		backlayout.setOnClickListener(this);
		nextStep.setText("反馈");
		nextStep.setOnClickListener(this);
		group.setOnCheckedChangeListener(this);
		mBaiduMap=bmapView.getMap();
		
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(18.0f);
		mBaiduMap.setMapStatus(msu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// removeCallbacks only drops a post that has not started yet. A loop that is already
		// running stops because its flag is now true. The try blocks absorb the case where a
		// handler was never created because no detail response arrived. Quitting each looper lets
		// its thread end once the loop has stopped.
		dingweiflag=true;
		try {
			mHandler.removeCallbacks(myposition);
			mHandler.getLooper().quit();
		} catch (Exception e) {
		}
		jietouflag=true;
		try {
			mHandler2.removeCallbacks(jietou);
			mHandler2.getLooper().quit();
		} catch (Exception e) {
		}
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
		Intent intent1=getIntent();
		// The launching intent must carry extras with "orderid", because getExtras() is
		// dereferenced directly here.
		orderid=intent1.getExtras().getString("orderid");
		GetPorderDetail neworder=new GetPorderDetail();
		SyncServerSendRecvJson json=new SyncServerSendRecvJson(HttpState.getPOrder, neworder, 10, 0);
		Map<String, String> map=new HashMap<String, String>();
		map.put("oid", orderid);
		// Without a current location, only "oid" is sent. The exception is swallowed so the
		// request still goes out.
		try {
			map.put("lat", ""+MyApp.instant.getMyLocation().getLatitude());
			map.put("lng", ""+MyApp.instant.getMyLocation().getLongitude());
		} catch (Exception e) {
		}
		json.execute(map);
		// Each onStart starts a fresh countdown. onStop cancels it, so at most one timer runs
		// while the activity is visible.
		getStateThread();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The polling thread's sleep is interrupted below, so its loop sees this flag at once and
		// ends before a restart can set the flag again.
		mRunning = false;
		try {
			timer.cancel();
		} catch (Exception e) {
		}
		// After a stop, the next countdown starts from 3 instead of 10. Polling then resumes after
		// about 3 s rather than about 10 s.
		secondsToPoll = 3;
		try {
			mHandler3.removeCallbacks(mBackgroundRunnable);
			mHandler3.getLooper().quit();
			mHandler3.getLooper().getThread().interrupt();
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlayout:
			finish();
			break;
		case R.id.backbtn:
			finish();
			break;
		case R.id.hander_right01:
			Bundle sharefeedback = new Bundle();
			// The id this screen was opened with, so it works before the detail response too.
			sharefeedback.putString("orderid", orderid);
			Intent intent2 = new Intent(this, ShareFeedBackActivity.class);
			intent2.putExtras(sharefeedback);
			startActivity(intent2);
			break;
		case R.id.lookway://查看路线
			if (order != null && peerOrder != null) {
				MyApp.instant.setMyOrder(order);
				MyApp.instant.setPeerOrder(peerOrder);
				Bundle bundle=new Bundle();
				bundle.putDouble("dis", dis);
				Intent intent=new Intent(ExistMatchPeopleActivity.this,TakeRouteActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.makeText(ExistMatchPeopleActivity.this, "没有订单信息，请重新获取", Toast.LENGTH_SHORT).show();
			}
			
			break;
		case R.id.connectpeer://联系他
			connectOther();
			break;
			
		case R.id.twodimension_code://二维码
			// Without the order's details, or when either the app-wide state or this order's state is
			// 21, a message is shown instead of opening the code screen.
			if (order == null) {
				Toast.makeText(this, "没有订单信息，请重新获取", Toast.LENGTH_SHORT).show();
			} else if (MyApp.instant.getOrderState()==21 || order.getStateF()==21) {
				Toast.makeText(this, "已经过闸机", Toast.LENGTH_SHORT).show();
			}else {
				Bundle bundle_code=new Bundle();
				bundle_code.putInt("flag", 8);
				bundle_code.putString("orderid", orderid);
				bundle_code.putString("pcode", order.getPcode());
				Intent intent_code=new Intent(this,PassengerKnowActivity.class);
				intent_code.putExtras(bundle_code);
				startActivity(intent_code);
			}
			
			break;
		case R.id.fapiao://发票
			Bundle bundlefapiao=new Bundle();
			bundlefapiao.putInt("flag", 10);
			Intent intent_fa_piao=new Intent(this,PassengerKnowActivity.class);
			intent_fa_piao.putExtras(bundlefapiao);
			startActivity(intent_fa_piao);
			break;

		default:
			break;
		}
	}

	public void connectOther()//联系他
	{
		if (peerOrder == null) {
			Toast.makeText(this, "没有订单信息，请重新获取", Toast.LENGTH_SHORT).show();
			return;
		}
		connectKF connectkf = new connectKF(this, "呼叫联系人：" + peerOrder.getUnick(), peerOrder.getCkPhone());
		connectkf.getDialog().show();
	}
	
	
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		switch (checkedId) {
		case R.id.radio1:
			scrollView.setVisibility(View.VISIBLE);
			bmapView.setVisibility(View.GONE);
			// The cursor is half the screen wide and slides by that width. On a 1080 px screen, it
			// moves 540 px back to 0.
			animation = new TranslateAnimation(screenWidth / 2, 0, 0, 0);
			// Fill-after keeps the cursor at its end position once the 200 ms animation finishes.
			animation.setFillAfter(true);
			animation.setDuration(200);
			cursor.startAnimation(animation);
			break;
	    case R.id.radio2:
	    	scrollView.setVisibility(View.GONE);
	    	bmapView.setVisibility(View.VISIBLE);
	    	animation = new TranslateAnimation(0, screenWidth / 2, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(200);
			cursor.startAnimation(animation);
			break;
		
		default:
			break;
		}
	}
	private void InitImageView() {
		ViewGroup.LayoutParams para = cursor.getLayoutParams();
		// With a 1080 px wide screen this gives 540, one tab width for the two radio buttons.
		para.width = screenWidth / 2;
		cursor.setLayoutParams(para);
	}
	
	private volatile boolean mRunning = false;
	Runnable mBackgroundRunnable =new Runnable() {
		@Override
		public void run() {
			while (mRunning) {
				OrderState state = new OrderState(ExistMatchPeopleActivity.this, 2);
				SyncServerSendRecvJson json = new SyncServerSendRecvJson(HttpState.getMyOrderState, state, 10);
				Map<String, String> map = new HashMap<String, String>();
				map.put("oid", orderid);
				json.execute(map);
				try {
	                Thread.sleep(10000);
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            }
			}
		}
	};
	public void getStateThread(){
		timer = new Timer();
		timer.schedule(new TimerTask(){

			@Override
			public void run() {
				secondsToPoll--;
				System.out.println(secondsToPoll+"十秒倒计时时间显示");
				// The first tick fires after 1 s, and one more follows every second. Starting from
				// 10, secondsToPoll reaches 0 about 10 s after onStart. The polling thread starts
				// once, and then the timer cancels itself from inside its own task.
				if(secondsToPoll == 0 && !mRunning)
				{
					HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
					handlerThread.start();				 
					mHandler3= new Handler(handlerThread.getLooper());
					// mRunning is set before the post, so the loop polls at least once.
					mRunning = true;
					mHandler3.post(mBackgroundRunnable);
					timer.cancel();
				}
				// This resets the countdown whenever it hits zero, so a later decrement never goes
				// negative.
				if(secondsToPoll == 0)
				{
					secondsToPoll = 10;
				}
			}},1000,1000);
	}
	class GetPorderDetail implements HanderAction {
		MyProgressDialog dialog = new MyProgressDialog();

		@Override
		public void onStart() {
			dialog.show(ExistMatchPeopleActivity.this, "正在请求数据，请稍等");
		}

		@Override
		public void onMessage(Object object) {
			ServerSendCommandOrder serverSendCommandOrder = (ServerSendCommandOrder) object;
			if (serverSendCommandOrder == null) {
				Toast.makeText(ExistMatchPeopleActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				if (serverSendCommandOrder.isIsrequest())
				{
					Type type = new TypeToken<Order>() {
					}.getType();
					order=MyApp.gsontools.getGson().fromJson(serverSendCommandOrder.getValue(), type);
					peerOrder=MyApp.gsontools.getGson().fromJson(serverSendCommandOrder.getOther(), type);
					// The pay-cash flag decides the colours. The payer is red and the peer is
					// blue, otherwise the other way round. The map markers use the same mapping.
					if(order.isPayCash())
					{
						myRole.setBackgroundResource(R.drawable.redperson);
						peerRole.setBackgroundResource(R.drawable.blueperson);
						myOffAddr.setText("我（后  下  车）："+order.getzDianName());
						peerOffAddr.setText("TA（付高速费）："+peerOrder.getzDianName());
					}
					else
					{
						peerRole.setBackgroundResource(R.drawable.redperson);
						myRole.setBackgroundResource(R.drawable.blueperson);
						myOffAddr.setText("我（付高速费）："+order.getzDianName());
						peerOffAddr.setText("TA（后  下  车）："+peerOrder.getzDianName());
					}
					// dis comes from this response and is passed to the route screen as "dis".
					dis=serverSendCommandOrder.getDis();
					matchindex.setText(
							Html.fromHtml("匹配指数:" + "<font color='green'>" + order.getPipeidu() + "%" + "</font>"));
					groupNum.setText(
							Html.fromHtml("合乘组号:" + "<font color='green'>" + order.getGroupNumber() + "</font>"));
					predictcarpool.setText(Html.fromHtml("预计拼车:" + "<font color='red'>" + order.getJiagePin() + "</font>" + "元"));
					singlecarpool.setText(Html.fromHtml("预计单独:" + "<font color='red'>" + order.getJiageTaxi()+ "</font>"+"元"));
					MyApp.instant.setOrderState(order.getStateF());
					
					LatLng latLng1=null;
					// If there is no location fix, the method returns here. Neither background
					// loop is started until a later response arrives with a fix.
					try {
						latLng1=new LatLng( MyApp.getLocData().latitude,MyApp.getLocData().longitude);
						//实时更改地图中心给现在的位置
						MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(latLng1);
						mBaiduMap.setMapStatus(msu);
					} catch (Exception e) {
						return;
					}
			        // The flags stop repeated responses, such as the one sent after each onStart,
			        // from starting a second thread for the same loop. Each flag is cleared before
			        // its post, so the loop runs.
			        if (jietouflag) {
			        	HandlerThread handlerThread = new HandlerThread("MyHandler");
						handlerThread.start();				 
						mHandler2= new Handler(handlerThread.getLooper());
						jietouflag=false;
						mHandler2.post(jietou);
					}
			        
			        //开始定位自己MyLocation
			        if (dingweiflag) {
			        	HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
						handlerThread.start();				 
						mHandler= new Handler(handlerThread.getLooper());
						dingweiflag=false;
						mHandler.post(myposition);
					}
				}
			}
		}

		@Override
		public void onError(int what) {

		}

		@Override
		public void onEnd() {
			dialog.remove();
		}
	}
	Runnable myposition=new Runnable() {
		
		@Override
		public void run() {
			// The marker is redrawn every 2 s. The old one is removed first so only one own marker
			// stays on the map.
			while (!dingweiflag)
			{
				if (MyApp.instant.getMyLocation()!=null) {
					
					if (myMarker!=null) {
						myMarker.remove();
					}
					// setMyLocationData takes the same location data that positions the marker
					// below.
					mBaiduMap.setMyLocationData(MyApp.getLocData());
					
					LatLng point = new LatLng(MyApp.getLocData().latitude,MyApp.getLocData().longitude);
					BitmapDescriptor bitmap = null;
					if (order.isPayCash())
					{
						bitmap = BitmapDescriptorFactory.fromResource(R.drawable.jtredperson);
					}else {
						bitmap = BitmapDescriptorFactory.fromResource(R.drawable.jtblueperson);
					}
			        
			        //构建MarkerOption，用于在地图上添加Marker
			        OverlayOptions option = new MarkerOptions()
			            .position(point)
			            .icon(bitmap)
			            .zIndex(9)
						.draggable(true);//overLayer的顺序
			        //在地图上添加Marker，并显示
			        myMarker=(Marker) mBaiduMap.addOverlay(option);
					try {
						Thread.sleep(2000);
					} catch (Exception e) {
					}
				}
			}
		}
	};
	Runnable jietou=new Runnable() {
		
		@Override
		public void run() {
			while (!jietouflag) {
				
				// The pattern writes up to ten fraction digits and drops trailing zeros, for
				// example 39.908700 becomes "39.9087".
				DecimalFormat df=new DecimalFormat("#.##########");
				porderDetail porder=new porderDetail();
				
				SyncServerSendRecvJson json=new SyncServerSendRecvJson(HttpState.getPOrder, porder, 10, 0);
				Map<String, String> map=new HashMap<String, String>();
				map.put("oid", orderid);
				// Without a location this round sends nothing, and the loop tries again after its
				// sleep.
				try {
					map.put("lat", df.format(MyApp.instant.getMyLocation().getLatitude()));
					map.put("lng", df.format(MyApp.instant.getMyLocation().getLongitude()));
					// "action" = "JT" is what separates this periodic request from the one sent in
					// onStart.
					map.put("action", "JT");
					json.execute(map);
				} catch (Exception e) {
				}
				try {
		      	           Thread.sleep(10000);
		      	    } catch (InterruptedException e) {
		      	        Thread.currentThread().interrupt();
		      	           
		      	    }
			}
		
		}
	};
	@SuppressWarnings("unchecked")
	class porderDetail implements HanderAction{

		@Override
		public void onStart() {
			
		}

		@Override
		public void onMessage(Object object) {
			ServerSendCommandOrder serverSendCommandOrder = (ServerSendCommandOrder) object;
			if (serverSendCommandOrder == null) {
				Toast.makeText(ExistMatchPeopleActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				if (serverSendCommandOrder.isIsrequest())
				{
					Type type = new TypeToken<List<Meet>>() {
					}.getType();
					// A null or empty meets list leaves the existing peer marker on the map
					// unchanged.
					meetsPerson=MyApp.gsontools.getGson().fromJson(serverSendCommandOrder.getMeets(), type);
				    if(meetsPerson != null)
				    {if(meetsPerson.size() != 0)
					{for (int i = 0; i < meetsPerson.size(); i++) {
						SharedPreferences preferences = getSharedPreferences("login", Context.MODE_PRIVATE);
						String myphoneString = preferences.getString("phone", "");
						// Entries whose phone matches the "phone" value saved in the "login"
						// preferences are skipped, so only other people get a marker.
						if (!meetsPerson.get(i).getMyPhone().equals(myphoneString)) {
							// Only one peer marker is kept. With several peers in the list, each
							// one replaces the last, and only the final one stays visible.
							if (pinyoumarker!=null) {
								pinyoumarker.remove();
							}
							// The point array holds longitude at index 0 and latitude at index 1.
							// LatLng takes latitude first.
							LatLng  point = new LatLng(meetsPerson.get(i).getQdPoint()[1], meetsPerson.get(i).getQdPoint()[0]);
							BitmapDescriptor bitmap2 = null;
							// The colours here are the reverse of the own marker in myposition, so
							// the two people always differ.
							if (order.isPayCash()) {
								bitmap2 = BitmapDescriptorFactory.fromResource(R.drawable.jtblueperson);
							}else {
								bitmap2 = BitmapDescriptorFactory.fromResource(R.drawable.jtredperson);
							}
							OverlayOptions option2 = new MarkerOptions()
								.position(point)
								.icon(bitmap2)
								.zIndex(9)
								.draggable(true);//overLayer的顺序
							pinyoumarker= (Marker) mBaiduMap.addOverlay(option2);
						}
					}}}
				}
			}
		
		}

		@Override
		public void onError(int what) {
			
		}

		@Override
		public void onEnd() {
			
		}
		
	}
}
