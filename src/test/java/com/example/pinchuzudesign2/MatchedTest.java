/*
 * Robolectric tests of the matched screen, ExistMatchPeopleActivity, against the test backend.
 * match launches the app, publishes a peer's trip and mine near the given point, and opens my
 * match screen. It keeps the controller and activity in fields that text, drawable and click read.
 * The tests cover the shown match, map markers, call, code, invoice, feedback and route taps, the
 * poll thread across a stop, and state changes. They also cover taps before a match exists,
 * location tracking, and which screen getOrderState opens for each order state.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.example.pinchuzudesign2.bean.Meet;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.bean.ServerSendCommandOrder;
import com.example.pinchuzudesign2.httpservice.getOrderState;
import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The matched screen. The trips start around Shenzhen, away from other tests' places. */
@RunWith(RobolectricTestRunner.class)
public class MatchedTest {
	/**
	 * Set by match or by a test before the helpers below are used; each test destroys it at the
	 * end.
	 */
	ActivityController<ExistMatchPeopleActivity> controller;
	ExistMatchPeopleActivity screen;

	/** Peer and me publish trips from (lat, lng); I ride farther, so I pay. Opens my match screen as ZYMakeOrder does. */
	Order match(String peer, String me, double lat, double lng) throws Exception {
		// the app's start: the launch screen starts the location client, then opens home
		Screens.backend();
		Robolectric.setupActivity(WelcomActivity.class);
		Screens.nextScreen();
		Screens.login(peer);
		Screens.makeOrder(peer, "华强北", lat, lng, "市民中心", lat + 0.01, lng, 0);
		Screens.login(me);
		Order mine = Screens.order(Screens.makeOrder(me, "华强北", lat, lng + 0.001, "机场", lat + 0.1, lng, 0));
		// The new order must be in state 1 before the screen opens.
		assertEquals(1, mine.getStateF());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExistMatchPeopleActivity.class);
		intent.putExtra("orderid", mine.getObjid());
		controller = Robolectric.buildActivity(ExistMatchPeopleActivity.class, intent).setup();
		screen = controller.get();
		// The match index fills in once the screen has the order's details.
		assertTrue(Screens.waitFor(() -> text(R.id.matchindex).length() > 0));
		return mine;
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	int drawable(int id) {
		// The resource id the ImageView's background was created from.
		return shadowOf(((ImageView) screen.findViewById(id)).getBackground()).getCreatedFromResId();
	}

	Intent click(int id) {
		screen.findViewById(id).performClick();
		// Returns the next started screen, or null when the tap started none; reading it also
		// takes it off the queue.
		return shadowOf(screen).getNextStartedActivity();
	}

	@Test
	public void showsTheMatchAndItsActions() throws Exception {
		Order mine = match("13200000021", "13200000022", 22.54, 114.08);
		assertEquals("匹配指数:" + mine.getPipeidu() + "%", text(R.id.matchindex));
		assertEquals("合乘组号:" + mine.getGroupNumber(), text(R.id.groupnum));
		assertEquals("预计拼车:" + mine.getJiagePin() + "元", text(R.id.predictcarpool));
		assertEquals("预计单独:" + mine.getJiageTaxi() + "元", text(R.id.singlecarpool));
		assertEquals("我（后  下  车）：机场", text(R.id.myoffaddr));
		// My end is 机场 and the peer's is 市民中心, as match published them.
		assertEquals("TA（付高速费）：市民中心", text(R.id.peeroffaddr));
		assertEquals(R.drawable.redperson, drawable(R.id.myrole));
		assertEquals(R.drawable.blueperson, drawable(R.id.peerrole));

		// the map tab: me (red, I pay) at my fix, the peer (blue) where the JT call says
		((RadioButton) screen.findViewById(R.id.radio2)).setChecked(true);
		MapView mapView = screen.findViewById(R.id.bmapView);
		assertEquals(View.VISIBLE, mapView.getVisibility());
		BaiduMap map = mapView.getMap();
		// The markers appear only after the map tab's request answers, so the test waits for both.
		assertTrue(Screens.waitFor(() -> map.getOverlays().size() == 2));
		Map<Integer, Marker> byIcon = new HashMap<Integer, Marker>();
		for (Marker m : map.getOverlays()) {
			// Markers are keyed by icon resource to tell mine from the peer's.
			byIcon.put(m.getIcon().resourceId, m);
		}
		assertEquals(MyApp.getLocData().latitude, byIcon.get(R.drawable.jtredperson).getPosition().latitude, 1e-9);
		// The peer's marker sits at its published start latitude, 22.54.
		assertEquals(22.54, byIcon.get(R.drawable.jtblueperson).getPosition().latitude, 1e-9);

		screen.findViewById(R.id.connectpeer).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("呼叫联系人：乘客0021", shadowOf(call).getTitle().toString());
		call.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs pending main-looper work so the dial intent has been started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13200000021", dial.getDataString());

		Intent code = click(R.id.twodimension_code);
		assertEquals(PassengerKnowActivity.class.getName(), code.getComponent().getClassName());
		assertEquals(8, code.getIntExtra("flag", 0));
		assertEquals(mine.getPcode(), code.getStringExtra("pcode"));
		// The invoice button opens the info page with flag 10.
		assertEquals(10, click(R.id.fapiao).getIntExtra("flag", 0));
		Intent feedback = click(R.id.hander_right01);
		assertEquals(ShareFeedBackActivity.class.getName(), feedback.getComponent().getClassName());
		assertEquals(mine.getObjid(), feedback.getStringExtra("orderid"));
		Intent route = click(R.id.lookway);
		assertEquals(TakeRouteActivity.class.getName(), route.getComponent().getClassName());
		// 0.1 equals my trip's latitude span, from lat to lat + 0.1.
		assertEquals(0.1, route.getDoubleExtra("dis", -1), 1e-9);
		// The screen stores both my order and the peer's in MyApp.
		assertEquals(mine.getObjid(), MyApp.instant.getMyOrder().getObjid());
		assertEquals("13200000021", MyApp.instant.getPeerOrder().getCkPhone());

		// stopped and back while the poll sleeps: its thread ends, a new one polls
		assertTrue(Screens.waitFor(() -> screen.mHandler3 != null));
		// The thread is taken before the cycle so that the old one can be checked afterwards.
		Thread poll = screen.mHandler3.getLooper().getThread();
		controller.pause().stop().restart().start().resume();
		assertTrue(Screens.waitFor(() -> !poll.isAlive()));

		// the poll follows the order: ended by the server -> no match
		Screens.backend().setOrderState(mine.getObjid(), 99);
		Intent next = Screens.nextScreen();
		assertEquals(NoMatchOrderActivity.class.getName(), next.getComponent().getClassName());
		// The matched screen finishes itself as it opens the next one.
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void pastTheGateShowsNoCode() throws Exception {
		Order mine = match("13200000023", "13200000024", 22.74, 114.08);
		Screens.backend().setOrderState(mine.getObjid(), 21);
		// back on the screen (as when the code page closes at the gate): it fetches the order again
		controller.pause().stop().restart().start().resume();
		assertTrue(Screens.waitFor(() -> MyApp.instant.getOrderState() == 21));
		// Past state 21, the code button starts nothing and shows a toast instead.
		assertNull(click(R.id.twodimension_code));
		assertEquals("已经过闸机", ShadowToast.getTextOfLatestToast());
		controller.pause().stop().destroy();
	}

	/** Taps before the order's details are had (the server has no match for it yet). */
	@Test
	public void actionsWithoutTheDetails() throws Exception {
		Screens.login("13200000029");
		// A lone trip, far from the other tests' places, has no peer, so the screen never gets
		// match details.
		String oid = Screens.order(Screens.makeOrder("13200000029", "华强北", 22.14, 114.08, "市民中心", 22.15, 114.08, 0)).getObjid();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExistMatchPeopleActivity.class);
		controller = Robolectric.buildActivity(ExistMatchPeopleActivity.class, intent.putExtra("orderid", oid)).setup();
		screen = controller.get();
		// Feedback needs only the order id from the intent, so it still opens.
		assertEquals(oid, click(R.id.hander_right01).getStringExtra("orderid"));
		assertNull(click(R.id.twodimension_code));
		assertNull(click(R.id.connectpeer));
		assertEquals("没有订单信息，请重新获取", ShadowToast.getTextOfLatestToast());
		// Two refused taps, and two toasts in all.
		assertEquals(2, ShadowToast.shownToastCount());
		controller.pause().stop().destroy();
	}

	/** The fix follows the device: a scan span after it moves, the app and the next JT call have the new point. */
	@Test
	public void theFixFollowsTheDevice() throws Exception {
		// stub.location sets the device position, as lat,lng, that the stubbed location reports.
		System.setProperty("stub.location", "22.34,114.08");
		try {
			Order mine = match("13200000027", "13200000028", 22.34, 114.08);
			System.setProperty("stub.location", "22.3427,114.08");
			// Advancing the main looper by 5000 ms lets a location scan pick up the move.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
			assertEquals(22.3427, MyApp.getLocData().latitude, 1e-9);
			// The server's copy of my position must follow through a later JT call.
			assertTrue(Screens.waitFor(() -> Math.abs(reported(mine.getObjid())[1] - 22.3427) < 1e-9));
			controller.pause().stop().destroy();
		} finally {
			System.clearProperty("stub.location");
		}
	}

	/** My position {lng, lat} as the server has it from my last JT call. */
	static Double[] reported(String oid) {
		// Asks getPOrder for the order's meets and takes the first one's start point.
		Map<String, String> p = new HashMap<String, String>();
		p.put("oid", oid);
		ServerSendCommandOrder answer = HttpConnection.invoke(HttpState.getPOrder, p, 10, 0);
		return MyApp.gsontools.getGson().fromJson(answer.getMeets(), Meet[].class)[0].getQdPoint();
	}

	/** getOrderState (my orders' tap) opens the screen of the order's state. */
	@Test
	public void getOrderStateOpensTheScreenOfTheState() throws Exception {
		Screens.login("13200000025");
		String now = Screens.order(Screens.makeOrder("13200000025", "华强北", 22.94, 114.08, "市民中心", 22.95, 114.08, 0)).getObjid();
		Screens.login("13200000026");
		String booked = Screens.order(Screens.makeOrder("13200000026", "华强北", 23.14, 114.08, "市民中心", 23.15, 114.08, 2)).getObjid();
		// State 0 opens the search screen with flag 1 for a trip now and flag 2 for the trip
		// booked ahead with goType 2.
		assertEquals("LookingForPeerActivity 1 " + now, open(now, 0));
		assertEquals("LookingForPeerActivity 2 " + booked, open(booked, 0));
		// State 21 opens the matched screen with no flag, which is read as 0.
		assertEquals("ExistMatchPeopleActivity 0 " + now, open(now, 21));
		// State 99 opens the no-match screen without an order id.
		assertEquals("NoMatchOrderActivity 0 null", open(booked, 99));
		// State 20 starts no screen.
		assertEquals("", open(now, 20));
	}

	static String open(String oid, int state) throws Exception {
		Screens.backend().setOrderState(oid, state);
		// A plain Activity hosts getOrderState so the screen it starts can be read back.
		Activity screen = Robolectric.setupActivity(Activity.class);
		Map<String, String> p = new HashMap<String, String>();
		p.put("oid", oid);
		new getOrderState(screen).onMessage(HttpConnection.invoke(HttpState.getMyOrderState, p, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(screen).getNextStartedActivity();
		// Summarises the started screen as its short class name without the leading dot, its flag
		// (0 if absent) and its orderid (null if absent), or gives an empty string when none was
		// started.
		return next == null ? "" : next.getComponent().getShortClassName().substring(1) + " "
				+ next.getIntExtra("flag", 0) + " " + next.getStringExtra("orderid");
	}
}
