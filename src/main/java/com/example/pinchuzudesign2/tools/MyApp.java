/*
 * Holds app-wide state behind the static instance set in onCreate. This covers the server address
 * from resources, the shared Gson helper and the latest location fix written by the location
 * listener. It also keeps the open activities for exit, the user and client ids in shared
 * preferences, and the user, orders and paired orders that screens pass along. It can read text
 * aloud unless the voice flag is off, and it scales large pictures down. setLocationOption needs
 * setlocClient to have been called first.
 */
package com.example.pinchuzudesign2.tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationData;
import com.example.pinchuzudesign2.R;
import com.example.pinchuzudesign2.bean.MUser;
import com.example.pinchuzudesign2.bean.Order;
import com.iflytek.cloud.SpeechSynthesizer;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.jikei.web.dao.ToGson;

/**
 * The application: the server setting, the last location fix, the logged-in user and the state
 * the screens hand on to each other.
 */
public class MyApp extends Application {
	/** The longest side a picture keeps before it is uploaded. */
	private static final int MAX_PICTURE_SIDE = 640;

	/**
	 * This is set in onCreate. Before that, getLocData and every use of MyApp.instant see null.
	 */
	public static MyApp instant;
	/**
	 * Built when the class loads, before onCreate, so it is usable from anywhere.
	 */
	public static ToGson gsontools = new ToGson();

	public String domainname;
	/**
	 * Starts as a copy of domainname.
	 */
	public String domainname2;
	public MyLocationListener myListener = new MyLocationListener();

	private LocationClient locClient;
	private BDLocation myLocation;
	private MyLocationData locData;
	/**
	 * Grows with each addActivity call; exit finishes every listed activity and then empties the
	 * list.
	 */
	private List<Activity> activities = new ArrayList<Activity>();
	private MUser user;
	private List<Order> orders;
	private int orderState;
	private String orderid;
	private String myposition;
	private String[] dateStrings;
	/**
	 * Empty rather than null until a fix with a city arrives, so callers can compare it without a
	 * null check.
	 */
	private String myCity = "";
	private int contextflag;
	private Context context;
	private Order myOrder;
	private Order peerOrder;

	@Override
	public void onCreate() {
		super.onCreate();
		instant = this;
		domainname = getString(R.string.domainname);
		domainname2 = domainname;
	}

	/** Stores each location fix. */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, so the previous location stays in place.
			if (location == null) {
				return;
			}
			myLocation = location;
			locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.direction(location.getDirection()).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// A fix without a city keeps the last known city.
			if (location.getCity() != null) {
				myCity = location.getCity();
			}
		}
	}

	/**
	 * Null until the first fix arrives.
	 */
	public static MyLocationData getLocData() {
		return instant.locData;
	}

	public BDLocation getMyLocation() {
		return myLocation;
	}

	public LocationClient getlocClient() {
		return locClient;
	}

	public void setlocClient(LocationClient locClient) {
		this.locClient = locClient;
	}

	/**
	 * locClient must be set first, or this throws. With a 5000 ms span the listener gets a fix
	 * about every five seconds, in bd09ll coordinates and with addresses, which is what fills
	 * myCity.
	 */
	public void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		locClient.setLocOption(option);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/** Finishes every screen of the app. */
	public void exit() {
		for (Activity activity : activities) {
			activity.finish();
		}
		// Cleared after the loop, so the next addActivity starts a fresh list.
		activities.clear();
	}

	/** The logged-in user's id, kept in the "login" preferences: "" when nobody is logged in. */
	public String getMyUserid() {
		// Reads the same login file and key that setUserid writes.
		return getSharedPreferences("login", MODE_PRIVATE).getString("userid", "");
	}

	public void setUserid(String userid) {
		// commit writes synchronously, so a read right after this sees the new id.
		getSharedPreferences("login", MODE_PRIVATE).edit().putString("userid", userid).commit();
	}

	public void storeClientId(String clientId) {
		SharedPreferences.Editor editor = getSharedPreferences("client", MODE_PRIVATE).edit();
		editor.putString("clientid", clientId);
		editor.commit();
	}

	/** The push service's client id of this device. */
	public String getMyclientID() {
		// This asks the push SDK on every call and does not read the value that storeClientId
		// saved.
		return PushManager.getInstance().getClientid(this);
	}

	public MUser getUser_2() {
		return user;
	}

	public void setUser(MUser user) {
		this.user = user;
	}

	public List<Order> getOrders() {
		return orders;
	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getMyposition() {
		return myposition;
	}

	public void setMyposition(String myposition) {
		this.myposition = myposition;
	}

	public String[] getDateStrings() {
		return dateStrings;
	}

	public void setDateStrings(String[] dateStrings) {
		this.dateStrings = dateStrings;
	}

	public String getMyCity() {
		return myCity;
	}

	public void setMyCity(String myCity) {
		this.myCity = myCity;
	}

	public int getContextflag() {
		return contextflag;
	}

	public void setContextflag(int contextflag) {
		this.contextflag = contextflag;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public Order getMyOrder() {
		return myOrder;
	}

	public void setMyOrder(Order myOrder) {
		this.myOrder = myOrder;
	}

	public Order getPeerOrder() {
		return peerOrder;
	}

	public void setPeerOrder(Order peerOrder) {
		this.peerOrder = peerOrder;
	}

	public String getCurrentVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string stands for an unknown version.
			return "";
		}
	}

	/** Reads the text aloud, unless the settings turned the voice off ("voicestate" flag 1). */
	public void callclick(String text, Context context) {
		// The flag defaults to 0, so speech stays on until the settings store 1.
		if (context.getSharedPreferences("voicestate", MODE_PRIVATE).getInt("flag", 0) == 1) {
			return;
		}
		// A new synthesizer is created on every call, with no listeners attached.
		SpeechSynthesizer.createSynthesizer(context, null).startSpeaking(text, null);
	}

	/** Scales a large picture down so its longer side is MAX_PICTURE_SIDE. */
	public Bitmap CompressionBigBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
		// A small picture comes back as the same object, not a copy.
		if (side <= MAX_PICTURE_SIDE) {
			return bitmap;
		}
		// A 1280 x 960 picture gives scale 0.5 and becomes 640 x 480; 1000 x 300 gives 0.64 and
		// becomes 640 x 192.
		float scale = (float) MAX_PICTURE_SIDE / side;
		return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
				Math.round(bitmap.getHeight() * scale), true);
	}
}
