/*
 * Exercises the publish-trip screen PlaceOrderActivity: picking start and end places through
 * SearchAdressActivity, trips for now and booked trips, submit checks, and the screen each submit
 * leads to. Orders are then read back with getMyOrderState. Some tests set a stub.location system
 * property before opening the screen, and the @After method clears it. search() drives the search
 * screen by hand, pausing and stopping the trip screen while it is up and restarting it
 * afterwards. The last two tests call ZYMakeOrder.onMessage and PagerSkip.skipCountTime directly
 * with orders whose go time is set relative to a fixed now time, to check which screen or toast
 * each case leads to.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.bean.ServerSendCommandOrder;
import com.example.pinchuzudesign2.httpservice.ZYMakeOrder;
import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;
import com.example.pinchuzudesign2.tools.PagerSkip;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Publish a trip. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {
	@After
	public void clearLocation() {
		// Clears the position so a later test that sets none does not inherit this one.
		System.clearProperty("stub.location");
	}

	/** Taps a place field, picks the first suggestion for the keyword and confirms it. */
	static void search(ActivityController<PlaceOrderActivity> place, int field, String keyword) {
		// The click only records an intent, so the test builds SearchAdressActivity itself from
		// that intent.
		place.get().findViewById(field).performClick();
		ActivityController<SearchAdressActivity> search = Robolectric.buildActivity(SearchAdressActivity.class,
				Screens.nextScreen()).setup();
		// The trip screen is paused and stopped while the search screen covers it, so the restart
		// and resume below follow the usual lifecycle.
		place.pause().stop();
		((EditText) search.get().findViewById(R.id.address)).setText(keyword);
		ListView list = search.get().findViewById(R.id.arrayadaptercontent);
		assertTrue(Screens.waitFor(() -> list.getCount() > 0));
		// Picks the first suggestion; the map then shows exactly one overlay for it.
		shadowOf(list).performItemClick(0);
		MapView map = search.get().findViewById(R.id.bmapView);
		assertTrue(Screens.waitFor(() -> map.getMap().getOverlays().size() == 1));
		// The right header button confirms the pick and must finish the search screen.
		search.get().findViewById(R.id.hander_right01).performClick();
		assertTrue(search.get().isFinishing());
		search.pause().stop().destroy();
		// The place field is read only after this restart and resume.
		place.restart().resume();
	}

	static Order order(String oid) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("oid", oid);
		// Parses the reply value with the app's Gson.
		return MyApp.gsontools.getGson().fromJson(
				HttpConnection.invoke(HttpState.getMyOrderState, p, 10, 0).getValue(), Order.class);
	}

	@Test
	public void nowFromMyPositionToASearchedPlaceWaitsForAPeer() throws Exception {
		// The position is set before the screen opens, so the start field can show 我的位置 and the
		// order's start latitude is 31.30.
		System.setProperty("stub.location", "31.30,121.20");
		ActivityController<PlaceOrderActivity> place = Screens.placeOrder("13100000001");
		TextView goAddr = place.get().findViewById(R.id.goaddr);
		assertTrue(Screens.waitFor(() -> goAddr.getText().toString().equals("我的位置")));
		search(place, R.id.offaddr, "虹桥");
		assertEquals("上海虹桥站", ((TextView) place.get().findViewById(R.id.offaddr)).getText().toString());
		// tenminute chooses a trip for now with a ten-minute wait.
		place.get().findViewById(R.id.tenminute).performClick();
		place.get().findViewById(R.id.submitorder).performClick();
		Intent next = Screens.nextScreen();
		assertEquals(LookingForPeerActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("flag", 0));
		Order order = order(next.getStringExtra("orderid"));
		assertEquals("上海市闵行区申贵路1500号", order.getQiDianName());
		// The XY arrays hold longitude at index 0 and latitude at index 1, as this line and the
		// one for the end point show.
		assertEquals(31.30, order.getQiDianXY()[1], 1e-6);
		assertEquals("上海虹桥站", order.getzDianName());
		assertEquals(121.3207, order.getzDianXY()[0], 1e-6);
		long wait = order.getGoTime().getTime() - order.getNowTime().getTime();
		// The gap between the go time and the now time must be over 9 minutes and at most 10.
		assertTrue(wait > 9 * 60000 && wait <= 10 * 60000);
		// A successful submit finishes the trip screen.
		assertTrue(place.get().isFinishing());
	}

	@Test
	public void myPositionLocatedOnTheSearchScreenIsSentWithItsPoint() throws Exception {
		// the trip screen opens before the first fix, so it can't locate the start itself
		Screens.login("13100000005");
		ActivityController<PlaceOrderActivity> place = Robolectric.buildActivity(PlaceOrderActivity.class).setup();
		LocationClient client = new LocationClient(RuntimeEnvironment.getApplication());
		// Registers the app's shared listener on a new client and requests a fix, so the app has a
		// position that the search screen's locposition button can use.
		client.registerLocationListener(MyApp.instant.myListener);
		client.start();
		client.requestLocation();
		place.get().findViewById(R.id.goaddr).performClick();
		ActivityController<SearchAdressActivity> search = Robolectric.buildActivity(SearchAdressActivity.class,
				Screens.nextScreen()).setup();
		place.pause().stop();
		// locposition puts my position on the map as its single overlay.
		search.get().findViewById(R.id.locposition).performClick();
		MapView map = search.get().findViewById(R.id.bmapView);
		assertTrue(Screens.waitFor(() -> map.getMap().getOverlays().size() == 1));
		search.get().findViewById(R.id.hander_right01).performClick();
		search.pause().stop().destroy();
		place.restart().resume();
		search(place, R.id.offaddr, "国贸");
		place.get().findViewById(R.id.submitorder).performClick();
		Order order = order(Screens.nextScreen().getStringExtra("orderid"));
		// The start name and latitude come from the fix located on the search screen.
		assertEquals("北京市东城区东长安街", order.getQiDianName());
		assertEquals(39.9087, order.getQiDianXY()[1], 1e-6);
	}

	/** Opens the time dialog by the 预约 button and picks a day (index), hour and minute. */
	static void bookTime(ActivityController<PlaceOrderActivity> place, int day, int hour, int minute) {
		// radio2 is the booking button, and clicking it opens the time dialog.
		place.get().findViewById(R.id.radio2).performClick();
		// Waits for the dialog with the time title in particular, so no other dialog is mistaken
		// for it.
		assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing()
				&& "选择出发时间".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString())));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Pickers are collected depth-first in layout order: day, then hour, then minute.
		List<NumberPicker> pickers = pickers(dialog.getWindow().getDecorView(), new ArrayList<NumberPicker>());
		pickers.get(0).setValue(day);
		pickers.get(1).setValue(hour);
		pickers.get(2).setValue(minute);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so the chosen time reaches the trip screen before the caller reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Walks the view tree recursively and appends every NumberPicker it finds to the list passed
	 * in.
	 */
	static List<NumberPicker> pickers(View view, List<NumberPicker> found) {
		if (view instanceof NumberPicker) {
			found.add((NumberPicker) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				pickers(((ViewGroup) view).getChildAt(i), found);
			}
		}
		return found;
	}

	@Test
	public void bookedFromACommonPointWaitsThenTheSameTripIsMatched() throws Exception {
		Intent[] next = new Intent[2];
		for (int i = 0; i < 2; i++) {
			// Two users, numbers ending in 2 and 3, book the same trip; the first waits and the
			// second is matched with it.
			ActivityController<PlaceOrderActivity> place = Screens.placeOrder("1310000000" + (2 + i));
			// Opens the list of common start points, where item 1 is 北京站.
			place.get().findViewById(R.id.dropdownlayout).performClick();
			assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.pop_list) != null));
			ListView origins = ShadowDialog.getLatestDialog().findViewById(R.id.pop_list);
			assertEquals("北京站", origins.getItemAtPosition(1));
			shadowOf(origins).performItemClick(1);
			assertEquals("北京站", ((TextView) place.get().findViewById(R.id.goaddr)).getText().toString());
			search(place, R.id.offaddr, "国贸");
			// Day index 1 means tomorrow, at 03:17.
			bookTime(place, 1, 3, 17);
			// Tomorrow's label from getDateStrings is used to build the expected text of the
			// booking button.
			String tomorrow = MyApp.instant.getDateStrings()[1];
			assertEquals(tomorrow + " 03:17", ((TextView) place.get().findViewById(R.id.radio2)).getText().toString());
			place.get().findViewById(R.id.submitorder).performClick();
			next[i] = Screens.nextScreen();
		}
		assertEquals(LookingForPeerActivity.class.getName(), next[0].getComponent().getClassName());
		// Flag 2 marks a booked trip, compared with flag 1 for a trip now.
		assertEquals(2, next[0].getIntExtra("flag", 0));
		assertEquals(ExistMatchPeopleActivity.class.getName(), next[1].getComponent().getClassName());
		Order first = order(next[0].getStringExtra("orderid"));
		Order second = order(next[1].getStringExtra("orderid"));
		assertEquals(2, first.getGoType());
		assertEquals("北京站", first.getQiDianName());
		assertEquals(39.9029, first.getQiDianXY()[1], 1e-6);
		Calendar go = Calendar.getInstance();
		go.setTime(first.getGoTime());
		assertEquals(3, go.get(Calendar.HOUR_OF_DAY));
		assertEquals(17, go.get(Calendar.MINUTE));
		assertEquals(1, first.getStateF());
		// Both orders carry the same group number, which shows the second trip was matched with
		// the first.
		assertEquals(first.getGroupNumber(), second.getGroupNumber());
	}

	@Test
	public void missingPlaceOrTimeIsRefusedAndAPassedTimeFindsNoMatch() throws Exception {
		ActivityController<PlaceOrderActivity> place = Screens.placeOrder("13100000004");
		View submit = place.get().findViewById(R.id.submitorder);
		// With no end place, submit is refused with a toast.
		submit.performClick();
		assertEquals("请输入上车地点或下车地点", ShadowToast.getTextOfLatestToast());
		search(place, R.id.offaddr, "北京南站");
		// Day 0 at 00:00 is today's midnight, which has already passed.
		bookTime(place, 0, 0, 0);
		((RadioButton) place.get().findViewById(R.id.radio1)).setChecked(true);
		((RadioButton) place.get().findViewById(R.id.radio2)).setChecked(true);
		// Setting the radio buttons in code checks the booking button with no time chosen, so this
		// submit asks for a time.
		submit.performClick();
		assertEquals("请选择出发时间", ShadowToast.getTextOfLatestToast());
		// Booking today at 00:00 again gives a passed time, which leads to NoMatchOrderActivity.
		bookTime(place, 0, 0, 0);
		submit.performClick();
		assertEquals(NoMatchOrderActivity.class.getName(), Screens.nextScreen().getComponent().getClassName());
	}

	/**
	 * The go time is goMinusNowMillis after a fixed now time, so routing depends only on goType
	 * and this gap; objid is "o" plus goType.
	 */
	static Order trip(int goType, long goMinusNowMillis) {
		Order o = new Order();
		o.setObjid("o" + goType);
		o.setGoType(goType);
		o.setNowTime(new Date(1700000000000L));
		o.setGoTime(new Date(1700000000000L + goMinusNowMillis));
		return o;
	}

	static String next() {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Pops the next started activity and returns its short class name with the flag appended
		// (0 when there is none), or null when nothing was started.
		return next == null ? null : next.getComponent().getShortClassName() + next.getIntExtra("flag", 0);
	}

	@Test
	public void makeOrderRepliesAreRoutedByCodeGoTypeAndTime() {
		PlaceOrderActivity place = Robolectric.setupActivity(PlaceOrderActivity.class);
		ZYMakeOrder handler = new ZYMakeOrder(place);
		// With code 12: goType 1 and no gap opens LookingForPeerActivity with flag 2; goType 2 one
		// second past opens NoMatchOrderActivity; goType 5 one minute ahead starts nothing.
		Object[][] waiting = { { 1, 0L, ".LookingForPeerActivity2" }, { 2, -1000L, ".NoMatchOrderActivity0" },
				{ 5, 60000L, null } };
		for (Object[] c : waiting) {
			ServerSendCommandOrder reply = new ServerSendCommandOrder();
			reply.setErrorCode(12);
			reply.setGoType((Integer) c[0]);
			reply.setValue(MyApp.gsontools.getGson().toJson(trip((Integer) c[0], (Long) c[1])));
			handler.onMessage(reply);
			assertEquals(c[2], next());
		}
		// Codes 10, 11, 13 and 14 show the reply value itself as a toast.
		for (int code : new int[] { 10, 11, 13, 14 }) {
			ServerSendCommandOrder reply = new ServerSendCommandOrder();
			reply.setErrorCode(code);
			reply.setValue("拒绝" + code);
			handler.onMessage(reply);
			assertEquals("拒绝" + code, ShadowToast.getTextOfLatestToast());
		}
		// A reply with nothing set shows the network-error toast and starts no screen.
		handler.onMessage(new ServerSendCommandOrder());
		assertEquals("网络异常，请稍后请求数据", ShadowToast.getTextOfLatestToast());
		assertEquals(null, next());
	}

	@Test
	public void skipCountTimeRoutesByGoTypeAndTimeUnlessWaitingScreenIsShown() {
		Activity screen = Robolectric.setupActivity(NoMatchOrderActivity.class);
		PagerSkip skip = new PagerSkip();
		// With contextflag 1, skipCountTime starts nothing and shows no toast.
		MyApp.instant.setContextflag(1);
		skip.skipCountTime(screen, trip(0, 60000));
		assertEquals(null, next());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		MyApp.instant.setContextflag(2);
		// With contextflag 2: goType 0 one minute ahead opens LookingForPeer flag 1, goType 0 with
		// no gap opens NoMatch, goType 2 one minute ahead opens LookingForPeer flag 2, goType 1
		// one second past opens NoMatch, and goType 2 with no gap opens nothing.
		Object[][] cases = { { 0, 60000L, ".LookingForPeerActivity1" }, { 0, 0L, ".NoMatchOrderActivity0" },
				{ 2, 60000L, ".LookingForPeerActivity2" }, { 1, -1000L, ".NoMatchOrderActivity0" }, { 2, 0L, null } };
		for (Object[] c : cases) {
			skip.skipCountTime(screen, trip((Integer) c[0], (Long) c[1]));
			assertEquals(c[2], next());
			// Every case shows the same refusal toast, whether or not a screen opens.
			assertEquals("对方不同意此次拼车", ShadowToast.getTextOfLatestToast());
		}
		// None of these cases finishes the calling screen.
		assertFalse(screen.isFinishing());
	}
}
