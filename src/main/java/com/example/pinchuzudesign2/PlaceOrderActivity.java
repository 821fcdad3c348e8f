/*
 * Builds and sends a route order: a start point (the located "我的位置", a search result or a saved
 * frequent origin), a destination, real-time or booked departure, and a wait time. Start and
 * destination coordinates pass between this screen and SearchAdressActivity through the "goaddr"
 * and "offaddr" SharedPreferences, which onResume rereads each time the screen returns. The booked
 * time is kept in "zydate" and in the appointment button's label. onStart reverse-geocodes the
 * app's location when no start is known, and the result fills the start field and MyApp's stored
 * position. Server calls go through SyncServerSendRecvJson with HanderAction callbacks: GetDate
 * loads bookable days before the time dialog opens, getGoAddr loads frequent origins into a pop-up
 * list, and ZYMakeOrder takes the order reply.
 */
package com.example.pinchuzudesign2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.example.pinchuzudesign2.bean.Originaddr;
import com.example.pinchuzudesign2.httpservice.ZYMakeOrder;
import com.example.pinchuzudesign2.tools.HanderAction;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.MyProgressDialog;
import com.example.pinchuzudesign2.tools.SyncServerSendRecvJson;
import com.example.pinchuzudesign2.wheelTimeDemo.ZYChooseTimeDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jikei.web.dao.ServerSendCommand;

/**
 * The activity is its own listener for the tab group, every click and the geocoder, so all
 * callbacks share the fields below.
 */
public class PlaceOrderActivity extends Activity implements
		RadioGroup.OnCheckedChangeListener, View.OnClickListener,
		OnGetGeoCoderResultListener {
	RadioGroup group, waittime;
	RadioButton fiveMinute, tenminute, currentTime, appointmentTime;
	View cursor;
	/**
	 * Set in findView from the display width; it sizes the tab cursor and sets the cursor's slide
	 * distance.
	 */
	int screenWidth;
	int offset;
	Animation animation = null;
	LinearLayout backlayout, waittimeLayout;
	Button nextStep, menubtn, submitOrder;
	// 下拉列表控件
	ImageView dropDownIcon;
	LinearLayout dropDownLayout;
	/**
	 * The last frequent-origin list from the server; addresses holds their names in the same
	 * order, so a pop-up list position indexes both.
	 */
	List<Originaddr> address;
	int count = 0;
	View view;
	String[] addresses = null;
	String[] times = null;
	LinearLayout liner1;
	// 页面的主滑动视图
	ScrollView scroller;
	// 我要去的位置
	TextView goAddr;
	// 目的位置
	TextView offAddr;
	GeoCoder mkSearch;// 检索地址类
	String strInfo = "";
	String cityString = "";
	/**
	 * zylat_s and zylng_s are sent as the start point whenever goAddr reads "我的位置"; the reverse
	 * geocode result or onResume sets them.
	 */
	double zylat_s = 0;// 出发地纬度
	double zylng_s = 0;// 出发地经度
	String golat = "";
	String golng = "";
	String offlat = "";
	String offlng = "";
	String onaddr = "";
	String offaddr = "";
	/**
	 * Read from "zydate" at submit only to test that a time was chosen; the hour and minute sent
	 * come from the button label.
	 */
	String appointtime = "";
	String phoneNum = "";//手机号码
	// 高速扣费说明
	TextView tollfee;

	public static String dateString;

	// 定时的控件
	String[] dateStrings = null;
	Button backbtn;
	TextView headView;// 头文件布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fragment_place);
		MyApp.instant.setContextflag(3);
		MyApp.instant.setContext(this);
		findView();
		group.setOnCheckedChangeListener(this);
		// 创建地址检索对象
		mkSearch = GeoCoder.newInstance();
		// 得到手机号码
		phoneNum = getSharedPreferences("login", Context.MODE_PRIVATE)
				.getString("phone", "");

	}

	/**
	 * Must run after setContentView. Besides binding views, it hides the menu and next buttons,
	 * wires click listeners and sizes the tab cursor.
	 */
	public void findView() {

		group = (RadioGroup) findViewById(R.id.group);
		waittime = (RadioGroup) findViewById(R.id.waittime);
		fiveMinute = (RadioButton) findViewById(R.id.fiveminute);
		tenminute = (RadioButton) findViewById(R.id.tenminute);
		currentTime = (RadioButton) findViewById(R.id.radio1);
		appointmentTime = (RadioButton) findViewById(R.id.radio2);
		cursor = findViewById(R.id.cursor);

		backlayout = (LinearLayout) findViewById(R.id.backlayout);
		nextStep = (Button) findViewById(R.id.hander_right01);
		headView = (TextView) findViewById(R.id.headtext);
		waittimeLayout = (LinearLayout) findViewById(R.id.waittimelayout);
		// 下拉布局
		dropDownIcon = (ImageView) findViewById(R.id.dropdownicon);
		dropDownLayout = (LinearLayout) findViewById(R.id.dropdownlayout);
		liner1 = (LinearLayout) findViewById(R.id.liner1);

		scroller = (ScrollView) findViewById(R.id.scroll);
		goAddr = (TextView) findViewById(R.id.goaddr);
		offAddr = (TextView) findViewById(R.id.offaddr);
		submitOrder = (Button) findViewById(R.id.submitorder);
		tollfee = (TextView) findViewById(R.id.tollfee);

		backbtn = (Button) findViewById(R.id.backbtn);
		menubtn = (Button) findViewById(R.id.menubtn);
		backbtn.setVisibility(View.VISIBLE);
		backbtn.setOnClickListener(this);
		menubtn.setVisibility(View.GONE);
		// 设置显示监听列表
		goAddr.setOnClickListener(this);
		offAddr.setOnClickListener(this);
		dropDownLayout.setOnClickListener(this);

		// 隐藏
		nextStep.setVisibility(View.GONE);
		headView.setText("发布线路");
		currentTime.setText("实时");
		appointmentTime.setText("预约");
		// 上面的动画效果
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		InitImageView();
		backlayout.setOnClickListener(this);
		submitOrder.setOnClickListener(this);

		// The appointment tab also gets a click listener, so a tap both switches tabs and reaches
		// the R.id.radio2 case in onClick, which opens the time picker.
		appointmentTime.setOnClickListener(this);
		tollfee.setOnClickListener(this);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The cursor slides half a screen: on a 1080-pixel-wide screen, choosing booking moves it
		// from 0 to 540 and real-time moves it back; setFillAfter keeps it at the end position.
		switch (checkedId) {
		// 实时
		case R.id.radio1:
			// Putting back the "预约" label makes submit treat the booking as having no time.
			appointmentTime.setText("预约");
			animation = new TranslateAnimation(screenWidth / 2, 0, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(200);
			cursor.startAnimation(animation);
			waittimeLayout.setVisibility(View.VISIBLE);

			break;
		// 预约
		case R.id.radio2:
			waittimeLayout.setVisibility(View.GONE);
			animation = new TranslateAnimation(0, screenWidth / 2, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(200);
			cursor.startAnimation(animation);
			break;

		default:
			break;
		}

	}

	/**
	 * 划线设置 按钮随滑动移动
	 */
	private void InitImageView() {

		// Half the screen width, so the cursor covers exactly one of the two tabs.
		ViewGroup.LayoutParams para = cursor.getLayoutParams();
		para.width = screenWidth / 2;
		cursor.setLayoutParams(para);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.backlayout:
			// Clearing the stored position makes onStart reverse-geocode again the next time the
			// screen starts with no start address.
			MyApp.instant.setMyposition("");
			finish();
			break;
		case R.id.backbtn:
			// 清空上次我得到的位置
			MyApp.instant.setMyposition("");
			finish();
			break;
		case R.id.radio2:
			// 如果时间是空
			if (MyApp.instant.getDateStrings() == null) {
				// 得到服务器的时间
				GetDate getdate = new GetDate();
				SyncServerSendRecvJson getdaysJson = new SyncServerSendRecvJson(
						HttpState.getDay, getdate, 6);
				Map<String, String> daysmap = new HashMap<String, String>();
				getdaysJson.execute(daysmap);
			} else {
				// 如果不是空：
				showTimeDialog();
			}
			break;
		case R.id.offaddr:
			// 去往的目的地
			Bundle bundle1 = new Bundle();
			// The search screen gets flag 1 with the current destination text here, and flag 0
			// with the start text in the case below.
			bundle1.putInt("flag", 1);
			bundle1.putString("offaddr", offAddr.getText().toString());
			Intent intent1 = new Intent(PlaceOrderActivity.this,
					SearchAdressActivity.class);
			intent1.putExtras(bundle1);
			startActivity(intent1);

			break;
		case R.id.goaddr:
			// 我发的出发点
			Bundle bundle = new Bundle();
			bundle.putInt("flag", 0);
			System.out.println(goAddr.getText().toString()
					+ "YYYYYYYYYYYYYYYYYYYYYYYYYYYYYYY"
					+ goAddr.getHint().toString());
			// Dropping the hint once text exists means the next test sees the "我的位置" hint only
			// while the field is empty.
			if (!goAddr.getText().toString().equals("")) {
				goAddr.setHint("");

			}
			// The search screen gets the typed start unless the text or hint is "我的位置"; for
			// example, empty text with hint "我的位置" sends "我的位置".
			if (!goAddr.getText().toString().equals("我的位置")
					&& !goAddr.getHint().toString().equals("我的位置")) {
				bundle.putString("goaddr", goAddr.getText().toString());
			} else {
				bundle.putString("goaddr", "我的位置");
			}

			Intent intent = new Intent(PlaceOrderActivity.this,
					SearchAdressActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// 常用的出发地点
		case R.id.dropdownlayout:
			// The list is fetched again on each tap; getGoAddr shows the picker when the reply
			// arrives.
			getGoAddr goaddr = new getGoAddr();
			SyncServerSendRecvJson myJson = new SyncServerSendRecvJson(
					HttpState.originAction, goaddr, 5);
			Map<String, String> myMap = new HashMap<String, String>();
			myMap.put("method", "getOriginList");
			myJson.execute(myMap);
			break;
		// 到高速扣费规则
		case R.id.tollfee:
			Bundle tollBundle = new Bundle();
			tollBundle.putInt("flag", 11);
			Intent tollintent = new Intent(PlaceOrderActivity.this,
					PassengerKnowActivity.class);
			tollintent.putExtras(tollBundle);
			startActivity(tollintent);
			break;
		// 发布线路
		case R.id.submitorder:
			// Only the texts count; a hint alone leaves the field empty.
			if (goAddr.getText().toString().equals("")
					|| offAddr.getText().toString().equals("")) {
				Toast.makeText(PlaceOrderActivity.this, "请输入上车地点或下车地点",
						Toast.LENGTH_SHORT).show();
			} else {
				// 预约时间的时候，注意时间为空的情况
				if (appointmentTime.isChecked()) {
					// 得到值
					SharedPreferences preferences = getSharedPreferences(
							"zydate", Context.MODE_PRIVATE);
					appointtime = preferences.getString("zytime", "");
					if (appointtime.equals("")
							|| appointmentTime.getText().toString()
									.equals("预约")) {
						Toast.makeText(PlaceOrderActivity.this, "请选择出发时间",
								Toast.LENGTH_SHORT).show();
						break;
					}
				}
				// 如果上面没有break，现在在执行发布信息的代码
				ZYMakeOrder myzymakeorder = new ZYMakeOrder(
						PlaceOrderActivity.this);
				SyncServerSendRecvJson json = new SyncServerSendRecvJson(
						HttpState.makeOrder2, myzymakeorder,
						9, 0);
				// 请求json
				Map<String, String> listParam = new HashMap<String, String>();
				// 手机号码
				listParam.put("phone", phoneNum);
				// 得到我的位置哦
				if (goAddr.getText().toString().equals("我的位置")) {
					// 如果当前出发点我的位置且没有定位，给与提示，不执行代码
					if (MyApp.instant.getMyposition() == null
							|| MyApp.instant.getMyposition().equals("")) {
						// Until a reverse geocode succeeds, here or on the search screen, zylat_s
						// and zylng_s are not the position's point. Leaving the switch here skips
						// execute, so no order is sent without a stored position.
						Toast.makeText(PlaceOrderActivity.this, "正在定位您的位置，请稍等",
								Toast.LENGTH_SHORT).show();
						break;
					}
					// 当前位置
					listParam.put("qdianStr", MyApp.instant.getMyposition());
					// 纬度
					listParam.put("lat_b", zylat_s + "");
					// 经度
					listParam.put("lng_b", zylng_s + "");
				}
				// 获取我在搜索框输入的点击的位置
				else {
					// 获取点中数据的经度纬度和地址
					SharedPreferences preferences = getSharedPreferences(
							"goaddr", Context.MODE_PRIVATE);
					golat = preferences.getString("golat", "");
					golng = preferences.getString("golng", "");

					// 当前位置
					listParam.put("qdianStr", goAddr.getText().toString());
					// 纬度
					listParam.put("lat_b", golat);
					// 经度
					listParam.put("lng_b", golng);

				}
				// 到达位置
				listParam.put("zdianStr", offAddr.getText().toString());
				// The destination coordinates are the values onResume last read from "offaddr".
				listParam.put("lat_e", offlat);
				listParam.put("lng_e", offlng);
				// Real-time orders send goType "0" with empty hour and minute.
				if (currentTime.isChecked()) {
					// 小时
					listParam.put("goHour", "");
					// 分钟
					listParam.put("goMin", "");
					listParam.put("goType", "0");

				}
				// 选中的是预约的时候
				else {
					// The label is "day HH:mm" as written by showTimeDialog. goType is "1" when
					// its day equals the first server date, else "2". For example, "D 08:30" with
					// dateStrings[0] equal to "D" gives goType "1", goHour "08" and goMin "30".
					if (appointmentTime.getText().toString().split(" ")[0]
							.equals(MyApp.instant.getDateStrings()[0])) {
						listParam.put("goType", "1");
					} else {
						listParam.put("goType", "2");
					}
					// 小时
					listParam.put("goHour", appointmentTime.getText()
							.toString().split(" ")[1].split(":")[0]);
					// 分钟
					listParam.put("goMin", appointmentTime.getText().toString()
							.split(" ")[1].split(":")[1]);

				}

				// 是否等待
				if (fiveMinute.isChecked()) {
					listParam.put("wait", "5");
				} else {
					listParam.put("wait", "10");

				}
				json.execute(listParam);
			}
			break;
		}
	}

	/**
	 * 在activity开始的时候执行
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// 设置编码回掉
		mkSearch.setOnGetGeoCodeResultListener(this);
		// 出发地的值是空两种情况：1.用户没有点击去往的位置，出发地是空
		// 2.用户点击我的位置是空
		if ((goAddr.getText().toString().equals("") || goAddr.getText()
				.toString().equals("我的位置"))
				&& (MyApp.instant.getMyposition() == null || MyApp.instant
						.getMyposition().equals(""))) {
			// Any exception while reading MyApp's location data or starting the lookup leaves a
			// hint asking the user to type a start.
			try {
				// 如果不进入，定位我的精度纬度
				ReverseGeoCodeOption GeoCodeOption = new ReverseGeoCodeOption()
						.location(new LatLng(MyApp.getLocData().latitude,
								MyApp.getLocData().longitude));
				mkSearch.reverseGeoCode(GeoCodeOption);
			} catch (Exception e) {
				goAddr.setHint("输入上车地点");
			}
		}
	}

	/**
	 * 在onResume界面的时候执行 解决我发单页面回来显示数据。
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 去往出发地
		SharedPreferences preferences = getSharedPreferences("goaddr",
				Context.MODE_PRIVATE);
		golat = preferences.getString("golat", "");
		golng = preferences.getString("golng", "");
		onaddr = preferences.getString("addr", "");
		// 去往目的地
		SharedPreferences offpreferences = getSharedPreferences("offaddr",
				Context.MODE_PRIVATE);
		offlat = offpreferences.getString("offlat", "");
		offlng = offpreferences.getString("offlng", "");
		offaddr = offpreferences.getString("addr", "");
		if (!onaddr.equals("")) {
			goAddr.setText(onaddr);
		}
		// "我的位置" chosen on the search screen comes with the point it was located at, which
		// submit sends with the stored position.
		if (onaddr.equals("我的位置")) {
			// When the stored address is "我的位置", golat and golng must hold numbers, or parseDouble
			// throws.
			zylat_s = Double.parseDouble(golat);
			zylng_s = Double.parseDouble(golng);
		}
		if (!offaddr.equals("")) {
			offAddr.setText(offaddr);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The geocoder lives as long as the activity and is released here.
		mkSearch.destroy();
	}

	/******************* 得到服务器的时间 *****************/
	class GetDate implements HanderAction {
		/**
		 * The progress dialog shows from onStart until onEnd, whatever the outcome.
		 */
		MyProgressDialog dialog = new MyProgressDialog();

		@Override
		public void onStart() {
			dialog.show(PlaceOrderActivity.this, "正在请求数据,请稍等...");
		}

		@Override
		public void onMessage(Object msg) {

			ServerSendCommand same = (ServerSendCommand) msg;
			if (same == null) {
				Toast.makeText(PlaceOrderActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			} else {
				// The value is a JSON array of day strings; caching it in MyApp lets later taps
				// skip the request. If the request is not accepted, nothing is shown.
				if (same.isIsrequest()) {
					// 响应成功
					Type type = new TypeToken<String[]>() {
					}.getType();
					dateStrings = MyApp.gsontools.getGson().fromJson(
							same.getValue(), type);
					// 将服务器返回的日期放到静态实体中
					MyApp.instant.setDateStrings(dateStrings);
					showTimeDialog();

				}
			}

		}

		@Override
		public void onError(int errorCode) {

		}

		@Override
		public void onEnd() {
			dialog.remove();
		}
	}

	// 显示定时对话框
	public void showTimeDialog() {
		// The dialog receives the appointment button and the cached days, and returns hour, minute
		// and day type through this Handler.
		ZYChooseTimeDialog alert = new ZYChooseTimeDialog(
				PlaceOrderActivity.this, appointmentTime,
				MyApp.instant.getDateStrings(), new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						int hour = msg.getData().getInt("hour");
						String minute = msg.getData().getString("minute");
						String type = msg.getData().getString("type");
						// Parsing and then formatting normalises the time: hour 8 with minute "30"
						// becomes "08:30".
						SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
						try {
							Date datetime = sdf.parse(hour + ":" + minute);
							String time = sdf.format(datetime);
							SharedPreferences preferences = getSharedPreferences(
									"zydate", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences
									.edit();
							// The stored value and the label are the same "type HH:mm" string,
							// which submit splits on the space and the colon.
							editor.putString("zytime", type + " " + time);
							editor.commit();
							appointmentTime.setText(type + " " + time);
						} catch (ParseException e) {
							e.printStackTrace();
						}

					}
				});
		alert.getAlert().show();

	}

	// ,我当前设置的上车地点
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
	}

	// 反地理编码的结果
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {
		// On failure the field and stored position stay unchanged, so the next onStart tries
		// again.
		if (arg0 == null || arg0.error != SearchResult.ERRORNO.NO_ERROR) {

			return;
		}
		// 地址编码
		strInfo = arg0.getAddress();
		cityString = arg0.getAddressDetail().city;
		// 设置当前的城市
		MyApp.instant.setMyCity(cityString);
		// The field shows "我的位置" only for a non-empty address; an empty one is still stored, and
		// submit treats that as not yet located.
		if (!strInfo.equals("")) {
			goAddr.setText("我的位置");
		}
		// 将定位好的上车位置的放到静态实体中
		MyApp.instant.setMyposition(strInfo);
		// The coordinates come from MyApp's location, not from the lookup result.
		zylat_s = MyApp.instant.getMyLocation().getLatitude();
		zylng_s = MyApp.instant.getMyLocation().getLongitude();
		// 用sharePreferences传值 传值出发地
		SharedPreferences preferences = getSharedPreferences("zystart",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("zylat", zylat_s + "");
		editor.putString("zylng", zylng_s + "");
		editor.putString("startaddr", "我的位置");
		editor.commit();

	}

	/******************* 常用搜索地址 **********************/
	class getGoAddr implements HanderAction {
		/**
		 * As in GetDate, a progress dialog spans the request from onStart to onEnd.
		 */
		MyProgressDialog dialog = new MyProgressDialog();

		@Override
		public void onStart() {
			dialog.show(PlaceOrderActivity.this, "正在请求数据，请稍等");
		}

		@Override
		public void onMessage(Object msg) {
			ServerSendCommand same = (ServerSendCommand) msg;
			if (same == null) {
				Toast.makeText(PlaceOrderActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			} else {
				if (same.isIsrequest()) {
					// The value is a JSON list of Originaddr; names are copied in order into
					// addresses for the adapter.
					Type type = new TypeToken<List<Originaddr>>() {
					}.getType();
					address = MyApp.gsontools.getGson().fromJson(
							same.getValue(), type);
					addresses = new String[address.size()];
					for (int i = 0; i < address.size(); i++) {
						addresses[i] = address.get(i).getOriginName();

					}

					// This local picker dialog hides the progress dialog field of the same name,
					// so dismiss below closes the picker.
					Dialog dialog = new Dialog(PlaceOrderActivity.this);
					Window window = dialog.getWindow();
					// An empty BitmapDrawable replaces the window's default background.
					window.setBackgroundDrawable(new BitmapDrawable());
					// The icon points up while the picker is open; item clicks, dismiss and cancel
					// all set it back.
					dropDownIcon
							.setBackgroundResource(R.drawable.upmenuicon);// 设置成上拉
					view = LayoutInflater.from(PlaceOrderActivity.this)
							.inflate(R.layout.pop, null);
					ListView pop_list = (ListView) view
							.findViewById(R.id.pop_list);

					pop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							dropDownIcon
									.setBackgroundResource(R.drawable.dropdownlisticon);
							goAddr.setText(addresses[position]);
							// 用sharePreferenced传值
							SharedPreferences preferences = getSharedPreferences(
									"goaddr", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = preferences
									.edit();
							// originPoint holds longitude at index 0 and latitude at index 1.
							// Submit rereads these values from "goaddr" because the start text no
							// longer reads "我的位置".
							editor.putString("golat",
									"" + address.get(position).getOriginPoint()[1]);
							editor.putString("golng",
									"" + address.get(position).getOriginPoint()[0]);
							editor.putString("addr", address.get(position)
									.getOriginName());
							editor.commit();

							dialog.dismiss();
						}
					});
					ArrayAdapter<String> addressAdapter = new ArrayAdapter<String>(
							PlaceOrderActivity.this,
							android.R.layout.simple_list_item_1,
							android.R.id.text1, addresses);
					pop_list.setAdapter(addressAdapter);
					dialog.setContentView(view);
					dialog.show();
					dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							dropDownIcon.setBackgroundResource(R.drawable.dropdownlisticon);
						}
					});
					dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							dropDownIcon.setBackgroundResource(R.drawable.dropdownlisticon);
						}
					});
				} else {
					Toast.makeText(PlaceOrderActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
				}
			}

		}

		@Override
		public void onError(int errorCode) {
		}

		@Override
		public void onEnd() {
			dialog.remove();
		}

	}
}
