/*
 * Drives MainActivity's sliding menu against the backend reached through Screens, covering the
 * user block with phone, name and head picture, the advertisement image, the menu rows and header
 * buttons that swap the content_frame fragment and header text, the share row's dialog, and the
 * help center's entries. The static helpers menu and row are reused by other tests: menu finds the
 * MenuFragment in menu_frame, and row taps a list position and returns whatever sits in
 * content_frame. Each test logs in with its own phone number. The empty-advertisement test puts
 * the backend's list back in a finally block.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.pinchuzudesign2.bean.Advertisement;
import com.example.pinchuzudesign2.bean.FormFile;
import com.example.pinchuzudesign2.bean.MUser;
import com.example.pinchuzudesign2.bean.SocketHttpRequester;
import com.example.pinchuzudesign2.fragment.HelpCenterFragment;
import com.example.pinchuzudesign2.fragment.MenuFragment;
import com.example.pinchuzudesign2.fragment.MessageCenterFragment;
import com.example.pinchuzudesign2.fragment.MyAccountFragment;
import com.example.pinchuzudesign2.fragment.MyInforFragment;
import com.example.pinchuzudesign2.fragment.MyOrdersFragment;
import com.example.pinchuzudesign2.fragment.SetMessageFragemt;
import com.example.pinchuzudesign2.fragment.ShareTaxiMeterFragment;
import com.example.pinchuzudesign2.fragment.SuggestionFeedBack;
import com.example.pinchuzudesign2.tools.MyApp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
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

import backend.Backend;

/** The sliding menu; the help center. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * The menu is looked up by container id, so this returns null until MainActivity has put a
	 * MenuFragment into menu_frame; MessagesTest and OrdersTest reuse this lookup.
	 */
	static MenuFragment menu(MainActivity main) {
		return (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
	}

	/** Taps a menu row and returns the content fragment then shown. */
	static Fragment row(MainActivity main, int position) {
		// Passes null as the view and the position as the id, so the click goes through the list's
		// item click listener; a row that opens a dialog instead of a fragment, such as row 3,
		// leaves content_frame unchanged.
		menu(main).getListView().performItemClick(null, position, position);
		Screens.waitFor(() -> true);
		// Returns whatever fragment is in content_frame after the tap, which may still be the
		// previous one if the row replaced nothing.
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void menuShowsUserWithHeadPictureAndAdvertisementOpensItsPage() throws Exception {
		// Logging in first gives the user's objid for the upload below.
		MUser user = Screens.login("13300000101");
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
		// Writes a 40 by 40 PNG into the cache dir; the stream is closed before the upload so the
		// whole file is on disk when FormFile reads it.
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userid", user.getObjid());
		params.put("imageFileName", "head.png");
		// The head picture is uploaded before the main screen exists, so the menu's first load
		// already finds a photo; post returning true is taken as success.
		assertTrue(SocketHttpRequester.post(MyApp.instant.domainname2 + "/pchuzu/user/uploadCkPic.action", params,
				new FormFile("head.png", photo, "image", "application/octet-stream")));
		// setup() takes the activity through create, start and resume, which starts the loads of
		// the user, photo and advertisement.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = screen.get();
		TextView phone = (TextView) main.findViewById(R.id.userphonenum);
		ImageView head = (ImageView) main.findViewById(R.id.headimage);
		ImageView ad = (ImageView) main.findViewById(R.id.adGallery);
		// The phone text, head drawable and advertisement drawable can arrive separately, so one
		// wait checks all three together.
		assertTrue(Screens.waitFor(() -> "13300000101".equals(phone.getText().toString())
				&& head.getDrawable() != null && ad.getDrawable() != null));
		assertEquals(user.getName(), ((TextView) main.findViewById(R.id.username)).getText().toString());
		// resumed again: once the user's answer is shown, the head shows no recycled photo while the new one loads
		Drawable first = head.getDrawable();
		// A one-element array lets the listener's lambda set a flag that the test reads after
		// resume.
		boolean[] recycled = { false };
		phone.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			// Runs each time the phone text is set. The check is posted to the head view, so it
			// runs after the current update, and the OR keeps a recycled bitmap seen at any
			// moment.
			public void afterTextChanged(Editable s) {
				head.post(() -> recycled[0] |= head.getDrawable() instanceof BitmapDrawable
						&& ((BitmapDrawable) head.getDrawable()).getBitmap().isRecycled());
			}
		});
		// Pause then resume makes the screen load the user and photo again, which fires the
		// watcher above.
		screen.pause().resume();
		// Comparing with the first drawable tells the reloaded picture apart from the old one.
		assertTrue(Screens.waitFor(() -> head.getDrawable() != null && head.getDrawable() != first));
		assertFalse(recycled[0]);
		// The advertisement opens PassengerKnowActivity with flag 5, the slogan as title and a url
		// ending in adv1.html.
		ad.performClick();
		Intent page = Screens.nextScreen();
		assertEquals(PassengerKnowActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(5, page.getIntExtra("flag", 0));
		assertEquals("拼车出行，一路同行", page.getStringExtra("title"));
		assertTrue(page.getStringExtra("url").endsWith("/pchuzu/html/adv1.html"));
	}

	@Test
	public void anEmptyAdvertisementListLeavesItsPlaceEmpty() throws Exception {
		Backend backend = Screens.backend();
		// setAdvertisements returns the previous list, which is kept and restored in finally so
		// later tests still see advertisements.
		List<Advertisement> ads = backend.setAdvertisements(new ArrayList<Advertisement>());
		try {
			MainActivity main = Screens.home("13300000105");
			TextView phone = (TextView) main.findViewById(R.id.userphonenum);
			// The phone text is a sign that the user's answer has been handled; only after that
			// does an empty advertisement image show that nothing was set.
			assertTrue(Screens.waitFor(() -> "13300000105".equals(phone.getText().toString())));
			assertNull(((ImageView) main.findViewById(R.id.adGallery)).getDrawable());
		} finally {
			backend.setAdvertisements(ads);
		}
	}

	@Test
	public void rowsAndButtonsSwitchTheContentAndHeader() throws Exception {
		MainActivity main = Screens.home("13300000102");
		TextView header = (TextView) main.findViewById(R.id.headtext);
		// Each entry is list position, expected fragment class and expected header text. Position
		// 3 is left out because the share row opens a dialog.
		Object[][] rows = { { 0, MyAccountFragment.class, "我的账户" }, { 1, HelpCenterFragment.class, "帮助中心" },
				{ 2, SuggestionFeedBack.class, "意见反馈" }, { 4, ShareTaxiMeterFragment.class, "合乘计价器" },
				{ 5, SetMessageFragemt.class, "设置" } };
		for (Object[] r : rows) {
			assertTrue(((Class<?>) r[1]).isInstance(row(main, (Integer) r[0])));
			assertEquals(r[2], header.getText().toString());
		}
		// The three header buttons get the same check by view id instead of list position.
		Object[][] buttons = { { R.id.myinforlayout, MyInforFragment.class, "个人信息" },
				{ R.id.messagecenter, MessageCenterFragment.class, "消息中心" }, { R.id.myorderbtn, MyOrdersFragment.class, "我的订单" } };
		for (Object[] b : buttons) {
			main.findViewById((Integer) b[0]).performClick();
			Screens.waitFor(() -> true);
			assertTrue(((Class<?>) b[1]).isInstance(main.getSupportFragmentManager().findFragmentById(R.id.content_frame)));
			assertEquals(b[2], header.getText().toString());
		}
	}

	@Test
	public void shareSendsAWeChatRequestToFriendOrTimeline() throws Exception {
		MainActivity main = Screens.home("13300000103");
		// Each scene constant's value is also used as the dialog item index, so the test relies on
		// session being item 0 and timeline item 1.
		for (int scene : new int[] { SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline }) {
			row(main, 3);
			ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			assertEquals(2, dialog.getItems().length);
			dialog.clickOnItem(scene);
			// Reads the last request sent through the API and checks its scene and the shared page
			// url.
			SendMessageToWX.Req req = WXAPIFactory.getLastReq();
			assertEquals(scene, req.scene);
			assertEquals("http://www.app.example/taxi.jsp", req.message.mediaObject.webpageUrl);
		}
	}

	@Test
	public void helpCenterEntriesOpenTheirPages() throws Exception {
		MainActivity main = Screens.home("13300000104");
		// Row 1 is the help center. Its view is searched by visible text, so entries are found
		// without their ids.
		View help = row(main, 1).getView();
		// Each label is paired with the flag that PassengerKnowActivity should receive for it.
		Object[][] entries = { { "方案说明", 0 }, { "街头攻略", 2 }, { "彩虹引导", 4 }, { "帮助中心", 6 }, { "活动说明", 7 }, { "绕路费用", 9 } };
		for (Object[] e : entries) {
			ArrayList<View> found = new ArrayList<View>();
			help.findViewsWithText(found, (String) e[0], View.FIND_VIEWS_WITH_TEXT);
			// FIND_VIEWS_WITH_TEXT matches any view whose text contains the label,
			// case-insensitively, and the first match is the one clicked.
			found.get(0).performClick();
			Intent page = Screens.nextScreen();
			assertEquals(PassengerKnowActivity.class.getName(), page.getComponent().getClassName());
			// The default of -1 keeps a missing flag from passing as entry 0.
			assertEquals(e[1], page.getIntExtra("flag", -1));
		}
	}
}
