/*
 * Robolectric tests of the home screen, reached from the launch screen. The map's centre tracks
 * the app's location fix, and the notice icon opens the passenger notice page. Back asks before
 * leaving, and repeated lifecycle cycles leave exactly one refresh thread.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.example.pinchuzudesign2.tools.MyApp;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Test
	public void mapFollowsTheFixNoticeOpensAndBackAsksBeforeExit() throws Exception {
		Screens.backend();
		Activity welcome = Robolectric.setupActivity(WelcomActivity.class);
		MainActivity main = Screens.open(Screens.nextScreen());
		BaiduMap map = ((MapView) main.findViewById(R.id.bmapView)).getMap();
		double lat = MyApp.getLocData().latitude;
		// The map opens centred on the fix MyApp holds.
		assertEquals(lat, map.getMapStatusCenter().latitude, 1e-9);

		// After the map is moved away to 0,0, the locate button must bring it back to the fix.
		map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(0, 0)));
		main.findViewById(R.id.locposition).performClick();
		assertEquals(lat, map.getMapStatusCenter().latitude, 1e-9);

		main.findViewById(R.id.xuzhiimage).performClick();
		Intent notice = Screens.nextScreen();
		assertEquals(PassengerKnowActivity.class.getName(), notice.getComponent().getClassName());
		// Flag 1 selects the passenger notice page.
		assertEquals(1, notice.getExtras().getInt("flag"));

		main.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出程序吗?", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(main::isFinishing));
		// Confirming the exit also finishes the launch screen that opened home.
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void stopsAndResumesLeaveOneRefreshThread() throws Exception {
		Screens.backend();
		Robolectric.setupActivity(WelcomActivity.class);
		Intent next = Screens.nextScreen();
		// Threads alive before home is built are excluded, so only threads started afterwards are
		// counted.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, next).setup();
		for (int i = 0; i < 2; i++) {
			home.pause().stop().restart().start().resume();
		}
		// After two stop and resume cycles exactly one new live thread named MyHandlerThread
		// remains, so the cycles do not pile up refresh threads.
		assertTrue(Screens.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t.getName().equals("MyHandlerThread") && !before.contains(t)).count() == 1));
	}
}
