package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.httpservice.OrderState;
import com.example.pinchuzudesign2.tools.DateZhuanHuan;
import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Waiting for a peer. The trips start around Guangzhou, away from other tests' places. */
@RunWith(RobolectricTestRunner.class)
public class WaitForPeerTest {
	ActivityController<LookingForPeerActivity> controller;
	LookingForPeerActivity screen;

	/** Logs the phone in, publishes a trip now from (lat, lng) and opens the waiting screen as ZYMakeOrder does. */
	Order waitOn(String phone, double lat, double lng) throws Exception {
		Screens.login(phone);
		Order order = Screens.order(Screens.makeOrder(phone, "广州塔", lat, lng, "天河城", lat + 0.02, lng + 0.02, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookingForPeerActivity.class);
		intent.putExtra("flag", 1);
		intent.putExtra("orderid", order.getObjid());
		controller = Robolectric.buildActivity(LookingForPeerActivity.class, intent).setup();
		screen = controller.get();
		TextView countDown = screen.findViewById(R.id.countdown);
		assertTrue(Screens.waitFor(() -> countDown.getText().length() > 0));
		return order;
	}

	String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheTripAndMovesOnWhenAPeerMatches() throws Exception {
		Screens.login("13200000002");
		Order mine = waitOn("13200000001", 23.10, 113.30);
		assertEquals("广州塔-天河城", text(R.id.onandoffaddr));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(mine.getGoTime()), text(R.id.placeorderdate));
		assertTrue(text(R.id.countdown), text(R.id.countdown).matches("0时4分\\d+秒"));
		List<Marker> route = ((MapView) screen.findViewById(R.id.bmapView)).getMap().getOverlays();
		assertEquals(2, route.size());
		assertEquals(23.10, route.get(0).getPosition().latitude, 1e-9);
		assertEquals(23.12, route.get(1).getPosition().latitude, 1e-9);

		// stopped and back while the poll sleeps: its thread ends, a new one polls
		assertTrue(Screens.waitFor(() -> screen.mHandler != null));
		Thread poll = screen.mHandler.getLooper().getThread();
		controller.pause().stop().restart().start().resume();
		assertTrue(Screens.waitFor(() -> !poll.isAlive()));

		assertTrue(Screens.makeOrder("13200000002", "广州塔", 23.101, 113.301, "天河城", 23.12, 113.32, 0).isIsrequest());
		Intent next = Screens.nextScreen();
		assertEquals(ExistMatchPeopleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(mine.getObjid(), next.getStringExtra("orderid"));
		assertTrue(screen.isFinishing());
		controller.pause().stop().destroy();
	}

	@Test
	public void countdownOverSearchesAgain() throws Exception {
		// nobody else: the search ends the order
		Order alone = waitOn("13200000003", 23.30, 113.30);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertEquals("0时0分0秒", text(R.id.countdown));
		Intent next = Screens.nextScreen();
		assertEquals(NoMatchOrderActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(99, state(alone.getObjid()));
		controller.pause().stop().destroy();

		// a peer came before the poll saw it: the search opens the match
		Screens.login("13200000005");
		Order mine = waitOn("13200000004", 23.50, 113.30);
		Screens.makeOrder("13200000005", "广州塔", 23.50, 113.30, "天河城", 23.52, 113.32, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		next = Screens.nextScreen();
		assertEquals(ExistMatchPeopleActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(mine.getObjid(), next.getStringExtra("orderid"));
		controller.pause().stop().destroy();
	}

	@Test
	public void cancelAsksThenCancels() throws Exception {
		Order mine = waitOn("13200000006", 23.70, 113.30);
		screen.findViewById(R.id.cancleorder).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确认取消订单吗？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(() -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(screen.isFinishing());
		assertEquals(99, state(mine.getObjid()));
		controller.pause().stop().destroy();
	}

	@Test
	public void countdownTextSplitsHoursMinutesSeconds() {
		assertEquals("1时2分5秒", new DateZhuanHuan(3725000).DateZhuanHuan());
		assertEquals("0时0分59秒", new DateZhuanHuan(59999).DateZhuanHuan());
	}

	/** OrderState's rules: flag 1 (the waiting poll), 2 (the match poll), 3 (the code page) by stateF. */
	@Test
	public void orderStateRules() throws Exception {
		Screens.login("13200000007");
		String oid = Screens.order(Screens.makeOrder("13200000007", "广州塔", 23.90, 113.30, "天河城", 23.92, 113.32, 0)).getObjid();
		MyApp.instant.setContextflag(1);
		assertEquals("", poll(1, oid, 0));
		assertEquals("ExistMatchPeopleActivity " + oid + " closed", poll(1, oid, 2));
		assertEquals("", poll(2, oid, 0));  // the waiting screen is up: PagerSkip leaves it
		MyApp.instant.setContextflag(2);  // a match screen is up: PagerSkip leaves it
		assertEquals("", poll(1, oid, 3));
		assertEquals("LookingForPeerActivity " + oid, poll(2, oid, 0));
		assertEquals("对方不同意此次拼车", ShadowToast.getTextOfLatestToast());
		assertEquals("NoMatchOrderActivity null closed", poll(2, oid, 99));
		assertEquals(" closed", poll(3, oid, 1));
		assertEquals(" closed", poll(3, oid, 21));
		assertEquals(21, MyApp.instant.getOrderState());
		assertEquals("NoMatchOrderActivity null closed", poll(3, oid, 99));
	}

	/** Sets the order's state, lets OrderState(flag) on a fresh screen take the server's answer: the screen opened (its orderid) and whether it closed. */
	static String poll(int flag, String oid, int state) throws Exception {
		Screens.backend().setOrderState(oid, state);
		Activity screen = Robolectric.setupActivity(Activity.class);
		Map<String, String> p = new HashMap<String, String>();
		p.put("oid", oid);
		new OrderState(screen, flag).onMessage(HttpConnection.invoke(HttpState.getMyOrderState, p, 10, 0));
		Intent next = shadowOf(screen).getNextStartedActivity();
		return (next == null ? "" : next.getComponent().getShortClassName().substring(1) + " " + next.getStringExtra("orderid"))
				+ (screen.isFinishing() ? " closed" : "");
	}

	static int state(String oid) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("oid", oid);
		return Screens.order(HttpConnection.invoke(HttpState.getMyOrderState, p, 10, 0)).getStateF();
	}
}
