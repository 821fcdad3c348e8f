/*
 * Robolectric tests of the no-match screen, the ride feedback form and the info pages
 * PassengerKnowActivity shows for each flag, all against the test backend. loaded checks that each
 * page's address lies under the server's domain and answers 200. publish makes trips by direct
 * HTTP calls for the code page test, which checks that open pages close when their orders' states
 * change.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.pinchuzudesign2.bean.MUser;
import com.example.pinchuzudesign2.bean.Order;
import com.example.pinchuzudesign2.bean.ServerSendCommandOrder;
import com.example.pinchuzudesign2.tools.HttpConnection;
import com.example.pinchuzudesign2.tools.HttpState;
import com.example.pinchuzudesign2.tools.MyApp;

import java.net.HttpURLConnection;
import java.net.URL;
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

import backend.Backend;

/** No match, ride feedback, info pages. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {
	/**
	 * flag chooses which page PassengerKnowActivity shows.
	 */
	static Intent page(int flag) {
		return new Intent(RuntimeEnvironment.getApplication(), PassengerKnowActivity.class).putExtra("flag", flag);
	}

	/** The page's loaded address, after checking it lies under the server setting and is served. */
	static String loaded(PassengerKnowActivity screen) throws Exception {
		String url = shadowOf((WebView) screen.findViewById(R.id.activity_text_view)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(MyApp.instant.domainname + "/pchuzu/"));
		// Opens a real connection, so the backend must actually serve the page.
		assertEquals(url, 200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
		return url;
	}

	static String header(PassengerKnowActivity screen) {
		return ((TextView) screen.findViewById(R.id.headtext)).getText().toString();
	}

	@Test
	public void republishOpensTheTripScreen() {
		NoMatchOrderActivity screen = Robolectric.setupActivity(NoMatchOrderActivity.class);
		screen.findViewById(R.id.republish).performClick();
		assertEquals(PlaceOrderActivity.class.getName(), Screens.nextScreen().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void feedbackNeedsTextAndSendsTheRatingThenCloses() throws Exception {
		Backend backend = Screens.backend();
		MUser user = Screens.login("13100000021");
		// Four rounds: the first three tap a rating button, and the last, marked with 0, taps
		// none.
		int[] buttons = { R.id.satisfaction_r1, R.id.general_r2, R.id.yawp_r3, 0 };
		// The r1, r2 and r3 buttons send 1, 0 and -1, and making no choice sends -1 as well.
		String[] sent = { "1", "0", "-1", "-1" };
		for (int i = 0; i < buttons.length; i++) {
			ShareFeedBackActivity screen = Screens.open(new Intent(RuntimeEnvironment.getApplication(),
					ShareFeedBackActivity.class).putExtra("orderid", "o131" + i));
			// Only the first round checks that empty text is refused and that the service button
			// dials tel:4000000000 after its confirm dialog.
			if (i == 0) {
				screen.findViewById(R.id.hander_right01).performClick();
				assertEquals("提交内容不能为空", ShadowToast.getTextOfLatestToast());
				screen.findViewById(R.id.connectKF).performClick();
				ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				Intent dial = Screens.nextScreen();
				assertEquals(Intent.ACTION_DIAL, dial.getAction());
				assertEquals("tel:4000000000", dial.getDataString());
			}
			if (buttons[i] != 0) {
				screen.findViewById(buttons[i]).performClick();
			}
			((EditText) screen.findViewById(R.id.option)).setText("司机很好" + i);
			screen.findViewById(R.id.hander_right01).performClick();
			assertTrue(Screens.waitFor(screen::isFinishing));
			assertEquals("提交成功，谢谢您的反馈~", ShadowToast.getTextOfLatestToast());
			List<Map<String, String>> feedback = backend.feedback();
			// The newest feedback entry belongs to this round, and order id o131 plus i ties it to
			// that round.
			Map<String, String> last = feedback.get(feedback.size() - 1);
			assertEquals(sent[i], last.get("satisfaction"));
			assertEquals("司机很好" + i, last.get("content"));
			assertEquals("o131" + i, last.get("orderid"));
			assertEquals(user.getObjid(), last.get("userid"));
		}
	}

	@Test
	public void eachFlagLoadsItsPageUnderTheServerSetting() throws Exception {
		Screens.backend();
		// Flags 5 and 8 are left out here: 5 needs a title and url and is tested below, and 8
		// needs an order and is tested in the code page test.
		int[] flags = { 0, 1, 2, 3, 4, 6, 7, 9, 10, 11 };
		String[] headers = { "方案说明", "乘客须知", "街头攻略", "注册协议", "彩虹引导", "帮助中心", "活动说明", "绕路费用",
				"告诉司机打印合乘发票", "高速费说明" };
		for (int i = 0; i < flags.length; i++) {
			PassengerKnowActivity screen = Screens.open(page(flags[i]));
			assertEquals(headers[i], header(screen));
			loaded(screen);
		}
		// Flag 5 shows whatever title and url the intent carries.
		PassengerKnowActivity ad = Screens.open(page(5).putExtra("title", "拼车出行，一路同行")
				.putExtra("url", MyApp.instant.domainname + "/pchuzu/html/adv1.html"));
		assertEquals("拼车出行，一路同行", header(ad));
		loaded(ad);
		PassengerKnowActivity invoice = Screens.open(page(10));
		// On the invoice page, flag 10, the right header button opens the taxi meter screen.
		invoice.findViewById(R.id.hander_right01).performClick();
		assertEquals(ShareTaxiMeterActivity.class.getName(), Screens.nextScreen().getComponent().getClassName());
	}

	/**
	 * Logs phone in, then publishes a trip from placeName at lat, lng to a fixed airport end, with
	 * goType 2 at 5:43. Returns the Order parsed from the reply's value.
	 */
	static Order publish(String phone, String placeName, double lat, double lng) throws Exception {
		Screens.login(phone);
		Map<String, String> p = new HashMap<String, String>();
		p.put("phone", phone);
		p.put("qdianStr", placeName);
		p.put("lat_b", String.valueOf(lat));
		p.put("lng_b", String.valueOf(lng));
		p.put("zdianStr", "首都国际机场T3航站楼");
		p.put("lat_e", "40.0525");
		p.put("lng_e", "116.6106");
		p.put("goType", "2");
		p.put("goHour", "5");
		p.put("goMin", "43");
		ServerSendCommandOrder reply = HttpConnection.invoke(HttpState.makeOrder2, p, 9, 0);
		return MyApp.gsontools.getGson().fromJson(reply.getValue(), Order.class);
	}

	@Test
	public void codePageClosesWhenTheGatePassesOrTheOrderEnds() throws Exception {
		Backend backend = Screens.backend();
		// The two starts are 0.001 apart in each coordinate.
		String a = publish("13100000031", "东直门", 39.9410, 116.4340).getObjid();
		Order b = publish("13100000032", "东直门外", 39.9420, 116.4350);
		// My order is fetched again to read its pcode.
		Order mine = PlaceOrderTest.order(a);
		ActivityController<PassengerKnowActivity> pageA = Robolectric.buildActivity(PassengerKnowActivity.class,
				page(8).putExtra("orderid", a).putExtra("pcode", mine.getPcode())).setup();
		ActivityController<PassengerKnowActivity> pageB = Robolectric.buildActivity(PassengerKnowActivity.class,
				page(8).putExtra("orderid", b.getObjid()).putExtra("pcode", b.getPcode())).setup();
		assertEquals("合成二维码", header(pageA.get()));
		// Flag 8's page puts pcode and then oid in its query.
		assertTrue(loaded(pageA.get()).endsWith("pcode=" + mine.getPcode() + "&oid=" + a));
		loaded(pageB.get());
		// Ending b with 99 and setting a to 21 must close both open code pages.
		backend.setOrderState(b.getObjid(), 99);
		backend.setOrderState(a, 21);
		assertTrue(Screens.waitFor(() -> pageA.get().isFinishing() && pageB.get().isFinishing()));
		assertEquals(21, MyApp.instant.getOrderState());
		// The started screen is the no-match one, the same screen state 99 leads to in
		// MatchedTest.open.
		assertEquals(NoMatchOrderActivity.class.getName(), Screens.nextScreen().getComponent().getClassName());
		pageA.destroy();
		pageB.destroy();
	}
}
