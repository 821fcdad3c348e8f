/*
 * Robolectric tests of the place search screen, SearchAdressActivity. It is opened either from the
 * trip screen's start or end field (open) or on its own with a prepared intent (openAlone), and
 * both helpers fill the view fields the assertions read. Typing or dictation fills a suggestion
 * list; picking an item, locating, or a preset place shows a single marker on the map. Confirming
 * stores the choice in the "goaddr" or "offaddr" preferences, which the trip screen reads back
 * when it is resumed. The stub.iat.phrase and stub.location system properties set the phrase
 * dictation hears and the position located, and they are cleared after every test so they cannot
 * leak into the next one.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.example.pinchuzudesign2.tools.JsonParser;
import com.example.pinchuzudesign2.tools.MyApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Find a place. */
@RunWith(RobolectricTestRunner.class)
public class SearchAddressTest {
	/**
	 * Set only by tests that start from the trip screen; openAlone leaves it unset.
	 */
	ActivityController<PlaceOrderActivity> place;
	ActivityController<SearchAdressActivity> search;
	EditText address;
	ListView list;
	MapView mapView;
	BaiduMap map;

	@After
	public void clearPhraseAndLocation() {
		// Cleared after each test, because a phrase or location left behind would change what the
		// next test's dictation or locate gets.
		System.clearProperty("stub.iat.phrase");
		System.clearProperty("stub.location");
	}

	/** Opens the search screen by the trip screen's start field (located as 我的位置) or end field. */
	void open(int field) throws Exception {
		TextView goAddr = place.get().findViewById(R.id.goaddr);
		if (field == R.id.goaddr) {
			// For the start field, the trip screen must first have located the user, so the search
			// screen receives 我的位置 as its current place.
			assertTrue(Screens.waitFor(() -> goAddr.getText().toString().equals("我的位置")));
		}
		place.get().findViewById(field).performClick();
		Intent intent = Screens.nextScreen();
		// Flag 0 marks the start field and 1 the end field, and the search screen branches on it.
		assertEquals(field == R.id.goaddr ? 0 : 1, intent.getIntExtra("flag", -1));
		search = Robolectric.buildActivity(SearchAdressActivity.class, intent).setup();
		// The trip screen is paused and stopped as the system would do, so that restart().resume()
		// later makes it read the stored place again.
		place.pause().stop();
		address = search.get().findViewById(R.id.address);
		list = search.get().findViewById(R.id.arrayadaptercontent);
		mapView = search.get().findViewById(R.id.bmapView);
		map = mapView.getMap();
	}

	/**
	 * True only with exactly one overlay at exactly these coordinates, which is the state after a
	 * pick or locate has finished.
	 */
	boolean markerAt(double lat, double lng) {
		return map.getOverlays().size() == 1 && map.getOverlays().get(0).getPosition().latitude == lat
				&& map.getOverlays().get(0).getPosition().longitude == lng;
	}

	/**
	 * The preference file name matches the field: "goaddr" for the start, "offaddr" for the end.
	 */
	SharedPreferences preferences(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void typedAndPickedStartIsStoredAndShownOnTheTripScreen() throws Exception {
		place = Screens.placeOrder("13100000011");
		open(R.id.goaddr);
		// With nothing typed, the hint shows the address of the current location.
		assertEquals("北京市东城区东长安街", address.getHint().toString());
		address.setText("王府");
		assertTrue(Screens.waitFor(() -> list.getCount() == 1));
		assertEquals(View.VISIBLE, list.getVisibility());
		// While suggestions are listed the map is hidden, and picking an item brings it back with
		// the marker.
		assertEquals(View.GONE, mapView.getVisibility());
		shadowOf(list).performItemClick(0);
		assertTrue(Screens.waitFor(() -> markerAt(39.9149, 116.4108)));
		assertEquals(View.VISIBLE, mapView.getVisibility());
		LatLng center = map.getMapStatusCenter();
		assertEquals(39.9149, center.latitude, 0);
		search.get().findViewById(R.id.hander_right01).performClick();
		assertTrue(search.get().isFinishing());
		// Confirming stores the place's name and its coordinates as strings.
		assertEquals("王府井步行街", preferences("goaddr").getString("addr", ""));
		assertEquals("116.4108", preferences("goaddr").getString("golng", ""));
		place.restart().resume();
		assertEquals("王府井步行街", ((TextView) place.get().findViewById(R.id.goaddr)).getText().toString());
	}

	@Test
	public void dictationFillsTheFieldAndLocateGivesMyPosition() throws Exception {
		place = Screens.placeOrder("13100000012");
		open(R.id.goaddr);
		System.setProperty("stub.iat.phrase", "北京南站");
		search.get().findViewById(R.id.voicetube).performClick();
		assertTrue(Screens.waitFor(() -> address.getText().toString().equals("北京南站") && list.getCount() == 1));
		// said with a pause: the pieces come one by one and make one new phrase
		System.setProperty("stub.iat.phrase", "国贸 商城");
		search.get().findViewById(R.id.voicetube).performClick();
		// The two pieces, heard with a pause, are joined without the space.
		assertTrue(Screens.waitFor(() -> address.getText().toString().equals("国贸商城") && list.getCount() == 1));
		search.get().findViewById(R.id.locposition).performClick();
		// Locating clears the typed text and puts the single marker on the current position.
		assertTrue(Screens.waitFor(() -> address.getText().length() == 0 && markerAt(39.9087, 116.3975)));
		assertEquals("北京市东城区东长安街", address.getHint().toString());
		search.get().findViewById(R.id.hander_right01).performClick();
		assertTrue(search.get().isFinishing());
		// A located start is stored under the name 我的位置 together with the located coordinates.
		assertEquals("我的位置", preferences("goaddr").getString("addr", ""));
		assertEquals("39.9087", preferences("goaddr").getString("golat", ""));
	}

	@Test
	public void locatingWhereNoAddressIsKnownKeepsThePickedPlace() throws Exception {
		place = Screens.placeOrder("13100000014");
		open(R.id.goaddr);
		address.setText("王府");
		assertTrue(Screens.waitFor(() -> list.getCount() == 1));
		shadowOf(list).performItemClick(0);
		assertTrue(Screens.waitFor(() -> markerAt(39.9149, 116.4108)));
		System.setProperty("stub.location", "24.0,113.0");
		// Waits until the app's location data has moved to the new place before locating there.
		assertTrue(Screens.waitFor(() -> MyApp.getLocData().latitude == 24.0));
		search.get().findViewById(R.id.locposition).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("没有查询结果", ShadowToast.getTextOfLatestToast());
		search.get().findViewById(R.id.hander_right01).performClick();
		assertTrue(search.get().isFinishing());
		// The failed reverse lookup keeps the place picked from the list, which is still the one
		// confirmed.
		assertEquals("39.9149", preferences("goaddr").getString("golat", ""));
	}

	/** Opens the search screen alone (no location fix yet) for a start (flag 0) or an end. */
	void openAlone(int flag, String place) {
		// The place text goes in "goaddr" for a start and "offaddr" for an end.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchAdressActivity.class)
				.putExtra("flag", flag).putExtra(flag == 0 ? "goaddr" : "offaddr", place);
		search = Robolectric.buildActivity(SearchAdressActivity.class, intent).setup();
		address = search.get().findViewById(R.id.address);
		list = search.get().findViewById(R.id.arrayadaptercontent);
		map = ((MapView) search.get().findViewById(R.id.bmapView)).getMap();
	}

	@Test
	public void locatingBeforeAnyFixLeavesTypingWorking() {
		openAlone(0, "");
		// No location fix exists yet, so locate has nothing to show, yet a later search must still
		// work.
		search.get().findViewById(R.id.locposition).performClick();
		address.setText("王府");
		assertTrue(Screens.waitFor(() -> list.getCount() == 1));
	}

	@Test
	public void markerOfAClearedFieldWithoutHintOpensEmpty() {
		openAlone(1, "国贸商城");
		// A preset end place is looked up on opening and marked on the map.
		assertTrue(Screens.waitFor(() -> markerAt(39.9087, 116.4598)));
		address.setText("");
		// a dictation that hears nothing brings the map back
		search.get().findViewById(R.id.voicetube).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The marker click is handled, and with the field cleared and no hint its info window text
		// is empty.
		assertTrue(map.getOnMarkerClickListener().onMarkerClick(map.getOverlays().get(0)));
		assertEquals("", ((Button) map.getInfoWindow().bitmapDescriptor.view).getText().toString());
	}

	@Test
	public void answersOnTheirWayWhenTheScreenClosesAreDropped() {
		openAlone(1, "国贸商城");
		address.setText("国贸");
		// The screen is destroyed before the looper runs the search answer.
		search.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(map.getOverlays().isEmpty());
		// Neither a marker nor suggestions appear after destruction.
		assertEquals(0, list.getCount());
	}

	@Test
	public void confirmWithoutAChosenPlaceIsRefused() throws Exception {
		place = Screens.placeOrder("13100000013");
		open(R.id.offaddr);
		View confirm = search.get().findViewById(R.id.hander_right01);
		confirm.performClick();
		// With nothing typed, confirm is refused.
		assertEquals("输入地址不能为空", ShadowToast.getTextOfLatestToast());
		address.setText("北京");
		assertTrue(Screens.waitFor(() -> list.getCount() > 1));
		// Reset so the next assertion proves a new toast was shown rather than seeing the old one.
		ShadowToast.reset();
		confirm.performClick();
		assertEquals("输入地址不能为空", ShadowToast.getTextOfLatestToast());
		// Several suggestions are listed but none is picked, so the screen stays open and nothing
		// is stored.
		assertFalse(search.get().isFinishing());
		assertEquals("", preferences("offaddr").getString("addr", ""));
	}

	@Test
	public void dictationResultKeepsTheFirstCandidateOfEachWord() {
		// Each "ws" word contributes its first "cw" candidate, so 背景 is dropped and the parts,
		// including 。, are concatenated.
		assertEquals("北京南站。", JsonParser.parseIatResult(
				"{\"sn\":1,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"北京\"},{\"w\":\"背景\"}]},{\"cw\":[{\"w\":\"南站\"}]},{\"cw\":[{\"w\":\"。\"}]}]}"));
		// Input that is not JSON yields an empty string.
		assertEquals("", JsonParser.parseIatResult("没有结果"));
	}
}
