package com.example.pinchuzudesign2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.example.pinchuzudesign2.bean.MUser;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.bean.ServerSendCommandOrder;
import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.view.XListView;

import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

/** What the tests share: the backend stand-in, and running the app's looper and threads. */
public class Screens {
	/** Starts the backend stand-in on the port of the app's server setting. */
	public static Backend backend() throws Exception {
		return Backend.start(new URL(MyApp.instant.domainname).getPort());
	}

	/** Logs a user in as the login screen does (code, then login), and returns that user. */
	public static MUser login(String phone) throws Exception {
		backend();
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		HttpConnection.invoke(HttpState.getPhoneCode, params, 3);
		params.put("code", Backend.lastCode(phone));
		MUser user = MyApp.gsontools.getGson().fromJson(
				HttpConnection.invoke(HttpState.login, params, 3).getValue(), MUser.class);
		RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("phone", phone).putString("userid", user.getObjid()).commit();
		MyApp.instant.setUserid(user.getObjid());
		MyApp.instant.setUser(user);
		return user;
	}

	/** Runs the main looper (and its clock) while the app's threads work, until done or 20 s. */
	public static boolean waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Waits for the app to start the next screen and returns its intent. */
	public static Intent nextScreen() {
		final Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Opens the screen an intent names, as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Publishes a trip of a logged-in phone as PlaceOrderActivity sends it: goType 0 (now, wait 5
	 * minutes) or 2 (tomorrow at 12:00). Returns the server's answer.
	 */
	public static ServerSendCommandOrder makeOrder(String phone, String from, double lat, double lng,
			String to, double latE, double lngE, int goType) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("phone", phone);
		p.put("qdianStr", from);
		p.put("lat_b", "" + lat);
		p.put("lng_b", "" + lng);
		p.put("zdianStr", to);
		p.put("lat_e", "" + latE);
		p.put("lng_e", "" + lngE);
		p.put("goType", "" + goType);
		p.put("goHour", goType == 0 ? "" : "12");
		p.put("goMin", goType == 0 ? "" : "00");
		p.put("wait", "5");
		return HttpConnection.invoke(HttpState.makeOrder2, p, 9, 0);
	}

	/** The order an answer carries in its value. */
	public static Order order(ServerSendCommandOrder answer) {
		return MyApp.gsontools.getGson().fromJson(answer.getValue(), Order.class);
	}

	/** Logs a user in, launches the app and taps the home screen's order button: the trip screen. */
	public static ActivityController<PlaceOrderActivity> placeOrder(String phone) throws Exception {
		login(phone);
		Robolectric.setupActivity(WelcomActivity.class);
		MainActivity main = open(nextScreen());
		main.findViewById(R.id.toplaceorder).performClick();
		return Robolectric.buildActivity(PlaceOrderActivity.class, nextScreen()).setup();
	}

	/** Logs a new user in and opens the home screen with its sliding menu. */
	public static MainActivity home(String phone) throws Exception {
		login(phone);
		return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** Pulls an XListView down past its threshold and lets go, as a finger would. */
	public static void pull(XListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 410, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 410, 0));
	}
}
