/*
 * Drives the sliding menu of a freshly logged-in home screen (a new phone per test) to the
 * suggestion page and the settings page, and checks what each control shows and stores. row
 * switches the content frame, and each test then reads toasts, the "voicestate",
 * "pushmessagestate" and "login" preferences and MyApp's state. Steps that wait on a server answer
 * are polled with Screens.waitFor, while purely local results such as the empty-suggestion toast
 * and the voice flag are asserted at once.
 */
package com.example.pinchuzudesign2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.pinchuzudesign2.fragment.MenuFragment;
import com.example.pinchuzudesign2.fragment.SetMessageFragemt;
import com.example.pinchuzudesign2.fragment.SuggestionFeedBack;
import com.example.pinchuzudesign2.tools.MyApp;
import com.iflytek.cloud.SpeechSynthesizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The suggestion page and the settings (about, logout), from the sliding menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/** Picks a row of the sliding menu and returns the content it switched to. */
	static Fragment row(MainActivity main, int row) {
		// The menu lives in menu_frame; clicking with position and id both equal to row is how the
		// other tests pick rows too.
		MenuFragment menu = (MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		menu.getListView().performItemClick(null, row, row);
		// The fragment replace is posted to the main looper, so without idling the content frame
		// could still hold the previous page.
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void suggestionMustNotBeEmptyAndIsClearedOnceSent() throws Exception {
		MainActivity main = Screens.home("13400000001");
		Fragment page = row(main, 2);
		assertTrue(page instanceof SuggestionFeedBack);
		assertEquals("意见反馈", ((TextView) main.findViewById(R.id.headtext)).getText().toString());
		EditText option = page.getView().findViewById(R.id.option);
		// The empty check happens before any request, so this toast is there without waiting.
		page.getView().findViewById(R.id.tijiaobtn).performClick();
		assertEquals("反馈意见不能为空", ShadowToast.getTextOfLatestToast());
		option.setText("希望增加夜间拼车");
		page.getView().findViewById(R.id.tijiaobtn).performClick();
		assertTrue(Screens.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
		// The field is emptied only after the success answer, which is why this is read after the
		// waitFor.
		assertEquals("", option.getText().toString());
		// sent, then left at once: the answer is dropped
		option.setText("再提一条");
		page.getView().findViewById(R.id.tijiaobtn).performClick();
		MessagesTest.leave(main);
		// Nothing is asserted afterwards: the looper runs through the answer's arrival with the
		// page already gone, and the test passes as long as that raises nothing.
		MessagesTest.settle();
	}

	@Test
	public void voiceAndNoticeSwitchesAreStoredObeyedAndRestored() throws Exception {
		MainActivity main = Screens.home("13400000002");
		Fragment page = row(main, 5);
		assertTrue(page instanceof SetMessageFragemt);
		CheckBox voice = page.getView().findViewById(R.id.judge);
		CheckBox notice = page.getView().findViewById(R.id.pushMessageState);
		voice.performClick();
		// Turning voice off stores flag 1 right away, and the next assertion shows callclick then
		// skips speaking.
		assertEquals("关闭语音播报", ShadowToast.getTextOfLatestToast());
		assertEquals(1, prefs("voicestate").getInt("flag", 0));
		MyApp.instant.callclick("语音关闭时不读", main);
		assertNotEquals("语音关闭时不读", SpeechSynthesizer.getLastSpoken());
		notice.performClick();
		// The notice switch goes through the server, so its toast and the stored "1" appear only
		// after the answer.
		assertTrue(Screens.waitFor(() -> "关闭系统通知".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("1", prefs("pushmessagestate").getString("messageState", ""));

		// reopened: both boxes come back from the stored states, without a new toast or request
		int toasts = ShadowToast.shownToastCount();
		page = row(main, 5);
		voice = page.getView().findViewById(R.id.judge);
		notice = page.getView().findViewById(R.id.pushMessageState);
		assertTrue(voice.isChecked());
		assertTrue(notice.isChecked());
		assertEquals(toasts, ShadowToast.shownToastCount());

		voice.performClick();
		// Voice back on stores 2, and the notice switch then stores "2".
		assertEquals(2, prefs("voicestate").getInt("flag", 0));
		MyApp.instant.callclick("语音开启时朗读", main);
		assertEquals("语音开启时朗读", SpeechSynthesizer.getLastSpoken());
		notice.performClick();
		assertTrue(Screens.waitFor(() -> "开启系统通知".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("2", prefs("pushmessagestate").getString("messageState", ""));

		// a request that fails puts the box back, and sends nothing more
		String server = MyApp.instant.domainname;
		// Port 1 on loopback refuses the connection, so the request fails.
		MyApp.instant.domainname = "http://127.0.0.1:1";
		CheckBox box = notice;
		box.performClick();
		boolean putBack = Screens.waitFor(() -> !box.isChecked());
		// The server setting is put back before asserting, so a failed assertion cannot leave
		// later steps pointed at the dead port.
		MyApp.instant.domainname = server;
		assertTrue(putBack);
		assertEquals("2", prefs("pushmessagestate").getString("messageState", ""));
		// an answer that comes after leaving is still stored
		notice.performClick();
		row(main, 0);
		// Leaving for row 0 right after the click still lets the answer store "1".
		assertTrue(Screens.waitFor(() -> "1".equals(prefs("pushmessagestate").getString("messageState", ""))));
	}

	@Test
	public void aboutShowsTheVersionAndLogoutClearsTheLogin() throws Exception {
		MainActivity main = Screens.home("13400000003");
		Fragment page = row(main, 5);
		page.getView().findViewById(R.id.guanyuus).performClick();
		AboutUsActivity about = Screens.open(Screens.nextScreen());
		assertEquals("彩虹拼车 Version1.0.1", ((TextView) about.findViewById(R.id.version)).getText().toString());

		page.getView().findViewById(R.id.logout).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming logout must start PhoneLoginActivity, drop the stored userid, empty MyApp's
		// userid and finish the home screen.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent next = Screens.nextScreen();
		assertEquals(PhoneLoginActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(prefs("login").contains("userid"));
		assertEquals("", MyApp.instant.getMyUserid());
		assertTrue(main.isFinishing());
	}
}
