/*
 * Shows one web page in a WebView. The page is chosen by the integer "flag" extra of the launching
 * intent, and the header text is set to match. Most flags map to a fixed page under
 * MyApp.instant.domainname. Flag 5 loads the caller's "url" extra with its "title", and flag 8
 * builds the page address from the "pcode" and "orderid" extras. For flag 8 the activity also
 * polls the order state: onStart arms a one-second Timer that, after ten ticks, starts a
 * HandlerThread looping mBackgroundRunnable. The back layout, back button, Back key and onDestroy
 * all stop this polling, and the first three send one last order-state request instead of calling
 * finish().
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.pinchuzudesign2.httpservice.OrderState;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.tools.connectKF;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 公告信息，合作信息
 */
public class PassengerKnowActivity extends Activity implements
		View.OnClickListener {
	/**
	 * These addresses are built once, when the class is initialised, so they use whatever
	 * domainname holds at that moment.
	 */
	private static String HTML_GUANYU = MyApp.instant.domainname
			+ "/pchuzu/html/notice.html";
	private static String HTML_GUANYU1 = MyApp.instant.domainname
			+ "/pchuzu/html/Case.html";
	private static String HTML_GUANYU2 = MyApp.instant.domainname
			+ "/pchuzu/html/Joints.html";
	private static String HTML_GUANYU3 = MyApp.instant.domainname
			+ "/pchuzu/html/regck.jsp";
	private static String HTML_GUANYU4 = MyApp.instant.domainname
			+ "/pchuzu/html/helpck.jsp";
	private static String HTML_GUANYU6 = MyApp.instant.domainname
			+ "/pchuzu/html/7zhd.html";
	private static String HTML_GUANYU7 = MyApp.instant.domainname
			+ "/pchuzu/html/rlf.html";

	private static String HTML_GUANYU8 = MyApp.instant.domainname
			+ "/pchuzu/html/helpCenter.jsp";
	private static String HTML_GUANYU9 = MyApp.instant.domainname
			+ "/pchuzu/order/getErWeiMa.action?pcode=2014033115341718";
	private static String HTML_GUANYU10 = MyApp.instant.domainname
			+ "/pchuzu/html/hefapiao/hefapiao.html";
	private static String HTML_GUANYU11 = MyApp.instant.domainname
			+ "/pchuzu/html/jcgsfsm.html";
     
	WebView view;
	/**
	 * Stays 1 only when the intent has no extras at all, because the read then throws and is
	 * caught; extras without a "flag" key give 0 from Bundle.getInt.
	 */
	int flag = 1;
	String urlString = "";
	String orderid = "";
	String pcode = "";
	LinearLayout backlayout;
	TextView headView;
	Button nextStep;
	RelativeLayout topImageLayout;
	Button backbtn;
	Button menubtn;
	String title = "";
	Timer timer;
	/**
	 * Written on the UI and Timer threads and read by the polling loop on the HandlerThread;
	 * volatile makes a false write visible there so the while loop ends.
	 */
	private volatile boolean mRunning = false;
	/**
	 * Timer ticks left before polling starts: with a 1000 ms period, 10 ticks put the first loop
	 * query about 10 seconds after onStart.
	 */
	int secondsToPoll = 10;
	/**
	 * Created on the Timer thread when polling starts, so it is null until then.
	 */
	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_passenger_know);
		findView();
		// findView must run first because InitData writes to headView, view and backlayout.
		InitData();
	}

	/**
	 * 绑定控件ID，获取控件，初始化控件的数据的显示
	 */
	public void findView() {
		backlayout = (LinearLayout) findViewById(R.id.backlayout);
		nextStep = (Button) findViewById(R.id.hander_right01);
		headView = (TextView) findViewById(R.id.headtext);
		topImageLayout = (RelativeLayout) findViewById(R.id.titletop);
		backlayout.setOnClickListener(this);
		backlayout.setVisibility(View.GONE);
		view = (WebView) findViewById(R.id.activity_text_view);
		backbtn = (Button) findViewById(R.id.backbtn);
		menubtn = (Button) findViewById(R.id.menubtn);
		backbtn.setVisibility(View.VISIBLE);
		menubtn.setVisibility(View.GONE);
		backbtn.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	protected void InitData() {
		try {
			// Any exception here, such as missing extras, is swallowed, which leaves flag and the
			// strings at their current values.
			flag = getIntent().getExtras().getInt("flag");
			if (flag == 8) {
				orderid = getIntent().getExtras().getString("orderid");
				pcode = getIntent().getExtras().getString("pcode");
			}
			if(flag==5){
			    title = getIntent().getExtras().getString("title");	
			}
			// Read for every flag but used only by flag 5.
			urlString = getIntent().getExtras().getString("url");

		} catch (Exception e) {
		}
		view.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		view.getSettings().setJavaScriptEnabled(true);
		view.getSettings().setSupportZoom(true);
		view.getSettings().setBuiltInZoomControls(true);
		view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Flags outside 0 to 11 load nothing and leave the header text unchanged.
		if (flag == 0) {
			headView.setText("方案说明");
			view.loadUrl(HTML_GUANYU1);
		} else if (flag == 1) {
			headView.setText("乘客须知");
			backlayout.setVisibility(View.GONE);
			backlayout.setVisibility(View.VISIBLE);
			backlayout.setOnClickListener(this);
			view.loadUrl(HTML_GUANYU);
		} else if (flag == 2) {
			headView.setText("街头攻略");
			view.loadUrl(HTML_GUANYU2);
		} else if (flag == 3) {
			headView.setText("注册协议");

			backlayout.setVisibility(View.VISIBLE);
			view.loadUrl(HTML_GUANYU3);
		} else if (flag == 4) {
			headView.setText("彩虹引导");

			view.loadUrl(HTML_GUANYU4);
		} else if (flag == 5) {
			headView.setText(title);
			backlayout.setVisibility(View.VISIBLE);

			view.loadUrl(urlString);

		} else if (flag == 6) {
			headView.setText("帮助中心");

			view.loadUrl(HTML_GUANYU8);

		} else if (flag == 7) {
			headView.setText("活动说明");

			view.loadUrl(HTML_GUANYU6);

		} else if (flag == 9) {
			headView.setText("绕路费用");

			view.loadUrl(HTML_GUANYU7);
		} else if (flag == 8) {

			// The address carries this order's values; for example, pcode P and orderid 42 give
			// domainname + "/pchuzu/order/getErWeiMa.action?pcode=P&oid=42". A null extra is
			// concatenated as "null".
			String HTML_GUANYU9 = MyApp.instant.domainname
					+ "/pchuzu/order/getErWeiMa.action?pcode=" + pcode + "&oid="
					+ orderid;


			backlayout.setVisibility(View.VISIBLE);

			headView.setText("合成二维码");
			view.loadUrl(HTML_GUANYU9);
		} else if (flag == 10) {
			headView.setText("告诉司机打印合乘发票");

			backlayout.setVisibility(View.VISIBLE);
			// Only flag 10 relabels hander_right01 and registers this listener on it, so a tap on
			// it opens ShareTaxiMeterActivity.
			nextStep.setText("语音");
			nextStep.setOnClickListener(this);
			view.loadUrl(HTML_GUANYU10);
		} else if (flag == 11) {
			headView.setText("高速费说明");

			backlayout.setVisibility(View.VISIBLE);
			view.loadUrl(HTML_GUANYU11);
		} 

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backlayout:
			// For flag 8 this sends one order-state query for orderid and stops polling without
			// finishing. The try swallows the NullPointerException raised when mHandler is still
			// null because the countdown never reached zero.
			if (flag == 8) {
				OrderState state = new OrderState(this, 3);
				SyncServerSendRecvJson json = new SyncServerSendRecvJson(
						HttpState.getMyOrderState, state, 10);
				Map<String, String> map = new HashMap<String, String>();
				map.put("oid", orderid);
				json.execute(map);
				try {
					timer.cancel();
					mRunning = false;
					mHandler.removeCallbacks(mBackgroundRunnable);
				} catch (Exception e) {

				}
			} else {
				finish();
			}
			break;
		case R.id.backbtn:
			if (flag == 8) {
				OrderState state = new OrderState(this, 3);
				SyncServerSendRecvJson json = new SyncServerSendRecvJson(
						HttpState.getMyOrderState, state, 10);
				Map<String, String> map = new HashMap<String, String>();
				map.put("oid", orderid);
				json.execute(map);
				try {
					timer.cancel();
					mRunning = false;
					mHandler.removeCallbacks(mBackgroundRunnable);
				} catch (Exception e) {

				}
			} else {
				finish();
			}
			break;

		case R.id.hander_right01:
			if (flag == 10) {
				Intent intent = new Intent(this, ShareTaxiMeterActivity.class);
				startActivity(intent);
			} else {
				connectKF connec = new connectKF(PassengerKnowActivity.this,
						"确认拨打客服电话", getResources()
								.getString(R.string.companyphone));
				connec.getDialog().show();

			}

			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();


		// Only flag 8 polls; mRunning keeps a restart of the activity from arming a second
		// countdown while the loop is already running.
		if (flag == 8) {
			if (!mRunning) {
				if (timer != null) {
					// Cancels a countdown left from an earlier onStart so that only one Timer
					// ticks.
					timer.cancel();
				}
				timer = new Timer();
				// The first tick comes after 1000 ms and later ticks every 1000 ms, all on the
				// Timer's own thread.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						secondsToPoll--;
						// At zero the background thread is started and the Timer cancels itself,
						// so this branch runs once per countdown.
						if (secondsToPoll == 0) {

							HandlerThread ht = new HandlerThread(
									"MyHandlerThread");
							ht.start();
							mHandler = new Handler(ht.getLooper());
							mRunning = true;
							mHandler.post(mBackgroundRunnable);
							timer.cancel();

						}
					}

				}, 1000, 1000);
			}

		}
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			// super is not called for a Back key down, so the default Back handling does not run.
			// Flag 8 sends the final query and stops polling without finish(), and other flags
			// finish.
			if (keyCode == KeyEvent.KEYCODE_BACK) {

				if (flag == 8) {
					OrderState state = new OrderState(this, 3);
					SyncServerSendRecvJson json = new SyncServerSendRecvJson(
							HttpState.getMyOrderState, state, 10);
					Map<String, String> map = new HashMap<String, String>();
					map.put("oid", orderid);
					json.execute(map);
					try {
						timer.cancel();
						mRunning = false;
						mHandler.removeCallbacks(mBackgroundRunnable);
					} catch (Exception e) {

					}
				} else {
					finish();
				}
				return false;
			} else {
				return super.dispatchKeyEvent(event);
			}

		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	// 每10秒查询一次订单状态
	Runnable mBackgroundRunnable = new Runnable() {
		@Override
		public void run() {
			// Each pass sends one order-state query for orderid and then sleeps 10 s. Clearing
			// mRunning ends the loop only after the current sleep, and removeCallbacks cannot stop
			// a run that is already in progress.
			while (mRunning) {
				OrderState state = new OrderState(PassengerKnowActivity.this, 3);
				SyncServerSendRecvJson json = new SyncServerSendRecvJson(
						HttpState.getMyOrderState, state, 10);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the Timer and the loop and quits the HandlerThread's looper; exceptions, such as
		// the NullPointerException when polling never began, are ignored.
		try {
			timer.cancel();
			mRunning = false;
			mHandler.removeCallbacks(mBackgroundRunnable);
			mHandler.getLooper().quit();
		} catch (Exception e) {

		}

	}

}
