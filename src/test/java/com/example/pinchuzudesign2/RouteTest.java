package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.bean.ServerSendCommandOrder;
import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The shared route. The trips start around Qingyuan, away from other tests' places. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
	TakeRouteActivity screen;
	BaiduMap map;

	/**
	 * The peer and I publish trips (the peer from peerLng) and are matched; opens the route as the
	 * match screen's 查看路线 does, with the server's orders and distance.
	 */
	void route(String peer, String me, double lat, double peerLng, double peerEndLat, double myEndLat) throws Exception {
		Screens.login(peer);
		Screens.makeOrder(peer, "清远站", lat, peerLng, "拼友终点", peerEndLat, peerLng, 0);
		Screens.login(me);
		Order mine = Screens.order(Screens.makeOrder(me, "清远站", lat, 113.0, "我的终点", myEndLat, 113.0, 0));
		Map<String, String> p = new HashMap<String, String>();
		p.put("oid", mine.getObjid());
		ServerSendCommandOrder answer = HttpConnection.invoke(HttpState.getPOrder, p, 10, 0);
		MyApp.instant.setMyOrder(Screens.order(answer));
		MyApp.instant.setPeerOrder(MyApp.gsontools.getGson().fromJson(answer.getOther(), Order.class));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeRouteActivity.class);
		intent.putExtra("dis", answer.getDis());
		screen = Robolectric.buildActivity(TakeRouteActivity.class, intent).setup().get();
		map = ((MapView) screen.findViewById(R.id.bmapView)).getMap();
		assertTrue(Screens.waitFor(() -> !map.getOverlays().isEmpty()));
	}

	/** The markers, oldest first: "lat,lng" and the title if any. */
	String markers() {
		StringBuilder s = new StringBuilder();
		for (Marker m : map.getOverlays()) {
			s.append(String.format("%.3f,%.3f", m.getPosition().latitude, m.getPosition().longitude))
					.append(m.getTitle() == null ? "" : " " + m.getTitle()).append("; ");
		}
		return s.toString();
	}

	@Test
	public void payerRoutePassesThePeersPoints() throws Exception {
		// I ride farther and pay; the peer starts 0.6 km away
		route("13200000031", "13200000032", 24.10, 113.006, 24.11, 24.20);
		String drawn = "24.100,113.000; 24.100,113.006; 24.110,113.006; 24.200,113.000; "
				+ "24.100,113.006 拼友的起点; 24.110,113.006 拼友的终点; ";
		assertEquals(drawn, markers());
		List<Marker> all = map.getOverlays();
		assertTrue(map.getOnMarkerClickListener().onMarkerClick(all.get(4)));
		assertEquals("拼友的起点", ((Button) map.getInfoWindow().bitmapDescriptor.view).getText().toString());
		assertFalse(map.getOnMarkerClickListener().onMarkerClick(all.get(0)));

		screen.findViewById(R.id.hander_right01).performClick();
		assertTrue(Screens.waitFor(() -> map.getOverlays().size() == 6));
		assertEquals(drawn, markers());
		screen.findViewById(R.id.blueHighspeedfee).performClick();
		Intent fee = shadowOf(screen).getNextStartedActivity();
		assertEquals(PassengerKnowActivity.class.getName(), fee.getComponent().getClassName());
		assertEquals(11, fee.getIntExtra("flag", 0));
	}

	@Test
	public void closeStartsLeaveTheOtherStartOut() throws Exception {
		// the peer rides farther and pays; same start, so dis < 0.5
		route("13200000033", "13200000034", 24.30, 113.0, 24.40, 24.31);
		assertEquals("24.300,113.000; 24.310,113.000; 24.400,113.000; "
				+ "24.300,113.000 我的起点; 24.310,113.000 我的终点; ", markers());
	}

	/** Opens the route of my trip and the peer's, both from (lat, lng) to 0.01 degrees north. */
	ActivityController<TakeRouteActivity> open(double lat, double lng) {
		Order mine = new Order(), peer = new Order();
		for (Order o : new Order[] { mine, peer }) {
			o.setQiDianXY(new Double[] { lng, lat });
			o.setzDianXY(new Double[] { lng, lat + 0.01 });
		}
		MyApp.instant.setMyOrder(mine);
		MyApp.instant.setPeerOrder(peer);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeRouteActivity.class).putExtra("dis", 0.0);
		ActivityController<TakeRouteActivity> route = Robolectric.buildActivity(TakeRouteActivity.class, intent).setup();
		map = ((MapView) route.get().findViewById(R.id.bmapView)).getMap();
		return route;
	}

	@Test
	public void noRouteFoundLeavesTheMapEmpty() {
		// trips in Kuching, outside the road data: the planner finds no route
		ActivityController<TakeRouteActivity> route = open(1.55, 110.35);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(map.getOverlays().isEmpty());
		assertFalse(route.get().isFinishing());
	}

	@Test
	public void screenClosedWithoutBackLeavesNoRoute() {
		// e.g. turned or reclaimed: destroyed without the back button, the route on its way
		open(24.5, 113.0).pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(map.getOverlays().isEmpty());
	}
}
